/*
 * Keeps the Crashlytics user identity in step with the login state. Each non-blank login value
 * triggers a fetch of the current user model, and a usable model's id, username and full name are
 * written to Crashlytics. The work starts in the constructor and runs until disable is called.
 */
package com.telnono.messenger.reporting;

import com.crashlytics.android.Crashlytics;
import com.telnono.commons.utils.RxUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.login.LoginManager;
import com.telnono.model.inner.UserModel;
import com.telnono.networking.interactor.RemoteUserProvider;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class CrashlyticsReporter {

    /**
     * Handle to the login subscription, kept only so that disable can stop it.
     */
    private Disposable reporterDisposable;

    @Inject
    public CrashlyticsReporter(LoginManager loginManager, RemoteUserProvider userProvider) {
        // The subscription starts at construction time. Blank login values are filtered out, and
        // switchMap drops a user fetch that is still running when a newer login value arrives.
        reporterDisposable = loginManager.getLoginObservable()
                .filter(s -> !Strings.isNullOrEmpty(s))
                .switchMap(s -> userProvider.getCurrentUserModel()
                        .toObservable()
                        .onErrorReturn(e -> {
                            // A failed fetch is turned into UserModel.EMPTY rather than an error,
                            // so the login stream stays subscribed for later logins.
                            Timber.e(e, "Failed getting current user");
                            return UserModel.EMPTY;
                        })
                )
                .subscribe(
                        model -> {
                            // A model without a remote id changes nothing, so the user fields set
                            // earlier stay as they were.
                            if (Strings.isNullOrEmpty(model.getRemoteId())) {
                                return;
                            }

                            Crashlytics.setUserIdentifier(model.getRemoteId());
                            Crashlytics.setUserEmail(model.getUsername());
                            Crashlytics.setUserName(model.getFullName());
                        },
                        e -> Timber.e(e, "Failed posting current user")
                );
    }

    /**
     * Disposes the login subscription, after which Crashlytics user fields are no longer updated;
     * this class offers no way to start them again.
     */
    public void disable() {
        RxUtils.dispose(reporterDisposable);
    }

}
