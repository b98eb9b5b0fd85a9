/*
 * Tests for the first contact and chat sync. setUp installs the PhoneBook provider and grants
 * READ_CONTACTS, so a started app with a signed-in user who has no profile goes to the profile
 * screen. nameWithoutPhoto fills that screen; the flow then passes through SyncActivity to
 * MainContactsActivity. One test checks the chat rows, the server's chats and the local users left
 * to invite. One shuts the server just before sync. One calls ServerContactSyncInteractor directly
 * and refuses a request.
 */
package com.telnono.messenger.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telnono.AppHost;
import com.telnono.logic.GraphSupport;
import com.telnono.logic.contact.ServerContactSyncInteractor;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.main.MainContactsActivity;
import com.telnono.messenger.ui.profile.EditProfileActivity;
import com.telnono.model.inner.UserModel;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.module.PersistenceModule;
import com.telnono.persistence.module.PersistenceModule_ProvideDbFactory;
import com.telnono.stubs.server.StandInServer;
import com.telnono.messenger.ui.contact.adapter.ChatContactAdapter;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The first sync brings the phone book's friends and the user's chats onto the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyncTest {

    private StandInServer server;
    /**
     * Set by a test that shuts the server itself, so tearDown does not shut it a second time.
     */
    private boolean serverDown;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        PhoneBook.install();
        shadowOf(FirstRunSteps.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @After
    public void tearDown() throws Exception {
        if (!serverDown) {
            server.shutdown();
        }
    }

    /** The initial profile from the start: a name, no photo, continue. */
    private static void nameWithoutPhoto(String name) throws Exception {
        Activity profile = FirstRunSteps.startApp();
        assertEquals(EditProfileActivity.class, profile.getClass());
        // Waits for the name step to be on screen before filling it in.
        assertTrue(AppHost.idleUntil(() -> profile.findViewById(R.id.holder_name).getVisibility() == View.VISIBLE, 5000));
        ((EditText) profile.findViewById(R.id.user_name)).setText(name);
        profile.findViewById(R.id.button_submit_name).performClick();
        assertTrue(AppHost.idleUntil(() -> profile.findViewById(R.id.holder_photo).getVisibility() == View.VISIBLE, 5000));
        // Submitting the photo step without choosing a picture leaves the user with no photo.
        profile.findViewById(R.id.button_submit_avatar).performClick();
    }

    private static int chatRows(MainContactsActivity main) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) main.findViewById(R.id.contacts)).getAdapter();
        int rows = 0;
        // Counts only rows of the chat view type, so section titles and phone-book rows are left
        // out; a missing adapter gives 0.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            rows += adapter.getItemViewType(i) == ChatContactAdapter.VIEW_TYPE_CHAT ? 1 : 0;
        }
        return rows;
    }

    /**
     * Collects, depth first and starting with the view itself, the text of every TextView below
     * it; in a RecyclerView that covers only the rows laid out as child views.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void phoneBookFriendsAndChatsReachTheMainScreen() throws Exception {
        // The id of the signing-in user, needed to start Eve's chat with them and to count their
        // chats.
        long me = FirstRunSteps.signedInWithoutProfile(server, "+14155550100");
        server.registerUser("+14155550102", "Bob");
        server.registerUser("+447911123457", "Carol");
        long eve = server.registerUser("+14155550105", "Eve");
        // Eve's chat and message exist on the server before the phone signs up for a profile, so
        // only the sync can bring them.
        server.sendText(eve, server.startPrivateChat(eve, me), "Hi from Eve");
        // Numbers as people type them; Dave is not on the messenger.
        PhoneBook.add("Bobby", "+1 415-555-0102");
        PhoneBook.add("Carol", "+44 7911 123457");
        PhoneBook.add("Dave", "+1 (415) 555-0199");

        nameWithoutPhoto("Alice");
        Activity sync = FirstRunSteps.next(SyncActivity.class);
        AppHost.screenshot(sync, "sync");
        // Sync opens the main screen and closes itself.
        MainContactsActivity main = FirstRunSteps.next(MainContactsActivity.class);
        assertTrue(sync.isFinishing());

        // Eve's chat with her message, and a new private chat with each friend on the messenger.
        assertTrue(AppHost.idleUntil(() -> chatRows(main) == 3, 15000));
        assertTrue(texts(main.findViewById(R.id.contacts), new ArrayList<>()).contains("Hi from Eve"));
        // The server now holds three chats for this user: Eve's, plus the new chats with Bob and
        // Carol.
        assertEquals(3, server.chatsOf(me).size());
        AppHost.screenshot(main, "main_after_sync");

        // Each friend's phone-book entry became that server user: only Dave is left to invite.
        MainDatabase db = PersistenceModule_ProvideDbFactory.proxyProvideDb(new PersistenceModule(), FirstRunSteps.app());
        // The query runs on the io scheduler and blockingGet waits for its result, so it stays off
        // the main thread.
        List<UserModel> toInvite = Single.fromCallable(() -> db.userModelDbDao().getUsersWithoutChat())
                .subscribeOn(Schedulers.io()).blockingGet();
        db.close();
        // "+1 415-555-0102" and "+44 7911 123457" matched the server's "+14155550102" and
        // "+447911123457", so only the unregistered number remains.
        assertEquals(1, toInvite.size());
        assertEquals("Dave", toInvite.get(0).getFullName());
    }

    @Test
    public void serverDownDuringSyncStillOpensMainScreen() throws Exception {
        FirstRunSteps.signedInWithoutProfile(server, "+14155550100");
        nameWithoutPhoto("Alice");
        // Waits until the profile screen has started the next activity, so the server is gone from
        // the start of the sync.
        assertTrue(AppHost.idleUntil(() -> shadowOf(FirstRunSteps.app()).peekNextStartedActivity() != null, 10000));
        server.shutdown();
        serverDown = true;

        FirstRunSteps.next(SyncActivity.class);
        MainContactsActivity main = FirstRunSteps.next(MainContactsActivity.class);
        // With no server, the main screen still opens and shows no chats.
        assertEquals(0, chatRows(main));
    }

    @Test
    public void aRefusedContactLookupIsReadAgainByTheNextSync() throws Exception {
        long me = AppHost.signIn(server, "+14155550100", "Alice");
        server.registerUser("+14155550102", "Bob");
        PhoneBook.add("Bobby", "+1 415-555-0102");
        // Called directly, outside any activity, so a failure can be observed on its own.
        ServerContactSyncInteractor sync = new GraphSupport().get(ServerContactSyncInteractor.class);

        // Only the next matching request fails; the later sync goes through.
        server.refuseNext("POST contacts");
        Throwable[] failure = new Throwable[1];
        // One-element arrays let the lambdas record a result, since captured locals must be
        // effectively final.
        sync.syncUsers(false).subscribe(data -> { }, e -> failure[0] = e);
        assertTrue(AppHost.idleUntil(() -> failure[0] != null, 10000));
        // The failed sync starts no chat.
        assertEquals(0, server.chatsOf(me).size());

        // The next sync reads Bobby again, finds Bob and starts their chat.
        boolean[] done = new boolean[1];
        // Waits for completion rather than for an item, since success is the end of the whole
        // sync.
        sync.syncUsers(false).subscribe(data -> { }, e -> { }, () -> done[0] = true);
        assertTrue(AppHost.idleUntil(() -> done[0], 10000));
        assertEquals(1, server.chatsOf(me).size());
    }
}
