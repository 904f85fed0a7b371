// Stand-in for the message relay server that com.common.message's JSONMsgClient talks to.
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import static com.common.message.RuleConstant.*;

/**
 * TCP relay on 127.0.0.1 with JSONMsgClient's framing (one JSON message per line). It answers the
 * begin-session message with a new session id, applies UPDATE_CLIENT tags, and delivers every other
 * message to each client in session whose tags (@0 = client id, @1 = session id) match its rule.
 */
public class MsgRelay {
    /** Control ids as MsgClient sends them, without the trailing newline. */
    private static final String BEGIN_SESSION = control(1), UPDATE_CLIENT = control(4);
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A rule node as Rule sends it: a leaf (tag, value, compare flags) or a group (mode, children). */
    static class Node {
        String _tag, _value, _mode;
        int _flags;
        Node _sub, _next;
    }

    /** The wire keys of InternalMessage. */
    static class Msg {
        String id, sid, src, body, last;
        Node rules;
        HashMap<String, String> tags;
        int flags;
        long sseq, cseq;
    }

    static class Client {
        final Socket mSocket;
        final Writer mWriter;
        final Map<String, String> mTags = new ConcurrentHashMap<>();
        volatile String mId, mSessionId;

        Client(Socket socket) throws IOException {
            mSocket = socket;
            mWriter = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        String tag(String key) {
            return TAG_SRC_ID.equals(key) ? mId : TAG_SESSION_ID.equals(key) ? mSessionId : mTags.get(key);
        }

        synchronized void send(String json) {
            try {
                mWriter.write(json + "\n");
                mWriter.flush();
            } catch (IOException ignored) {
                // its own reader sees the link go
            }
        }
    }

    private final ServerSocket mServer;
    private final List<Client> mClients = new CopyOnWriteArrayList<>();
    private final AtomicLong mSeq = new AtomicLong();

    private MsgRelay(int port) throws IOException {
        mServer = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(this::acceptLoop, "msg-relay").start();
    }

    /** Starts a relay on the given port, 0 for a free one. */
    public static MsgRelay start(int port) throws IOException {
        return new MsgRelay(port);
    }

    public int getPort() {
        return mServer.getLocalPort();
    }

    /** Closes the server and every client link. */
    public void stop() {
        close(mServer);
        for (Client c : mClients) {
            close(c.mSocket);
        }
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket s = mServer.accept();
                new Thread(() -> serve(s), "msg-relay-client").start();
            }
        } catch (IOException e) {
            // server closed
        }
    }

    private void serve(Socket s) {
        Client c = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            c = new Client(s);
            mClients.add(c);
            for (String line; (line = in.readLine()) != null; ) {
                Msg m = GSON.fromJson(line, Msg.class);
                String id = m.id == null ? "" : m.id.trim();
                if (id.equals(BEGIN_SESSION)) {
                    // the reply keeps the request's id and client sequence and carries the new session id
                    if (m.tags != null) {
                        putTags(c, m.tags);
                    }
                    c.mId = m.src;
                    m.sid = newId();
                    m.sseq = mSeq.incrementAndGet();
                    // under the client's lock, so no delivery is written before this reply
                    synchronized (c) {
                        c.mSessionId = m.sid;
                        c.send(GSON.toJson(m));
                    }
                } else if (id.equals(UPDATE_CLIENT)) {
                    putTags(c, m.tags);
                } else {
                    m.id = newId();
                    m.sseq = mSeq.incrementAndGet();
                    m.cseq = 0;
                    String json = GSON.toJson(m);
                    for (Client t : mClients) {
                        if (t.mSessionId != null && matches(m.rules, t)) {
                            t.send(json);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // link closed or unreadable message: drop the client
        } finally {
            mClients.remove(c);
            close(s);
        }
    }

    private static void putTags(Client c, Map<String, String> tags) {
        tags.forEach((k, v) -> {
            if (v == null) {
                c.mTags.remove(k);
            } else {
                c.mTags.put(k, v);
            }
        });
    }

    /** Leaf: "*" matches all, else tag compared by flags (NOT inverts); group: AND or OR of its children. */
    static boolean matches(Node r, Client c) {
        if (r == null) {
            return false;
        }
        if (r._mode == null) {
            if (ALL.equals(r._tag)) {
                return true;
            }
            String v = c.tag(r._tag), w = r._value;
            int f = r._flags;
            boolean m = v != null && w != null && ((f & MATCH) != 0 ? v.matches(w)
                    : (f & CONTAINS) == CONTAINS ? v.contains(w)
                    : (f & START_WITH) != 0 ? v.startsWith(w)
                    : (f & END_WITH) != 0 ? v.endsWith(w) : v.equals(w));
            return m != ((f & NOT) != 0);
        }
        boolean and = MODE_AND.equals(r._mode);
        for (Node n = r._sub; n != null; n = n._next) {
            if (matches(n, c) != and) {
                return !and;
            }
        }
        return and;
    }

    private static String control(int n) {
        byte[] b = new byte[16];
        b[15] = (byte) n;
        return Base64.getEncoder().encodeToString(b);
    }

    private static String newId() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return Base64.getEncoder().withoutPadding().encodeToString(b);
    }

    private static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /** Optional argument: the port, 12365 when absent. */
    public static void main(String[] args) throws IOException {
        MsgRelay relay = start(args.length > 0 ? Integer.parseInt(args[0]) : 12365);
        System.out.println("Message relay on 127.0.0.1:" + relay.getPort());
    }
}
