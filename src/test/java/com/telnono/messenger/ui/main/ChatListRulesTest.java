/*
 * Rules of the chat list, checked on rows built in memory: sortContactsList orders them,
 * createTitledList adds section titles, and satisfiesQuery filters them for search. Robolectric
 * supplies only the application context that createTitledList reads its title strings from.
 * Helpers build chat rows from FlatChatInfo, with an optional last message, and user rows from
 * UserModel. Each user has a remote id of 100 plus its id and a number ending in its id. names
 * joins row names with commas so one string states the expected order.
 */
package com.telnono.messenger.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telnono.model.inner.UserModel;
import com.telnono.persistence.db.model.FlatChatModel;
import com.telnono.ui.adapter.ContactViewStateListPreparator;
import com.telnono.ui.model.view.ContactViewState;
import com.telnono.ui.model.view.ShortMessageViewState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the chat list rests on: its order, its sections and what the search matches. */
@RunWith(RobolectricTestRunner.class)
public class ChatListRulesTest {

    @Test
    public void orderIsFavouritesThenOwnChatThenLatestActivityThenTies() {
        // Activity is the later of creation and last message: Newest 400, Recent 300 (created, no
        // message), Old 200 (message after creation at 100); Club and the users have 0.
        List<ContactViewState> rows = new ArrayList<>(Arrays.asList(
                user(7, "Cy", null), chat(1, "Old", 100, 200), user(8, "bea", "http://pictures/bea.png"),
                chat(2, "Recent", 300, 0), chat(6, "Club", 0, 0), user(9, "Al", null),
                chat(5, "Newest", 100, 400)));
        // Favourite rows go first whatever their activity.
        rows.add(ContactViewState.newBuilder().fromChat(info(3, "Fav", 50)).withFavorite(true).build());
        // Personal, the user's own chat, follows the favourites.
        rows.add(ContactViewState.newBuilder().fromChat(info(4, "Notes", 10)).withPersonal(true).build());

        ContactViewStateListPreparator.sortContactsList(rows);

        // Equal activity: rows without a user first, then users with a picture, then by name.
        assertEquals("Fav, Notes, Newest, Recent, Old, Club, bea, Al, Cy", names(rows));
    }

    @Test
    public void chatsComeFirstAndPhoneBookUsersUnderTheirTitle() {
        UserModel dave = userModel(10, "Dave", null);
        // Without a remote id Dave is a phone-book entry, listed under the phone-book title.
        dave.setRemoteId(null);
        List<ContactViewState> rows = Arrays.asList(ContactViewState.newBuilder().fromUser(dave).build(),
                chat(1, "Carol", 10, 0), ContactViewState.newBuilder().asInvite().build(), chat(2, "Bob", 10, 0));

        // The chats keep the order given, Carol before Bob, although both were created at 10; here
        // the title goes only above the phone-book rows.
        assertEquals("Carol, Bob, From your phone book, Dave",
                names(ContactViewStateListPreparator.createTitledList(RuntimeEnvironment.getApplication(), rows, false)));
        // With true, a Chats title heads the list and no phone-book title appears, since these
        // rows hold no phone-book user.
        assertEquals("Chats, Carol, Bob",
                names(ContactViewStateListPreparator.createTitledList(RuntimeEnvironment.getApplication(), rows.subList(1, 4), true)));
    }

    @Test
    public void searchMatchesNameOrNumberIgnoringCase() {
        ContactViewState carol = user(3, "Carol", null);
        assertTrue(carol.satisfiesQuery("cAR"));
        // Matches part of the number: Carol's is "+14155550103".
        assertTrue(carol.satisfiesQuery("555010"));
        // An empty query matches every row.
        assertTrue(carol.satisfiesQuery(""));
        assertFalse(carol.satisfiesQuery("bob"));
        // A chat with no title has no number to match, so even "5" finds nothing.
        assertFalse(chat(1, null, 0, 0).satisfiesQuery("5"));
    }

    private static FlatChatModel.FlatChatInfo info(long id, String title, long created) {
        FlatChatModel.FlatChatInfo chat = new FlatChatModel.FlatChatInfo();
        chat.setUid(id);
        chat.setTitle(title);
        chat.setCreated(created);
        chat.setChatType(20);
        return chat;
    }

    /** A chat row; with a last message at lastMessageAt when that is not 0. */
    private static ContactViewState chat(long id, String title, long created, long lastMessageAt) {
        ContactViewState.Builder row = ContactViewState.newBuilder().fromChat(info(id, title, created));
        if (lastMessageAt != 0) {
            row.withLastMessage(ShortMessageViewState.newBuilder().withId(id).withTimestamp(lastMessageAt).build());
        }
        return row.build();
    }

    private static UserModel userModel(long id, String name, String avatar) {
        UserModel user = new UserModel();
        user.setUid(id);
        // For id 3 this gives remote id "103" and number "+14155550103".
        user.setRemoteId(String.valueOf(100 + id));
        user.setFullName(name);
        user.setUsername("+1415555010" + id);
        user.setAvatar(avatar);
        return user;
    }

    private static ContactViewState user(long id, String name, String avatar) {
        return ContactViewState.newBuilder().fromUser(userModel(id, name, avatar)).build();
    }

    private static String names(List<ContactViewState> rows) {
        StringBuilder names = new StringBuilder();
        for (ContactViewState row : rows) {
            // A comma goes before every name but the first.
            names.append(names.length() == 0 ? "" : ", ").append(row.getName());
        }
        return names.toString();
    }
}
