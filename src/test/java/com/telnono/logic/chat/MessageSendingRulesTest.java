package com.telnono.logic.chat;

import static com.telnono.logic.GraphSupport.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.telnono.AppHost;
import com.telnono.logic.GraphSupport;
import com.telnono.model.inner.MessageModel;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.stubs.server.StandInServer;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The send state machine against the stand-in server: a message is created at 10, sending at 20,
 * sent at 30, failed at 210; resending puts it back to 10; one left sending by a previous run is
 * sent again at start.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSendingRulesTest {

    private static final long WAIT = 40000;

    private StandInServer server;
    private GraphSupport graph;
    private MainDatabase db;
    private long alice;
    private long bob;
    private String chat;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        alice = AppHost.signIn(server, "+14155550101", "Alice");
        bob = server.registerUser("+14155550102", "Bob");
        chat = String.valueOf(server.startPrivateChat(alice, bob));
        graph = new GraphSupport();
        db = graph.get(MainDatabase.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void sentOnceUnderItsOwnUuid() {
        graph.get(MessageSenderInteractor.class);
        MessageModel message = io(() -> graph.get(MessageSendTextInteractor.class).createAndSendMessage(chat, null, "Hi").blockingGet());
        assertEquals(10, message.getStatus());

        await("sent", () -> status(message) == 30);
        JsonArray onServer = server.messagesOf(Long.parseLong(chat), bob);
        assertEquals(1, onServer.size());
        assertEquals(message.getCustomRemoteId(), onServer.get(0).getAsJsonObject().get("uuid").getAsString());
        assertEquals(1, (int) io(() -> db.messageModelDao().getChatMessagesCount(chat)));
    }

    @Test
    public void failedWhileServerDownThenResent() {
        graph.get(MessageSenderInteractor.class);
        server.refuse(true);
        MessageModel message = io(() -> graph.get(MessageSendTextInteractor.class).createAndSendMessage(chat, null, "Anyone?").blockingGet());
        await("sending while the calls are retried", () -> status(message) == 20);
        await("failed", () -> status(message) == 210);
        assertEquals(0, server.messagesOf(Long.parseLong(chat), bob).size());

        server.refuse(false);
        io(() -> {
            db.messageModelDao().updateStatus(message.getUid(), 10);
            return true;
        });
        await("resent", () -> status(message) == 30);
        assertEquals(1, server.messagesOf(Long.parseLong(chat), bob).size());
    }

    @Test
    public void leftSendingIsSentAtStart() {
        // As the text interactor writes it (not asked for here: it would start the sender first).
        MessageModel message = new MessageModel();
        message.setCustomRemoteId(UUID.randomUUID().toString());
        message.setChat(chat);
        message.setSender(String.valueOf(alice));
        message.setAdded(System.currentTimeMillis());
        message.setUpdated(System.currentTimeMillis());
        message.setMessageText("Before the crash");
        message.setUnread(true);
        message.setStatus(20);
        message.setUid(io(() -> db.messageModelDao().insertItem(message)));

        graph.get(MessageSenderInteractor.class);
        await("sent", () -> status(message) == 30);
        assertTrue(server.messagesOf(Long.parseLong(chat), bob).toString().contains("Before the crash"));
    }

    private int status(MessageModel message) {
        return io(() -> db.messageModelDao().get(message.getUid()).getStatus());
    }

    private static void await(String what, BooleanSupplier condition) {
        assertTrue("Never happened: " + what, AppHost.idleUntil(condition, WAIT));
    }
}
