package com.telnono.messenger.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.login.FirstRunSteps;
import com.telnono.messenger.ui.login.SyncActivity;
import com.telnono.stubs.server.StandInServer;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The initial profile takes a name, then an avatar picked from the gallery and cropped, and moves on to sync. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** A picture as a gallery would hand it over: a PNG file, wider than high. */
    private static Uri galleryPicture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(30, 136, 229));
        File file = new File(FirstRunSteps.app().getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void nameThenCroppedGalleryAvatarThenSync() throws Exception {
        FirstRunSteps.signedInWithoutProfile(server, "+14155550100");
        shadowOf(FirstRunSteps.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        EditProfileActivity profile = (EditProfileActivity) FirstRunSteps.startApp();
        assertTrue(AppHost.idleUntil(() -> visible(profile, R.id.holder_name), 5000));
        ((EditText) profile.findViewById(R.id.user_name)).setText("Alice");
        AppHost.screenshot(profile, "profile_name");
        profile.findViewById(R.id.button_submit_name).performClick();
        assertTrue(AppHost.idleUntil(() -> visible(profile, R.id.holder_photo), 5000));

        // Add photo → gallery: the app asks for storage, then for a picture.
        profile.findViewById(R.id.button_choose_avatar).performClick();
        Dialog source = ShadowDialog.getLatestDialog();
        source.findViewById(R.id.dlg_option_gallery).performClick();
        FirstRunSteps.grantAsked(profile, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity.IntentForResult pick = FirstRunSteps.startedForResult(profile,
                intent -> Intent.ACTION_PICK.equals(intent.getAction()));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture()));

        // The crop screen gets the picture and hands back the square it cut out.
        ShadowActivity.IntentForResult crop = FirstRunSteps.startedForResult(profile,
                intent -> intent.getComponent() != null
                        && CropImageActivity.class.getName().equals(intent.getComponent().getClassName()));
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        assertTrue(cropper.isFinishing());
        shadowOf(profile).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // Uploaded: the server has the picture, and the screen shows it.
        assertTrue(FirstRunSteps.passTimeUntil(() -> !server.userByPhone("+14155550100").get("profile_picture").isJsonNull()
                && visible(profile, R.id.holder_photo) && !visible(profile, R.id.image_view_avatar_placeholder), 10000));
        AppHost.screenshot(profile, "profile_avatar");

        FirstRunSteps.forgetStarts();
        profile.findViewById(R.id.button_submit_avatar).performClick();
        FirstRunSteps.next(SyncActivity.class);
        assertEquals("Alice", server.userByPhone("+14155550100").get("full_name").getAsString());
    }

    /**
     * Loading the user fails as the profile screen opens: the screen leaves its spinner for the
     * name step instead of ending its view states (Mosby threw on the main thread, the spinner stayed).
     */
    @Test
    public void failedUserLoadStillShowsTheNameStep() throws Exception {
        FirstRunSteps.signedInWithoutProfile(server, "+14155550101");
        shadowOf(FirstRunSteps.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The first start also loads the user for the crash reporter; once that is done, only the screen asks.
        EditProfileActivity first = (EditProfileActivity) FirstRunSteps.startApp();
        assertTrue(AppHost.idleUntil(() -> visible(first, R.id.holder_name), 5000));

        server.refuseNext("GET users/me");
        EditProfileActivity profile = (EditProfileActivity) AppHost.start(new Intent(FirstRunSteps.app(), EditProfileActivity.class));
        assertTrue("name step shown", AppHost.idleUntil(() -> visible(profile, R.id.holder_name), 5000));
        assertTrue(visible(profile, R.id.image_view_avatar));
    }
}
