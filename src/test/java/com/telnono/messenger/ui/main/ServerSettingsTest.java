/*
 * Checks that closing the onboarding checklist is stored on the server and survives a logout and a
 * new login. Alice's main screen is opened with Bob's chat, the checklist is closed, and the test
 * polls the settings API until is_onboarding_closed is true. It then logs out from the avatar
 * sheet, goes through the login screen with the code the server issued and builds each next screen
 * from its intent. Finally it checks that the refreshed list has Bob's chat but no checklist.
 */
package com.telnono.messenger.ui.main;

import static com.telnono.messenger.ui.main.MainScreenSteps.ME;
import static com.telnono.messenger.ui.main.MainScreenSteps.adapter;
import static com.telnono.messenger.ui.main.MainScreenSteps.await;
import static com.telnono.messenger.ui.main.MainScreenSteps.list;
import static com.telnono.messenger.ui.main.MainScreenSteps.nextStarted;
import static com.telnono.messenger.ui.main.MainScreenSteps.openMain;
import static com.telnono.messenger.ui.main.MainScreenSteps.position;
import static com.telnono.messenger.ui.main.MainScreenSteps.rowView;
import static com.telnono.messenger.ui.main.MainScreenSteps.setting;
import static com.telnono.messenger.ui.main.MainScreenSteps.tap;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.JsonPrimitive;
import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.stubs.server.StandInServer;
import com.telnono.ui.widget.EditCodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An onboarding flag the app sets reaches the server and comes back on the next login. */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingsTest {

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
    public void closedChecklistStaysClosedAfterTheNextLogin() throws Exception {
        long me = AppHost.signIn(server, ME, "Alice");
        long bob = server.registerUser("+14155550102", "Bob");
        // Bob's message gives Alice a chat row, so openMain has a row to wait for.
        server.sendText(bob, server.startPrivateChat(bob, me), "Hi Alice");
        MainContactsActivity main = openMain("Bob");
        assertTrue(await(() -> adapter(list(main)).isShouldShowTutorial(), 5000));
        // The checklist is the list's last row.
        tap(rowView(list(main), adapter(list(main)).getItemCount() - 1).findViewById(R.id.close_button));
        // isClosedOnServer reads the setting through the HTTP API, so this passes only once the
        // app has sent it.
        assertTrue(await(() -> isClosedOnServer(me), 5000));

        // Log out (the local data goes), then log in again with the code the server sends.
        tap(main.findViewById(R.id.avatar_image));
        tap(MainScreenSteps.sheet(main, MainContactsActivity.USER_SETTINGS_TAG).findViewById(R.id.button_logout));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        // nextStarted only returns the intent; AppHost.start builds the login activity from it.
        Activity login = AppHost.start(nextStarted());
        nextStarted(); // the tutorial slides over the login screen
        ((EditText) login.findViewById(R.id.edit_phone)).setText("4155550101");
        tap(login.findViewById(R.id.button_submit_phone));
        // Polls until the server has issued a code for ME.
        assertTrue(await(() -> server.lastCode(ME) != null, 5000));
        ((EditCodeView) login.findViewById(R.id.edit_code)).setValue(server.lastCode(ME));
        AppHost.start(nextStarted()); // the sync screen
        MainContactsActivity again = (MainContactsActivity) AppHost.start(nextStarted());

        // The local data was wiped at logout, so Bob's row has to come back from the server.
        assertTrue(await(() -> position(list(again), "Bob") >= 0, 15000));
        // The tutorial flag stays off only if the closed setting came back from the server.
        assertTrue("checklist shown again", await(() -> !adapter(list(again)).isShouldShowTutorial(), 5000));
    }

    /**
     * Wraps the IOException from setting in an AssertionError because await's BooleanSupplier
     * can't throw checked exceptions; a missing setting (null) or any value other than true gives
     * false.
     */
    private boolean isClosedOnServer(long me) {
        try {
            return new JsonPrimitive(true).equals(setting(server, me, "is_onboarding_closed"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
