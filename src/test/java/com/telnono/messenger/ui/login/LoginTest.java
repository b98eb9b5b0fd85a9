/*
 * Robolectric tests drive the sign-in flow of LoginActivity through FirstRunSteps against a
 * StandInServer, started before each test and shut down after it. The tests read the SMS code the
 * server recorded for a number and type it back. They then check which activity opens next, what
 * the preferences hold, or what the screen shows. One test swaps Rx's computation scheduler for a
 * TestScheduler to drive the resend countdown, so tearDown resets RxJavaPlugins so the swap does
 * not outlive that test.
 */
package com.telnono.messenger.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.stubs.server.StandInServer;
import com.telnono.ui.dialog.LoadingProgressModalDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A new user signs in with a phone number and the code the server sends by SMS. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {

    private StandInServer server;
    /**
     * JUnit builds a new instance for each test, so these preferences are opened afresh each time;
     * they are where the login stores the user id and token checked at the end.
     */
    private final PreferencesHolder prefs = new PreferencesHolder(FirstRunSteps.app());

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Undoes the computation-scheduler handler installed by the resend test, so other tests
        // run on Rx's own schedulers.
        RxJavaPlugins.reset();
        server.shutdown();
    }

    /**
     * Casts the view to TextView, so the id must name a TextView or a ClassCastException follows.
     */
    private static String text(LoginActivity login, int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneWithPickedCountryAndSmsCodeSignIn() throws Exception {
        LoginActivity login = FirstRunSteps.openLogin();
        AppHost.screenshot(login, "login_phone");
        FirstRunSteps.pickCountry(login, "United Kingdom (+44)");
        // Picking the country fills the dial-code prefix shown beside the number field.
        assertEquals("+44", text(login, R.id.phone_country_faker_code));
        FirstRunSteps.submitPhone(login, "07911 123456");
        // The national form with its leading 0 ("07911 123456") is shown internationally without
        // the 0: "+44 7911 123456".
        assertEquals("+44 7911 123456", text(login, R.id.number_text));
        AppHost.screenshot(login, "login_code");

        // The server files codes under the plain international number, the same digits as shown
        // with spaces and the trunk 0 removed.
        FirstRunSteps.typeCode(login, server.lastCode("+447911123456"));

        // A new user has no profile yet: on to the contacts permission.
        FirstRunSteps.next(AskContactsPermissionActivity.class);
        assertTrue(login.isFinishing());
        // The id stored on the phone must be the id the server gave the newly created user.
        assertEquals(server.userByPhone("+447911123456").get("id").getAsString(), prefs.getUserId());
        assertFalse(prefs.getUserToken().isEmpty());
    }

    @Test
    public void returningUserWithNameGoesStraightToSync() throws Exception {
        // Registered with a name beforehand, so the server already holds this user's profile.
        server.registerUser("+14155550100", "Bob");
        LoginActivity login = FirstRunSteps.openLogin();
        FirstRunSteps.submitPhone(login, "415 555 0100");
        FirstRunSteps.typeCode(login, server.lastCode("+14155550100"));

        // A user who already has a name skips the contacts permission and goes to sync.
        FirstRunSteps.next(SyncActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void changeNumberThenResendCodeAfterThirtySeconds() throws Exception {
        LoginActivity login = FirstRunSteps.openLogin();
        // The countdown runs on Rx's computation scheduler: a test clock stands in for it.
        TestScheduler clock = new TestScheduler();
        // The handler returns the test clock for every computation scheduler asked for; it is set
        // before the number is sent so the countdown on the code screen starts on it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        FirstRunSteps.submitPhone(login, "415 555 0100");
        login.findViewById(R.id.change_number_text).performClick();
        // "Change number" returns to the phone step; waiting for it keeps the next submit from
        // landing on the code screen.
        assertTrue(AppHost.idleUntil(() -> login.findViewById(R.id.holder_phone).getVisibility() == View.VISIBLE, 5000));
        FirstRunSteps.submitPhone(login, "415 555 0123");
        // A US number is shown with a dash after the exchange: "415 555 0123" becomes "+1
        // 415-555-0123".
        assertEquals("+1 415-555-0123", text(login, R.id.number_text));

        TextView resend = login.findViewById(R.id.code_resend_button);
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        // After 20 of the 30 seconds, the button counts the 10 left.
        assertTrue(AppHost.idleUntil(() -> resend.getText().toString().equals("Resend the code in 10 s"), 2000));
        // Tapped before the countdown ends; the single pending code checked below shows this tap
        // requested nothing.
        resend.performClick();
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        String again = login.getString(R.string.login_no_code_resend);
        assertTrue(AppHost.idleUntil(() -> resend.getText().toString().equals(again), 2000));
        AppHost.screenshot(login, "login_resend");
        assertEquals(1, server.pendingCodes("+14155550123"));

        // The resend that follows runs on real schedulers, so the waits below use real time.
        RxJavaPlugins.reset();
        resend.performClick();
        // A second pending code and the code screen shown again mean the resend went through.
        assertTrue(AppHost.idleUntil(() -> server.pendingCodes("+14155550123") == 2 && FirstRunSteps.codeShown(login), 10000));
        FirstRunSteps.typeCode(login, server.lastCode("+14155550123"));

        FirstRunSteps.next(AskContactsPermissionActivity.class);
        assertEquals(server.userByPhone("+14155550123").get("id").getAsString(), prefs.getUserId());
    }

    @Test
    public void wrongCodeShowsErrorAndStays() throws Exception {
        LoginActivity login = FirstRunSteps.openLogin();
        FirstRunSteps.submitPhone(login, "415 555 0100");
        String code = server.lastCode("+14155550100");
        // Always differs from the real code: if that is "0000", "1111" is sent instead.
        FirstRunSteps.typeCode(login, code.equals("0000") ? "1111" : "0000");

        assertTrue(AppHost.idleUntil(() -> login.findViewById(R.id.error).getVisibility() == View.VISIBLE
                && FirstRunSteps.codeShown(login), 10000));
        AppHost.screenshot(login, "login_wrong_code");
        assertEquals(login.getString(R.string.error_phone_sending), text(login, R.id.error));
        assertFalse(prefs.hasUser());
        assertFalse(login.isFinishing());

        // The same screen still accepts the right code after an error.
        FirstRunSteps.typeCode(login, code);
        FirstRunSteps.next(AskContactsPermissionActivity.class);
    }

    @Test
    public void emptyPhoneCannotBeSent() throws Exception {
        LoginActivity login = FirstRunSteps.openLogin();
        View submit = login.findViewById(R.id.button_submit_phone);
        // The phone step must be on screen before the disabled button means anything.
        assertTrue(AppHost.idleUntil(() -> login.findViewById(R.id.holder_phone).getVisibility() == View.VISIBLE, 5000));
        assertFalse(submit.isEnabled());

        // A tap on it sends nothing: no request starts (its first state would show the loading dialog).
        FirstRunSteps.tap(submit);
        // Runs whatever the tap posted to the main thread before the dialogs are checked.
        ShadowLooper.idleMainLooper();
        // Shown dialogs include any shown earlier, so each is checked for being a loader that is
        // still showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingProgressModalDialog && dialog.isShowing());
        }
    }

    @Test
    public void aLoaderShownAgainWhileItHidesStaysShown() throws Exception {
        LoginActivity login = FirstRunSteps.openLogin();
        LoadingProgressModalDialog loader = new LoadingProgressModalDialog(login);
        loader.enable(true);
        // 300 ms lets the first show settle.
        AppHost.pass(300);
        // Hidden, then shown again before the 200 ms hide animation ends.
        loader.enable(false);
        loader.enable(true);
        // 300 ms is longer than the 200 ms hide animation, so a late end of that animation would
        // have hidden the loader by now.
        AppHost.pass(300);
        assertTrue(loader.isShowing());
    }
}
