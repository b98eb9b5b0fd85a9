/*
 * Sends an image picked from the gallery with a caption, and a camera photo with a voice note,
 * through the image editor, and checks what the server stores; Bob's own image is then shown,
 * tapped and enlarged. The chat's recorder panel opens the media sheets, the chat starts the
 * picker or camera for a result, and the test feeds that result back by hand. The chat then starts
 * the editor, which the test builds from the recorded intent; once the editor finishes, its result
 * code and intent are handed to the chat. Checks read Alice's messages from the server.
 */
package com.telnono.messenger.ui.chat.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.ImageEditingActivity;
import com.telnono.messenger.ui.chat.ChatActivity;
import com.telnono.messenger.ui.part.MediaRecordingFragment;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** An image picked, captioned and sent; the other side's image shown, downloaded, enlarged. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImageMessageTest {

    /**
     * Built fresh in setUp for every test; tearDown shuts its server down.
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
    public void imageGoesOutWithCaptionAndComesInToTheViewer() throws Exception {
        ChatActivity chat = steps.openChat();
        MediaSteps.chooseMedia(MediaSteps.recorder(chat), R.id.dlg_option_image, R.id.dlg_option_gallery);
        Intent pick = MediaSteps.startedForResult(chat);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Any content URI works here as long as the shadow resolver has a stream registered for
        // it: a 64 by 48 red PNG.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(MediaSteps.picture(64, 48, Color.RED, Bitmap.CompressFormat.PNG)));
        // Robolectric does not run the gallery, so the pick result is delivered straight to the
        // chat.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        Intent edit = MediaSteps.startedForResult(chat);
        ImageEditingActivity editor = (ImageEditingActivity) MediaSteps.build(edit);
        ImageView full = editor.findViewById(R.id.fullscreen_image);
        assertTrue(MediaSteps.await(() -> full.getDrawable() != null, 10000));
        // The condition is never true, so this only runs the looper 300 ms longer before the
        // screenshot.
        MediaSteps.await(() -> false, 300);
        AppHost.screenshot(editor, "image-editor");
        MediaRecordingFragment editorRecorder = MediaSteps.editorRecorder(editor);
        editorRecorder.getSlidingControlsView().getLeftActionButton().performClick();
        ((EditText) editor.findViewById(R.id.text_input_edit)).setText("Look at this");
        editor.findViewById(R.id.text_input_send).performClick();
        assertTrue(MediaSteps.await(editor::isFinishing, 5000));
        // Robolectric does not carry a finished activity's result back, so the editor's code and
        // intent are handed to the chat here.
        MediaSteps.returnResult(chat, edit, editor);

        // The check waits for two messages and takes the one at index 1 as the image just sent.
        assertTrue(MediaSteps.await(() -> steps.server.messagesOf(steps.chat, steps.alice).size() == 2, 15000));
        JsonObject sent = steps.server.messagesOf(steps.chat, steps.alice).get(1).getAsJsonObject();
        assertEquals("image", sent.get("message_type").getAsString());
        assertEquals("Look at this", sent.getAsJsonObject("payload").get("text").getAsString());
        PeerDevice bob = new PeerDevice(steps.server, steps.bob);
        String key = sent.getAsJsonArray("files").get(0).getAsJsonObject().get("key").getAsString();
        byte[] uploaded = bob.download(key);
        Bitmap image = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertEquals(64, image.getWidth());
        // PNG is lossless, so the exact colour and the 64 pixel width survive the upload; the JPEG
        // checks below go through shows() with its tolerance of 24 per channel instead.
        assertEquals(Color.RED, image.getPixel(10, 10));

        byte[] blue = MediaSteps.picture(40, 30, Color.BLUE, Bitmap.CompressFormat.JPEG);
        // A 40 by 30 blue JPEG with duration 0, no wave and the matching width and height.
        bob.send(steps.chat, "image", PeerDevice.file(bob.upload("image", "jpg", blue), "image", 0, null, 40, 30));
        View incoming = MediaSteps.waitForView(chat.findViewById(R.id.message_log_list),
                v -> v.getId() == R.id.image_message && MediaSteps.shows(v, Color.BLUE));
        AppHost.screenshot(chat, "chat-images");
        incoming.performClick();
        // Tapping the image opens a dialog whose image view must also show blue.
        MediaSteps.waitForView(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof ImageView && MediaSteps.shows(v, Color.BLUE));
    }

    @Test
    public void cameraPhotoGoesOutWithAVoiceNote() throws Exception {
        ChatActivity chat = steps.openChat();
        MediaSteps.chooseMedia(MediaSteps.recorder(chat), R.id.dlg_option_image, R.id.dlg_option_camera);
        Intent capture = MediaSteps.startedForResult(chat);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera is expected to write to the URI passed in EXTRA_OUTPUT, so the green photo is
        // written there before the result arrives.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            out.write(MediaSteps.picture(30, 40, Color.GREEN, Bitmap.CompressFormat.JPEG));
        }
        // The result carries no intent because the photo already sits at the output URI.
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);

        Intent edit = MediaSteps.startedForResult(chat);
        ImageEditingActivity editor = (ImageEditingActivity) MediaSteps.build(edit);
        assertTrue(MediaSteps.await(() -> MediaSteps.shows(editor.findViewById(R.id.fullscreen_image), Color.GREEN), 10000));
        Microphone microphone = Microphone.install();
        View record = editor.findViewById(R.id.sliding_record_button);
        VoiceMessageTest.touch(record, MotionEvent.ACTION_DOWN, record);
        // The button is held down for 1200 ms of recording and then released.
        assertTrue(microphone.record(1200));
        VoiceMessageTest.touch(record, MotionEvent.ACTION_UP, record);
        TextView noteLength = editor.findViewById(R.id.exo_duration_audio);
        // The 1200 ms recording must show as 00:01.
        assertTrue(MediaSteps.await(() -> noteLength.isShown() && "00:01".contentEquals(noteLength.getText()), 10000));
        AppHost.screenshot(editor, "image-editor-voice-note");
        editor.findViewById(R.id.send_button).performClick();
        assertTrue(MediaSteps.await(editor::isFinishing, 5000));
        MediaSteps.returnResult(chat, edit, editor);

        assertTrue(MediaSteps.await(() -> steps.server.messagesOf(steps.chat, steps.alice).size() == 2, 15000));
        JsonObject sent = steps.server.messagesOf(steps.chat, steps.alice).get(1).getAsJsonObject();
        // Files keep their order: index 0 is the photo and index 1 the voice note.
        assertEquals("audio", sent.getAsJsonArray("files").get(1).getAsJsonObject().get("kind").getAsString());
        JsonObject metadata = sent.getAsJsonArray("files").get(0).getAsJsonObject().getAsJsonObject("metadata");
        assertEquals(30, metadata.get("width").getAsInt());
        // The 30 by 40 photo must arrive with width 30 and height 40, not with the two values
        // swapped.
        assertEquals(40, metadata.get("height").getAsInt());
    }
}
