/* Stand-in for the native pjsua2 engine (org.pjsip.pjsua2, built from pjproject; no registry serves it): only what the app calls. */
package org.pjsip.pjsua2;

import java.util.UUID;

/**
 * A call of an account. Its state moves as pjsua's INVITE session does (CALLING, INCOMING, EARLY,
 * CONNECTING, CONFIRMED, DISCONNECTED), each change reported through onCallState on the worker thread;
 * a call that gets (or changes) its audio calls onCallMediaState. What the far end receives is recorded
 * under the call's Call-ID (Endpoint.farEnd).
 */
public class Call {
    private final Account account;
    private int id = -1;
    volatile int state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
    int role;
    String callIdString = "";
    private String remoteUri = "";
    private volatile int lastStatusCode;
    private long connectedAt, endedAt;
    private AudioMedia media;

    public Call(Account acc) {
        this(acc, -1);
    }

    /** callId names an incoming call the account was told of (onIncomingCall). */
    public Call(Account acc, int callId) {
        account = acc;
        if (callId < 0) return;
        id = callId;
        try {
            Endpoint e = Endpoint.current();
            String[] invite = e.invites.remove(callId);
            if (invite == null) return;
            callIdString = invite[0];
            remoteUri = invite[1];
            role = pjsip_role_e.PJSIP_ROLE_UAS;
            state = pjsip_inv_state.PJSIP_INV_STATE_INCOMING;
            e.calls.put(id, this);
        } catch (Exception ignored) {
        }
    }

    /** INVITEs dst (the header lines of prm.txOption go with it); the far end rings (180) at once. */
    public void makeCall(String dst, CallOpParam prm) throws Exception {
        if (id >= 0) throw new Exception("PJ_EINVALIDOP: call already made");
        if (!account.isValid()) throw new Exception("PJ_EINVAL: account is not valid");
        Endpoint e = Endpoint.current();
        id = e.nextId.getAndIncrement();
        callIdString = UUID.randomUUID().toString();
        remoteUri = dst;
        role = pjsip_role_e.PJSIP_ROLE_UAC;
        state = pjsip_inv_state.PJSIP_INV_STATE_CALLING;
        e.calls.put(id, this);
        Endpoint.farEndLog(callIdString, "INVITE " + dst, prm.txOption.headers);
        e.post(() -> onCallState(new OnCallStateParam()));
        // The far end always rings here, ROUND_TRIP_MS after the INVITE; pjsua2 reports whatever
        // the network answers, if anything.
        changeState(pjsip_inv_state.PJSIP_INV_STATE_EARLY, pjsip_status_code.PJSIP_SC_RINGING, null, Endpoint.ROUND_TRIP_MS);
    }

    /** Answers an incoming call: 1xx keeps it ringing, 2xx connects it, 3xx-6xx ends it. */
    public void answer(CallOpParam prm) throws Exception {
        int code = prm.statusCode;
        if (role != pjsip_role_e.PJSIP_ROLE_UAS || state >= pjsip_inv_state.PJSIP_INV_STATE_CONNECTING) {
            throw new Exception("PJSIP_ESESSIONSTATE: the call cannot be answered");
        }
        if (code < 100 || code > 699) throw new Exception("PJ_EINVAL: status code " + code);
        Endpoint.farEndLog(callIdString, "SIP/2.0 " + code, prm.txOption.headers);
        if (code < 200) {
            changeState(pjsip_inv_state.PJSIP_INV_STATE_EARLY, code, null);
        } else if (code < 300) {
            changeState(pjsip_inv_state.PJSIP_INV_STATE_CONNECTING, code, null);
            connect();
        } else {
            changeState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, code, null);
        }
    }

    /**
     * Ends the call: an incoming call not answered is refused with prm.statusCode (603 if none), an outgoing
     * one not answered yet is CANCELled (487), a confirmed call gets BYE.
     */
    public void hangup(CallOpParam prm) throws Exception {
        checkActive();
        if (state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            Endpoint.farEndLog(callIdString, "BYE", prm.txOption.headers);
            changeState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, 0, null);
        } else if (role == pjsip_role_e.PJSIP_ROLE_UAS) {
            int code = prm.statusCode == 0 ? pjsip_status_code.PJSIP_SC_DECLINE : prm.statusCode;
            Endpoint.farEndLog(callIdString, "SIP/2.0 " + code, prm.txOption.headers);
            changeState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, code, null);
        } else {
            Endpoint.farEndLog(callIdString, "CANCEL", prm.txOption.headers);
            changeState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED, null);
        }
    }

    /** Holds the call: re-INVITE with the audio sendonly. */
    public void setHold(CallOpParam prm) throws Exception {
        checkConfirmed();
        Endpoint.farEndLog(callIdString, "re-INVITE a=sendonly", prm.txOption.headers);
        Endpoint.current().post(() -> onCallMediaState(new OnCallMediaStateParam()));
    }

    /** re-INVITE; with the flag PJSUA_CALL_UNHOLD it resumes a held call (audio sendrecv). */
    public void reinvite(CallOpParam prm) throws Exception {
        checkConfirmed();
        boolean unhold = (prm.opt.flag & pjsua_call_flag.PJSUA_CALL_UNHOLD) != 0;
        Endpoint.farEndLog(callIdString, unhold ? "re-INVITE a=sendrecv" : "re-INVITE", prm.txOption.headers);
        Endpoint.current().post(() -> onCallMediaState(new OnCallMediaStateParam()));
    }

    /** Sends the digits (RFC 2833) to the far end. */
    public void dialDtmf(String digits) throws Exception {
        checkConfirmed();
        if (digits == null || !digits.matches("[0-9*#A-Da-d]+")) throw new Exception("PJMEDIA_RTP_EINDTMF: " + digits);
        Endpoint.farEndLog(callIdString, "DTMF " + digits, null);
    }

    /** Blind transfer (REFER to dest): the far end accepts, reports the new call up, then ends this one. */
    public void xfer(String dest, CallOpParam prm) throws Exception {
        checkConfirmed();
        Endpoint.farEndLog(callIdString, "REFER " + dest, prm.txOption.headers);
        transferred();
    }

    /** Attended transfer: the far end of this call is connected to the far end of destCall; both calls end. */
    public void xferReplaces(Call destCall, CallOpParam prm) throws Exception {
        checkConfirmed();
        destCall.checkConfirmed();
        Endpoint.farEndLog(callIdString, "REFER Replaces: " + destCall.callIdString, prm.txOption.headers);
        transferred();
        destCall.changeState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, 0, null);
    }

    private void transferred() throws Exception {
        Endpoint e = Endpoint.current();
        // The transfer always succeeds here: a 100 and then a final 200 reach onCallTransferStatus
        // with no NOTIFY from any far end, unlike pjsua2, which reports what the far end notifies.
        for (int code : new int[]{pjsip_status_code.PJSIP_SC_TRYING, pjsip_status_code.PJSIP_SC_OK}) {
            OnCallTransferStatusParam p = new OnCallTransferStatusParam();
            p.statusCode = code;
            p.finalNotify = code == pjsip_status_code.PJSIP_SC_OK;
            e.post(() -> onCallTransferStatus(p));
        }
        changeState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, 0, null);
    }

    public int getId() {
        return id;
    }

    public boolean isActive() {
        return id >= 0 && state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
    }

    /**
     * Fills only role, state, lastStatusCode, remoteUri, callIdString and the seconds of
     * connectDuration; pjsua2's CallInfo carries many more fields.
     */
    public CallInfo getInfo() throws Exception {
        if (id < 0) throw new Exception("PJ_EINVAL: the call has no id");
        CallInfo info = new CallInfo();
        info.role = role;
        info.state = state;
        info.lastStatusCode = lastStatusCode;
        info.remoteUri = remoteUri;
        info.callIdString = callIdString;
        long now = endedAt > 0 ? endedAt : System.currentTimeMillis();
        if (connectedAt > 0) {
            info.connectDuration.sec = (now - connectedAt) / 1000;
        }
        return info;
    }

    /**
     * medIdx is ignored and the call's single audio port is returned, where pjsua2 picks the media
     * by index.
     */
    public AudioMedia getAudioMedia(int medIdx) throws Exception {
        AudioMedia m = media;
        if (m == null) throw new Exception("PJ_ENOTFOUND: the call has no active audio");
        return m;
    }

    public StreamInfo getStreamInfo(long medIdx) throws Exception {
        getAudioMedia(-1);
        StreamInfo info = new StreamInfo();
        // The codec name is the endpoint's highest-priority codec, not one negotiated with a far
        // end as pjsua2 reports it.
        info.codecName = Endpoint.current().bestCodec();
        return info;
    }

    public StreamStat getStreamStat(long medIdx) throws Exception {
        getAudioMedia(-1);
        // Returns a fresh StreamStat each time, since no audio moves; pjsua2 returns the stream's
        // measured statistics.
        return new StreamStat();
    }

    /**
     * Frees nothing, unlike pjsua2, where delete releases the native call object.
     */
    public void delete() {
    }

    public void onCallState(OnCallStateParam prm) {
    }

    public void onCallMediaState(OnCallMediaStateParam prm) {
    }

    public void onCallTransferStatus(OnCallTransferStatusParam prm) {
    }

    /** The INVITE is answered (2xx): ACK, audio up. */
    void connect() throws Exception {
        changeState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, 0, null);
        Endpoint.current().post(() -> onCallMediaState(new OnCallMediaStateParam()));
    }

    /** Moves to newState on the worker thread and calls onCallState there (code 0 keeps the last status). */
    void changeState(int newState, int code, SipRxData rdata) throws Exception {
        changeState(newState, code, rdata, 0);
    }

    void changeState(int newState, int code, SipRxData rdata, long delayMs) throws Exception {
        Endpoint e = Endpoint.current();
        e.later(() -> {
            // an invite session only moves forward: a late ringing (180) after the answer (200) is dropped
            if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED || newState < state) return;
            state = newState;
            if (code > 0) lastStatusCode = code;
            if (newState == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                connectedAt = System.currentTimeMillis();
                media = new AudioMedia();
            }
            OnCallStateParam prm = new OnCallStateParam();
            prm.e.body.tsxState.src.rdata = rdata;
            if (newState == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) endedAt = System.currentTimeMillis();
            onCallState(prm);
            if (newState == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                media = null;
                e.calls.remove(id);
            }
        }, delayMs);
    }

    private void checkActive() throws Exception {
        if (!isActive()) throw new Exception("PJSIP_ESESSIONTERMINATED: the call has ended");
    }

    private void checkConfirmed() throws Exception {
        if (state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) throw new Exception("PJSIP_ESESSIONSTATE: the call is not confirmed");
    }
}
