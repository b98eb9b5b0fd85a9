package com.telnono.messenger.ui.main;

import static com.telnono.messenger.ui.main.MainScreenSteps.ME;
import static com.telnono.messenger.ui.main.MainScreenSteps.await;
import static com.telnono.messenger.ui.main.MainScreenSteps.nextStarted;
import static com.telnono.messenger.ui.main.MainScreenSteps.openMain;
import static com.telnono.messenger.ui.main.MainScreenSteps.sheet;
import static com.telnono.messenger.ui.main.MainScreenSteps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.contact.ContactSelectionActivity;
import com.telnono.messenger.ui.login.LoginActivity;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.stubs.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The settings sheet over the main screen (own profile and the app's actions), run from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsSheetTest {

    /**
     * A new server for each test, started in setUp and shut down in tearDown.
     */
    private StandInServer server;
    private MainContactsActivity main;
    /**
     * The sheet dialog, found by its fragment tag; text() reads from it, so it must be set before
     * any lookup.
     */
    private Dialog settings;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, ME, "Alice");
        main = openMain();
        // Tapping the avatar on the main screen is what opens the sheet.
        tap(main.findViewById(R.id.avatar_image));
        settings = sheet(main, MainContactsActivity.USER_SETTINGS_TAG);
        // The profile is bound after the sheet appears, so this polls for up to 5000 ms until the
        // name is shown before any test reads the sheet.
        assertTrue(await(() -> "Alice".equals(text(R.id.text_view_name)), 5000));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void ownProfileIsRenamedAndGetsANewPicture() throws Exception {
        MainScreenSteps.screenshot(settings, "main-settings-sheet");
        assertEquals(ME, text(R.id.phone_label));

        // The test taps the same button before and after typing, so one tap puts the name in edit
        // mode and the next submits it.
        tap(settings.findViewById(R.id.button_change_name));
        ((EditText) settings.findViewById(R.id.text_view_edit_name)).setText("Alice Liddell");
        tap(settings.findViewById(R.id.button_change_name));
        // The server record is checked first, then the sheet's label, so both the request and the
        // screen's refresh are covered.
        assertTrue(await(() -> "Alice Liddell".equals(server.userByPhone(ME).get("full_name").getAsString()), 5000));
        assertTrue(await(() -> "Alice Liddell".equals(text(R.id.text_view_name)), 5000));

        // Avatar: the viewer's "change", the gallery, then the cropper.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Tapping the avatar opens a picture viewer; each following step works on the newest
        // dialog.
        tap(settings.findViewById(R.id.image_view_avatar));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.change_button));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_option_gallery));
        // The gallery option starts a pick intent, taken from the application's queue of started
        // activities.
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Feeds the generated PNG back as the gallery's answer, as a file URI in the result's
        // data.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        Intent crop = nextStarted();
        // The app then starts its cropper; it is run for real, and its result code and intent are
        // handed back to the main screen as the system would.
        Activity cropper = AppHost.start(crop);
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The upload may take longer than the rename, hence the 10000 ms wait for a non-null
        // picture on the server.
        assertTrue(await(() -> !server.userByPhone(ME).get("profile_picture").isJsonNull(), 10000));
    }

    @Test
    public void actionsOpenLinksMailAndInvitesAndLogOut() throws Exception {
        assertEquals("0.36.20", text(R.id.info_version));
        tap(settings.findViewById(R.id.button_privacy));
        assertEquals(Uri.parse("https://www.example.com/privacy"), nextStarted().getData());
        tap(settings.findViewById(R.id.button_terms));
        assertEquals(Uri.parse("https://www.example.com/terms"), nextStarted().getData());
        tap(settings.findViewById(R.id.button_feedback));
        // The feedback button starts a wrapper intent; the mail intent itself rides in its
        // EXTRA_INTENT.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The version appears in the mail body as its own line, ending in a newline.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App version: 0.36.20\n"));
        tap(settings.findViewById(R.id.button_invite));
        assertTrue(nextStarted().getBooleanExtra(ContactSelectionActivity.KEY_INVITE_MODE, false));

        tap(settings.findViewById(R.id.button_logout));
        // In the logout dialog the negative button is the one that logs out, as the checks that
        // follow show.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logging out also clears the stored user from preferences, not only the screen.
        assertFalse(new PreferencesHolder(main).hasUser());
    }

    /**
     * Throws a ClassCastException if the view is not a TextView, and a NullPointerException if the
     * id is not in the sheet.
     */
    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /** A picture in the gallery, as the picker returns it. */
    private static File picture() throws Exception {
        // Writes a 40 x 30 PNG into the cache directory, overwriting any earlier copy, so the
        // picker's result can point at a real file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
