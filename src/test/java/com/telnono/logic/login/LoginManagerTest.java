package com.telnono.logic.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telnono.AppHost;
import com.telnono.NonUiSupport;
import com.telnono.model.remote.response.ErrorResponseException;
import com.telnono.stubs.server.StandInServer;

import io.reactivex.observers.TestObserver;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Phone login through LoginManager and the app's AuthApi, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private static final String PHONE = "+14155550111";

    private StandInServer server;
    private NonUiSupport app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        app = new NonUiSupport();
    }

    @After
    public void tearDown() throws Exception {
        // The database is closed before the server stops, once per test.
        app.db.close();
        server.shutdown();
    }

    @Test
    public void wrongCodeIsRefusedAndTheLoggedCodeLogsIn() {
        LoginManager login = app.loginManager;
        String callbackId = NonUiSupport.await(login.requestCode(PHONE));
        String code = server.lastCode(PHONE);
        // Adds one and wraps to four digits, so it never equals the real code: "9999" gives (9999
        // + 1) % 10000 = 0, formatted "0000".
        String wrong = String.format(Locale.US, "%04d", (Integer.parseInt(code) + 1) % 10000);

        TestObserver<String> refused = NonUiSupport.run(login.login(callbackId, wrong));
        refused.assertError(ErrorResponseException.class);
        // The server refuses the wrong code with 400, and the manager stays logged out.
        assertEquals(400, ((ErrorResponseException) refused.errors().get(0)).getCode());
        assertFalse(login.isLoggedIn());

        String userId = NonUiSupport.await(login.login(callbackId, code));
        assertEquals(server.userByPhone(PHONE).get("id").getAsString(), userId);
        assertTrue(login.isLoggedIn());
        assertEquals(userId, app.prefs.getUserId());
        assertEquals(app.prefs.getUserToken(), login.getLoginObservable().blockingFirst());
        assertTrue("the stored token opens the inner API", app.websocketApi.create().blockingFirst().isSuccessful());
    }
}
