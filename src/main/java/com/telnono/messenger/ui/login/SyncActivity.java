/*
 * Runs the first sync after login behind the splash layout, with its optimizing indicator shown.
 * It asks for the contacts permission and, if granted, starts a background user sync, while
 * running the chats bootstrap sync in parallel. When the merged stream completes or fails, the
 * contact list opens, and the activity finishes in either case. The activity also serves as the
 * permission presentation provider, showing the rationale dialog and forwarding permission results
 * to permissionsManager.
 */
package com.telnono.messenger.ui.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.telnono.commons.permission.PermissionsManager;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.RxUtils;
import com.telnono.logic.contact.ServerContactSyncInteractor;
import com.telnono.logic.contact.SyncInteractor;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.main.MainContactsActivity;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class SyncActivity extends AppCompatActivity implements HasActivityInjector, PermissionsManager.PermissionsPresentationProvider {

    @Inject
    DispatchingAndroidInjector<Activity> dispatchingActivityInjector;
    @Inject
    PreferencesHolder preferencesHolder;
    @Inject
    PermissionsManager permissionsManager;
    @Inject
    SyncInteractor syncInteractor;
    @Inject
    ServerContactSyncInteractor serverContactSyncInteractor;

    private Disposable syncProcess;

    public static void show(Activity activity) {
        final Intent intent = new Intent(activity, SyncActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        // Fields are injected before super.onCreate and before executeSync, which reads
        // permissionsManager and both sync interactors.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        executeSync();
    }

    private void executeSync() {
        View optimizingHolder = findViewById(R.id.optimizing_holder);
        optimizingHolder.setVisibility(View.VISIBLE);

        // usePermissions yields a list. Only an empty list passes the filter and starts the
        // background user sync; any other list completes that branch without it. The chats branch
        // is independent, so the stream completes only after both branches finish, and an error in
        // either ends it. doFinally finishes the activity on completion, error or disposal, and
        // toList gathers the units so that a single callback fires.
        syncProcess = Observable.merge(
                permissionsManager.usePermissions(this, Manifest.permission.READ_CONTACTS)
                        .doOnSuccess(strings -> Timber.d("Permission received: %s", strings))
                        .filter(List::isEmpty)
                        .doOnSuccess(permissions -> Timber.d("Permission granted"))
                        .doOnSuccess(strings -> serverContactSyncInteractor.syncUsersBackground())
                        .map(strings -> Unit.DEFAULT)
                        .doOnComplete(() -> Timber.d("Sync users background started"))
                        .toObservable(),
                syncInteractor.syncChatsBootstrap()
                        .doOnNext(unit -> Timber.d("Chats sync completed"))
                        .doOnComplete(() -> Timber.d("Chats sync chain completed")))
                .doOnComplete(() -> MainContactsActivity.show(SyncActivity.this))
                .doFinally(this::finish)
                .toList()
                .subscribe(units -> Timber.d("Sync completed"), throwable -> {
                    // A failed sync still opens the contact list before the activity finishes.
                    Timber.e(throwable, "Sync failed");
                    MainContactsActivity.show(SyncActivity.this);
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sync chain if the activity is destroyed before the chain ends.
        RxUtils.dispose(syncProcess);
    }

    /**
     * Back presses are ignored until the sync finishes.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return dispatchingActivityInjector;
    }

    @Override
    public Single<Unit> showRequestPermissionRationale(String permission) {
        return PermissionsManager.getRxPermissionAlertDialog(getHoldingActivity(), R.string.label_rationale_read_contacts_for_sync);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionsManager.permissionsResultCallback(requestCode, permissions, grantResults);
    }

    @Override
    public AppCompatActivity getHoldingActivity() {
        return this;
    }

    /**
     * No fragment is involved; the activity itself is the holder, as getHoldingActivity returns.
     */
    @Override
    public Fragment getHoldingFragment() {
        return null;
    }
}
