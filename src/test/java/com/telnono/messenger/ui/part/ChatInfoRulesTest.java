package com.telnono.messenger.ui.part;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.telnono.messenger.R;
import com.telnono.messenger.ui.contact.Stand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    public void notesChatWithNoOtherMemberOpensOwnProfile() throws Exception {
        stand.server.startPrivateChat(stand.alice, stand.alice);
        Activity main = stand.launch(3);
        Stand.tap(main.findViewById(R.id.contacts), "Alice");
        Activity chat = Stand.next();
        Stand.await("the chat header", () -> chat.findViewById(R.id.image_chat_avatar).hasOnClickListeners());
        Stand.click(chat.findViewById(R.id.image_chat_avatar));
        ProfileInfoFragment[] profile = new ProfileInfoFragment[1];
        Stand.await("the profile sheet", () -> (profile[0] = Stand.fragment((FragmentActivity) chat, ProfileInfoFragment.class)) != null);
        View card = profile[0].getView();
        Stand.await("own phone", () -> ((TextView) card.findViewById(R.id.phone_label)).getText().toString().equals(Stand.ALICE));
    }
}
