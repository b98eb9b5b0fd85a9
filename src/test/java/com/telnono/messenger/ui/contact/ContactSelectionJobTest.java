package com.telnono.messenger.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.telnono.AppHost;
import com.telnono.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J18: the contact picker in its four modes, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ContactSelectionJobTest {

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
    public void typedTextGoesEditedToTheChatsPicked() throws Exception {
        long groupId = stand.server.createGroup(stand.alice, "Team", stand.bob, stand.carol);
        Activity main = stand.launch(3);
        ((EditText) main.findViewById(R.id.text_input_edit)).setText("Hello there");
        main.findViewById(R.id.text_input_send).performClick();
        Activity picker = Stand.next();
        assertEquals(ContactSelectionActivity.class, picker.getClass());

        EditText text = picker.findViewById(R.id.editable_message_text);
        Stand.await("the prepared text", () -> text.getText().toString().equals("Hello there"));
        text.setText("Hello all");
        RecyclerView list = picker.findViewById(R.id.contacts);
        Stand.tap(list, "Bob");
        Stand.tap(list, "Team");
        Stand.await("the send button", () -> picker.findViewById(R.id.button_send_message_text).isEnabled());
        picker.findViewById(R.id.button_send_message_text).performClick();
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        shadowOf(main).receiveResult(picker.getIntent(), shadow.getResultCode(), shadow.getResultIntent());

        Stand.await("the text on the server", () -> lastText(stand.bobChat).equals("Hello all") && lastText(groupId).equals("Hello all"));
    }

    private String lastText(long chat) {
        JsonArray messages = stand.server.messagesOf(chat, stand.alice);
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getAsJsonObject().get("message_type").getAsString().equals("text")) {
                return messages.get(i).getAsJsonObject().getAsJsonObject("payload").get("text").getAsString();
            }
        }
        return "";
    }
}
