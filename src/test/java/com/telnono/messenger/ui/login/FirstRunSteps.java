package com.telnono.messenger.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.tutorial.TutorialActivity;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.stubs.server.StandInServer;
import com.telnono.ui.widget.EditCodeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The steps a new user takes on the first screens, through the views the screens bind. */
public final class FirstRunSteps {

    private FirstRunSteps() {
    }

    /** From the start, signed out: the login screen, with the tutorial over it closed. */
    public static LoginActivity openLogin() throws Exception {
        AppHost.launch();
        LoginActivity login = next(LoginActivity.class);
        Activity tutorial = next(TutorialActivity.class);
        tutorial.findViewById(R.id.close_guide_button).performClick();
        assertTrue(tutorial.isFinishing());
        return login;
    }

    /**
     * From the start: the first screen the user sees. The login screen is passed over when it
     * closes itself at once (Splash opens it for a signed-in user whose profile is not stored).
     */
    public static Activity startApp() throws Exception {
        AppHost.launch();
        Activity first = next(10000);
        return first instanceof LoginActivity && first.isFinishing() ? next(10000) : first;
    }

    /** The next activity the app starts, built; fails when none is asked for in time. */
    public static Activity next(long timeoutMs) throws Exception {
        Activity next = AppHost.follow(timeoutMs);
        assertNotNull("no activity started", next);
        return next;
    }

    /** The next started activity, which must be of the given type. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        Activity next = next(15000);
        assertEquals(type, next.getClass());
        return (T) next;
    }

    /** Picks the country in the picker's own list, by the name and code it shows. */
    public static void pickCountry(Activity login, String shownAs) {
        login.findViewById(R.id.phone_country_faker).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shownAs.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                AppHost.idleUntil(() -> !dialog.isShowing(), 2000);
                return;
            }
        }
        throw new AssertionError("No country " + shownAs);
    }

    /** Types the number into the phone field and taps the submit button; waits for the code field. */
    public static void submitPhone(Activity login, String number) {
        EditText phone = login.findViewById(R.id.edit_phone);
        phone.setText(number);
        View submit = login.findViewById(R.id.button_submit_phone);
        assertTrue("submit enabled", AppHost.idleUntil(submit::isEnabled, 5000));
        submit.performClick();
        assertTrue("code field shown", AppHost.idleUntil(() -> codeShown(login), 10000));
    }

    /**
     * Like AppHost.idleUntil, but lets Robolectric's clock run too (a tenth of a second a step),
     * for work that waits on it off the main thread (Picasso's dispatcher batches its results).
     */
    public static boolean passTimeUntil(BooleanSupplier condition, long timeoutMs) {
        return AppHost.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        }, timeoutMs);
    }

    /** Draws a dialog's window (a sheet over a screen) into target/screens/NAME.png, as AppHost does for an activity. */
    public static void screenshot(Dialog dialog, String name) throws IOException {
        ShadowLooper.idleMainLooper();
        View root = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A finger's tap on the view: down and up at its centre. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static boolean codeShown(Activity login) {
        return login.findViewById(R.id.holder_phone_code).getVisibility() == View.VISIBLE
                && login.findViewById(R.id.holder_phone).getVisibility() != View.VISIBLE;
    }

    /** Types the code digit by digit into the code view's input. */
    public static void typeCode(Activity login, String code) {
        EditCodeView codeView = login.findViewById(R.id.edit_code);
        EditText input = (EditText) codeView.getChildAt(codeView.getChildCount() - 1);
        for (char c : code.toCharArray()) {
            input.append(String.valueOf(c));
        }
    }

    /**
     * Leaves the app as a login leaves a new user: the server knows the number, the app holds its
     * token and id, and nothing else is stored yet. Returns the user's id.
     */
    public static long signedInWithoutProfile(StandInServer server, String phone) {
        long id = server.registerUser(phone, null);
        new PreferencesHolder(app()).setUserInfo(String.valueOf(id), server.tokenFor(id));
        return id;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user grants the permission the activity asked for; Android answers through its result callback. */
    public static void grantAsked(Activity activity, String permission) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(permission, asked.requestedPermissions[0]);
        shadowOf(app()).grantPermissions(permission);
        activity.onRequestPermissionsResult(asked.requestCode, new String[]{permission},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** Waits until the activity's latest start for a result is the one sought, and takes it. */
    public static ShadowActivity.IntentForResult startedForResult(Activity activity, Predicate<Intent> sought) {
        assertTrue("no such start for a result", AppHost.idleUntil(() -> {
            ShadowActivity.IntentForResult last = shadowOf(activity).peekNextStartedActivityForResult();
            return last != null && sought.test(last.intent);
        }, 10000));
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Drops the starts answered by hand (permission requests, pickers) from the app's record. */
    public static void forgetStarts() {
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
    }
}
