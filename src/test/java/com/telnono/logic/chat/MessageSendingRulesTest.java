package com.telnono.logic.chat;

import static com.telnono.logic.GraphSupport.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.telnono.AppHost;
import com.telnono.logic.GraphSupport;
import com.telnono.logic.media.audio.AudioEncoder;
import com.telnono.messenger.ui.chat.interactor.MessageEncodingInteractor;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.model.inner.MessageModel;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.stubs.server.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import timber.log.Timber;

/**
 * The send state machine against the stand-in server: a message is created at 10, sending at 20,
 * sent at 30, failed at 210; resending puts it back to 10; one left sending by a previous run is
 * sent again at start.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSendingRulesTest {

    /**
     * Milliseconds each await may wait; failing a message needs its calls retried against a
     * refusing server first, so the bound is generous.
     */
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
        // Local models keep chat ids as strings, so the server's numeric chat id is kept in that
        // form.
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
        // Asked for before the message exists so the sender is already running when the new row is
        // written.
        graph.get(MessageSenderInteractor.class);
        // The returned model is the row as first written, so its status is the created one however
        // quickly the sender then runs.
        MessageModel message = io(() -> graph.get(MessageSendTextInteractor.class).createAndSendMessage(chat, null, "Hi").blockingGet());
        assertEquals(10, message.getStatus());

        await("sent", () -> status(message) == 30);
        // Bob's view of the chat must hold exactly one message, carrying the locally generated
        // uuid, so the message went out once and under that id.
        JsonArray onServer = server.messagesOf(Long.parseLong(chat), bob);
        assertEquals(1, onServer.size());
        assertEquals(message.getCustomRemoteId(), onServer.get(0).getAsJsonObject().get("uuid").getAsString());
        // The server's copy did not become a second local row.
        assertEquals(1, (int) io(() -> db.messageModelDao().getChatMessagesCount(chat)));
    }

    @Test
    public void failedWhileServerDownThenResent() {
        graph.get(MessageSenderInteractor.class);
        // Refused before the message is created, so every send attempt fails.
        server.refuse(true);
        MessageModel message = io(() -> graph.get(MessageSendTextInteractor.class).createAndSendMessage(chat, null, "Anyone?").blockingGet());
        // Awaiting sending before failed requires the message to be seen in sending rather than
        // going straight to failed.
        await("sending while the calls are retried", () -> status(message) == 20);
        await("failed", () -> status(message) == 210);
        assertEquals(0, server.messagesOf(Long.parseLong(chat), bob).size());

        server.refuse(false);
        // Resending is done by setting the row back to created; the sender that is still running
        // then sends it again.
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
        // The uid from the insert is what status() later looks the row up by.
        message.setUid(io(() -> db.messageModelDao().insertItem(message)));

        // The sender is created only now, so it must find the row left in sending when it starts.
        graph.get(MessageSenderInteractor.class);
        await("sent", () -> status(message) == 30);
        assertTrue(server.messagesOf(Long.parseLong(chat), bob).toString().contains("Before the crash"));
    }

    @Test
    public void recordingsWaitingForEncodingAreEncodedOnceEachPastOneThatFails() throws Exception {
        // The AAC encoder takes 0.5 s on a recording, so the rows still waiting are read again meanwhile.
        ShadowMediaCodec.addEncoder(AudioEncoder.CODEC_FORMAT, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            out.put(in);
        }));
        // Synchronized because the log lines come from the encoder's threads while the test thread
        // reads the list.
        List<String> encodes = Collections.synchronizedList(new ArrayList<>());
        Timber.Tree encodeLog = new Timber.DebugTree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if (message.startsWith("Encoding sync for")) {
                    // Keeps only the uid digits from each encode log line, so the list shows one
                    // entry per encode started.
                    encodes.add(message.replaceAll(".*uid=(\\d+),.*", "$1"));
                }
            }
        };
        // Planted inside try/finally, so the tree is removed even when an assertion fails and does
        // not log into other tests.
        Timber.plant(encodeLog);
        try {
            FileManager files = graph.get(FileManager.class);
            MediaFileModel[] recordings = {new MediaFileModel(MediaFileModel.FILE_TYPE_AUDIO),
                    new MediaFileModel(MediaFileModel.FILE_TYPE_AUDIO), new MediaFileModel(MediaFileModel.FILE_TYPE_AUDIO)};
            io(() -> {
                for (MediaFileModel recording : recordings) {
                    recording.setUid(db.mediaModelDao().insertItem(recording));
                }
                // The second recording's raw file is missing.
                for (int i : new int[]{0, 2}) {
                    File raw = files.getTempFile(recordings[i].getRawFilename());
                    raw.getParentFile().mkdirs();
                    // 40960 zero bytes, enough for ten encoder buffers.
                    Files.write(raw.toPath(), new byte[40960]);
                }
                return true;
            });
            // The encoder is created after the files exist but before any row is marked recorded.
            graph.get(MessageEncodingInteractor.class);
            io(() -> {
                // All three are marked recorded in one transaction, so the encoder sees them
                // appear together.
                db.runInTransaction(() -> {
                    for (MediaFileModel recording : recordings) {
                        db.mediaModelDao().updateRemoteFileState(recording.getUid(), MediaFileModel.STATE_RECORDED);
                    }
                });
                return true;
            });

            await("the third recording encoded", () -> state(recordings[2]) == MediaFileModel.STATE_PROCESSED);
            assertEquals(MediaFileModel.STATE_PROCESSED, state(recordings[0]));
            assertEquals(MediaFileModel.STATE_FAILED, state(recordings[1]));
            // Gives any second encode of a row time to be logged before the list is checked.
            Thread.sleep(1000);
            List<String> expected = new ArrayList<>();
            for (MediaFileModel recording : recordings) {
                expected.add(String.valueOf(recording.getUid()));
            }
            // Each uid must appear exactly once and in insertion order, the failing second
            // recording included.
            assertEquals(expected, new ArrayList<>(encodes));
        } finally {
            Timber.uproot(encodeLog);
        }
    }

    private int state(MediaFileModel recording) {
        return io(() -> db.mediaModelDao().get(recording.getUid()).getState());
    }

    private int status(MessageModel message) {
        return io(() -> db.messageModelDao().get(message.getUid()).getStatus());
    }

    /**
     * Fails with the named event when the condition does not hold within WAIT.
     */
    private static void await(String what, BooleanSupplier condition) {
        assertTrue("Never happened: " + what, AppHost.idleUntil(condition, WAIT));
    }
}
