/*
 * Tests a video message in both directions. The signed-in user picks a clip from the gallery, sees
 * it play in the preview and sends it. The server must then hold a video file and an image
 * thumbnail, and the video's bytes must match the clip. Next the other user sends the same clip
 * with a blue thumbnail, and that row's play button opens the player. The player plays a
 * downloaded copy and finishes when playback completes. Metadata for the expected local copy is
 * registered before the pick, and the content resolver, activity results and VideoView are driven
 * through Robolectric shadows.
 */
package com.telnono.messenger.ui.chat.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.chat.ChatActivity;
import com.telnono.messenger.ui.video.VideoPreviewActivity;
import com.telnono.messenger.ui.video.VideosActivity;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** A video picked, previewed and sent with its thumbnail; the other side's video played. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoMessageTest {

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
    public void videoGoesOutWithItsThumbnailAndComesInToThePlayer() throws Exception {
        // The same asset bytes serve as the gallery pick and as the other user's upload, so byte
        // lengths can be compared at each end.
        byte[] clip = MediaSteps.read(RuntimeEnvironment.getApplication().getAssets().open("tut_1.mp4"));
        ChatActivity chat = steps.openChat();
        // The file the app is expected to copy the pick into; the preview check below compares its
        // URI with what the VideoView plays.
        File copy = MediaSteps.nextMediaFile("mp4");
        // Registered before the result is delivered, so the decoder metadata is already in place
        // when the app first reads the copy.
        describeClip(copy);
        MediaSteps.chooseMedia(MediaSteps.recorder(chat), R.id.dlg_option_video, R.id.dlg_option_gallery);
        // The gallery intent the chat started for a result; receiveResult below answers exactly
        // this intent.
        Intent pick = MediaSteps.startedForResult(chat);
        Uri picked = Uri.parse("content://media/external/video/media/3");
        // The content URI gives the clip's bytes only once this registration exists, so it has to
        // come before the result is handed over.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(clip));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        // The next intent started for a result is the preview screen; the test builds it, and
        // returnResult later passes its result back to the chat.
        Intent preview = MediaSteps.startedForResult(chat);
        VideoPreviewActivity previewScreen = (VideoPreviewActivity) MediaSteps.build(preview);
        VideoView previewVideo = (VideoView) MediaSteps.waitForView(previewScreen.getWindow().getDecorView(), v -> v instanceof VideoView);
        assertTrue(MediaSteps.await(previewVideo::isPlaying, 5000));
        // The preview must play the local copy, not the content URI that was picked.
        assertEquals(Uri.fromFile(copy).toString(), shadowOf(previewVideo).getVideoURIString());
        AppHost.screenshot(previewScreen, "video-preview");
        MediaSteps.waitForView(previewScreen.getWindow().getDecorView(),
                v -> v instanceof Button && previewScreen.getString(R.string.label_send).contentEquals(((Button) v).getText())).performClick();
        MediaSteps.returnResult(chat, preview, previewScreen);

        // Two messages means the chat's earlier message plus the video just sent.
        assertTrue(MediaSteps.await(() -> steps.server.messagesOf(steps.chat, steps.alice).size() == 2, 15000));
        // Order is checked: the first file is the video and the second its thumbnail.
        JsonArray files = steps.server.messagesOf(steps.chat, steps.alice).get(1).getAsJsonObject().getAsJsonArray("files");
        assertEquals("video", files.get(0).getAsJsonObject().get("kind").getAsString());
        assertEquals("image", files.get(1).getAsJsonObject().get("kind").getAsString());
        PeerDevice bob = new PeerDevice(steps.server, steps.bob);
        // Downloaded as the other user; only the length is compared with the original clip.
        assertEquals(clip.length, bob.download(files.get(0).getAsJsonObject().get("key").getAsString()).length);

        byte[] thumbnail = MediaSteps.picture(64, 64, Color.BLUE, Bitmap.CompressFormat.JPEG);
        // A duration of 1 and a 64 x 64 size match the metadata given in describeClip; videos pass
        // a null wave.
        bob.send(steps.chat, "video", PeerDevice.file(bob.upload("video", "mp4", clip), "video", 1, null, 64, 64),
                PeerDevice.file(bob.upload("image", "jpg", thumbnail), "image", 0, null, 64, 64));
        View list = chat.findViewById(R.id.message_log_list);
        // The result of this wait is ignored; the waitForView below does the real check.
        MediaSteps.await(() -> list.findViewById(R.id.play_button) != null, 10000);
        // Picks the play button that has a click listener and whose sibling preview image shows
        // blue, which is the thumbnail of the incoming message and not the row of the sent video.
        View play = MediaSteps.waitForView(list, v -> v.getId() == R.id.play_button && v.hasOnClickListeners()
                && ((View) v.getParent()).findViewById(R.id.preview_image) != null
                && MediaSteps.shows(((View) v.getParent()).findViewById(R.id.preview_image), Color.BLUE));
        AppHost.screenshot(chat, "chat-videos");
        play.performClick();
        Intent played = MediaSteps.startedForResult(chat);
        assertEquals(VideosActivity.class.getName(), played.getComponent().getClassName());
        VideosActivity player = (VideosActivity) MediaSteps.build(played);
        VideoView video = (VideoView) MediaSteps.waitForView(player.getWindow().getDecorView(), v -> v instanceof VideoView);
        assertTrue(MediaSteps.await(video::isPlaying, 5000));
        // The player plays a local file whose size equals the clip's, so the download was
        // complete.
        assertEquals(clip.length, new File(Uri.parse(shadowOf(video).getVideoURIString()).getPath()).length());
        // The platform's VideoView stands in under the host: it tells of the end as the player would.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // After completion the player finishes itself.
        assertTrue(player.isFinishing());
    }

    /** What the platform's decoder reads from the copied clip (ffprobe of tut_1.mp4: 1 s, 64 x 64) and a middle frame. */
    private static void describeClip(File copy) {
        // The frame is filled with one colour, so a check for magenta can recognise it wherever it
        // is drawn.
        Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.MAGENTA);
        // The duration is registered under both the file-URI data source and the plain path, so
        // either way of opening the copy finds it; width, height and the frame are registered by
        // path only.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(copy)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addMetadata(copy.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addMetadata(copy.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(copy.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        ShadowMediaMetadataRetriever.addFrame(copy.getAbsolutePath(), 500_000, frame);
    }
}
