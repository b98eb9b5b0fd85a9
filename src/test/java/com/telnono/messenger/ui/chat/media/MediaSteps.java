package com.telnono.messenger.ui.chat.media;

import static android.Manifest.permission.BLUETOOTH;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.chat.ChatActivity;
import com.telnono.messenger.ui.part.MediaRecordingFragment;
import com.telnono.stubs.server.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps of the media jobs: a signed-in user (Alice) with a private chat with Bob, opened from the
 * main screen, and the taps and waits the jobs take from there.
 */
final class MediaSteps {

    final StandInServer server;
    final long alice;
    final long bob;
    final long chat;

    private MediaSteps(StandInServer server, long alice, long bob, long chat) {
        this.server = server;
        this.alice = alice;
        this.bob = bob;
        this.chat = chat;
    }

    /** The server, Alice signed in on this phone, Bob with a private chat and a first message. */
    static MediaSteps signedIn() throws IOException {
        StandInServer server = AppHost.startServer();
        long alice = AppHost.signIn(server, "+14155550101", "Alice");
        long bob = server.registerUser("+14155550102", "Bob");
        long chat = server.startPrivateChat(alice, bob);
        server.sendText(bob, chat, "Hi Alice");
        // The system grants what the manifest asks for, and the user allows the rest when asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CONTACTS, RECORD_AUDIO, CAMERA,
                WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, BLUETOOTH);
        return new MediaSteps(server, alice, bob, chat);
    }

    /** Launches the app and taps the main screen's row of Bob's chat, which shows his "Hi Alice". */
    ChatActivity openChat() throws Exception {
        return openChat("Hi Alice");
    }

    /** Launches the app and taps the main screen's row of the chat whose last message is the text. */
    ChatActivity openChat(String lastMessage) throws Exception {
        AppHost.launch();
        Activity main = AppHost.follow(10000);
        RecyclerView list = main.findViewById(R.id.contacts);
        View row = waitForView(list, v -> v.getId() == R.id.text_view_last_message
                && lastMessage.contentEquals(((TextView) v).getText()));
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        return (ChatActivity) AppHost.follow(10000);
    }

    /**
     * Runs the main looper with the clock going on (delayed work of other loopers too), until the
     * condition holds or the time is up.
     */
    static boolean await(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The first shown view under root that matches, or null. */
    static View find(View root, Predicate<View> match) {
        if (root.isShown() && match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a shown view under root that matches; fails when none comes. */
    static View waitForView(View root, Predicate<View> match) {
        View[] found = new View[1];
        if (!await(() -> (found[0] = find(root, match)) != null, 15000)) {
            throw new AssertionError("No such view under " + root);
        }
        return found[0];
    }

    /** The recorder panel at the bottom of a chat (or of the image editor). */
    static MediaRecordingFragment recorder(FragmentActivity activity) {
        return (MediaRecordingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.media_recorder);
    }

    /** The recorder panel of the image editor, in its editing fragment. */
    static MediaRecordingFragment editorRecorder(FragmentActivity editor) {
        return (MediaRecordingFragment) editor.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.media_recorder);
    }

    /** True when the image view shows a picture mostly of the colour (a decoded JPEG is near it). */
    static boolean shows(View view, int color) {
        Drawable drawable = ((ImageView) view).getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Math.abs(Color.red(pixel) - Color.red(color)) < 24 && Math.abs(Color.green(pixel) - Color.green(color)) < 24
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 24;
    }

    /** Taps the recorder's left button and picks the media type, then the source, in the sheets. */
    static void chooseMedia(MediaRecordingFragment recorder, int typeOption, int sourceOption) {
        recorder.getSlidingControlsView().getLeftActionButton().performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(typeOption) != null, 5000);
        ShadowDialog.getLatestDialog().findViewById(typeOption).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(sourceOption) != null, 5000);
        ShadowDialog.getLatestDialog().findViewById(sourceOption).performClick();
    }

    /** The next activity the screen started for a result, waited for. */
    static Intent startedForResult(Activity screen) {
        Intent[] next = new Intent[1];
        if (!await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null, 10000)) {
            throw new AssertionError("Nothing started from " + screen);
        }
        return next[0];
    }

    /** Builds the activity started for a result, lets the test act on it, returns its result. */
    static Activity build(Intent intent) throws ClassNotFoundException {
        return AppHost.start(intent);
    }

    /** Hands a finished activity's result back to the screen that started it. */
    static void returnResult(Activity screen, Intent request, Activity finished) {
        shadowOf(screen).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The file the next media row of the app will be cached in (rows are numbered in order). */
    static File nextMediaFile(String extension) {
        Context app = RuntimeEnvironment.getApplication();
        long last;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("primary-db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY); Cursor seq = db.rawQuery("SELECT seq FROM sqlite_sequence WHERE name = ?",
                new String[]{"mediaFiles"})) {
            last = seq.moveToFirst() ? seq.getLong(0) : 0;
        }
        return new File(new File(app.getCacheDir(), "media"), (last + 1) + "." + extension);
    }

    /** A picture as a camera or the gallery would hand it over. */
    static byte[] picture(int width, int height, int color, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    static byte[] read(InputStream in) throws IOException {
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
