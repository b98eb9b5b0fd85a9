/*
 * Drives the chat screen in Robolectric with Alice signed in and Bob sending her a voice message,
 * and checks playback in the message row, in the toolbar player, through the proximity sensor and
 * headset plug, and through the player manager alone. Each test gets fresh steps from
 * MediaSteps.signedIn in setUp, and tearDown shuts that server down. The shadow's create listener
 * records every MediaPlayer made during a test, and player() and playing() look at the newest one,
 * so checks follow whichever player the app made last. MediaSteps.await runs the main looper in 20
 * ms steps while it polls, so each tap is followed by an await rather than an immediate assertion.
 */
package com.telnono.messenger.ui.chat.media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telnono.AppHost;
import com.telnono.logic.GraphSupport;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.chat.ChatActivity;
import com.telnono.ui.media.MediaPlayerManager;
import com.telnono.ui.media.MediaPlayerManager.PlayRequest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

/** A voice message played, rewound, sped up, paused, resumed and followed in the toolbar player. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AudioPlaybackTest {

    /**
     * Passed unchanged to PeerDevice.file right after the duration 3, in both tests that send
     * Bob's voice message.
     */
    static final String WAVE = "13579bdfdb97531135799bbddffddbb9975311223344556677889aabbccddeeffeeddccbbaa99887";

    /**
     * Filled in creation order by the listener set in setUp and never cleared during a test, so
     * the last entry is always the newest player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private MediaSteps steps;

    @Before
    public void setUp() throws Exception {
        // Every test starts its own server, signs Alice in and gives her a private chat with Bob.
        steps = MediaSteps.signedIn();
        // The platform's player reads the voice file: three seconds (ffprobe of media/voice.ogg).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // player() reads the last entry and throws while the list is empty, which is why playing()
        // checks for emptiness first.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() throws Exception {
        steps.server.shutdown();
    }

    @Test
    public void voiceMessagePlaysInItsRowAndInTheToolbar() throws Exception {
        // Bob acts as a separate device against the same server.
        PeerDevice bob = new PeerDevice(steps.server, steps.bob);
        // The voice message goes in before twelve text lines, so it sits far enough up the list
        // that the row must be scrolled to, and scrolling back to the end later takes it off
        // screen.
        bob.send(steps.chat, "voice", PeerDevice.file(bob.upload("audio", "ogg", voice()), "audio", 3, WAVE, 0, 0));
        for (int i = 1; i <= 12; i++) {
            steps.server.sendText(steps.bob, steps.chat, "Line " + i);
        }
        ChatActivity chat = steps.openChat("Line 12");
        RecyclerView list = chat.findViewById(R.id.message_log_list);
        // Waiting for the newest line shows the list has bound its rows before any scrolling
        // starts.
        MediaSteps.waitForView(list, v -> v instanceof TextView && "Line 12".contentEquals(((TextView) v).getText()));
        // The screen's own first scroll repeats until its first unread row has loaded, so the
        // scroll to the top is repeated until the voice row shows.
        Predicate<View> voiceRow = v -> v.getId() == R.id.audio_item_content
                && v.findViewById(R.id.playback_play).isEnabled();
        // The scroll is repeated on each poll because await lets the looper run between tries; the
        // attempt gives up after 15 seconds.
        assertTrue(MediaSteps.await(() -> {
            list.scrollToPosition(0);
            return MediaSteps.find(list, voiceRow) != null;
        }, 15000));
        // The await keeps only a boolean, so the row is looked up once more; only a row with an
        // enabled play button matches.
        View content = MediaSteps.find(list, voiceRow);
        AppHost.screenshot(chat, "audio-row");

        content.findViewById(R.id.playback_play).performClick();
        assertTrue(MediaSteps.await(() -> playing() && content.findViewById(R.id.playback_pause).isShown(), 5000));
        // Reaching 1500 ms of the 3000 ms file gives room to tell the rewind apart: the position
        // must then drop below 1000.
        assertTrue(MediaSteps.await(() -> player().getCurrentPosition() >= 1500, 5000));
        content.findViewById(R.id.iv_rewind).performClick();
        assertTrue(MediaSteps.await(() -> player().getCurrentPosition() < 1000, 5000));
        content.findViewById(R.id.ll_player_speed).performClick();
        TextView toolbarSpeed = chat.findViewById(R.id.playback_speed);
        // The tap is on the row's speed control, but the check reads the toolbar's label, so both
        // must show the same 1.25x speed.
        assertTrue(MediaSteps.await(() -> "1.25x".contentEquals(toolbarSpeed.getText()), 5000));

        // Playback is let past 1000 ms again so the pause comes in the middle of the file.
        assertTrue(MediaSteps.await(() -> player().getCurrentPosition() >= 1000, 5000));
        content.findViewById(R.id.playback_pause).performClick();
        assertTrue(MediaSteps.await(() -> !playing() && content.findViewById(R.id.playback_play).isShown(), 5000));
        int pausedAt = player().getCurrentPosition();
        content.findViewById(R.id.playback_play).performClick();
        assertTrue(MediaSteps.await(this::playing, 5000));
        // Up to 300 ms of drift is allowed: paused at 1200, the resumed position must be at least
        // 900, so a restart from zero would fail.
        assertTrue(player().getCurrentPosition() >= pausedAt - 300);

        // Scrolling to the last row moves the playing voice row out of view, and the toolbar
        // player must show in its place.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        View toolbarPlayer = chat.findViewById(R.id.toolbar_player);
        assertTrue(MediaSteps.await(toolbarPlayer::isShown, 5000));
        AppHost.screenshot(chat, "toolbar-player");
        // The toolbar's pause must stop the same player the row started.
        toolbarPlayer.findViewById(R.id.playback_pause).performClick();
        assertTrue(MediaSteps.await(() -> !playing(), 5000));
        toolbarPlayer.findViewById(R.id.playback_close).performClick();
        assertTrue(MediaSteps.await(() -> !toolbarPlayer.isShown(), 5000));
    }

    @Test
    public void playbackGoesToTheEarpieceNearTheEarAndPausesWhenTheHeadsetIsUnplugged() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // A range of 5 makes 0 a near reading and 5 a far one in the events sent below.
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensors).addSensor(proximity);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIsWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, true);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The chat is opened first, so Bob's voice message arrives while it is on screen.
        ChatActivity chat = steps.openChat();
        PeerDevice bob = new PeerDevice(steps.server, steps.bob);
        bob.send(steps.chat, "voice", PeerDevice.file(bob.upload("audio", "ogg", voice()), "audio", 3, WAVE, 0, 0));
        View content = MediaSteps.waitForView(chat.findViewById(R.id.message_log_list), v -> v.getId() == R.id.audio_item_content
                && v.findViewById(R.id.playback_play).isEnabled());
        content.findViewById(R.id.playback_play).performClick();
        assertTrue(MediaSteps.await(this::playing, 5000));

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[]{0f}).build());
        // Near the ear the speakerphone goes off and the most recent wake lock is held; playing()
        // is then checked to show that playback carried on.
        assertTrue(MediaSteps.await(() -> !audio.isSpeakerphoneOn() && ShadowPowerManager.getLatestWakeLock().isHeld(), 5000));
        assertTrue(playing());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[]{5f}).build());
        // Far from the ear reverses both: speaker back on, wake lock released.
        assertTrue(MediaSteps.await(() -> audio.isSpeakerphoneOn() && !ShadowPowerManager.getLatestWakeLock().isHeld(), 5000));

        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        // The condition is never true, so this only runs the looper for about 200 ms to let the
        // plug-in broadcast be handled; plugging in must not stop playback.
        MediaSteps.await(() -> false, 200);
        assertTrue(playing());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        // The unplug must pause playback and bring the row's play button back.
        assertTrue(MediaSteps.await(() -> !playing() && content.findViewById(R.id.playback_play).isShown(), 5000));
    }

    @Test
    public void aMissingFileAskedForTwiceDoesNotReplayTheLoadedOne() throws Exception {
        // The manager is taken straight from the object graph, with no screen involved.
        MediaPlayerManager manager = new GraphSupport().get(MediaPlayerManager.class);
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.ogg");
        Files.write(voice.toPath(), voice());
        // The second argument is 1 for the file that exists and 2 for the missing one.
        manager.play(new PlayRequest(voice, 1));
        assertTrue(MediaSteps.await(this::playing, 5000));
        manager.pause();
        assertTrue(MediaSteps.await(() -> !playing(), 5000));

        // The next message's file is gone; the user taps its play button twice.
        File gone = new File(voice.getParentFile(), "gone.ogg");
        manager.play(new PlayRequest(gone, 2));
        // The two requests are spaced by 300 ms of looper time, and 500 ms more pass before the
        // checks.
        MediaSteps.await(() -> false, 300);
        manager.play(new PlayRequest(gone, 2));
        MediaSteps.await(() -> false, 500);
        // Both the newest platform player and the manager itself must report that nothing plays.
        assertFalse("the earlier voice plays under the new message", playing());
        assertFalse(manager.isPlaying());
    }

    private byte[] voice() throws Exception {
        // The same bytes of the test resource serve for uploads and for the file written to the
        // cache.
        return MediaSteps.read(getClass().getResourceAsStream("/media/voice.ogg"));
    }

    private MediaPlayer player() {
        return players.get(players.size() - 1);
    }

    private boolean playing() {
        return !players.isEmpty() && player().isPlaying();
    }
}
