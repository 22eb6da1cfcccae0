/*
 * Stand-in for the native pjsua2 engine (org.pjsip.pjsua2, built from pjproject; no registry serves it).
 * It sends no SIP and moves no audio. It keeps the state pjsua keeps (accounts, calls, codecs) and calls
 * the app back, one callback at a time on its own worker thread as pjsua does, when a registration,
 * a call or a message changes. Its far side (the static "network" methods below) plays the registrar
 * and the remote parties: it checks the credentials of a REGISTER, delivers incoming calls and
 * messages, answers or ends calls, and records what each far end received.
 */
package org.pjsip.pjsua2;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Endpoint {
    private static volatile Endpoint instance;

    final List<Account> accounts = new CopyOnWriteArrayList<>();
    final Map<Integer, Call> calls = new ConcurrentHashMap<>();
    final Map<Integer, String[]> invites = new ConcurrentHashMap<>();
    final AtomicInteger nextId = new AtomicInteger();
    /** What an answer from the network takes to arrive. */
    static final long ROUND_TRIP_MS = 40;

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "pjsua-worker");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Short> codecs = new LinkedHashMap<>();
    private final AudDevManager audDevManager = new AudDevManager();
    private boolean created, initialized, started;
    private int transports;

    public Endpoint() {
        Endpoint old = instance;
        // Creating a second Endpoint destroys the previous one here; pjsua2 instead raises
        // PJ_EEXISTS while an instance exists.
        if (old != null) old.libDestroy(0);
        instance = this;
        // A fixed codec list, all at priority 128; pjsua2 lists the codecs its native build has,
        // with their own default priorities.
        for (String id : new String[]{"opus/48000/2", "G722/16000/1", "speex/16000/1", "PCMU/8000/1", "PCMA/8000/1", "GSM/8000/1"}) {
            codecs.put(id, (short) 128);
        }
    }

    public static Endpoint instance() throws Exception {
        Endpoint e = instance;
        if (e == null) throw new Exception("PJ_EINVALIDOP: the library is not created");
        return e;
    }

    public void libCreate() throws Exception {
        if (created) throw new Exception("PJ_EEXISTS: library already created");
        created = true;
    }

    /**
     * cfg is ignored, so no UA, media or log setting takes effect, unlike pjsua2.
     */
    public void libInit(EpConfig cfg) throws Exception {
        if (!created) throw new Exception("PJ_EINVALIDOP: libCreate first");
        initialized = true;
    }

    /**
     * type and cfg are ignored and no socket is opened; the id is only a counter, unlike pjsua2.
     */
    public int transportCreate(int type, TransportConfig cfg) throws Exception {
        if (!initialized) throw new Exception("PJ_EINVALIDOP: libInit first");
        return transports++;
    }

    public void libStart() throws Exception {
        if (!initialized) throw new Exception("PJ_EINVALIDOP: libInit first");
        started = true;
    }

    /** Sets the priority of every codec whose id starts with codecId (case ignored), as pjsua does. */
    public void codecSetPriority(String codecId, short priority) throws Exception {
        boolean found = false;
        for (String id : codecs.keySet()) {
            if (id.toLowerCase().startsWith(codecId.toLowerCase())) {
                codecs.put(id, priority);
                found = true;
            }
        }
        if (!found) throw new Exception("PJ_ENOTFOUND: no codec " + codecId);
    }

    public CodecInfoVector2 codecEnum2() throws Exception {
        CodecInfoVector2 v = new CodecInfoVector2();
        for (Map.Entry<String, Short> c : codecs.entrySet()) {
            CodecInfo info = new CodecInfo();
            info.codecId = c.getKey();
            info.priority = c.getValue();
            v.add(info);
        }
        return v;
    }

    /** The codec calls use: the one of highest priority (a priority of 0 disables a codec). */
    String bestCodec() {
        String best = "";
        int top = 0;
        for (Map.Entry<String, Short> c : codecs.entrySet()) {
            if (c.getValue() > top) {
                top = c.getValue();
                best = c.getKey();
            }
        }
        return best;
    }

    /** After a change of network: the accounts register again and the calls are re-INVITEd. */
    public void handleIpChange(IpChangeParam prm) throws Exception {
        if (!started) throw new Exception("PJ_EINVALIDOP: library not started");
        for (Account a : accounts) if (a.regActive) a.register(true);
        for (Call c : calls.values()) {
            if (c.state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) farEndLog(c.callIdString, "re-INVITE (IP change)", null);
        }
    }

    public AudDevManager audDevManager() {
        return audDevManager;
    }

    /** Ends every call and account without calling back, and stops the worker. */
    public void libDestroy(long prmFlags) {
        // prmFlags is ignored and nothing goes out, whereas pjsua2 hangs up the calls and
        // unregisters the accounts before it shuts down.
        for (Call c : calls.values()) c.state = pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
        for (Account a : accounts) a.valid = false;
        calls.clear();
        accounts.clear();
        worker.shutdownNow();
        started = false;
        if (instance == this) instance = null;
    }

    public void delete() {
        if (instance == this) libDestroy(0);
    }

    static Endpoint current() throws Exception {
        Endpoint e = instance();
        if (!e.started) throw new Exception("PJ_EINVALIDOP: library not started");
        return e;
    }

    /** Runs a job on the worker thread, where every callback of the engine runs. */
    void post(Runnable job) {
        later(job, 0);
    }

    /** Runs a job on the worker thread after delayMs (an answer from the network after ROUND_TRIP_MS). */
    void later(Runnable job, long delayMs) {
        if (worker.isShutdown()) return;
        worker.schedule(() -> {
            try {
                job.run();
            } catch (Throwable t) {
                Log.e("pjsua2", "callback failed", t);
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    Call findCall(String callIdString) throws Exception {
        for (Call c : calls.values()) if (c.callIdString.equals(callIdString)) return c;
        throw new Exception("PJSIP_ESESSIONTERMINATED: no call " + callIdString);
    }

    // ---- The network side: the registrar and the far ends (stand-in only; tests drive the calls through it) ----

    private static final Map<String, String> registrarUsers = new ConcurrentHashMap<>();
    /**
     * The static network side below (registrar users, far-end logs and the deliver and remote
     * methods) exists only in this stub; pjsua2's Endpoint has nothing like it.
     */
    private static final Map<String, List<String>> farEnds = new ConcurrentHashMap<>();

    /** A user the registrar knows. With no user given, the registrar accepts any credentials. */
    public static void addRegistrarUser(String user, String password) {
        registrarUsers.put(user, password);
    }

    public static void resetNetwork() {
        registrarUsers.clear();
        farEnds.clear();
    }

    /** The registrar's answer to a REGISTER with these digest credentials. */
    static int registrarAnswer(AuthCredInfoVector creds) {
        if (registrarUsers.isEmpty()) return pjsip_status_code.PJSIP_SC_OK;
        for (AuthCredInfo c : creds) {
            if (c.data != null && c.data.equals(registrarUsers.get(c.username))) return pjsip_status_code.PJSIP_SC_OK;
        }
        return pjsip_status_code.PJSIP_SC_FORBIDDEN;
    }

    /** What the far end of a call (by its Call-ID) or of a URI received, in order. */
    public static List<String> farEnd(String key) {
        List<String> l = farEnds.get(key);
        return l == null ? Collections.emptyList() : new ArrayList<>(l);
    }

    static void farEndLog(String key, String line, SipHeaderVector headers) {
        StringBuilder b = new StringBuilder(line);
        if (headers != null) for (SipHeader h : headers) b.append("\n").append(h.hName).append(": ").append(h.hValue);
        farEnds.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(b.toString());
    }

    /**
     * A caller (fromUri, e.g. "\"Bob\" <sip:200@pbx.example>") INVITEs the registered account of user toUser,
     * with the extra header lines given ("Name: value"). Returns the Call-ID of the new call.
     */
    public static String deliverIncomingCall(String toUser, String fromUri, String... headers) throws Exception {
        Endpoint e = current();
        Account acc = e.registeredAccount(toUser);
        String callId = UUID.randomUUID().toString();
        StringBuilder msg = new StringBuilder("INVITE " + acc.config.idUri + " SIP/2.0\r\nFrom: " + fromUri
                + ";tag=" + callId.substring(0, 8) + "\r\nTo: <" + acc.config.idUri + ">\r\nCall-ID: " + callId + "\r\n");
        for (String h : headers) msg.append(h).append("\r\n");
        int id = e.nextId.getAndIncrement();
        e.invites.put(id, new String[]{callId, fromUri});
        OnIncomingCallParam prm = new OnIncomingCallParam();
        prm.callId = id;
        prm.rdata.wholeMsg = msg.append("\r\n").toString();
        e.post(() -> acc.onIncomingCall(prm));
        return callId;
    }

    /** A MESSAGE from fromUri to the registered account of user toUser. */
    public static void deliverInstantMessage(String toUser, String fromUri, String body) throws Exception {
        Endpoint e = current();
        Account acc = e.registeredAccount(toUser);
        OnInstantMessageParam prm = new OnInstantMessageParam();
        prm.msgBody = body;
        e.post(() -> acc.onInstantMessage(prm));
    }

    /** The called party of an outgoing call answers (200 OK carrying the header lines given). */
    public static void remoteAnswer(String callIdString, String... headers) throws Exception {
        Endpoint e = current();
        Call c = e.findCall(callIdString);
        if (c.role != pjsip_role_e.PJSIP_ROLE_UAC || c.state >= pjsip_inv_state.PJSIP_INV_STATE_CONNECTING) {
            throw new Exception("PJSIP_ESESSIONSTATE: call " + callIdString + " cannot be answered by its far end");
        }
        StringBuilder msg = new StringBuilder("SIP/2.0 200 OK\r\nCall-ID: " + callIdString + "\r\n");
        for (String h : headers) msg.append(h).append("\r\n");
        SipRxData rdata = new SipRxData();
        rdata.wholeMsg = msg.append("\r\n").toString();
        c.changeState(pjsip_inv_state.PJSIP_INV_STATE_CONNECTING, pjsip_status_code.PJSIP_SC_OK, rdata);
        c.connect();
    }

    /**
     * The far end ends the call: a confirmed call with BYE; an outgoing call not answered yet with the final
     * response statusCode (486 busy, 603 declined...); an incoming call still ringing with CANCEL (487).
     */
    public static void remoteHangup(String callIdString, int statusCode) throws Exception {
        Call c = current().findCall(callIdString);
        if (c.state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            c.changeState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, 0, null);
        } else if (c.role == pjsip_role_e.PJSIP_ROLE_UAC) {
            c.changeState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, statusCode, null);
        } else {
            c.changeState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED, null);
        }
    }

    private Account registeredAccount(String user) throws Exception {
        for (Account a : accounts) {
            String uri = a.config.idUri;
            if (a.regActive && (uri.startsWith("sip:" + user + "@") || uri.equals("sip:" + user))) return a;
        }
        throw new Exception("480 Temporarily Unavailable: no account of " + user + " is registered");
    }
}
