/*
 * Robolectric tests of the home-screen recording widget. tapWidget places the widget through the
 * AppWidgetManager shadow, clicks its view and takes the intent it starts. The intent goes to the
 * main screen two ways: as a fresh start, or through onNewIntent on a main screen already running,
 * using pause, newIntent and resume. Both cases then check the recording fragment for a kept-on
 * screen and a running duration. A fake audio source paces reads like a real microphone, so the
 * recorder's clock advances. OpenedScreens tracks the activities started here so tearDown can
 * destroy them.
 */
package com.telnono.messenger.ui.part;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.telnono.AppHost;
import com.telnono.commons.utils.Strings;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.main.MainContactsActivity;
import com.telnono.stubs.server.StandInServer;
import com.telnono.ui.widget.chat.SlidingControlsView;

import java.nio.ByteBuffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowAudioRecord;

/** The home-screen widget's tap opens the main screen recording in locked mode. */
@RunWith(RobolectricTestRunner.class)
public class RecordingButtonWidgetTest {

    /**
     * Every activity opened through it is destroyed in tearDown.
     */
    private final OpenedScreens screens = new OpenedScreens();
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        app = RuntimeEnvironment.getApplication();
        AppHost.signIn(server, "+14155550101", "Alice");
        // Granted ahead of time, so the recorder can start without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                // A microphone hands out 16 kHz mono 16-bit sound as it comes: 32 bytes a millisecond.
                try {
                    // Sleeps as long as real audio would take to fill the request; a 4096-byte
                    // read, for example, sleeps 4096 / 32 = 128 ms.
                    Thread.sleep(sizeInBytes / 32);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, so whoever stops the recording thread can still
                    // see it.
                    Thread.currentThread().interrupt();
                }
                // Reports the whole request as filled, without writing to the buffer.
                return sizeInBytes;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Screens are destroyed first, then the audio source is cleared, and only then is the
        // server stopped.
        screens.closeAll();
        ShadowAudioRecord.clearSource();
        server.shutdown();
    }

    @Test
    public void widgetTapOpensMainScreenRecordingLocked() throws Exception {
        Intent tap = tapWidget();
        // The widget's intent carries the main screen's start-recording action.
        assertEquals(MainContactsActivity.START_RECORDING_ACTION, tap.getAction());
        FragmentActivity main = (FragmentActivity) screens.start(tap);

        assertRecordingLocked(main);
    }

    /** The main screen already open: the tap's intent comes to it again (single top). */
    @Test
    public void widgetTapOnOpenMainScreenStartsRecording() throws Exception {
        // The main screen is already running before the widget is tapped.
        ActivityController<? extends Activity> main = screens.open(new Intent(app, MainContactsActivity.class));
        Intent tap = tapWidget();
        // The same steps the system takes when a single-top activity gets a new intent.
        main.pause().newIntent(tap).resume();

        assertRecordingLocked((FragmentActivity) main.get());
    }

    /** Puts the widget on the home screen as the launcher does and taps it; returns the intent it starts. */
    private Intent tapWidget() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creates a widget instance from the provider class and its layout, as a launcher would.
        int widgetId = widgets.createWidget(RecordingButtonWidget.class, R.layout.recording_button_sidget);
        widgets.getViewFor(widgetId).findViewById(R.id.tv).performClick();
        // The widget's click starts an activity; the intent is taken from the application's
        // started queue.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Locked (the screen kept on) and recording: the recorder's time runs. */
    private static void assertRecordingLocked(FragmentActivity main) {
        // The recording fragment sits in the media_recorder container of the main screen.
        SlidingControlsView controls = ((MediaRecordingFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.media_recorder)).getSlidingControlsView();
        // The locked mode shows as keep-screen-on on the sliding controls.
        assertTrue(AppHost.idleUntil(controls::getKeepScreenOn, 5000));
        TextView duration = controls.findViewById(R.id.sliding_duration);
        String zero = Strings.getDurationTimeString(0L);
        // Recording counts as running once the duration label is non-empty and no longer reads as
        // zero.
        assertTrue(AppHost.idleUntil(() -> duration.length() > 0 && !zero.contentEquals(duration.getText()), 10000));
    }
}
