/* Stand-in for WebRTC (org.webrtc; its native media engine does not load on the JVM): only what the app calls. */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Offer/answer as WebRTC does it, without media: descriptions are checked for their order, a local description
 * gathers one host candidate, and a remote description that sends video brings a remote video track.
 */
public class PeerConnection {
    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public static class IceServer {
        public final String uri;

        public IceServer(String uri) {
            this.uri = uri;
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onRenegotiationNeeded();

        void onDataChannel(DataChannel dataChannel);
    }

    private final PeerConnectionFactory factory;
    private final Observer observer;
    private final List<RtpSender> senders = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private volatile SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    private MediaStream remoteStream;
    private boolean disposed;

    PeerConnection(PeerConnectionFactory factory, Observer observer) {
        this.factory = factory;
        this.observer = observer;
    }

    public SessionDescription getLocalDescription() { return localDescription; }

    public SessionDescription getRemoteDescription() { return remoteDescription; }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        RtpSender sender = new RtpSender(track);
        senders.add(sender);
        return sender;
    }

    /**
     * Here the offer is one fixed video section, with its direction taken from the added tracks
     * and OfferToReceiveVideo; WebRTC writes sections and codecs from its transceivers.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER,
                sdp(senders.isEmpty() ? "recvonly" : receives(constraints) ? "sendrecv" : "sendonly"))));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            SessionDescription remote = remoteDescription;
            if (remote == null || remote.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer failed because remote_description is not an offer.");
                return;
            }
            String dir = remote.description.contains("a=sendonly") ? "recvonly" : senders.isEmpty() ? "inactive" : "sendrecv";
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp(dir)));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            if (sdp.type == SessionDescription.Type.ANSWER && remoteDescription == null) {
                sdpObserver.onSetFailure("Failed to set local answer sdp: Called in wrong state: stable");
                return;
            }
            boolean first = localDescription == null;
            localDescription = sdp;
            sdpObserver.onSetSuccess();
            // Only the first local description gathers, and it yields one loopback host candidate
            // with a port of 40000 to 56383 from hashCode; WebRTC gathers from the network
            // interfaces and ICE servers.
            if (first) {
                observer.onIceGatheringChange(IceGatheringState.GATHERING);
                observer.onIceCandidate(new IceCandidate("0", 0,
                        "candidate:1 1 udp 2122260223 127.0.0.1 " + (40000 + (hashCode() & 0x3fff)) + " typ host"));
                observer.onIceGatheringChange(IceGatheringState.COMPLETE);
            }
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            if (sdp.type == SessionDescription.Type.ANSWER && localDescription == null) {
                sdpObserver.onSetFailure("Failed to set remote answer sdp: Called in wrong state: stable");
                return;
            }
            remoteDescription = sdp;
            sdpObserver.onSetSuccess();
            String d = sdp.description;
            // A remote video track appears once, and one 640x480 frame is pushed on the signalling
            // thread; WebRTC delivers frames only from received media.
            if (remoteStream == null && d.contains("m=video") && (d.contains("a=sendonly") || d.contains("a=sendrecv"))) {
                remoteStream = new MediaStream(UUID.randomUUID().toString());
                remoteStream.videoTracks.add(new VideoTrack(UUID.randomUUID().toString()));
                observer.onAddStream(remoteStream);
                remoteStream.videoTracks.get(0).deliver(new VideoFrame(640, 480, System.nanoTime()));
            }
        });
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (remoteDescription == null) return false;
        // The candidate is stored but never used here; WebRTC feeds it to ICE checks.
        remoteCandidates.add(candidate);
        return true;
    }

    public void dispose() {
        if (disposed) return;
        disposed = true;
        post(() -> observer.onSignalingChange(SignalingState.CLOSED));
    }

    private static boolean receives(MediaConstraints constraints) {
        if (constraints == null) return true;
        for (MediaConstraints.KeyValuePair p : constraints.mandatory) {
            if ("OfferToReceiveVideo".equals(p.getKey())) return Boolean.parseBoolean(p.getValue());
        }
        return true;
    }

    private String sdp(String direction) {
        return "v=0\r\no=- " + Math.abs((long) hashCode()) + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                + "m=video 9 UDP/TLS/RTP/SAVPF 96\r\nc=IN IP4 0.0.0.0\r\na=mid:0\r\na=" + direction + "\r\n"
                + "a=rtpmap:96 " + factory.codec + "\r\n";
    }

    private void post(Runnable r) {
        if (!factory.signalingThread.isShutdown()) factory.signalingThread.execute(r);
    }
}
