/*
 * Keeps the websocket and GCM push channels in step with login state and with the app's
 * availability and connectivity. startServices opens two subscriptions. Login tokens go to
 * updateToken, which brings the channels up or down, and the combined availability and
 * connectivity signal reconnects the websocket and syncs chats once the app is usable again. Both
 * subscriptions share one CompositeDisposable that each restart replaces, and an error from either
 * schedules one restart after RECONNECT_DELAY seconds.
 */
package com.telnono.logic.push;

import com.telnono.commons.debug.NotificationDebugger;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.AssertUtils;
import com.telnono.commons.utils.RxUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.chat.MessageStateUpdateInteractor;
import com.telnono.logic.contact.SyncInteractor;
import com.telnono.logic.login.LoginManager;
import com.telnono.logic.misc.AppAvailabilityProvider;
import com.telnono.logic.misc.AppConnectivityProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class PushServiceManager {

    public static final int DEBUG_NOTE_ID = 75004;
    public static final String DEBUG_NOTE_TITLE = "Push Service";

    public static final int RECONNECT_DELAY = 10; // seconds

    // region :: injections

    @Inject
    WebSocketManager webSocketManager;
    @Inject
    GcmRegistrationManager gcmRegistrationManager;
    @Inject
    MessageStateUpdateInteractor messageStateUpdateInteractor;
    @Inject
    AppAvailabilityProvider appAvailabilityProvider;
    @Inject
    AppConnectivityProvider appConnectivityProvider;
    @Inject
    NotificationDebugger notificationDebugger;
    @Inject
    LoginManager loginManager;
    @Inject
    SyncInteractor syncInteractor;

    // endregion :: injections

    private CompositeDisposable compositeDisposable;

    @Inject
    public PushServiceManager() {
    }

    public void startServicesAsync() {
        // Emits once and moves startServices onto the io scheduler, which satisfies its
        // off-main-thread check; the subscription is not kept.
        Observable.just(Unit.DEFAULT)
                .observeOn(Schedulers.io())
                .doOnNext(__ -> startServices())
                .subscribe();
    }

    /**
     * Synchronized so that calls from startServicesAsync and from the retry timer cannot
     * interleave the dispose and replace steps on compositeDisposable.
     */
    public synchronized void startServices() {

        AssertUtils.checkNotMainThread();
        Timber.d("Start services request WSM=%b GCM=%b",
                webSocketManager.isSubscribed(),
                gcmRegistrationManager.isSubscribed());

        // Returns early only when both channels are up; if either is down, all subscriptions are
        // rebuilt.
        if (webSocketManager.isSubscribed() && gcmRegistrationManager.isSubscribed()) {
            return;
        }

        notificationDebugger.postDebug(DEBUG_NOTE_ID, DEBUG_NOTE_TITLE, "STATE", "Created");

        // Disposing the old set first leaves a single pair of live subscriptions after repeated
        // restarts, instead of stacking duplicates.
        RxUtils.dispose(compositeDisposable);
        compositeDisposable = new CompositeDisposable();

        // Every login emission reaches updateToken on an io thread, where the blocking GCM calls
        // are allowed.
        compositeDisposable.add(loginManager.getLoginObservable()
                .observeOn(Schedulers.io())
                .subscribe(this::updateToken, this::logErrorAndTryToReconnect));

        // combineLatest emits once both sources have emitted, then again on every change of
        // either. A value that passes all the filters subscribes the websocket and starts a chat
        // sync, and an error from that sync ends this chain and goes to the retry path.
        compositeDisposable.add(Observable.combineLatest(
                appAvailabilityProvider.observeAvailability(),
                appConnectivityProvider.observeConnectivity(),
                (available, connected) -> {
                    Timber.d("Push update: av: %b, conn: %b (ws: %b)",
                            available, connected, webSocketManager.isSubscribed());
                    // For example, available true and connected false gives false, which the
                    // filter below drops.
                    return available && connected;
                })
                .observeOn(Schedulers.io())
                .filter(hasConnection -> hasConnection)
                .filter(__ -> loginManager.isLoggedIn()) // can't update subscription if not logged in
                .filter(__ -> !webSocketManager.isSubscribed()) // reconnect if not already connected
                .doOnNext(__ -> webSocketManager.subscribe())
                .flatMap(connected -> syncInteractor.syncChats())
                .subscribe(
                        __ -> Timber.d("Reconnected"),
                        this::logErrorAndTryToReconnect));
    }

    private void updateToken(final String token) {
        Timber.d("Token changed %s", token);
        // A null or empty token means logged out: the websocket is closed if it is open, and the
        // GCM token is deleted unconditionally.
        if (Strings.isNullOrEmpty(token)) {
            notificationDebugger.postDebug(DEBUG_NOTE_ID, DEBUG_NOTE_TITLE, "STATE", "Unsubscribed");
            Timber.d("Unsubscribing");
            if (webSocketManager.isSubscribed()) {
                webSocketManager.unsubscribe();
            }
            messageStateUpdateInteractor.deactivate();
            gcmRegistrationManager.unsubscribe();
        } else if (!Strings.isNullOrEmpty(token)) {
            notificationDebugger.postDebug(DEBUG_NOTE_ID, DEBUG_NOTE_TITLE, "STATE", "Subscribed");
            Timber.d("Subscribing");
            if (!webSocketManager.isSubscribed()) {
                webSocketManager.subscribe();
            }
            messageStateUpdateInteractor.activate();
            if (!gcmRegistrationManager.isSubscribed()) {
                gcmRegistrationManager.subscribe();
            }
        }
    }

    private void logErrorAndTryToReconnect(final Throwable e) {
        notificationDebugger.postDebug(DEBUG_NOTE_ID, DEBUG_NOTE_TITLE, "ERROR", e.getLocalizedMessage());
        Timber.e(e, "Error while updating PushServiceManager token");
        // The first interval tick arrives after 10 seconds and firstOrError then ends the chain,
        // so each error schedules one restart, not a repeating one.
        Observable.interval(RECONNECT_DELAY, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .doOnNext(__ -> startServices())
                .compose(RxUtils.applyNetworkRetries())
                .firstOrError()
                .subscribe(
                        x -> Timber.d("Connected"),
                        error -> Timber.e(error, "Failed reconnecting"));
    }

    /**
     * this isn't used at the moment
     */
    private synchronized void stopServices() {
        // Each channel is checked first, so a channel that is already down is not unsubscribed
        // again.
        if (webSocketManager.isSubscribed()) {
            webSocketManager.unsubscribe();
        }
        if (gcmRegistrationManager.isSubscribed()) {
            gcmRegistrationManager.unsubscribe();
        }
        notificationDebugger.postDebug(DEBUG_NOTE_ID, DEBUG_NOTE_TITLE, "STATE", "Destroyed");
        RxUtils.dispose(compositeDisposable);
        compositeDisposable = null;
    }
}
