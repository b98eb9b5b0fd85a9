/*
 * Tests the sheet opened from the main screen's plus button, which lists Alice's chats followed by
 * phone-book contacts. Dave is put only in the phone book and Carol only on the server, with a
 * chat that Alice started. The test checks the combined list, narrows it with a lower-case filter,
 * taps Dave to get an SMS invite, clears the filter, taps Carol to get her chat and finally starts
 * group mode. The result of each tap is read from the started intent, so no further screen is
 * built.
 */
package com.telnono.messenger.ui.main;

import static com.telnono.messenger.ui.main.MainScreenSteps.ME;
import static com.telnono.messenger.ui.main.MainScreenSteps.await;
import static com.telnono.messenger.ui.main.MainScreenSteps.names;
import static com.telnono.messenger.ui.main.MainScreenSteps.nextStarted;
import static com.telnono.messenger.ui.main.MainScreenSteps.openMain;
import static com.telnono.messenger.ui.main.MainScreenSteps.rowView;
import static com.telnono.messenger.ui.main.MainScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.chat.ChatActivity;
import com.telnono.messenger.ui.login.PhoneBook;
import com.telnono.messenger.ui.contact.ContactSelectionActivity;
import com.telnono.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The new-chat sheet: chats and phone-book users with a filter, run from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewChatSheetTest {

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
    public void sheetOpensChatsInvitesPhoneBookContactsAndStartsGroups() throws Exception {
        // The phone book is installed and filled before sign-in and launch, so Dave is already
        // there when the app starts.
        PhoneBook.install();
        PhoneBook.add("Dave", "+14155550104");
        long me = AppHost.signIn(server, ME, "Alice");
        long carol = server.registerUser("+14155550103", "Carol");
        // Alice starts the chat and sends its only message, which gives Carol a chat row; Carol is
        // not in the phone book.
        long withCarol = server.startPrivateChat(me, carol);
        server.sendText(me, withCarol, "Hello Carol");
        MainContactsActivity main = openMain("Carol");

        tap(main.findViewById(R.id.button_plus));
        Dialog sheet = MainScreenSteps.sheet(main, MainContactsActivity.USER_SETTINGS_TAG);
        RecyclerView list = MainScreenSteps.list(sheet);
        // Carol comes from the chats and Dave from the phone book; Alice herself is not listed.
        assertTrue(names(list), await(() -> names(list).equals("Carol, Dave"), 10000));
        MainScreenSteps.screenshot(sheet, "main-new-chat-sheet");

        ((EditText) sheet.findViewById(R.id.sv_edit_text_input)).setText("da");
        assertTrue(names(list), await(() -> names(list).equals("Dave"), 5000));
        // Dave is not registered on the server, so his row sends an SMS invite instead of opening
        // a chat.
        tap(rowView(list, "Dave"));
        Intent sms = nextStarted();
        assertEquals("sms", sms.getData().getScheme());
        // The SMS goes to the phone-book number as it was stored, with the invite text as its
        // body.
        assertEquals("+14155550104", sms.getData().getSchemeSpecificPart());
        assertEquals(main.getString(R.string.text_invite), sms.getStringExtra("sms_body"));

        ((EditText) sheet.findViewById(R.id.sv_edit_text_input)).setText("");
        assertTrue(names(list), await(() -> names(list).equals("Carol, Dave"), 5000));
        tap(rowView(list, "Carol"));
        // Carol's row opens her chat by its server id, passed as a string.
        assertEquals(String.valueOf(withCarol), nextStarted().getStringExtra(ChatActivity.CHAT_REMOTE_ID_TO_OPEN));

        // The sheet's action text starts contact selection in group mode.
        tap(sheet.findViewById(R.id.action_text));
        assertTrue(nextStarted().getBooleanExtra(ContactSelectionActivity.KEY_GROUP_MODE, false));
    }
}
