/*
 * Screen that asks for read access to contacts before the profile is edited. The connect button
 * requests the permission through PermissionsManager and starts a background contact sync only if
 * nothing is missing. Both buttons close this screen and open the initial profile editor. The
 * activity also acts as the permission host: it supplies itself as the holding activity and
 * forwards system permission results back to the manager.
 */
package com.telnono.messenger.ui.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.permission.PermissionsManager;
import com.telnono.commons.rx.Unit;
import com.telnono.logic.contact.ServerContactSyncInteractor;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.profile.EditProfileActivity;

import dagger.android.AndroidInjection;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

public class AskContactsPermissionActivity extends AppCompatActivity implements PermissionsManager.PermissionsPresentationProvider {

    @Inject PermissionsManager permissionsManager;

    @BindView(R.id.button_submit) Button buttonSubmit;
    @BindView(R.id.skip_button) View skipButton;

    @Inject ServerContactSyncInteractor sync;

    public static void show(Activity activity) {
        Intent i = new Intent(activity, AskContactsPermissionActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills permissionsManager and sync before the click listeners below can use them.
        AndroidInjection.inject(this);

        setContentView(R.layout.activity_ask_contacts_permission);
        ButterKnife.bind(this);

        // Skipping closes this screen first, then opens the profile editor.
        skipButton.setOnClickListener(view -> {
            AnalyticsManager.log(AnalyticsManager.EventType.CONNECT_FRIENDS_SCREEN_LATER_TOUCHED);
            finish();
            EditProfileActivity.showInitial(this);
        });

        buttonSubmit.setEnabled(true);
        buttonSubmit.setOnClickListener(view -> {
            AnalyticsManager.log(AnalyticsManager.EventType.CONNECT_FRIENDS_SCREEN_CONNECT_TOUCHED);
            // The request emits the list of permissions still missing; results are observed on the
            // main thread because the handler finishes the activity and starts another one.
            permissionsManager.usePermissions(this, Manifest.permission.READ_CONTACTS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((missingPermissions) -> {
                        // A denied permission only skips the sync; the user still moves on to the
                        // profile editor.
                        if (missingPermissions.isEmpty()) {
                            sync.syncUsersBackground();
                        }
                        finish();
                        EditProfileActivity.showInitial(this);
                    });
        });

        AnalyticsManager.log(AnalyticsManager.EventType.CONNECT_FRIENDS_SCREEN_SHOWN);
    }

    @Override
    public Single<Unit> showRequestPermissionRationale(String permission) {
        return Single.just(Unit.DEFAULT);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode
            , @NonNull String[] permissions
            , @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result on so the manager can complete the pending usePermissions
        // request started by the connect button.
        permissionsManager.permissionsResultCallback(requestCode, permissions, grantResults);
    }

    @Override
    public AppCompatActivity getHoldingActivity() {
        return this;
    }

    @Override
    public Fragment getHoldingFragment() {
        // The permission host here is the activity itself, so no fragment is supplied.
        return null;
    }
}
