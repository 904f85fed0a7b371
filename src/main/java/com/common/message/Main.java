/*
 * A demo client that connects to a message relay, prints every callback and exercises the
 * messaging and tag API. TestClient registers itself as its own callback, so the client's worker
 * thread drives onConnected, onMessage and onDisconnected. main sets local tags before connecting,
 * then connects. It then polls the shared _disconnected flag every 100 ms until a callback or a
 * failed connect sets it.
 */
package com.common.message;

import java.util.HashMap;

public class Main {

    public static class TestClient extends JSONMsgClient implements MsgClient.MsgCallback {

        /**
         * Written on the client's worker thread and read by main's polling loop; volatile makes
         * that write visible to main without locking.
         */
        private volatile boolean _disconnected;

        public boolean isDisconnected() {
            return _disconnected;
        }

        @Override
        public boolean connect(String host, int port) {
            boolean succ = super.connect(host, port);
            // A failed connect never starts the reader thread, so onDisconnected would never fire;
            // marking it here keeps main from spinning forever. A success leaves the flag alone, as
            // the reader may already have set it.
            if (!succ) _disconnected = true;
            return succ;
        }

        @Override
        public int onConnected() {
            // connection established
            System.out.printf("Connection established!\n");
            sendMsg("TestMessage2", R(TAG_SESSION_ID, "3234234"));
            // and() wraps the first rule in an AND group and adds the second as a sibling, so this
            // targets clients matching both session-ID conditions.
            sendMsg("TestMessage2", R(TAG_SESSION_ID, "A322434234").and(TAG_SESSION_ID, "V3234234"));
            sendMsg("TestMessage2", R(TAG_SESSION_ID, "S3234234").or(TAG_SESSION_ID, "E323334234"));
            getTag("KEY");
            getID();
            getSessionID();
            addTag("Key", "Val");
            // The session is ready here, so only real changes go out in one update command. key3
            // was set to value3 before connecting, so its removal sends key3 mapped to null.
            addTags("key1", "val1",
                    "key2", "val2",
                    "key3", null,
                    "key4", "val4");
            // removeTag is addTags(tag, null); Key was added just above, so it is removed locally
            // and reported as a change.
            removeTag("Key");
            return 0;
        }

        @Override
        public int onDisconnected() {
            _disconnected = true;
            System.out.printf("Connection lost!!!\n");
            return 0;
        }

        @Override
        public int onMessage(Message msg) {
            System.out.print("OnMessage:");
            msg.dump(System.out);
            System.out.write('\n');
            msg.getSrc();
            msg.getSessionId();
            msg.getBody();

            // Skipping the client's own messages stops it answering itself. Both sends below reach
            // the sender through a rule on its source ID.
            if (!msg.getSrc().equals(getID())) {
                sendMsg("PONG!!!!!", R(TAG_SRC_ID, msg.getSrc()));
                replyMsg("test", msg);
            }
            return 0;
        }

        @Override
        public int onTagsChanged(HashMap<String, String> newTags) {
            System.out.printf("Tags changed %s\n", newTags.toString());
            return 0;
        }

        @Override
        public int onError(int errorCode, String text) {
            System.out.printf("OnError code %d : %s\n", errorCode, text);
            return 0;
        }

        public TestClient() {
            setMessageHandler(this);
        }
    }

    public static void main(String[] args) {
        // The relay's address: system properties msg.host and msg.port.
        final String host = System.getProperty("msg.host", "203.0.113.10");
        // Integer.getInteger falls back to the default when the property is missing or not a valid
        // integer.
        final int port = Integer.getInteger("msg.port", 12365);

        TestClient tc = new TestClient();
        // No session exists yet, so these tags are only stored locally; initClient attaches this
        // map to the begin-session message.
        tc.addTags("#Role", "user", "key3", "value3");
        tc.connect(host, port);
        while (!tc.isDisconnected()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
