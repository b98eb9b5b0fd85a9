/*
 * Tests voice recording with the sliding record button. A Microphone source feeds PCM at real-time
 * pace while synthetic touch events press, slide and release the button. The first test holds for
 * 2.2 s and checks the stored file: Ogg with an Opus header, a duration of 2, and an 80-character
 * wave that rises. It also checks that the row shows 00:02. The second test cancels by sliding
 * left, locks by sliding right and then sends with a tap, and finally sends to a suggested chat by
 * releasing over its avatar.
 */
package com.telnono.messenger.ui.chat.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.chat.ChatActivity;
import com.telnono.ui.widget.AvatarView;
import com.telnono.ui.widget.chat.SlidingControlsView;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A voice message recorded by holding the button, sent on release as Ogg/Opus with its wave. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VoiceMessageTest {

    private MediaSteps steps;
    /**
     * Installed before each test so that the app's AudioRecord reads come from it; its sample
     * count keeps growing across every recording in a test.
     */
    private Microphone microphone;

    @Before
    public void setUp() throws Exception {
        steps = MediaSteps.signedIn();
        microphone = Microphone.install();
    }

    @After
    public void tearDown() throws Exception {
        steps.server.shutdown();
    }

    @Test
    public void heldRecordingGoesOutOnReleaseAsOggOpus() throws Exception {
        ChatActivity chat = steps.openChat();
        View record = chat.findViewById(R.id.sliding_record_button);
        touch(record, MotionEvent.ACTION_DOWN, record);
        // Asks for 2200 ms of sound while the main looper advances in step; false would mean the
        // reads stalled.
        assertTrue(microphone.record(2200));
        touch(record, MotionEvent.ACTION_UP, record);

        assertTrue(MediaSteps.await(() -> steps.server.messagesOf(steps.chat, steps.alice).size() == 2, 15000));
        JsonObject sent = steps.server.messagesOf(steps.chat, steps.alice).get(1).getAsJsonObject();
        assertEquals("voice", sent.get("message_type").getAsString());
        JsonObject file = sent.getAsJsonArray("files").get(0).getAsJsonObject();
        byte[] ogg = new PeerDevice(steps.server, steps.bob).download(file.get("key").getAsString());
        // The first four bytes are the Ogg page signature; OpusHead is searched in the ISO-8859-1
        // view, where every byte maps to exactly one char.
        assertEquals("OggS", new String(ogg, 0, 4, StandardCharsets.US_ASCII));
        assertTrue(new String(ogg, StandardCharsets.ISO_8859_1).contains("OpusHead"));
        // About 2.2 s were recorded; getAsInt truncates the stored number to 2.
        assertEquals(2, file.getAsJsonObject("metadata").get("duration").getAsInt());
        String wave = file.getAsJsonObject("metadata").get("wave").getAsString();
        assertEquals(80, wave.length());
        // The microphone's tone swells from an amplitude of 1000 to 14000 over its first 32000
        // samples (2 s), so the first column is quieter than the last.
        assertTrue(wave.charAt(0) < wave.charAt(79));
        View list = chat.findViewById(R.id.message_log_list);
        MediaSteps.waitForView(list, v -> v instanceof TextView && "00:02".contentEquals(((TextView) v).getText()));
        AppHost.screenshot(chat, "voice-sent");
    }

    @Test
    public void slidingCancelsLocksOrSendsToTheSuggestedChat() throws Exception {
        // A private chat of the user with themself; it is expected to appear among the recorder's
        // suggestions.
        long notes = steps.server.startPrivateChat(steps.alice, steps.alice);
        ChatActivity chat = steps.openChat();
        SlidingControlsView controls = MediaSteps.recorder(chat).getSlidingControlsView();
        View record = chat.findViewById(R.id.sliding_record_button);
        // The media cache, which must be empty after a cancelled recording.
        File cache = new File(chat.getCacheDir(), "media");

        touch(record, MotionEvent.ACTION_DOWN, record);
        assertTrue(microphone.record(500));
        View cancel = chat.findViewById(R.id.sliding_left_secondary_button);
        // Moving over the left secondary button and releasing there cancels the recording.
        touch(record, MotionEvent.ACTION_MOVE, cancel);
        touch(record, MotionEvent.ACTION_UP, cancel);
        assertTrue(MediaSteps.await(() -> cache.list().length == 0, 5000));

        touch(record, MotionEvent.ACTION_DOWN, record);
        View lock = chat.findViewById(R.id.sliding_right_secondary_button);
        // Releasing over the right secondary button locks the recording, so it goes on with no
        // finger down and keeps the screen on.
        touch(record, MotionEvent.ACTION_MOVE, lock);
        touch(record, MotionEvent.ACTION_UP, lock);
        assertTrue(microphone.record(1200));
        assertTrue(controls.getKeepScreenOn());
        // Once locked, a plain tap on the button sends the recording.
        touch(record, MotionEvent.ACTION_DOWN, record);
        touch(record, MotionEvent.ACTION_UP, record);
        assertTrue(MediaSteps.await(() -> steps.server.messagesOf(steps.chat, steps.alice).size() == 2, 15000));
        // The keep-screen-on flag is cleared once the locked recording has been sent.
        assertTrue(!controls.getKeepScreenOn());

        touch(record, MotionEvent.ACTION_DOWN, record);
        // Suggestions appear after the press; this avatar sits inside the suggestions container,
        // and the checks below expect it to be the notes chat.
        View notesAvatar = MediaSteps.waitForView(controls, v -> v instanceof AvatarView && v.getParent().getParent() == chat.findViewById(R.id.sliding_suggestions));
        assertTrue(microphone.record(1200));
        touch(record, MotionEvent.ACTION_MOVE, notesAvatar);
        touch(record, MotionEvent.ACTION_UP, notesAvatar);
        assertTrue(MediaSteps.await(() -> steps.server.messagesOf(notes, steps.alice).size() == 1, 15000));
        assertEquals("voice", steps.server.messagesOf(notes, steps.alice).get(0).getAsJsonObject().get("message_type").getAsString());
        // The main chat still holds 2 messages, so this recording went only to the notes chat.
        assertEquals(2, steps.server.messagesOf(steps.chat, steps.alice).size());
    }


    /** A finger on the screen over the centre of the target view, as seen by the touched view. */
    static void touch(View touched, int action, View over) {
        int[] at = new int[2];
        over.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, since each event stands alone rather than
        // continuing a gesture timeline.
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + over.getWidth() / 2f, at[1] + over.getHeight() / 2f, 0);
        touched.dispatchTouchEvent(event);
        // The event goes back to the pool once it has been dispatched and must not be used
        // afterwards.
        event.recycle();
    }
}
