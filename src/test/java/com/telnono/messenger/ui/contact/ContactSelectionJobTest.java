/*
 * Drives the contact picker from the main screen. It forwards typed text, an emoji, a voice file
 * and an edited image to picked chats, shares text as a link, and invites phone book contacts by
 * SMS. Each test uses a Stand built in setUp and shut down in tearDown to reach the server, users,
 * chats and activities. A finished activity's result is handed back to its caller with
 * Stand.answer. Delivery is checked on the server through last(), which returns the newest message
 * of a given type as seen by the signed-in user.
 */
package com.telnono.messenger.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.contact.model.MessagePreviewParcelable;
import com.telnono.messenger.ui.main.MainContactsActivity;
import com.telnono.messenger.ui.part.ProfileInfoFragment;
import com.telnono.model.inner.MediaFileModel;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The contact picker in its four modes, from the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        // A group with two other users, so that a group chat is offered next to a single contact.
        long team = stand.server.createGroup(stand.alice, "Team", stand.bob, stand.carol);
        Activity main = stand.launch(3);
        ((EditText) main.findViewById(R.id.text_input_edit)).setText("Hello there");
        Stand.click(main.findViewById(R.id.text_input_send));
        Activity picker = Stand.next();
        assertEquals(ContactSelectionActivity.class, picker.getClass());

        EditText text = picker.findViewById(R.id.editable_message_text);
        // The typed text is carried into the picker's editable field, and editing it there changes
        // what is sent.
        Stand.await("the prepared text", () -> text.getText().toString().equals("Hello there"));
        text.setText("Hello all");
        RecyclerView list = picker.findViewById(R.id.contacts);
        Stand.tap(list, "Bob");
        Stand.tap(list, "Team");
        // Two picks: one contact and the group.
        Stand.picked(picker, 2);
        AppHost.screenshot(picker, "picker-text");
        send(main, picker);
        // Both chats must hold the edited text, not the text first typed on the main screen.
        Stand.await("the text on the server", () -> last(stand.bobChat, "text").contains("\"Hello all\"")
                && last(team, "text").contains("\"Hello all\""));
    }

    @Test
    public void emojiAndVoiceGoToThePickedChats() throws Exception {
        MainContactsActivity main = (MainContactsActivity) stand.launch(2);
        // The first emoji of the input bar; clicking it opens the picker with that emoji as the
        // message.
        TextView emoji = (TextView) ((ViewGroup) main.findViewById(R.id.text_input_emojis)).getChildAt(0);
        Stand.click(emoji);
        Activity picker = Stand.next();
        Stand.await("the emoji", () -> picker.findViewById(R.id.static_message_emoji).isShown());
        Stand.tap(picker.findViewById(R.id.contacts), "Carol");
        send(main, picker);
        // The emoji message on the server must contain the clicked emoji's text.
        Stand.await("the emoji on the server", () -> last(stand.carolChat, "emoji").contains(emoji.getText().toString()));

        // A processed audio record with a 2 s duration is stored in the app database; the uid
        // returned by the insert identifies it to the picker.
        MediaFileModel voice = new MediaFileModel(MediaFileModel.FILE_TYPE_AUDIO);
        voice.setState(MediaFileModel.STATE_PROCESSED);
        voice.setDuration(2);
        voice.setUid(stand.query(db -> db.mediaModelDao().insertItem(voice)));
        File media = new File(main.getCacheDir(), "media/" + voice.getFilename());
        // A few bytes opening with the Ogg signature, written under the record's file name in the
        // media cache.
        Files.write(media.toPath(), new byte[]{'O', 'g', 'g', 'S', 0, 2});
        // Opens the picker directly for the stored file, without recording anything.
        main.navigateToContactSelection(MessagePreviewParcelable.forMediaFile(voice.getUid()));
        Activity voicePicker = Stand.next();
        Stand.await("the voice message", () -> voicePicker.findViewById(R.id.button_play_media).isShown());
        Stand.tap(voicePicker.findViewById(R.id.contacts), "Bob");
        send(main, voicePicker);
        // Any voice message in that chat is enough.
        Stand.await("the voice message on the server", () -> !last(stand.bobChat, "voice").isEmpty());
    }

    /** Sends from the picker and hands its result to the main screen. */
    private static void send(Activity main, Activity picker) {
        // Clicks only once the button is enabled, then passes the picker's result back to the main
        // screen.
        Stand.await("the send button", () -> picker.findViewById(R.id.button_send_message_text).isEnabled());
        Stand.click(picker.findViewById(R.id.button_send_message_text));
        Stand.answer(main, picker);
    }

    @Test
    public void imageEditedInThePickerGoesWithItsCaption() throws Exception {
        Activity main = stand.launch(2);
        Stand.click(main.findViewById(R.id.sliding_left_button));
        // The left sliding button opens a chooser dialog; its image option starts the gallery
        // pick.
        Stand.click(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_option_image));
        Stand.pickFromGallery(main, Stand.picture("beach", 640, 480));
        Activity editor = Stand.next();
        Stand.await("the picture in the editor", () -> editor.findViewById(R.id.fullscreen_image).isShown());
        Stand.click(editor.findViewById(R.id.send_button));
        Stand.answer(main, editor);
        Activity picker = Stand.next();
        // Request code the main screen used to start the picker; it is needed below to deliver the
        // reopened picker's result.
        int request = requestCode(main, ContactSelectionActivity.class);
        Stand.await("the picture in the picker", () -> picker.findViewById(R.id.message_image_preview).isShown());
        AppHost.screenshot(picker, "picker-image");

        // Tapping the preview opens the editor again from inside the picker.
        Stand.click(picker.findViewById(R.id.message_image_preview));
        Activity edit = Stand.next();
        Stand.await("the picture in the editor", () -> edit.findViewById(R.id.fullscreen_image).isShown());
        ((EditText) edit.findViewById(R.id.text_input_edit)).setText("Sunset");
        Stand.click(edit.findViewById(R.id.text_input_send));
        // The editor's result goes to the picker, which finishes and opens a new picker carrying
        // the caption.
        Stand.answer(picker, edit);
        Activity edited = Stand.next();
        assertTrue(picker.isFinishing());
        Stand.await("the caption", () -> ((EditText) edited.findViewById(R.id.editable_message_text)).getText().toString().equals("Sunset"));
        Stand.tap(edited.findViewById(R.id.contacts), "Bob");
        Stand.click(edited.findViewById(R.id.button_send_message_text));
        // The reopened picker's result goes to the main screen's first request (FLAG_ACTIVITY_FORWARD_RESULT).
        shadowOf(main).callOnActivityResult(request, shadowOf(edited).getResultCode(), shadowOf(edited).getResultIntent());
        // The caption travels as the text field of the image message.
        Stand.await("the picture with its caption on the server", () -> last(stand.bobChat, "image").contains("\"text\":\"Sunset\""));
    }

    @Test
    public void sharesThePreparedTextAsALink() throws Exception {
        Activity main = stand.launch(2);
        ((EditText) main.findViewById(R.id.text_input_edit)).setText("See you at eight");
        Stand.click(main.findViewById(R.id.text_input_send));
        Activity picker = Stand.next();
        // Share starts a chooser instead of sending to picked chats.
        Stand.click(picker.findViewById(R.id.button_share));

        Intent chooser = Stand.nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is a link, and fetching it must return the prepared text;
        // try-with-resources closes the response.
        String link = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(link).build()).execute()) {
            assertEquals("See you at eight", page.body().string());
        }
    }

    @Test
    public void invitesThePickedPhoneBookContactsInOneSms() throws Exception {
        Activity main = stand.launch(2);
        Stand.click(main.findViewById(R.id.avatar_image));
        // A one-element array lets the polling lambda store the fragment it finds.
        Fragment[] settings = new Fragment[1];
        Stand.await("the settings sheet", () -> (settings[0] = Stand.fragment((FragmentActivity) main, ProfileInfoFragment.class)) != null);
        Stand.click(settings[0].getView().findViewById(R.id.button_invite));
        Activity picker = Stand.next();
        RecyclerView list = picker.findViewById(R.id.contacts);
        Stand.tap(list, "Erin");
        Stand.tap(list, "Frank");
        Stand.picked(picker, 2);
        AppHost.screenshot(picker, "picker-invite");
        Stand.click(picker.findViewById(R.id.button_invite));

        Intent sms = Stand.nextIntent();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // After URI decoding, each number is followed by "; ", including the last.
        assertEquals("sms:" + Stand.ERIN + "; " + Stand.FRANK + "; ", Uri.decode(sms.getDataString()));
        assertEquals(picker.getString(R.string.text_invite), sms.getStringExtra("sms_body"));
    }

    /**
     * Each call removes the entry it returns, so entries for other activities are dropped on the
     * way; if nothing matches, the queue runs out and the null entry ends the test with an
     * exception.
     */
    private static int requestCode(Activity host, Class<?> started) {
        while (true) {
            ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
            if (next.intent.getComponent().getClassName().equals(started.getName())) {
                return next.requestCode;
            }
        }
    }

    /**
     * Scans from newest to oldest and returns the JSON text of the first match, or "" when there
     * is none, so contains checks fail and isEmpty means nothing was sent.
     */
    private String last(long chat, String type) {
        JsonArray messages = stand.server.messagesOf(chat, stand.alice);
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getAsJsonObject().get("message_type").getAsString().equals(type)) {
                return messages.get(i).toString();
            }
        }
        return "";
    }
}
