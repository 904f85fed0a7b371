/*
 * Tests a JSON message client against a local relay that is started fresh for each test and
 * stopped afterwards. Each test builds peers through peer(), which sets tags, connects and waits
 * for the connected callback. It then sends messages addressed by tag rules and checks what each
 * peer's inbox holds. A Peer is its own callback: onMessage queues what arrives, and bodies()
 * drains that queue up to an "end" message, which each sender sends last to all clients. tearDown
 * cleans up every peer before stopping the relay.
 */
package com.common.message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import stub.MsgRelay;

import static com.common.message.MsgClient.R;
import static com.common.message.RuleConstant.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

/**
 * JSONMsgClient against the relay stand-in. Each sender ends with "end" to "*": the relay handles a
 * link's messages in order, so once "end" arrives everything before it has been delivered.
 */
public class MsgClientTest {
    /**
     * Started on port 0 so the system picks a free port; getPort() gives the port actually bound,
     * which peer() connects to.
     */
    private MsgRelay mRelay;
    /**
     * Every peer is recorded here so tearDown can clean it up even when an assertion fails partway
     * through a test.
     */
    private final List<Peer> mPeers = new ArrayList<>();

    static class Peer extends JSONMsgClient implements MsgClient.MsgCallback {
        final CountDownLatch mConnected = new CountDownLatch(1), mLost = new CountDownLatch(1);
        /**
         * Unbounded queue filled by onMessage; next() takes from it with a timeout, so a missing
         * message fails the test instead of hanging it.
         */
        final BlockingQueue<Message> mInbox = new LinkedBlockingQueue<>();

        Peer() {
            setMessageHandler(this);
        }

        public int onConnected() { mConnected.countDown(); return 0; }
        public int onDisconnected() { mLost.countDown(); return 0; }
        public int onTagsChanged(HashMap<String, String> newTags) { return 0; }
        public int onMessage(Message msg) { mInbox.add(msg); return 0; }
        public int onError(int code, String text) { return 0; }

        Message next() throws InterruptedException {
            Message m = mInbox.poll(5, SECONDS);
            assertNotNull("no message", m);
            return m;
        }

        /** Bodies received before "end". */
        List<String> bodies() throws InterruptedException {
            List<String> l = new ArrayList<>();
            // The "end" message is consumed but not added, so a peer that got nothing else yields
            // an empty list; if no "end" arrives within 5 s, next() fails the test.
            for (Message m; !"end".equals((m = next()).getBody()); ) {
                l.add(m.getBody());
            }
            return l;
        }
    }

    @Before
    public void setUp() throws Exception {
        mRelay = MsgRelay.start(0);
    }

    @After
    public void tearDown() {
        for (Peer p : mPeers) {
            p.cleanUp();
        }
        mRelay.stop();
    }

    /** A client with the given tags set before it connects, once its session exists. */
    private Peer peer(String... tags) throws InterruptedException {
        Peer p = new Peer();
        // Tags are set before connect(), so the relay knows them from the first message onward.
        p.addTags(tags);
        mPeers.add(p);
        assertTrue(p.connect("127.0.0.1", mRelay.getPort()));
        // connect() returning true is not enough: the test waits for onConnected and then for a
        // session ID.
        assertTrue(p.mConnected.await(5, SECONDS));
        assertNotNull(p.getSessionID());
        return p;
    }

    private static void assertBodies(Peer p, String... expected) throws InterruptedException {
        assertEquals(Arrays.asList(expected), p.bodies());
    }

    @Test(timeout = 20000)
    public void ruleSelectsItsClients() throws Exception {
        Peer a = peer("role", "driver", "city", "5");
        Peer b = peer("role", "user", "city", "5");
        Peer c = peer("role", "user", "city", "7");
        assertNotEquals(a.getSessionID(), b.getSessionID());

        // Traced against the tags a(driver,5), b(user,5), c(user,7): "and" reaches b; "or" reaches
        // a and c; "start" reaches a; "not" (city≠5) reaches c; "match" reaches b and c, since
        // "driver" has no u. The sender also receives its own matching messages.
        a.sendMsg("and", R("role", "user").and("city", "5"));
        a.sendMsg("or", R("city", "7").or("role", "driver"));
        a.sendMsg("start", R("role", START_WITH, "dri"));
        a.sendMsg("not", R("city", NOT, "5"));
        a.sendMsg("match", R("role", MATCH, "u.*r"));
        a.sendMsg("end", R(ALL));
        assertBodies(a, "or", "start");
        assertBodies(b, "and", "match");
        assertBodies(c, "or", "not", "match");
    }

    @Test(timeout = 20000)
    public void replyReachesSender() throws Exception {
        Peer a = peer();
        Peer b = peer();
        // Addressing by session ID reaches b alone.
        a.sendMsg("ping", R(TAG_SESSION_ID, b.getSessionID()));
        Message ping = b.next();
        assertEquals("ping", ping.getBody());
        // The source is the sender's client ID, which replyMsg uses to address the answer back to
        // a.
        assertEquals(a.getID(), ping.getSrc());
        b.replyMsg("pong", ping);
        b.sendMsg("end", R(ALL));
        assertBodies(a, "pong");
        // The next thing b sees is its own "end", so the reply did not also go to b.
        assertBodies(b);
    }

    @Test(timeout = 20000)
    public void tagsBeforeAndAfterSession() throws Exception {
        Peer a = peer("k", "before");
        Peer b = peer();
        a.sendMsg("1", R("k", "before"));
        a.addTag("k", "after");
        // After addTag replaced the value of "k", a no longer matches "before"; after removeTag,
        // "4" matches no one.
        a.sendMsg("2", R("k", "before"));
        a.sendMsg("3", R("k", "after"));
        a.removeTag("k");
        a.sendMsg("4", R("k", "after"));
        a.sendMsg("end", R(ALL));
        assertNull(a.getTag("k"));
        assertBodies(a, "1", "3");
        // b has no "k" tag, so none of the rule messages reach it.
        assertBodies(b);
    }

    @Test(timeout = 20000)
    public void droppedLinkCallsOnDisconnected() throws Exception {
        Peer a = peer();
        // Stopping the relay drops the link, which must reach the client as onDisconnected.
        mRelay.stop();
        assertTrue(a.mLost.await(5, SECONDS));
    }
}
