/*
 * Covers the branches of the group screen where no picture is chosen. Each test reaches the screen
 * through createFor, which opens the picker in group mode from the main screen, picks Bob, and
 * types and submits the name. The test then taps the submit-avatar button and reads the started
 * intents, the error line and the server's chat list.
 */
package com.telnono.messenger.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.chat.ChatActivity;
import com.telnono.messenger.ui.contact.ContactSelectionActivity;
import com.telnono.messenger.ui.contact.Stand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The group screen's other branches: no picture, and a name the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupRulesTest {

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
    public void groupWithoutPictureIsCreatedWithTheCurrentUser() throws Exception {
        Activity create = createFor(stand.launch(2), "Walkers");
        Stand.click(create.findViewById(R.id.button_submit_avatar));
        // Only the started intent is read; the chat screen itself is not built here.
        assertEquals(ChatActivity.class.getName(), Stand.nextIntent().getComponent().getClassName());
        JsonArray chats = stand.server.chatsOf(stand.alice);
        JsonObject group = chats.get(chats.size() - 1).getAsJsonObject();
        assertEquals("Walkers", group.get("title").getAsString());
        // No picture was chosen, so the server holds a JSON null avatar.
        assertTrue(group.get("avatar").isJsonNull());
        // Two members: Bob, who was picked, and Alice, who creates the group.
        assertEquals(2, group.getAsJsonArray("members").size());
    }

    @Test
    public void blankNameIsRefusedWithTheErrorLine() throws Exception {
        Activity create = createFor(stand.launch(2), "   ");
        Stand.click(create.findViewById(R.id.button_submit_avatar));
        TextView error = create.findViewById(R.id.error);
        // A name of three spaces must bring up the error line, start no screen, and leave the
        // server with only the two private chats.
        Stand.await("the error line", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("Could not create the group", error.getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(2, stand.server.chatsOf(stand.alice).size());
    }

    @Test
    public void aRefusedCreationCanBeTriedAgain() throws Exception {
        Activity create = createFor(stand.launch(2), "Walkers");
        // The server refuses the next chat creation request, so the first submit fails and the
        // second one, on the same screen, must succeed.
        stand.server.refuseNext("POST chats");
        Stand.click(create.findViewById(R.id.button_submit_avatar));
        TextView error = create.findViewById(R.id.error);
        Stand.await("the error line", () -> error.getVisibility() == View.VISIBLE);

        Stand.click(create.findViewById(R.id.button_submit_avatar));
        assertEquals(ChatActivity.class.getName(), Stand.nextIntent().getComponent().getClassName());
        JsonArray chats = stand.server.chatsOf(stand.alice);
        // Three chats means the refused attempt left no group behind; the new group is the third
        // entry.
        assertEquals(3, chats.size());
        assertEquals("Walkers", chats.get(2).getAsJsonObject().get("title").getAsString());
    }

    /** The group screen for Bob, opened from the picker in group mode, with the name typed and taken. */
    private Activity createFor(Activity main, String name) throws Exception {
        // Uses the picker's static launcher on the main screen rather than the new-chat sheet.
        ContactSelectionActivity.showInGroupMode(main);
        Activity picker = Stand.next();
        Stand.tap(picker.findViewById(R.id.contacts), "Bob");
        Stand.picked(picker, 1);
        Stand.click(picker.findViewById(R.id.button_invite));
        Activity create = Stand.next();
        ((EditText) create.findViewById(R.id.group_name)).setText(name);
        Stand.click(create.findViewById(R.id.button_submit_name));
        return create;
    }
}
