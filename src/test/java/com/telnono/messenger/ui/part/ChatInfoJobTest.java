package com.telnono.messenger.ui.part;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.contact.Stand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The chat info sheet, opened from a chat's row on the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatInfoJobTest {

    /**
     * Built fresh in setUp and shut down in tearDown, so no server state or screens carry over
     * between tests.
     */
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
    public void groupSheetRenamesMutesAndChangesThePicture() throws Exception {
        // A group of three: the creator plus two members.
        long team = stand.server.createGroup(stand.alice, "Team", stand.bob, stand.carol);
        Activity main = stand.launch(3);
        ChatInfoFragment info = Stand.openInfo(main, "Team", ChatInfoFragment.class);
        View sheet = info.getView();
        // Members load after the sheet opens; the test acts only once their counter is shown.
        Stand.await("the members", () -> sheet.findViewById(R.id.group_users_counter).isShown());
        // The sheet is a child of a dialog fragment, which is what gets captured.
        Stand.screenshot((DialogFragment) info.getParentFragment(), "group-info");

        // Same button before and after typing: one tap enters edit mode, the next submits the
        // name.
        Stand.click(sheet.findViewById(R.id.button_change_name));
        ((EditText) sheet.findViewById(R.id.text_view_edit_name)).setText("Climbers");
        Stand.click(sheet.findViewById(R.id.button_change_name));
        Stand.await("the new name", () -> "Climbers".equals(chat(team).get("title").getAsString()));
        Stand.await("the new name shown", () -> ((TextView) sheet.findViewById(R.id.text_view_name)).getText().toString().equals("Climbers"));

        // The switch is toggled twice, so both muting and unmuting must reach the server.
        Stand.click(sheet.findViewById(R.id.switch_layout));
        Stand.await("muted", () -> chat(team).get("mute").getAsBoolean());
        Stand.click(sheet.findViewById(R.id.switch_layout));
        Stand.await("unmuted", () -> !chat(team).get("mute").getAsBoolean());

        Stand.click(sheet.findViewById(R.id.image_view_avatar));
        Stand.click(ShadowDialog.getLatestDialog().findViewById(R.id.change_button));
        // pickFromGallery answers the gallery request with a generated 300 x 300 picture.
        Stand.pickFromGallery(main, Stand.picture("lake", 300, 300));
        // The next activity the app starts (the cropper) is run, and its answer is given back to
        // the main screen.
        Stand.answer(main, Stand.next());
        Stand.await("the new picture", () -> !chat(team).get("avatar").isJsonNull());
    }

    @Test
    public void memberListRemovesAddsOpensAConversationAndLeaves() throws Exception {
        long team = stand.server.createGroup(stand.alice, "Team", stand.bob, stand.dave);
        Activity main = stand.launch(3);
        View sheet = Stand.openInfo(main, "Team", ChatInfoFragment.class).getView();

        Stand.clickText(sheet, "Bob");
        choose("Remove from group");
        // left_members must be exactly a one-element JSON array holding the removed member's id.
        Stand.await("Bob removed", () -> chat(team).get("left_members").toString().equals("[\"" + stand.bob + "\"]"));

        Stand.clickText(sheet, "Add members");
        // Add members starts a contact picker activity, taken from the started queue.
        Activity picker = Stand.next();
        Stand.tap(picker.findViewById(R.id.contacts), "Carol");
        Stand.picked(picker, 1);
        Stand.click(picker.findViewById(R.id.button_invite));
        // The id is matched with its quotes, so a longer id that merely contains it cannot match.
        Stand.await("Carol added", () -> chat(team).get("members").toString().contains("\"" + stand.carol + "\""));
        // The picker finishes itself once the invite succeeds.
        Stand.await("the picker closed", picker::isFinishing);

        Stand.clickText(sheet, "Dave");
        choose("Go to conversation");
        // The started chat intent carries the chat's remote id as a string extra.
        String daveChat = Stand.nextIntent().getStringExtra("key.chat.id.remote");
        // Checked against what the server's startPrivateChat gives for the same pair of users.
        assertEquals(String.valueOf(stand.server.startPrivateChat(stand.alice, stand.dave)), daveChat);
        // The local database must hold exactly one chat with that remote id.
        Stand.await("the new chat stored", () -> stand.query(db -> db.chatModelDao().countByRemoteId(daveChat)) == 1);
        assertFalse("the main screen stays", main.isFinishing());

        Stand.clickText(sheet, "Leave group");
        choose("Leave group");
        // Leaving is confirmed twice: by the sheet entry and again in the menu.
        Stand.await("left", () -> chat(team).get("left").getAsBoolean());
        assertFalse("the main screen stays", main.isFinishing());
    }

    @Test
    public void privateChatSetsItsLanguageAndShowsThePeersProfile() throws Exception {
        Activity main = stand.launch(2);
        ChatInfoFragment info = Stand.openInfo(main, "Bob", ChatInfoFragment.class);
        View sheet = info.getView();
        // The peer's phone number shows once the private chat's profile has loaded.
        Stand.await("Bob's phone", () -> ((TextView) sheet.findViewById(R.id.phone_label)).getText().toString().equals(Stand.BOB));
        Stand.screenshot((DialogFragment) info.getParentFragment(), "private-info");
        Stand.click(sheet.findViewById(R.id.language_button));
        Stand.tap(ShadowDialog.getLatestDialog().findViewById(R.id.list_locale), "German");
        // toString() keeps the JSON quotes, so the stored locale is compared with its quotes.
        Stand.await("the chat language", () -> chat(stand.bobChat).get("locale").toString().equals("\"de_DE\""));

        Stand.tap(main.findViewById(R.id.contacts), "Bob");
        Activity chat = Stand.next();
        // Waits until the chat header has a click listener; a click before that would do nothing.
        Stand.await("the chat header", () -> chat.findViewById(R.id.image_chat_avatar).hasOnClickListeners());
        Stand.click(chat.findViewById(R.id.image_chat_avatar));
        // A one-element array lets the lambda below store the fragment it finds.
        ProfileInfoFragment[] profile = new ProfileInfoFragment[1];
        Stand.await("the profile sheet", () -> (profile[0] = Stand.fragment((FragmentActivity) chat, ProfileInfoFragment.class)) != null);
        View card = profile[0].getView();
        Stand.await("Bob's phone", () -> ((TextView) card.findViewById(R.id.phone_label)).getText().toString().equals(Stand.BOB));
        Stand.screenshot((DialogFragment) profile[0].getParentFragment(), "profile");

        Stand.click(card.findViewById(R.id.image_view_avatar));
        // Tapping the avatar opens a picture viewer; it is closed before the phone row is tapped.
        assertTrue("the picture viewer", ShadowDialog.getLatestDialog().isShowing());
        Stand.click(ShadowDialog.getLatestDialog().findViewById(R.id.button_close));
        Stand.click(card.findViewById(R.id.holder_phone));
        // The phone row starts a dial intent with a tel: URI built from the peer's number.
        Intent dial = Stand.nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + Stand.BOB, dial.getDataString());
    }

    /** Picks an action in the menu sheet on top. */
    private static void choose(String action) {
        // The menu dialog shows up asynchronously; the null check covers the time before any
        // dialog exists.
        Stand.await("the menu", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Stand.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), action);
    }

    /**
     * Re-reads the server's chat list on each pass, so every call sees the current state. Ids are
     * compared as strings, so a numeric or string id in the JSON both match. If no chat has the
     * id, an AssertionError is thrown.
     */
    private JsonObject chat(long id) {
        for (int i = 0; i < stand.server.chatsOf(stand.alice).size(); i++) {
            JsonObject chat = stand.server.chatsOf(stand.alice).get(i).getAsJsonObject();
            if (chat.get("id").getAsString().equals(String.valueOf(id))) {
                return chat;
            }
        }
        throw new AssertionError("No chat " + id);
    }
}
