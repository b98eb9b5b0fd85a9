package com.telnono.messenger.ui.part;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telnono.AppHost;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The activities a test opens, built as {@link AppHost#start} builds them, and destroyed after the
 * test ({@link #closeAll}), so that no screen left running renders into the next test.
 */
public final class OpenedScreens {

    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Builds, starts and resumes the activity an intent names, as the system would. */
    public ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    public Activity start(Intent intent) throws ClassNotFoundException {
        return open(intent).get();
    }

    /** Waits until the app asks for another activity, then builds it. */
    public ActivityController<? extends Activity> follow(long timeoutMs) throws ClassNotFoundException {
        Intent[] next = new Intent[1];
        if (!AppHost.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null, timeoutMs)) {
            throw new AssertionError("No activity was started");
        }
        return open(next[0]);
    }

    /** Destroys every opened activity, last opened first. */
    public void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).close();
        }
        opened.clear();
    }
}
