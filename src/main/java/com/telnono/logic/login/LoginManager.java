/*
 * Keeps the app's login state and drives phone-code sign-in and sign-out against the auth API. A
 * behavior relay holds the current token; it is seeded at construction from stored preferences
 * with the saved token or an empty string, and new subscribers to getLoginObservable get that
 * value first. requestCode returns a callback id, which login then sends along with the user's
 * code. A successful login stores the user id and token in preferences, then pushes the token to
 * the relay. logout wipes the database and preferences, then pushes an empty token.
 */
package com.telnono.logic.login;

import android.support.annotation.CheckResult;

import com.google.gson.Gson;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.telnono.commons.debug.NotificationDebugger;
import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.utils.RxUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.model.remote.response.AuthCallbackResponse;
import com.telnono.model.remote.response.LoginCallbackResponse;
import com.telnono.networking.api.AuthApi;
import com.telnono.networking.utils.RxRetrofitUtils;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.preference.PreferencesHolder;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Response;

import timber.log.Timber;

@Singleton
public class LoginManager {

    public static final String DEBUG_NOTE_TITLE = "Login manager";
    public static final int DEBUG_NOTE_ID = 75005;

    /**
     * Holds the latest token, where an empty string means logged out; the relay never errors or
     * completes and replays its last value to each new subscriber.
     */
    private final BehaviorRelay<String> loginRelay;

    private final AuthApi api;
    private final PreferencesHolder preferencesHolder;
    private final Gson gson;
    private final NotificationDebugger notificationDebugger;
    private final MainDatabase mainDatabase;

    @Inject
    public LoginManager(AuthApi api, Gson gson, PreferencesHolder preferencesHolder, NotificationDebugger notificationDebugger, MainDatabase mainDatabase) {
        this.api = api;
        this.gson = gson;
        this.preferencesHolder = preferencesHolder;
        this.notificationDebugger = notificationDebugger;
        this.mainDatabase = mainDatabase;
        this.loginRelay = BehaviorRelay.create();
        timber.log.Timber.d("Created login manager");
        // Seeding in both branches guarantees the relay has a value, so subscribers get the
        // current state at once.
        if (preferencesHolder.hasUser()) {
            String userToken = preferencesHolder.getUserToken();
            timber.log.Timber.d("Has logged in user");
            loginRelay.accept(userToken);
        } else {
            timber.log.Timber.d("No user");
            loginRelay.accept("");
        }
    }

    @CheckResult
    public Observable<String> getLoginObservable() {
        // The logging side effects run for each subscriber on each emission, because every
        // subscription builds its own chain on the relay.
        return loginRelay.doOnNext(token -> Timber.d("Token changed"))
                .doOnNext(token -> notificationDebugger.postDebug(DEBUG_NOTE_ID, DEBUG_NOTE_TITLE, "TOKEN", Strings.isNullOrEmpty(token) ? "NO" : token));
    }

    public boolean isLoggedIn() {
        return preferencesHolder.hasUser();
    }

    public boolean isUserHasData() {
        // hasUser is checked first, so the database is read only when a user id is stored; a
        // stored user with an empty full name counts as having no data.
        return preferencesHolder.hasUser() && !Strings.isNullOrEmpty(mainDatabase.userModelDbDao().get(preferencesHolder.getUserId()).getFullName());
    }

    @CheckResult
    public Single<String> requestCode(String phone) {
        // Throws at call time instead of returning a failing Single, so callers must check
        // isLoggedIn or catch before subscribing.
        if (isLoggedIn()) throw new IllegalStateException("Can't request code while logged in");

        return api.create(phone)
                .compose(RxRetrofitUtils.composeRetrofitCall(gson))
                .map(Response::body)
                .map(LoginCallbackResponse::getCallbackId)
                .compose(RxUtils.applySchedulersIo())
                .firstOrError();
    }

    @CheckResult
    public Single<String> login(String id, String code) {
        if (isLoggedIn()) throw new IllegalStateException("Can't enter code while logged in");

        return api.callback(id, code)
                .doOnNext(r -> Timber.w("Logging in"))
                .compose(RxRetrofitUtils.composeRetrofitCall(gson))
                .map(Response::body)
                .filter(response -> !Strings.isNullOrEmpty(response.getToken()))
                .filter(response -> !Strings.isNullOrEmpty(response.getUserId()))
                .doOnNext(response -> AnalyticsManager.setUser(response.getUserId()))
                .doOnNext(response -> Timber.w("Received token"))
                .doOnNext(response -> preferencesHolder.setUserInfo(response.getUserId(), response.getToken()))
                .doOnNext(response -> Timber.d("Pushing token to relay"))
                .doOnNext(response -> loginRelay.accept(response.getToken()))
                .map(AuthCallbackResponse::getUserId)
                .compose(RxUtils.applySchedulersIo())
                .doOnNext(userId -> notificationDebugger.postDebug(DEBUG_NOTE_ID, DEBUG_NOTE_TITLE, "STATE", "Updated token"))
                .doOnError(error -> notificationDebugger.postDebug(DEBUG_NOTE_ID, DEBUG_NOTE_TITLE, "ERROR", error.getLocalizedMessage()))
                .firstOrError();
    }

    @CheckResult
    public Single<String> logout() {
        if (!isLoggedIn()) throw new IllegalStateException("Can't logout while logged out");
        // The database and preferences are cleared on the io scheduler; only then is the empty
        // string pushed to the relay on the main thread, so subscribers learn of logout after
        // storage is wiped. The Single emits that empty string.
        return Observable.just("")
                .doOnNext(s -> Timber.w("Logging out"))
                .observeOn(Schedulers.io())
                .doOnNext(s -> mainDatabase.clearAllTables())
                .doOnNext(s -> preferencesHolder.clear())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(loginRelay)
                .doOnNext(s -> notificationDebugger.postDebug(DEBUG_NOTE_ID, DEBUG_NOTE_TITLE, "STATE", "Logged out"))
                .firstOrError();
    }

}
