package com.telnono.messenger.ui.part;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.ImageEditingActivity;
import com.telnono.messenger.ui.contact.ContactSelectionActivity;
import com.telnono.messenger.ui.main.MainContactsActivity;
import com.telnono.messenger.ui.video.VideoPreviewActivity;
import com.telnono.stubs.server.StandInServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * An ACTION_SEND from another app, delivered to the activity the manifest's filters resolve
 * it to, lands in the recorder, goes through the contact picker and is sent to the picked chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareIntoAppTest {

    /**
     * Activities started here are destroyed in tearDown, so none is still running in the next
     * test.
     */
    private final OpenedScreens screens = new OpenedScreens();
    private StandInServer server;
    /**
     * The signed-in user's id; lastMessageFrom filters by it.
     */
    private long alice;
    /**
     * The private chat with Bob, the only chat whose messages the tests read.
     */
    private long chat;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        alice = AppHost.signIn(server, "+14155550101", "Alice");
        long bob = server.registerUser("+14155550102", "Bob");
        chat = server.startPrivateChat(alice, bob);
        // The contact picker reads contacts, so the permission is granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @After
    public void tearDown() throws Exception {
        screens.closeAll();
        server.shutdown();
    }

    @Test
    public void sharedTextIsSentToPickedChat() throws Exception {
        Activity main = open(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Look at this"));

        // Text needs no editing step: the app goes straight to the contact picker.
        JsonObject sent = sendThroughPicker(main, nextForResult(main, ContactSelectionActivity.class));

        assertEquals("text", sent.get("message_type").getAsString());
        assertEquals("Look at this", sent.getAsJsonObject("payload").get("text").getAsString());
    }

    @Test
    public void sharedImageIsEditedThenSentToPickedChat() throws Exception {
        Uri image = Uri.parse("content://com.example.gallery/images/7");
        // The app's resolver reads of this URI return a generated 320 x 200 PNG.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(image, new ByteArrayInputStream(png(320, 200)));
        Activity main = open(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image));

        IntentForResult editing = nextForResult(main, ImageEditingActivity.class);
        Activity editor = screens.start(editing.intent);
        // After this click the editor finishes with its result, which returnResult waits for.
        editor.findViewById(R.id.sliding_right_button).performClick();
        returnResult(main, editing, editor);
        JsonObject sent = sendThroughPicker(main, nextForResult(main, ContactSelectionActivity.class));

        assertEquals("image", sent.get("message_type").getAsString());
        assertEquals("image", sent.getAsJsonArray("files").get(0).getAsJsonObject().get("kind").getAsString());
    }

    @Test
    public void sharedVideoIsPreviewedThenSentToPickedChat() throws Exception {
        byte[] clip = read(RuntimeEnvironment.getApplication().getAssets().open("tut_1.mp4"));
        Uri video = Uri.parse("content://com.example.gallery/videos/3");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(video, new ByteArrayInputStream(clip));
        // Must run before the share is opened: it reads the media sequence before the app inserts
        // the row for the copy.
        describeClip(nextCachedFile("mp4"));
        Activity main = open(new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, video));

        IntentForResult previewing = nextForResult(main, VideoPreviewActivity.class);
        Activity preview = screens.start(previewing.intent);
        // The preview's send button is found by its label text, not by id.
        buttonLabelled(preview.getWindow().getDecorView(), preview.getString(R.string.label_send)).performClick();
        returnResult(main, previewing, preview);
        JsonObject sent = sendThroughPicker(main, nextForResult(main, ContactSelectionActivity.class));

        assertEquals("video", sent.get("message_type").getAsString());
        assertEquals("video", sent.getAsJsonArray("files").get(0).getAsJsonObject().get("kind").getAsString());
    }

    @Test
    public void sharedAudioIsSentToPickedChat() throws Exception {
        Uri audio = Uri.parse("content://com.example.recorder/audio/5");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(audio, new ByteArrayInputStream(wav(16000)));
        // What the platform's retriever, extractor and decoder make of the copy: 1 s of 16-bit PCM.
        File copy = nextCachedFile("ogg");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.fromFile(copy)), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // Skips the 44-byte WAV header and takes 32000 bytes, i.e. 16000 samples of 2 bytes, one
        // second at 16000 Hz mono.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(copy.getAbsolutePath()),
                MediaFormat.createAudioFormat("audio/raw", 16000, 1), Arrays.copyOfRange(wav(16000), 44, 44 + 32000));
        // The decoder copies each input buffer to its output unchanged, with 4096-byte buffers on
        // both sides.
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        Activity main = open(new Intent(Intent.ACTION_SEND).setType("audio/wav").putExtra(Intent.EXTRA_STREAM, audio));

        // Audio, like text, skips any preview and goes straight to the picker.
        JsonObject sent = sendThroughPicker(main, nextForResult(main, ContactSelectionActivity.class));

        assertEquals("voice", sent.get("message_type").getAsString());
        JsonObject file = sent.getAsJsonArray("files").get(0).getAsJsonObject();
        assertEquals("audio", file.get("kind").getAsString());
        // The 1000 ms primed above must come back as exactly 1 second, with a delta of 0.
        assertEquals(1f, file.getAsJsonObject("metadata").get("duration").getAsFloat(), 0f);
        // The tone's wave, decoded from the copy: one steady level (hex a) in all 80 columns.
        assertTrue(file.getAsJsonObject("metadata").get("wave").getAsString().matches("a{80}"));
    }

    @Test
    public void sharedImageWithoutStreamOpensNothing() throws Exception {
        // An image type with no EXTRA_STREAM: there is nothing to open.
        Activity main = open(new Intent(Intent.ACTION_SEND).setType("image/png"));

        // Waits five times the app's delay for shared content, so any delayed handling would have
        // run by now.
        AppHost.pass(5 * MediaRecordingFragment.SHARED_CONTENT_DELAY_MS);

        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // Nothing was started, neither for a result from the main screen nor through the
        // application.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Starts the activity the system resolves the share to, as it would for another app. */
    private Activity open(Intent share) throws Exception {
        // With flags 0 the match goes through the manifest's intent filters; the assertion that
        // follows fails if none matches.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(share, 0);
        assertNotNull(target);
        // Naming the resolved class makes the intent explicit, which OpenedScreens needs to load
        // the activity by name.
        Activity main = screens.start(share.setClassName(target.activityInfo.packageName, target.activityInfo.name));
        assertEquals(MainContactsActivity.class, main.getClass());
        return main;
    }

    /**
     * Polls for up to 15000 ms for the next request for a result. Taking it removes it from the
     * shadow's queue, so each call returns the next one in order. It fails if the started class is
     * not the one expected.
     */
    private static IntentForResult nextForResult(Activity from, Class<? extends Activity> expected) {
        IntentForResult[] next = new IntentForResult[1];
        assertTrue(AppHost.idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivityForResult()) != null, 15000));
        assertEquals(expected.getName(), next[0].intent.getComponent().getClassName());
        return next[0];
    }

    private static void returnResult(Activity to, IntentForResult request, Activity finished) {
        // The finished activity's result code and intent are only final once it is finishing.
        assertTrue(AppHost.idleUntil(finished::isFinishing, 10000));
        // Delivered with the original request's intent, which the shadow uses to match the request
        // code.
        shadowOf(to).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Picks the chat with Bob in the picker the app opened, sends, and waits for the message on the server. */
    private JsonObject sendThroughPicker(Activity main, IntentForResult pick) throws Exception {
        Activity picker = screens.start(pick.intent);
        RecyclerView contacts = picker.findViewById(R.id.contacts);
        View[] row = new View[1];
        // Rows are bound asynchronously, so the row is polled for rather than looked up once.
        assertTrue(AppHost.idleUntil(() -> (row[0] = rowNamed(contacts, "Bob")) != null, 15000));
        row[0].performClick();
        RecyclerView selected = picker.findViewById(R.id.selected_contacts);
        assertTrue(AppHost.idleUntil(() -> selected.getAdapter().getItemCount() == 1, 10000));
        // The send button acts once the picker has rendered the preview too.
        View send = picker.findViewById(R.id.button_send_message_text);
        // performClick sits inside the poll, so a click the picker ignores is simply repeated
        // until it finishes.
        assertTrue(AppHost.idleUntil(() -> send.performClick() && picker.isFinishing(), 10000));
        returnResult(main, pick, picker);
        JsonObject[] sent = new JsonObject[1];
        // The send includes an upload for media, hence the longest wait.
        assertTrue(AppHost.idleUntil(() -> (sent[0] = lastMessageFrom(alice)) != null, 20000));
        return sent[0];
    }

    /**
     * Searches only the rows currently laid out; rows without a name label are skipped, and null
     * means no match yet.
     */
    private static View rowNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.text_view_name);
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Walks from the end of the list, so the newest message from the sender is the one returned.
     * Sender ids are compared as strings.
     */
    private JsonObject lastMessageFrom(long sender) {
        JsonArray messages = server.messagesOf(chat, sender);
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject message = messages.get(i).getAsJsonObject();
            if (message.get("sender").getAsString().equals(String.valueOf(sender))) {
                return message;
            }
        }
        return null;
    }

    /**
     * A solid-colour bitmap of the given size, encoded as PNG.
     */
    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.CYAN);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
    /** The file the next stored media row is copied to (rows count up from the table's sequence). */
    private static File nextCachedFile(String extension) {
        // Opened read-only, beside the app's own connection.
        Context app = RuntimeEnvironment.getApplication();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("primary-db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor seq = db.rawQuery("SELECT seq FROM sqlite_sequence WHERE name = ?", new String[]{"mediaFiles"})) {
            // With no sequence row yet the table has had no inserts, so the first copy is 1.ext. A
            // sequence of 4, for example, gives media/5.mp4 in the cache directory.
            long last = seq.moveToFirst() ? seq.getLong(0) : 0;
            return new File(new File(app.getCacheDir(), "media"), (last + 1) + "." + extension);
        }
    }

    /** What the platform's retriever reads from the copied clip (tut_1.mp4: 1 s, 64 x 64) and a frame. */
    private static void describeClip(File copy) {
        Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.MAGENTA);
        // The duration is registered under both the file-URI data source and the plain path, so it
        // is found whichever form the app gives the retriever.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.fromFile(copy)), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addMetadata(copy.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addMetadata(copy.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(copy.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        // The frame is at 500_000 microseconds, half a second into the one-second clip.
        ShadowMediaMetadataRetriever.addFrame(copy.getAbsolutePath(), 500_000, frame);
    }

    /**
     * Depth-first search in child order; returns the first Button whose text equals the label, or
     * null.
     */
    private static View buttonLabelled(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = buttonLabelled(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A mono 16-bit PCM WAV file of a 440 Hz tone. */
    private static byte[] wav(int samples) {
        // 44 header bytes plus 2 bytes a sample; 16000 samples make 32044 bytes.
        ByteBuffer out = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The standard RIFF/WAVE header: RIFF size 36 + data size, a 16-byte fmt chunk, PCM format
        // 1, one channel, 16000 Hz, byte rate 16000 × 2 = 32000, block align 2, 16 bits. The rate
        // is fixed at 16000 whatever the sample count.
        out.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            // An amplitude of 8000 out of 32767, at 440 Hz sampled 16000 times a second.
            out.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000)));
        }
        return out.array();
    }

    /**
     * Reads until read() returns -1 or 0, and closes the stream it is given.
     */
    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
