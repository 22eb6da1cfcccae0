package com.nordemex.sipservice.internal.videoroom.peerconnection

/**
 * RUNNING, ERROR and STOPPED are the states a peer connection can report.
 */
enum class PeerConnectionState {

    /**
     * PeerConnection is initializing
     */
    RUNNING,

    /**
     * PeerConnection had an error while initializing
     */
    ERROR,
    
    /**
     * After a PeerConnection is closed whether
     * directly or indirectly
     */
    STOPPED
}
