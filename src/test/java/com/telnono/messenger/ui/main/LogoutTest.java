package com.telnono.messenger.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.login.FirstRunSteps;
import com.telnono.messenger.ui.login.LoginActivity;
import com.telnono.messenger.ui.part.MainUserActionsFragment;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.module.PersistenceModule;
import com.telnono.persistence.module.PersistenceModule_ProvideDbFactory;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.stubs.server.StandInServer;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Log out from the settings sheet of the main screen: the data is wiped and the login screen opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoutTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Depth-first: each fragment is checked, then the fragments of its child manager, so a match
     * nested inside a dialog fragment is still found; returns null when there is none at any
     * depth.
     */
    private static MainUserActionsFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof MainUserActionsFragment) {
                return (MainUserActionsFragment) fragment;
            }
            MainUserActionsFragment inner = find(fragment.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void logOutFromSettingsWipesDataAndOpensLogin() throws Exception {
        AppHost.signIn(server, "+14155550100", "Alice");
        // Held, so the main screen asks for nothing (its request would come in among the screens it opens).
        shadowOf(FirstRunSteps.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AppHost.launch();
        MainContactsActivity main = FirstRunSteps.next(MainContactsActivity.class);

        main.findViewById(R.id.avatar_image).performClick();
        MainUserActionsFragment[] actions = new MainUserActionsFragment[1];
        // A one-slot array lets the lambda keep what it found, since a lambda can capture only
        // effectively final locals; the fragment's view must also exist before its button can be
        // clicked.
        assertTrue(AppHost.idleUntil(() -> (actions[0] = find(main.getSupportFragmentManager())) != null
                && actions[0].getView() != null, 5000));
        // The actions fragment's parent is the dialog fragment whose window holds the sheet, so
        // that window is what gets drawn.
        FirstRunSteps.screenshot(((DialogFragment) actions[0].getParentFragment()).getDialog(), "main_settings_sheet");
        actions[0].getView().findViewById(R.id.button_logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // The dialog's "yes" is its negative button.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        FirstRunSteps.next(LoginActivity.class);
        // The main screen must be finishing, not left under the login screen.
        assertTrue(main.isFinishing());
        assertFalse(new PreferencesHolder(FirstRunSteps.app()).hasUser());
        // Opens the database through the persistence module's provider factory to read what the
        // logout left.
        MainDatabase db = PersistenceModule_ProvideDbFactory.proxyProvideDb(new PersistenceModule(), FirstRunSteps.app());
        // The query runs on the io scheduler and the test blocks for its count, which keeps it off
        // the test's own thread.
        int users = Single.fromCallable(() -> db.userModelDbDao().getAll().size()).subscribeOn(Schedulers.io()).blockingGet();
        // Closed before the assert, so a failing count still leaves no handle open.
        db.close();
        assertEquals(0, users);
    }
}
