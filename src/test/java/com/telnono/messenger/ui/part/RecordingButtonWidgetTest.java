package com.telnono.messenger.ui.part;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** J25: the home-screen widget's tap opens the main screen recording in locked mode. */
@RunWith(RobolectricTestRunner.class)
public class RecordingButtonWidgetTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void widgetTapOpensMainScreenRecordingLocked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.signIn(server, "+14155550101", "Alice");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(RecordingButtonWidget.class, R.layout.recording_button_sidget);

        widgets.getViewFor(widgetId).findViewById(R.id.tv).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(MainContactsActivity.START_RECORDING_ACTION, tap.getAction());
        FragmentActivity main = (FragmentActivity) AppHost.start(tap);

        SlidingControlsView controls = ((MediaRecordingFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.media_recorder)).getSlidingControlsView();
        assertTrue(controls.getKeepScreenOn());
        TextView duration = controls.findViewById(R.id.sliding_duration);
        String zero = Strings.getDurationTimeString(0L);
        assertTrue(AppHost.idleUntil(() -> duration.length() > 0 && !zero.contentEquals(duration.getText()), 10000));
    }
}
