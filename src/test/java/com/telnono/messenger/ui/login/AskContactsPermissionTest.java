/*
 * Checks the contacts permission screen that a signed-in user without a profile reaches on start.
 * Setup registers Bob on the server and puts the same number, formatted differently and under
 * another name, in the phone book. Granting must open the initial profile and sync that entry into
 * a chat, while skipping must open the profile without asking for the permission.
 */
package com.telnono.messenger.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.profile.EditProfileActivity;
import com.telnono.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The contacts permission screen, granted or skipped, leads to the initial profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AskContactsPermissionTest {

    private StandInServer server;
    private long me;
    private Activity ask;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        PhoneBook.install();
        server.registerUser("+14155550102", "Bob");
        // The phone book entry holds Bob's number with spaces and a dash, so the sync must still
        // match it to the registered user.
        PhoneBook.add("Bobby", "+1 415-555-0102");
        me = FirstRunSteps.signedInWithoutProfile(server, "+14155550100");
        ask = FirstRunSteps.startApp();
        assertEquals(AskContactsPermissionActivity.class, ask.getClass());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void grantingSyncsThePhoneBookAndOpensProfile() throws Exception {
        // The submit button must ask for the permission; grantAsked checks that contacts was asked
        // for and answers the request.
        ask.findViewById(R.id.button_submit).performClick();
        FirstRunSteps.grantAsked(ask, Manifest.permission.READ_CONTACTS);

        Activity profile = FirstRunSteps.next(EditProfileActivity.class);
        // The profile screen must be told it is being shown for the first time.
        assertTrue(profile.getIntent().getBooleanExtra(EditProfileActivity.KEY_INITIAL_SHOWING, false));
        assertTrue(ask.isFinishing());
        // The phone book went to the server: Bob, who is registered, has a chat with the user.
        assertTrue(AppHost.idleUntil(() -> server.chatsOf(me).size() == 1, 10000));
    }

    @Test
    public void skippingOpensProfileWithoutAsking() throws Exception {
        ask.findViewById(R.id.skip_button).performClick();

        FirstRunSteps.next(EditProfileActivity.class);
        assertTrue(ask.isFinishing());
        // No permission request was made at all.
        assertNull(shadowOf(ask).getLastRequestedPermission());
    }
}
