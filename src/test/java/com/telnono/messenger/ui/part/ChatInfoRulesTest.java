package com.telnono.messenger.ui.part;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.telnono.messenger.R;
import com.telnono.messenger.ui.chat.ChatActivity;
import com.telnono.messenger.ui.contact.Stand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The branches and error paths of the chat info sheets. */
@RunWith(RobolectricTestRunner.class)
public class ChatInfoRulesTest {

    private Stand stand;

    @Before
    public void setUp() throws Exception {
        stand = Stand.create();
    }

    @After
    public void tearDown() throws Exception {
        stand.shutdown();
    }

    @Test
    public void refusedRemovalAndLeavingShowTheirToasts() throws Exception {
        stand.server.createGroup(stand.alice, "Team", stand.bob);
        Activity main = stand.launch(3);
        View sheet = Stand.openInfo(main, "Team", ChatInfoFragment.class).getView();
        // Armed just before the removal, so only that request fails.
        stand.server.refuseNext("POST chats/*/remove");
        Stand.clickText(sheet, "Bob");
        // Member rows open a menu dialog; its entries are found by their text in its decor view.
        Stand.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove from group");
        Stand.await("the removal error", () -> "Could not remove the member".equals(ShadowToast.getTextOfLatestToast()));

        stand.server.refuseNext("PUT chats/*/leave");
        Stand.clickText(sheet, "Leave group");
        Stand.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Leave group");
        Stand.await("the leaving error", () -> "Could not leave the group".equals(ShadowToast.getTextOfLatestToast()));
        // After both failures the sheet is still shown; neither error closes it.
        assertTrue(sheet.isShown());
    }

    @Test
    public void aRefusedConversationWithAMemberCanBeTriedAgain() throws Exception {
        stand.server.createGroup(stand.alice, "Team", stand.dave);
        Activity main = stand.launch(3);
        View sheet = Stand.openInfo(main, "Team", ChatInfoFragment.class).getView();
        // The refusal covers one request; the second attempt below gets through.
        stand.server.refuseNext("POST chats/start_private");
        Stand.clickText(sheet, "Dave");
        Stand.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Go to conversation");
        // The app shows its leaving toast for this failure too.
        Stand.await("the error", () -> "Could not leave the group".equals(ShadowToast.getTextOfLatestToast()));

        Stand.clickText(sheet, "Dave");
        Stand.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Go to conversation");
        // On the retry the app starts the chat screen itself.
        assertEquals(ChatActivity.class.getName(), Stand.nextIntent().getComponent().getClassName());
    }

    @Test
    public void notesChatWithNoOtherMemberOpensOwnProfile() throws Exception {
        // A private chat between the user and themself, with no other member.
        stand.server.startPrivateChat(stand.alice, stand.alice);
        Activity main = stand.launch(3);
        Stand.tap(main.findViewById(R.id.contacts), "Alice");
        Activity chat = Stand.next();
        Stand.await("the chat header", () -> chat.findViewById(R.id.image_chat_avatar).hasOnClickListeners());
        Stand.click(chat.findViewById(R.id.image_chat_avatar));
        ProfileInfoFragment[] profile = new ProfileInfoFragment[1];
        Stand.await("the profile sheet", () -> (profile[0] = Stand.fragment((FragmentActivity) chat, ProfileInfoFragment.class)) != null);
        View card = profile[0].getView();
        // With no other member, the profile sheet shows the user's own phone number.
        Stand.await("own phone", () -> ((TextView) card.findViewById(R.id.phone_label)).getText().toString().equals(Stand.ALICE));
    }
}
