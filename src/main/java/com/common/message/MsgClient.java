/*
 * A transport-independent message client. Subclasses supply connect, sendMsg(Message), readMsg and
 * cleanUp. initClient creates a client ID, sends a begin-session command carrying the local tags,
 * and starts a worker thread. That thread takes the session ID from the first reply, then hands
 * each later message to the callback until a read returns null. The shared _sessionId decides
 * whether tag changes stay local or are also sent.
 */
package com.common.message;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Random;

public abstract class MsgClient extends RuleConstant {
    private static int FLAG_FEEDBACK = 0x200;
    private static int FLAG_RESEND = 0x400;
    private static int FLAG_INTERNAL = 0x800;
    private static int FLAG_NOTIFY = 0x1000;
    /**
     * Of these flag bits, only FLAG_COMMAND is set in the code shown.
     */
    private static int FLAG_COMMAND = 0x2000;

    private final static String BEGIN_SESSION =
            Base64.encodeToString(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1}, Base64.DEFAULT);


    private final static String END_SESSION = Base64.encodeToString(
            new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2}, Base64.DEFAULT);

    private final static String SYNC_MESSAGE = Base64.encodeToString(
            new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3}, Base64.DEFAULT);

    private final static String UPDATE_CLIENT = Base64.encodeToString(
            new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4}, Base64.DEFAULT);

    private final static String ERROR = Base64.encodeToString(
            new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5}, Base64.DEFAULT);

    private final static String REDIRECT = Base64.encodeToString(
            new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 6}, Base64.DEFAULT);


    public interface MsgCallback {
        /**
         * connection established
         */
        int onConnected();

        /**
         * connection disconnected
         */
        int onDisconnected();

        /**
         * tags changed
         *
         * @param newTags
         */
        int onTagsChanged(HashMap<String, String> newTags);

        /**
         * For user's message, The internal message will filter by Client
         *
         * @param msg
         */
        int onMessage(Message msg);

        /**
         * reading error
         *
         * @param code
         * @param text
         */
        int onError(int code, String text);
    }


    /**
     * Set and cleared by the worker thread and read by caller threads through _isSessionReady and
     * getSessionID, hence volatile.
     */
    protected volatile String _sessionId;
    protected String _id;
    /**
     * The begin-session message holds this same map by reference, not a copy.
     */
    protected HashMap<String, String> _tags = new HashMap<>();

    protected MsgCallback _callback;

    public MsgClient() {
    }

    /**
     * The order matters: the session is cleared first, so the begin message carries no session ID,
     * and the ID is created before createMessage copies it. The begin message is sent before the
     * reader starts, so the first read is its reply.
     */
    protected void initClient() {
        //
        // init client id, sessionid and local varaints
        //
        _sessionId = null;
        _id = initClientID();


        InternalMessage m = createMessage(BEGIN_SESSION);
        m._tags = _tags;
        m._lastMsg = getLastMessageID();
        sendMsg(m);
        new Thread() {
            @Override
            public void run() {
                _workerRun();
            }
        }.start();
    }


    /**
     * A null first read reports error -1 and calls cleanUp but never calls onDisconnected.
     */
    private void _workerRun() {
        // read begin session feedback
        Message beginSessionResponse = readMsg();
        if (beginSessionResponse == null) {
            _onCreateSessionFailed();
            return;
        }
        // init sessionId
        _sessionId = beginSessionResponse.getSessionId();

        // session established
        _onConnectionEstablished();
        // read loop
        while (_isSessionReady()) {
            Message msg = readMsg();
            if (msg == null) {
                // read error, exit this loop
                _onConnectionLost();
                // The session is cleared after cleanUp, so addTags falls back to updating local
                // tags only.
                _sessionId = null;
                return;
            }
            _onMessageArrival(msg);
        }
    }

    private boolean _isSessionReady() {
        return _sessionId != null;
    }

    private void _onMessageArrival(Message msg) {
        // Messages with the fixed ID prefix or a positive client sequence are dropped before the
        // callback.
        if (msg.getID().startsWith("AAAAAAAAAAAA") || msg.getCSeq() > 0) {
            // Will ignore internal message
            return;
        }
        // Reading the field once means a concurrent setMessageHandler(null) cannot null it between
        // the check and the call. Caught exceptions keep the read loop alive.
        MsgCallback callback = _callback;
        if (callback != null) {
            try {
                callback.onMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void _onConnectionEstablished() {
        try {
            MsgCallback callback = _callback;
            if (callback != null) {
                callback.onConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void _onCreateSessionFailed() {
        try {
            MsgCallback callback = _callback;
            if (callback != null) {
                callback.onError(-1, "create session failed!");
            }
            cleanUp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void _onConnectionLost() {
        try {
            MsgCallback callback = _callback;
            if (callback != null) {
                callback.onDisconnected();
            }
            cleanUp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps the message with the current session ID and client ID, either of which may be null.
     */
    private InternalMessage createMessage(String id) {
        InternalMessage m = new InternalMessage();
        m._sid = _sessionId;
        m._src = _id;
        m._id = id;
        return m;
    }

    private InternalMessage createMessage() {
        return createMessage(null);
    }

    protected abstract void cleanUp();

    protected String getLastMessageID() {
        return null;
    }

    /**
     * Hashes 64 bytes from a Random seeded with nanoTime using MD5, then Base64-encodes the
     * 16-byte digest. Returns null if hashing throws.
     */
    public String initClientID() {
        byte[] buf = new byte[64];
        Random random = new Random();
        random.setSeed(System.nanoTime());
        random.nextBytes(buf);
        String uid = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(buf);
            byte[] bts = md5.digest();
            uid = Base64.encodeToString(bts, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid;
    }

    public boolean sendMsg(String msg) {
        // Sends nothing and always reports failure.
        return false;
    }

    public boolean sendMsg(String msg, Rule dispatchRule) {
        InternalMessage m = createMessage();
        m._body = msg;
        m._rules = dispatchRule;
        return sendMsg(m);
    }

    public boolean replyMsg(String msg, Message srcMsg) {
        InternalMessage m = createMessage();
        m._body = msg;
        // Addressed by the sender's source ID only; nothing links the reply to the original
        // message's ID.
        m._rules = R(TAG_SRC_ID, srcMsg.getSrc());
        return sendMsg(m);
    }

    public boolean addTag(String tag, String val) {
        return addTags(tag, val);
    }

    public boolean removeTag(String tag) {
        return addTags(tag, null);
    }

    /**
     * Takes alternating key and value arguments; a null value removes the key, and null or empty
     * keys are skipped. A trailing unpaired key is ignored: with length 3, n is 2, so only i = 0
     * runs.
     */
    public boolean addTags(String... kvPairs) {
        if (_isSessionReady()) {

            // send the changed tags via UPDATE_CLIENT command message
            InternalMessage m = createMessage(UPDATE_CLIENT);
            // set command flag
            m._flags = FLAG_COMMAND;
            // The fresh map collects only the keys that actually change, and the rule addresses
            // this client's own source ID.
            m._tags = new HashMap<>();
            m._rules = R(TAG_SRC_ID, getID());

            HashMap<String, String> updatedTags = m._tags;

            for (int i = 0, n = kvPairs.length - 1; i < n; i += 2) {
                final String tag = kvPairs[i];
                String val = kvPairs[i + 1];
                if (tag == null || tag.isEmpty()) {
                    // skip illegal tags
                    continue;
                }
                if (val == null) {
                    // remove this tag
                    if (_tags.remove(tag) != null) {
                        updatedTags.put(tag, val);
                    }
                } else {
                    // put returns the previous value. When it equals the new one, nothing is
                    // reported: calling addTag("Key","Val") twice reports Key only the first time.
                    if (val.equals(_tags.put(tag, val))) {
                    } else {
                        updatedTags.put(tag, val);
                    }
                }
            }
            // The command is sent even when updatedTags ends up empty.
            sendMsg(m);
        } else {
            // no session yet, only update local tags
            for (int i = 0, n = kvPairs.length - 1; i < n; i += 2) {
                final String tag = kvPairs[i];
                String val = kvPairs[i + 1];
                if (tag == null || tag.isEmpty()) {
                    // skip illegal tags
                    continue;
                }
                if (val == null) {
                    // remove this tag
                    _tags.remove(tag);
                } else {
                    _tags.put(tag, val);
                }
            }
        }
        return true;
    }

    public abstract boolean sendMsg(Message msg);

    public abstract boolean connect(String host, int port);

    public abstract Message readMsg();

    public String getSessionID() {
        return _sessionId;
    }

    public String getID() {
        return _id;
    }


    public String getTag(String key) {
        return _tags.get(key);
    }


    public void setMessageHandler(MsgCallback msgCallback) {
        _callback = msgCallback;
    }

    public static Rule R(String tag, int comp, String value) {
        return Rule.Build(tag, comp, value);
    }

    public static Rule R(String tag, String val) {
        return Rule.Build(tag, val);
    }

    public static Rule R(String targets) {
        return Rule.Build(targets);
    }
}
