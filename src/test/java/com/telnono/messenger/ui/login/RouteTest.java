/*
 * Routes taken at app start by a user who is signed in but has no profile. FirstRunSteps sets up
 * that user on the StandInServer; the app is then launched twice. Without READ_CONTACTS it opens
 * the contacts-permission screen; once the permission is granted through the Robolectric shadow,
 * it opens EditProfileActivity marked as the initial showing.
 */
package com.telnono.messenger.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.telnono.AppHost;
import com.telnono.messenger.ui.profile.EditProfileActivity;
import com.telnono.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start routes a signed-in user without a profile to the contacts permission, or with
 * the permission held to the profile (signed out → login and a named user → main: StartTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RouteTest {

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
    public void userWithoutProfileGoesToContactsPermissionOrProfile() throws Exception {
        FirstRunSteps.signedInWithoutProfile(server, "+14155550100");
        Activity ask = FirstRunSteps.startApp();
        assertEquals(AskContactsPermissionActivity.class, ask.getClass());
        AppHost.screenshot(ask, "ask_contacts_permission");

        // Granting through the application's shadow changes what the next launch sees, with no
        // dialog involved.
        shadowOf(FirstRunSteps.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity profile = FirstRunSteps.startApp();
        assertEquals(EditProfileActivity.class, profile.getClass());
        // The default is false, so a missing extra fails as well as a false one.
        assertTrue(profile.getIntent().getBooleanExtra(EditProfileActivity.KEY_INITIAL_SHOWING, false));
    }
}
