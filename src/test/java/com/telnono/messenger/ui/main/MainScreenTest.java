package com.telnono.messenger.ui.main;

import static com.telnono.messenger.ui.main.MainScreenSteps.ME;
import static com.telnono.messenger.ui.main.MainScreenSteps.await;
import static com.telnono.messenger.ui.main.MainScreenSteps.list;
import static com.telnono.messenger.ui.main.MainScreenSteps.names;
import static com.telnono.messenger.ui.main.MainScreenSteps.nextStarted;
import static com.telnono.messenger.ui.main.MainScreenSteps.openMain;
import static com.telnono.messenger.ui.main.MainScreenSteps.rowMenu;
import static com.telnono.messenger.ui.main.MainScreenSteps.rowView;
import static com.telnono.messenger.ui.main.MainScreenSteps.tap;
import static com.telnono.messenger.ui.main.MainScreenSteps.text;
import static com.telnono.messenger.ui.main.MainScreenSteps.unreadOnServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telnono.AppHost;
import com.telnono.commons.ProgressNotifier.MediaTransferEvent;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.contact.ContactSelectionActivity;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.model.inner.MessageModel;
import com.telnono.stubs.server.StandInServer;
import com.telnono.ui.widget.UploadingProgressView;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.FileOutputStream;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The chat list of the main screen, run from the start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {

    private StandInServer server;
    /**
     * Ids set in setUp: me is Alice, bob is Bob, and withBob is their private chat, which holds
     * two texts from Bob that Alice has not read.
     */
    private long me;
    private long bob;
    private long withBob;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        me = AppHost.signIn(server, ME, "Alice");
        bob = server.registerUser("+14155550102", "Bob");
        withBob = server.startPrivateChat(bob, me);
        server.sendText(bob, withBob, "Hi Alice");
        server.sendText(bob, withBob, "Are you there?");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void chatListShowsServerChatsAndItsRowMenuActsOnThem() throws Exception {
        // Alice's reply becomes the last message of Bob's chat, so the row shows "You:", while the
        // badge still counts only Bob's two texts.
        server.sendText(me, withBob, "Here now");
        long carol = server.registerUser("+14155550103", "Carol");
        // Carol's group, with Alice and Bob as members, gets the newest message, so it should sort
        // above Bob's chat.
        long hikers = server.createGroup(carol, "Hikers", me, bob);
        server.sendText(carol, hikers, "Saturday?");
        // Returns only once both rows are in the list.
        MainContactsActivity main = openMain("Bob", "Hikers");
        RecyclerView list = list(main);

        // Newest first; unread counts leave out one's own messages; the sender shows as "You:" or "Name:" in groups.
        assertTrue(shows(list, "Hikers", R.id.text_view_last_message_sender, "Carol:"));
        assertTrue(shows(list, "Bob", R.id.text_view_last_message, "Here now"));
        assertTrue(shows(list, "Bob", R.id.text_view_last_message_sender, "You:"));
        assertTrue(shows(list, "Bob", R.id.text_view_unread, "2"));
        // The joined names are the failure message, so a wrong order shows what the list held.
        assertTrue(names(list), names(list).startsWith("Hikers, Bob"));
        AppHost.screenshot(main, "main-contacts");

        // Favourite: the row moves to the top with its mark.
        rowMenu(rowView(list, "Bob"), R.id.menu_favorite);
        assertTrue(names(list), await(() -> names(list).startsWith("Bob, Hikers"), 5000));
        // The favourite mark is a visibility switch on the row's icon.
        assertEquals(View.VISIBLE, rowView(list, "Bob").findViewById(R.id.icon_favorite).getVisibility());

        // Mark all as read: the server gets the marks and the badge goes.
        rowMenu(rowView(list, "Bob"), R.id.menu_mark_all_as_read);
        // Polls the server's own unread flag on each message until none is left for Alice.
        assertTrue(await(() -> unreadOnServer(server, withBob, me) == 0, 10000));
        // The row is looked up again on each poll, since rebinding can give it a new view.
        assertTrue(await(() -> rowView(list, "Bob").findViewById(R.id.text_view_unread).getVisibility() == View.GONE, 5000));

        // Info opens the group's sheet.
        rowMenu(rowView(list, "Hikers"), R.id.menu_info);
        // Waits until the sheet fragment under that tag shows its dialog.
        Dialog info = MainScreenSteps.sheet(main, MainContactsActivity.ITEM_INFO_TAG);
        assertEquals("Group info", ((TextView) info.findViewById(R.id.toolbar_title)).getText().toString());
        await(() -> "Hikers".contentEquals(((TextView) info.findViewById(R.id.text_view_name)).getText()), 5000);
        MainScreenSteps.screenshot(info, "main-chat-info-sheet");
    }

    @Test
    public void searchNarrowsTheListToMatchingNames() throws Exception {
        long carol = server.registerUser("+14155550103", "Carol");
        // Carol's chat is created after Bob's texts, so it is the newest and sorts first once the
        // filter is cleared.
        server.sendText(carol, server.startPrivateChat(carol, me), "Hello");
        MainContactsActivity main = openMain("Bob", "Carol");
        RecyclerView list = list(main);

        ((EditText) main.findViewById(R.id.sv_edit_text_input)).setText("CAR");
        // The upper-case query still matches "Carol", so the filter ignores case, and every other
        // row, Bob's included, drops out.
        assertTrue(names(list), await(() -> names(list).equals("Carol"), 5000));
        AppHost.screenshot(main, "main-contacts-search");
        tap(main.findViewById(R.id.sv_button_clear));
        // Clearing the filter brings back both chats in newest-first order.
        assertTrue(names(list), await(() -> names(list).equals("Carol, Bob"), 5000));
    }

    @Test
    public void bannerShowsWhileTheNetworkIsDown() throws Exception {
        MainContactsActivity main = openMain("Bob");
        View banner = main.findViewById(R.id.connectionErrorText);
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        // Kept so that the same network can be put back later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The banner is hidden through alpha rather than visibility, so alpha is what the test
        // reads.
        assertEquals(0f, banner.getAlpha(), 0f);

        // No active network; the broadcast that follows makes the app read connectivity again, as
        // a system change would.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(await(() -> banner.getAlpha() == 1f, 5000));
        AppHost.screenshot(main, "main-contacts-offline");

        // Restoring the saved network and broadcasting again must fade the banner back to alpha 0.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(await(() -> banner.getAlpha() == 0f, 5000));
    }

    @Test
    public void checklistLeadsToInvitesAndOnceClosedLeavesTheInviteRow() throws Exception {
        MainContactsActivity main = openMain("Bob");
        RecyclerView list = list(main);
        // The checklist row appears only once the adapter flags the tutorial.
        assertTrue(await(() -> MainScreenSteps.adapter(list).isShouldShowTutorial(), 5000));
        // The checklist is the adapter's last row.
        View checklist = rowView(list, MainScreenSteps.adapter(list).getItemCount() - 1);
        ViewGroup items = checklist.findViewById(R.id.item_holder_layout);
        // Contacts are allowed already, so that step is ticked; inviting is still to do.
        assertTrue(await(() -> items.getChildAt(0).findViewById(R.id.check_on).getVisibility() == View.VISIBLE, 5000));
        // The child at index 3 is the invite step, which is still unticked.
        assertEquals(View.GONE, items.getChildAt(3).findViewById(R.id.check_on).getVisibility());

        tap(items.getChildAt(3));
        // nextStarted reads the intent without launching anything, so the test stays on the main
        // screen.
        assertTrue(nextStarted().getBooleanExtra(ContactSelectionActivity.KEY_INVITE_MODE, false));

        tap(checklist.findViewById(R.id.close_button));
        // With the checklist closed, the row after Bob's chat has no name: it is the invite row,
        // whose name joins as null.
        assertTrue(names(list), await(() -> names(list).equals("Bob, null"), 5000));
        assertFalse(MainScreenSteps.adapter(list).isShouldShowTutorial());
        // Position 1 is that invite row, and tapping it starts the same invite-mode selection.
        tap(rowView(list, 1));
        assertTrue(nextStarted().getBooleanExtra(ContactSelectionActivity.KEY_INVITE_MODE, false));
    }

    @Test
    public void cancellingAnUploadStopsTheMessage() throws Exception {
        MainContactsActivity main = openMain("Bob");
        // The progress bar shown while uploads are in flight.
        View progress = main.findViewById(R.id.processing_layout);
        // The server is held while the message is in flight, so its upload can't finish first.
        synchronized (server) {
            // The database writes run on the io scheduler and the test blocks until they finish,
            // so the message exists before the waits below.
            Completable.fromAction(() -> sendPicture(main)).subscribeOn(Schedulers.io()).blockingAwait();
            assertTrue(await(() -> progress.getVisibility() == View.VISIBLE, 10000));
            // The pending picture already shows as the last message of Bob's chat.
            assertTrue(shows(list(main), "Bob", R.id.text_view_last_message, "photo"));
            AppHost.screenshot(main, "main-contacts-uploading");

            tap(main.findViewById(R.id.cancel_loading_button));
            assertTrue(await(() -> progress.getVisibility() == View.GONE, 5000));
            // After the cancel, the row falls back to Bob's last text.
            assertTrue(shows(list(main), "Bob", R.id.text_view_last_message, "Are you there?"));
        }
        // A condition that is never true turns await into a one-second pause, taken with the lock
        // released, in which any send still queued could reach the server.
        await(() -> false, 1000);
        // Only Bob's two texts are on the server, so the cancelled picture never arrived.
        assertEquals(2, server.messagesOf(withBob, me).size());
    }

    @Test
    public void anUntrackedMessageFinishingLeavesTheTwoUploadsShown() throws Exception {
        MainContactsActivity main = openMain("Bob");
        UploadingProgressView uploads = main.findViewById(R.id.uploading_progress_view);
        String chat = String.valueOf(withBob);
        // Two transfer events for withBob at 0f, rendered straight into the view without going
        // through the app's pipeline.
        uploads.render(new MediaTransferEvent(1, 101, chat, null, "Bob", 0f, 100, 10));
        uploads.render(new MediaTransferEvent(2, 102, chat, null, "Bob", 0f, 100, 10));

        // A message that was never tracked finishes.
        uploads.render(new MediaTransferEvent(3, 103, chat, null, "Bob", 1f, 100, 12));
        // Lets the looper and clock run for 200 ms, so anything the third event posted takes
        // effect.
        await(() -> false, 200);

        // The finished event must not end the activity.
        assertFalse(main.isFinishing());
        assertTrue(await(() -> uploads.findViewById(R.id.processing_layout).getVisibility() == View.VISIBLE, 5000));
        // The label still counts two, so the unknown third event left both tracked transfers in
        // place.
        assertEquals(main.getString(R.string.loading_progress_processing_label_with_count, 2), text(uploads, R.id.sending_text));
    }

    /** Whether the named row comes to show that text in that view. */
    private static boolean shows(RecyclerView list, String name, int id, String expected) {
        // The row view is looked up again on each poll because the list may rebind or move it
        // while it updates; the wait is 10 s.
        return await(() -> expected.equals(text(rowView(list, name), id)), 10000);
    }

    /** Leaves a picture message to Bob in the database as the media pipeline does: pending (status 10) with its file row. */
    private void sendPicture(MainContactsActivity main) throws Exception {
        // A processed image file row; insertItem's returned id becomes its uid, which links it to
        // the message below.
        MediaFileModel file = new MediaFileModel(MediaFileModel.FILE_TYPE_IMAGE);
        file.setState(MediaFileModel.STATE_PROCESSED);
        file.setUid(main.mainDatabase.mediaModelDao().insertItem(file));
        // A real 40x30 PNG is written at the file's cache path, so the file row points to
        // something on disk.
        try (FileOutputStream out = new FileOutputStream(main.fileManager.getCachedFile(file.getFilename()))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MessageModel message = new MessageModel();
        // A random custom remote id keeps the message of each call distinct.
        message.setCustomRemoteId(UUID.randomUUID().toString());
        message.setChat(String.valueOf(withBob));
        message.setSender(String.valueOf(me));
        message.setAdded(System.currentTimeMillis());
        message.setUpdated(System.currentTimeMillis());
        message.setMessageType(40);
        message.setStatus(10);
        message.addFile(file);
        // Saved through the presenter's DAO, and blockingGet waits for the write; the caller
        // already runs on the io scheduler.
        main.mainContactsPresenter.messageDao.saveOrUpdate(message).blockingGet();
    }
}
