package com.telnono.messenger.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.chat.ChatActivity;
import com.telnono.messenger.ui.contact.ContactSelectionActivity;
import com.telnono.messenger.ui.contact.Stand;
import com.telnono.ui.dialog.BottomSheetDialogFragmentWrapper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A group made from the new-chat sheet, with a name and a picture, opens as a chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateGroupJobTest {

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
    public void namedGroupWithPictureIsCreatedAndOpens() throws Exception {
        Activity main = stand.launch(2);
        Stand.click(main.findViewById(R.id.button_plus));
        // A one-slot array lets the wait's lambda hand out the fragment it found.
        BottomSheetDialogFragmentWrapper[] sheet = new BottomSheetDialogFragmentWrapper[1];
        Stand.await("the new-chat sheet", () -> (sheet[0] = Stand.fragment((FragmentActivity) main, BottomSheetDialogFragmentWrapper.class)) != null);
        Stand.click(sheet[0].getView().findViewById(R.id.action_text));
        Activity picker = Stand.next();
        assertEquals(ContactSelectionActivity.class, picker.getClass());
        RecyclerView list = picker.findViewById(R.id.contacts);
        Stand.tap(list, "Bob");
        Stand.tap(list, "Carol");
        Stand.picked(picker, 2);
        // With Bob and Carol picked, the invite button moves on to the group screen, as the next
        // assertion checks.
        Stand.click(picker.findViewById(R.id.button_invite));

        Activity create = Stand.next();
        assertEquals(CreateGroupActivity.class, create.getClass());
        ((EditText) create.findViewById(R.id.group_name)).setText("Hikers");
        AppHost.screenshot(create, "group-name");
        Stand.click(create.findViewById(R.id.button_submit_name));
        Stand.click(create.findViewById(R.id.button_choose_avatar));
        // The gallery returns a 400 by 300 JPEG from the cache. The crop screen it leads to is
        // then answered with its own result, handing the picture back to the group screen.
        Stand.pickFromGallery(create, Stand.picture("mountain", 400, 300));
        Activity crop = Stand.next();
        Stand.answer(create, crop);
        Stand.await("the picture", () -> ((ImageView) create.findViewById(R.id.image_view_avatar)).getDrawable() != null);
        AppHost.screenshot(create, "create-group");
        Stand.click(create.findViewById(R.id.button_submit_avatar));

        // Three chats are expected: the stand's two private chats plus the new group.
        Stand.await("the group stored", () -> stand.query(db -> db.chatModelDao().getAll().size()) == 3);
        Activity chat = Stand.next();
        assertEquals(ChatActivity.class, chat.getClass());
        JsonArray chats = stand.server.chatsOf(stand.alice);
        // The new group is taken as the last chat the server lists for Alice.
        JsonObject group = chats.get(chats.size() - 1).getAsJsonObject();
        assertEquals("Hikers", group.get("title").getAsString());
        Set<String> members = new HashSet<>();
        group.getAsJsonArray("members").forEach(id -> members.add(id.getAsString()));
        // Members are compared as a set of id strings, so their order on the server does not
        // matter; Alice must be there with the two picked contacts.
        assertEquals(new HashSet<>(Arrays.asList(String.valueOf(stand.alice), String.valueOf(stand.bob), String.valueOf(stand.carol))), members);
        assertTrue(group.has("avatar") && !group.get("avatar").isJsonNull());
        // The chat screen must be opened on the new group's server id.
        assertEquals(group.get("id").getAsString(), chat.getIntent().getStringExtra("key.chat.id.remote"));
    }
}
