/*
 * Drives one incoming voice message through transcription in a signed-in chat. The other user's
 * device uploads an Ogg clip and sends it, and the test picks the first favourite locale. It then
 * asks for a transcription and checks the text, confidence and country name that the row shows,
 * and switches the language to German through the full locale list. Each UI step is followed by a
 * polling wait, because the app finishes its work off the test thread. The last check reads the
 * server's stored message, so the changed language must have reached the server and not only the
 * screen.
 */
package com.telnono.messenger.ui.chat.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.chat.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A voice message's language chosen, its transcription asked for and shown, its language changed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TranscriptionTest {

    /**
     * Built in setUp and shut down in tearDown, so each test starts from a fresh server and chat.
     */
    private MediaSteps steps;

    @Before
    public void setUp() throws Exception {
        steps = MediaSteps.signedIn();
    }

    @After
    public void tearDown() throws Exception {
        steps.server.shutdown();
    }

    @Test
    public void transcriptionShowsWithItsConfidenceAndFollowsTheChosenLanguage() throws Exception {
        ChatActivity chat = steps.openChat();
        PeerDevice bob = new PeerDevice(steps.server, steps.bob);
        byte[] voice = MediaSteps.read(getClass().getResourceAsStream("/media/voice.ogg"));
        // The duration of 3 given here comes back as "3.0 seconds" in the expected transcription
        // below, together with the uploaded clip's byte length.
        bob.send(steps.chat, "voice", PeerDevice.file(bob.upload("audio", "ogg", voice), "audio", 3, AudioPlaybackTest.WAVE, 0, 0));
        // Later lookups all go through this row, so it must be the audio row of the message just
        // sent.
        View row = MediaSteps.waitForView(chat.findViewById(R.id.message_log_list), v -> v.getId() == R.id.audio_item_content);

        row.findViewById(R.id.fl_choose_transcription_language).performClick();
        // The language button opens a dialog of favourite locales; its first child is expected to
        // come out as EN.
        Dialog favourites = latestDialogWith(R.id.ll_locales);
        ((ViewGroup) favourites.findViewById(R.id.ll_locales)).getChildAt(0).performClick();
        favourites.findViewById(R.id.bt_done).performClick();
        TextView language = row.findViewById(R.id.tv_transcription_language);
        // The label must read EN and be visible before the transcription is requested.
        assertTrue(MediaSteps.await(() -> "EN".contentEquals(language.getText()) && language.isShown(), 10000));

        row.findViewById(R.id.tv_transcription_action).performClick();
        String expected = "Voice message of 3.0 seconds (" + voice.length + " bytes)";
        TextView text = row.findViewById(R.id.message_text_transcription);
        TextView confidence = row.findViewById(R.id.message_text_confidence);
        assertTrue(MediaSteps.await(() -> expected.contentEquals(text.getText()) && text.isShown(), 10000));
        // Only "100" is looked for, so any formatting around the confidence number still passes;
        // the shorter timeout is enough because the transcription text has already arrived.
        assertTrue(MediaSteps.await(() -> confidence.getText().toString().contains("100"), 5000));
        assertEquals("English (UK)", ((TextView) row.findViewById(R.id.transcription_country_name)).getText().toString());
        AppHost.screenshot(chat, "transcription");

        // Tapping the country reopens the favourites dialog; its last child opens the full locale
        // list, where the parent row of the German entry is clicked.
        row.findViewById(R.id.transcription_country_layout).performClick();
        ViewGroup locales = latestDialogWith(R.id.ll_locales).findViewById(R.id.ll_locales);
        locales.getChildAt(locales.getChildCount() - 1).performClick();
        View german = MediaSteps.waitForView(latestDialogWith(R.id.list_locale).findViewById(R.id.list_locale),
                v -> v instanceof TextView && "German".contentEquals(((TextView) v).getText()));
        ((View) german.getParent()).performClick();
        TextView name = row.findViewById(R.id.transcription_country_name);
        // Both conditions share one poll: the name must switch to German while the transcription
        // text stays the same.
        assertTrue(MediaSteps.await(() -> "German".contentEquals(name.getText()) && expected.contentEquals(text.getText()), 10000));
        // Index 1 is the second message of the chat as seen by the signed-in user, the voice
        // message; its transcript must carry de_DE.
        assertEquals("de_DE", steps.server.messagesOf(steps.chat, steps.alice).get(1).getAsJsonObject()
                .getAsJsonObject("transcript").get("language_code").getAsString());
    }

    /**
     * Polls for up to 5 s until the newest dialog is showing and holds the id, so an older dialog
     * without that view does not count; a failed wait ends the test.
     */
    private static Dialog latestDialogWith(int id) {
        assertTrue(MediaSteps.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null, 5000));
        return ShadowDialog.getLatestDialog();
    }
}
