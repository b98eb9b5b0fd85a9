package com.telnono.messenger.ui.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.main.MainContactsActivity;
import com.telnono.messenger.ui.part.MediaRecordingFragment;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What a user does on the chat screens, for the chat job tests. */
final class ChatSteps {

    static final long WAIT = 15000;
    /** Long enough for a send to fail: the app retries a refused call after 2, 4 and 8 s. */
    static final long RETRIES = 40000;
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

    private ChatSteps() {
    }

    /** Starts the app of the signed-in user as the launcher does; returns the main screen. */
    static MainContactsActivity launch() throws Exception {
        // The manifest's BLUETOOTH, which a device grants at install (the audio player asks for the headset profile).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH");
        AppHost.launch();
        return (MainContactsActivity) follow(MainContactsActivity.class);
    }

    /** Runs the app until the condition holds; fails the test when it never does. */
    static void await(String what, BooleanSupplier condition) {
        await(what, WAIT, condition);
    }

    static void await(String what, long timeoutMs, BooleanSupplier condition) {
        if (!AppHost.idleUntil(condition, timeoutMs)) {
            throw new AssertionError("Never happened: " + what);
        }
    }

    /** Waits for the app to start an activity of the type (passing over other intents), then builds it. */
    static Activity follow(Class<? extends Activity> type) throws Exception {
        Intent[] next = new Intent[1];
        await("start of " + type.getSimpleName(), () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        Class<? extends Activity> started = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(started, next[0]).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** Leaves the screen as the back button does: it is paused, stopped and destroyed. */
    static void leave(Activity screen) {
        screen.finish();
        CONTROLLERS.remove(screen).pause().stop().destroy();
    }

    /** The next intent with the action the app starts (passing over others, such as a permission request), or null. */
    static Intent nextIntent(String action) {
        Intent[] next = new Intent[1];
        AppHost.idleUntil(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            next[0] = intent != null && action.equals(intent.getAction()) ? intent : next[0];
            return next[0] != null;
        }, WAIT);
        return next[0];
    }

    /** Taps the main screen's row that shows the text, and returns the chat screen it opens. */
    static ChatActivity openChat(Activity main, String text) throws Exception {
        tap(main.findViewById(R.id.contacts), text);
        return (ChatActivity) follow(ChatActivity.class);
    }

    /** Taps the row of the list that shows the text. */
    static void tap(RecyclerView list, String text) {
        View[] row = new View[1];
        await("row " + text, () -> (row[0] = rowOf(list, text)) != null);
        row[0].performClick();
    }

    /** Picks the chats in the contact picker, one after the other as a user taps them. */
    static void select(Activity picker, String... names) {
        RecyclerView selected = picker.findViewById(R.id.selected_contacts);
        for (int i = 0; i < names.length; i++) {
            int count = i + 1;
            tap(picker.findViewById(R.id.contacts), names[i]);
            await(names[i] + " picked", () -> selected.getAdapter().getItemCount() == count);
        }
    }

    /** The chat screen's message list. */
    static RecyclerView log(Activity chat) {
        return chat.findViewById(R.id.message_log_list);
    }

    /** Whether a row of the chat screen's list shows the text. */
    static boolean shows(Activity chat, String text) {
        return rowOf(log(chat), text) != null;
    }

    /** The row (child of the list) that shows the text, not as a quote, or null. */
    static View rowOf(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View quote = list.getChildAt(i).findViewById(R.id.reply_view);
            View found = findText(list.getChildAt(i), text);
            if (found != null && (quote == null || !isUnder(found, quote))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean isUnder(View view, View ancestor) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** The first shown TextView under root with exactly the text, or null. */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Long-presses the message with the text, as a user opens its actions; returns the menu's labels. */
    static List<String> openActions(Activity chat, String text) {
        View[] row = new View[1];
        await("message " + text, () -> (row[0] = rowOf(log(chat), text)) != null);
        Dialog before = ShadowDialog.getLatestDialog();
        row[0].findViewById(R.id.message_container).performLongClick();
        await("message menu", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.text_title).getParent().getParent();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            labels.add(((TextView) items.getChildAt(i).findViewById(R.id.text_title)).getText().toString());
        }
        return labels;
    }

    /** Taps the action with the label in the open message menu. */
    static void pickAction(String label) {
        View title = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        if (title == null) {
            throw new AssertionError("No action " + label);
        }
        ((View) title.getParent()).performClick();
        AppHost.idleUntil(() -> false, 100);
    }

    /** Opens the text input of the screen's recorder panel. */
    static void openTextInput(Activity screen) {
        MediaRecordingFragment recorder = (MediaRecordingFragment)
                ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.media_recorder);
        recorder.getSlidingControlsView().getRightActionButton().performClick();
        AppHost.idleUntil(() -> false, 100);
    }

    /** Types the text into the screen's input and taps send, as a user does. */
    static void sendText(Activity screen, String text) {
        openTextInput(screen);
        ((EditText) screen.findViewById(R.id.text_input_edit)).setText(text);
        screen.findViewById(R.id.text_input_send).performClick();
    }

    /** Gives the picker's result back to the screen that asked for it. */
    static void returnResult(Activity caller, Activity picker) {
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Lets Rx delays and timers of a minute or more on the computation scheduler pass a hundred
     * times faster (a 5 minute wait takes 3 s), as if the clock ran on; RxJavaPlugins.reset() undoes it.
     */
    static void fastClock() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = scheduler.createWorker();
                return new Worker() {
                    @Override
                    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                        long ms = unit.toMillis(delay);
                        return worker.schedule(run, ms >= 60000 ? ms / 100 : ms, TimeUnit.MILLISECONDS);
                    }

                    @Override
                    public void dispose() {
                        worker.dispose();
                    }

                    @Override
                    public boolean isDisposed() {
                        return worker.isDisposed();
                    }
                };
            }
        });
    }
}
