/*
 * Checks the contact picker against the stand's fixture through its real screens: each test builds
 * the picker from an intent of extras, then reads the toolbar, lists, buttons and toasts it shows.
 * Setup creates a fresh stand, and teardown closes its database and server, so no state passes
 * between tests. Tests that need synced chats call launch first, with the number of chats the
 * fixture holds by then.
 */
package com.telnono.messenger.ui.contact;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.ui.widget.ToolbarSearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The picker's rules: its mode from the extras, the group size limit, search, and its error toasts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactSelectionRulesTest {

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
    public void modeComesFromTheFirstTrueExtra() throws Exception {
        // With invite and group mode both set, the invite title wins, with no subtitle and no
        // share bar.
        assertMode(picker(new Intent().putExtra("KEY_INVITE_MODE", true).putExtra("KEY_GROUP_MODE", true)), "Invite friends", null, false);
        // Group mode set ahead of adding mode gives the adding title but the full limit of 50, not
        // lowered by the two ids passed.
        assertMode(picker(new Intent().putExtra("KEY_GROUP_MODE", true).putExtra("KEY_GROUP_ADDING_MODE", true)
                .putExtra("KEY_GROUP_ADDING_MODE_IDS", new long[]{1, 2})), "Add members", "0 selected of 50", false);
        // Adding mode alone takes the two existing member ids off the limit: 50 - 2 = 48 free
        // places.
        assertMode(picker(new Intent().putExtra("KEY_GROUP_ADDING_MODE", true)
                .putExtra("KEY_GROUP_ADDING_MODE_IDS", new long[]{1, 2})), "Add members", "0 selected of 48", false);
        // An extra that is false counts as unset, so the picker falls back to sending, the only
        // mode here that shows the share button and the bottom bar.
        assertMode(picker(new Intent().putExtra("KEY_INVITE_MODE", false)), "Send to", null, true);
    }

    @Test
    public void groupPickingStopsAtFiftyMembersAndListsNoGroupsNorMembers() throws Exception {
        stand.server.startPrivateChat(stand.alice, stand.dave);
        stand.server.createGroup(stand.alice, "Team", stand.bob);
        // Four chats are awaited: the fixture's private chats with Bob and Carol, the one with
        // Dave, and the Team group.
        stand.launch(4);
        long bob = stand.query(db -> db.userModelDbDao().idByRemoteId(String.valueOf(stand.bob)));
        // 49 existing members leave one place under the limit of 50. Slot 0 holds Bob's local id,
        // so his row should drop out; the rest, 1001 to 1048, only fill the count.
        long[] members = new long[49];
        for (int i = 0; i < members.length; i++) {
            members[i] = i == 0 ? bob : 1000 + i;
        }
        Activity picker = picker(new Intent().putExtra("KEY_GROUP_ADDING_MODE", true)
                .putExtra("KEY_GROUP_ADDING_MODE_IDS", members).putExtra("KEY_GROUP_ADDING_MODE_GROUP", "1"));
        RecyclerView list = picker.findViewById(R.id.contacts);
        Stand.tap(list, "Carol");
        Stand.picked(picker, 1);
        // With the single place taken by Carol, the tap on Dave must leave the count at one, as
        // the subtitle check below shows.
        Stand.tap(list, "Dave");
        AppHost.screenshot(picker, "picker-members");
        // The two rows are Carol and Dave, both tapped above; Bob, already a member, and the Team
        // group are left out.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1 selected of 1", ((TextView) picker.findViewById(R.id.toolbar_subtitle)).getText().toString());
        Stand.click(picker.findViewById(R.id.button_search));
        ((ToolbarSearchView) picker.findViewById(R.id.search_view)).setSearchText("car");
        // The search result is awaited rather than asserted at once, so the filter may land a
        // looper turn later.
        Stand.await("only Carol", () -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void failedAddingAndSharingShowTheirToasts() throws Exception {
        stand.launch(2);
        // The picker starts with no existing members and group id 999, and adding Bob must end in
        // the adding error toast.
        Activity adding = picker(new Intent().putExtra("KEY_GROUP_ADDING_MODE", true)
                .putExtra("KEY_GROUP_ADDING_MODE_IDS", new long[0]).putExtra("KEY_GROUP_ADDING_MODE_GROUP", "999"));
        Stand.tap(adding.findViewById(R.id.contacts), "Bob");
        Stand.picked(adding, 1);
        Stand.click(adding.findViewById(R.id.button_invite));
        Stand.await("the adding error", () -> "Could not add the members".equals(ShadowToast.getTextOfLatestToast()));

        // An empty intent opens the picker in sending mode; tapping share at once, before anything
        // is picked, must show the sharing error.
        Activity sharing = picker(new Intent());
        Stand.click(sharing.findViewById(R.id.button_share));
        Stand.await("the sharing error", () -> "Could not share the message".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedShareHidesTheSpinnerAndCanBeTriedAgain() throws Exception {
        stand.launch(2);
        Activity sharing = picker(new Intent());
        Stand.click(sharing.findViewById(R.id.button_share));
        Stand.await("the sharing error", () -> "Could not share the message".equals(ShadowToast.getTextOfLatestToast()));
        // Taken after the error, the latest dialog is the progress spinner the share showed, which
        // must then close.
        Dialog spinner = ShadowDialog.getLatestDialog();
        Stand.await("the spinner hidden", () -> !spinner.isShowing());

        // Clears the recorded toasts, so the next wait can only pass on a new toast and not on the
        // first one.
        ShadowToast.reset();
        Stand.click(sharing.findViewById(R.id.button_share));
        Stand.await("the second sharing error", () -> "Could not share the message".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Activity picker(Intent extras) throws ClassNotFoundException {
        // The extras are copied onto an intent aimed at the picker class, which AppHost.start
        // turns into a running activity.
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ContactSelectionActivity.class).putExtras(extras));
    }

    private static void assertMode(Activity picker, String title, String subtitle, boolean sending) {
        assertEquals(title, ((TextView) picker.findViewById(R.id.toolbar_title)).getText().toString());
        TextView sub = picker.findViewById(R.id.toolbar_subtitle);
        // A hidden subtitle reads as null, so an expected null means the subtitle view must not be
        // visible.
        assertEquals(subtitle, sub.getVisibility() == View.VISIBLE ? sub.getText().toString() : null);
        // Both the share button and the bottom bar must be visible exactly when the mode is
        // sending.
        assertEquals(sending, picker.findViewById(R.id.button_share).getVisibility() == View.VISIBLE);
        assertEquals(sending, picker.findViewById(R.id.bottom_bar_layout).getVisibility() == View.VISIBLE);
    }
}
