package com.telnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telnono.messenger.MainApplication;
import com.telnono.messenger.ui.login.LoginActivity;
import com.telnono.messenger.ui.login.SplashActivity;
import com.telnono.messenger.ui.main.MainContactsActivity;
import com.telnono.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start as the system runs it: the manifest's Application and launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
    public void loggedOutAppOpensLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        Activity splash = AppHost.launch();
        assertEquals(SplashActivity.class, splash.getClass());
        assertEquals(LoginActivity.class, AppHost.follow(5000).getClass());
    }

    @Test
    public void userWithNameOpensMainScreen() throws Exception {
        // Done before launching, so the app starts with this user already signed in.
        AppHost.signIn(server, "+14155550101", "Alice");
        AppHost.launch();
        assertEquals(MainContactsActivity.class, AppHost.follow(5000).getClass());
    }
}
