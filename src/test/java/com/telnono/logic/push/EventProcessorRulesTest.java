package com.telnono.logic.push;

import static com.telnono.logic.GraphSupport.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnono.AppHost;
import com.telnono.logic.GraphSupport;
import com.telnono.model.remote.event.WebSocketEvent;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.stubs.server.StandInServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The websocket event processors behind the live updates, fed the server's frames as the app's
 * Gson parses them: branches the live-update job does not take.
 */
@RunWith(RobolectricTestRunner.class)
public class EventProcessorRulesTest {

    private static final int DELIVERED_JOB = 10;

    private StandInServer server;
    private MainDatabase db;
    private Gson gson;
    private RemoteEventManager events;
    private long alice;
    private long bob;
    private long chat;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        alice = AppHost.signIn(server, "+14155550101", "Alice");
        bob = server.registerUser("+14155550102", "Bob");
        chat = server.startPrivateChat(alice, bob);
        GraphSupport graph = new GraphSupport();
        db = graph.get(MainDatabase.class);
        gson = graph.get(Gson.class);
        events = graph.get(RemoteEventManager.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void messageEvents() {
        // An incoming text is stored once however often it comes, and queued to be marked delivered.
        JsonObject incoming = sent(bob, "Hi Alice");
        process("message_created", incoming);
        process("message_created", incoming);
        await("stored", () -> localId(incoming) != 0);
        assertEquals(1, (int) io(() -> db.messageModelDao().getChatMessagesCount(String.valueOf(chat))));
        assertTrue(deliveryQueued(localId(incoming)));

        // One's own message (from another device) is stored but not marked delivered by oneself.
        JsonObject own = sent(alice, "From my tablet");
        process("message_created", own);
        await("own stored", () -> localId(own) != 0);
        assertTrue(!deliveryQueued(localId(own)));

        // A file message is complete only in its update, so its creation is not stored.
        JsonObject image = sent(bob, "A picture");
        image.addProperty("message_type", "image");
        JsonObject file = new JsonObject();
        file.addProperty("kind", "image");
        file.addProperty("key", "image/0a.png");
        JsonArray files = new JsonArray();
        files.add(file);
        image.add("files", files);
        process("message_created", image);
        JsonObject after = sent(bob, "After the picture");
        process("message_created", after);
        await("the text after it stored", () -> localId(after) != 0);
        assertEquals(0, localId(image));
        process("message_updated", image);
        await("the image stored from its update", () -> localId(image) != 0);

        // A deleted update removes the local copy.
        server.deleteMessage(incoming.get("id").getAsLong());
        process("message_updated", server.messagesOf(chat, alice).get(0).getAsJsonObject());
        await("deleted", () -> localId(incoming) == 0);
    }

    /** The user sends a text through the server; returns the message as the app's user sees it. */
    private JsonObject sent(long sender, String text) {
        server.sendText(sender, chat, text);
        return last();
    }

    private JsonObject last() {
        JsonArray messages = server.messagesOf(chat, alice);
        return messages.get(messages.size() - 1).getAsJsonObject();
    }

    /** Parses the frame as the websocket data provider does and hands it on, off the main thread as the app does. */
    private void process(String event, JsonObject data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("event", event);
        frame.add("data", data);
        io(() -> {
            events.processEvent(gson.fromJson(frame.toString(), WebSocketEvent.class));
            return true;
        });
    }

    private long localId(JsonObject message) {
        return io(() -> db.messageModelDao().idByRemoteId(message.get("id").getAsString()));
    }

    private boolean deliveryQueued(long messageId) {
        return io(() -> db.jobsModelDao().observeJobType(DELIVERED_JOB).blockingFirst().stream()
                .anyMatch(job -> job.getConnectedItem() == messageId));
    }

    private static void await(String what, BooleanSupplier condition) {
        assertTrue("Never happened: " + what, AppHost.idleUntil(condition, 15000));
    }
}
