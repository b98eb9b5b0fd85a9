package com.telnono.logic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.iid.InstanceID;
import com.google.gson.JsonArray;
import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.part.OpenedScreens;
import com.telnono.messenger.ui.main.MainContactsActivity;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.module.PersistenceModule;
import com.telnono.persistence.module.PersistenceModule_ProvideDbFactory;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.stubs.server.StandInServer;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device's push registration after login, and pushes delivered to the app's
 * {@link ServerGcmListenerService} as the push host starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerGcmListenerServiceTest {

    /**
     * Holds the screens the test follows; tearDown closes them all while the server is still
     * running.
     */
    private final OpenedScreens screens = new OpenedScreens();
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        screens.closeAll();
        server.shutdown();
    }

    @Test
    public void afterLoginDeviceRegistersAndBackgroundPushIsAckedStoredAndNotified() throws Exception {
        long alice = AppHost.signIn(server, "+14155550101", "Alice");
        AppHost.launch();
        ActivityController<? extends Activity> main = screens.follow(5000);
        assertEquals(MainContactsActivity.class, main.get().getClass());
        // Registration runs in the background after login, so the app is idled for up to 10 s
        // until the server lists a device for the user; the next line checks that it is the token
        // kept in preferences.
        assertTrue(AppHost.idleUntil(() -> !server.devicesOf(alice).isEmpty(), 10000));
        assertEquals(new PreferencesHolder(app).getGcmToken(), server.devicesOf(alice).get(0));
        // Pausing and stopping the main screen leaves no screen in the foreground when the push
        // arrives.
        main.pause().stop();

        long bob = server.registerUser("+14155550102", "Bob");
        long chat = server.startPrivateChat(bob, alice);
        String messageId = String.valueOf(server.sendText(bob, chat, "Hi Alice"));
        // Started with the push for the latest message in the chat; the service's work goes on
        // after this returns.
        ServerGcmListenerService service = deliverPush("push-1", chat, alice, "Bob");

        // The service stops itself once it has handled the push, so waiting for that makes the
        // checks below see its finished work.
        assertTrue(AppHost.idleUntil(() -> shadowOf(service).isStoppedBySelf(), 15000));
        // Exactly one acknowledgement, carrying the push id that was passed to deliverPush.
        assertEquals(Collections.singletonList("push-1"), server.acknowledgedPushesOf(alice));
        assertNotNull(query(db -> db.messageModelDao().get(messageId)));
        assertNotNull(query(db -> db.chatModelDao().getByRemoteId(String.valueOf(chat))));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        // The first line of the messaging style holds the sender name and the text, joined here as
        // sender, colon, text.
        NotificationCompat.MessagingStyle.Message line = NotificationCompat.MessagingStyle
                .extractMessagingStyleFromNotification(shown.get(0)).getMessages().get(0);
        assertEquals("Bob: Hi Alice", line.getSender() + ": " + line.getText());
    }

    @Test
    public void loggedOutAppIgnoresPush() throws Exception {
        // Users are only registered on the server and nobody signs in, so the app holds no user
        // token when the push arrives.
        long alice = server.registerUser("+14155550101", "Alice");
        long bob = server.registerUser("+14155550102", "Bob");
        long chat = server.startPrivateChat(bob, alice);
        String messageId = String.valueOf(server.sendText(bob, chat, "Hi Alice"));
        ServerGcmListenerService service = deliverPush("push-1", chat, alice, "Bob");

        // The service also stops itself when it ignores a push, so the same wait comes before
        // checking that nothing was acknowledged, stored or shown.
        assertTrue(AppHost.idleUntil(() -> shadowOf(service).isStoppedBySelf(), 15000));
        assertTrue(server.acknowledgedPushesOf(alice).isEmpty());
        assertNull(query(db -> db.messageModelDao().get(messageId)));
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
    }

    @Test
    public void logoutForgetsPushToken() throws Exception {
        long alice = AppHost.signIn(server, "+14155550101", "Alice");
        AppHost.launch();
        Activity main = screens.follow(5000).get();
        assertTrue(AppHost.idleUntil(() -> !server.devicesOf(alice).isEmpty(), 10000));
        String token = server.devicesOf(alice).get(0);

        // Tapping the avatar opens the user settings dialog fragment; idling the main looper lets
        // its transaction run so that it can be found by tag.
        main.findViewById(R.id.avatar_image).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment settings = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag(MainContactsActivity.USER_SETTINGS_TAG);
        // Logout asks for confirmation, and here the negative button is the one that goes ahead,
        // as the wait for an empty user token shows.
        settings.getDialog().findViewById(R.id.button_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppHost.idleUntil(() -> new PreferencesHolder(app).getUserToken().isEmpty(), 10000));

        // The token the server held was read before logout; after logout a fresh request to
        // InstanceID must return a different token.
        assertTrue(AppHost.idleUntil(() -> !token.equals(instanceIdToken()), 10000));
    }

    /** Starts the service as the push host does: sender in "from", the push data in the other extras. */
    private ServerGcmListenerService deliverPush(String pushId, long chat, long recipient, String senderName) {
        // The push carries the newest message of the chat as the recipient sees it, as JSON text;
        // the chat must hold at least one message.
        JsonArray messages = server.messagesOf(chat, recipient);
        Intent push = new Intent(app, ServerGcmListenerService.class)
                .putExtra("from", "YOUR_GCM_SENDER_ID")
                .putExtra(ServerGcmListenerService.KEY_PUSH_ID, pushId)
                .putExtra(ServerGcmListenerService.KEY_MESSAGE, messages.get(messages.size() - 1).toString())
                .putExtra(ServerGcmListenerService.KEY_SENDER_NAME, senderName);
        // create followed by startCommand with flags 0 and start id 1 runs the service for this
        // one intent, as a start from the system would.
        return Robolectric.buildService(ServerGcmListenerService.class, push).create().startCommand(0, 1).get();
    }

    private String instanceIdToken() {
        try {
            // The checked IOException becomes an AssertionError, so the method can be called
            // inside a wait condition.
            return InstanceID.getInstance(app).getToken("YOUR_GCM_SENDER_ID", "GCM", null);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Reads the app's database off the main thread. */
    private static <T> T query(Function<MainDatabase, T> read) {
        // Each call opens its own connection through the module's provider and closes it in
        // finally.
        MainDatabase db = PersistenceModule_ProvideDbFactory.proxyProvideDb(new PersistenceModule(),
                RuntimeEnvironment.getApplication());
        try {
            // The read runs on the I/O scheduler and the test blocks on it; a Single cannot emit
            // null, so a missing row travels as an empty Optional and comes back as null.
            return Single.fromCallable(() -> Optional.ofNullable(read.apply(db)))
                    .subscribeOn(Schedulers.io()).blockingGet().orElse(null);
        } finally {
            db.close();
        }
    }
}
