/*
 * Shows the splash logo and then, after a short delay and off the main thread, sets up dependency
 * injection and decides where the app opens: the contact list, initial profile editing, the
 * contacts permission screen or login. The injected fields stay empty until the routing chain
 * started in onStart calls AndroidInjection.inject, so nothing earlier in the lifecycle may use
 * them. The chain is disposed in onStop and rebuilt in the next onStart, and the activity finishes
 * itself after routing.
 */
package com.telnono.messenger.ui.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.telnono.commons.permission.PermissionsManager;
import com.telnono.commons.rx.Unit;
import com.telnono.logic.contact.ServerContactSyncInteractor;
import com.telnono.logic.login.LoginManager;
import com.telnono.logic.misc.ConfigurationManager;
import com.telnono.messenger.MainApplication;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.main.MainContactsActivity;
import com.telnono.messenger.ui.profile.EditProfileActivity;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.android.AndroidInjection;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class SplashActivity extends AppCompatActivity implements HasActivityInjector {

    /**
     * Milliseconds the routing chain waits before starting its setup work.
     */
    public static final int SPLASH_DELAY = 50;

    @Inject
    DispatchingAndroidInjector<Activity> dispatchingActivityInjector;
    @Inject
    LoginManager loginManager;
    @Inject
    ConfigurationManager configurationManager;
    @Inject
    PreferencesHolder preferencesHolder;
    @Inject
    ServerContactSyncInteractor serverContactSyncInteractor;

    private Disposable action;

    public static void show(Activity activity) {
        final Intent intent = new Intent(activity, SplashActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public final DispatchingAndroidInjector<Activity> activityInjector() {
        return dispatchingActivityInjector;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        final View view = findViewById(R.id.logo);
        final int mediumAnimTime = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        YoYo.with(Techniques.FadeIn).duration(mediumAnimTime).playOn(view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // delay delivers on the computation scheduler, so application graph setup, injection, the
        // token reset and the user-data check all run off the main thread. observeOn then hands
        // the result back to the main thread, where the next screen is started.
        action = Observable.just(Unit.DEFAULT)
                .observeOn(Schedulers.computation())
                .delay(SPLASH_DELAY, TimeUnit.MILLISECONDS)
                .doOnNext(unit -> MainApplication.getInstance().initDaggerAndSubcomponents())
                .doOnNext(unit -> AndroidInjection.inject(SplashActivity.this))
                .doOnNext(unit -> preferencesHolder.setGcmToken(""))
                .map(unit -> loginManager.isUserHasData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userHasData -> {
                    // A logged-in user with data goes straight to contacts. Without data, if
                    // READ_CONTACTS is held, contacts sync in the background and initial profile
                    // editing opens; otherwise the permission screen is shown first. Anyone not
                    // logged in goes to login.
                    if (loginManager.isLoggedIn()) {
                        if (userHasData) {
                            MainContactsActivity.show(SplashActivity.this);
                        } else {
                            if (PermissionsManager.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
                                serverContactSyncInteractor.syncUsersBackground();
                                EditProfileActivity.showInitial(SplashActivity.this);
                            } else {
                                AskContactsPermissionActivity.show(SplashActivity.this);
                            }
                        }
                    } else {
                        LoginActivity.show(SplashActivity.this);
                    }
                    finish();
                }, e -> {
                    Timber.e(e, "Routing failed");
                    LoginActivity.show(SplashActivity.this);
                    finish();
                });
    }

    /**
     * Empty body, so back presses are ignored while routing is pending.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a pending route if the activity stops before the delay or setup finishes, so no
        // screen is started after stopping; onStart starts a new chain.
        action.dispose();
    }
}
