/*
 * Keeps one push subscription to a WebSocket alive and hands each event it delivers to
 * RemoteEventManager. subscribe asks WebsocketApi for an address, tells WebSocketDataProvider to
 * connect to it, and streams the published events into processEvent; unsubscribe tears this down.
 * The needsSubscribing flag and the subscriptions field are both guarded by the instance lock.
 * They record whether a connection is wanted and whether one is live. When the stream completes or
 * fails, the current subscription is dropped, and a signal on resubscribeRelay reconnects after
 * RECONNECT_DELAY if a connection is still wanted and none exists.
 */
package com.telnono.logic.push;

import com.google.gson.Gson;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.debug.NotificationDebugger;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.RxUtils;
import com.telnono.logic.contact.SyncInteractor;
import com.telnono.model.remote.response.WebSocketResponse;
import com.telnono.networking.api.WebsocketApi;
import com.telnono.networking.utils.RxRetrofitUtils;
import com.telnono.networking.websocket.WebSocketDataProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Response;

import timber.log.Timber;

@Singleton
public class WebSocketManager implements PushManager {

    public static final int RECONNECT_DELAY = 500;  // ms

    public static final int DEBUG_NOTE_ID = 75002;
    public static final String DEBUG_NOTE_TITLE = "WS Manager";

    @Inject
    WebSocketDataProvider webSocketDataProvider;
    @Inject
    WebsocketApi websocketApi;

    @Inject
    NotificationDebugger notificationDebugger;

    @Inject
    Gson gson;

    @Inject
    SyncInteractor syncInteractor;

    @Inject
    RemoteEventManager remoteEventManager;

    private CompositeDisposable subscriptions;
    /**
     * True from subscribe until unsubscribe; it separates an intended stop from a dropped stream,
     * so the completion handler and the reconnect handler only act while it is set.
     */
    private boolean needsSubscribing;

    private final PublishRelay<Unit> resubscribeRelay = PublishRelay.create();
    /**
     * Built once per object. Each signal waits 500 ms and then rechecks under the lock. A signal
     * arriving after unsubscribe, or while a subscription already exists, does nothing, so a burst
     * of signals opens at most one new subscription.
     */
    private final Disposable resubscriber = resubscribeRelay
            .delay(RECONNECT_DELAY, TimeUnit.MILLISECONDS)
            .doOnNext(unit -> {
                Timber.d("Resubscribe called");
                synchronized (WebSocketManager.this) {
                    if (needsSubscribing && subscriptions == null) {
                        Timber.d("Resubscribe executed");
                        subscribeInner();
                    }
                }
            })
            .subscribe();

    @Inject
    public WebSocketManager() {
    }

    @Override
    public synchronized boolean isSubscribed() {
        return subscriptions != null;
    }

    @Override
    public synchronized void subscribe() {
        // A second call while live only logs an error, so repeated subscribe calls never open a
        // second stream.
        if (subscriptions != null) {
            Timber.e("Already subscribed - can't subscribe again");
            return;
        }
        needsSubscribing = true;
        subscribeInner();
    }

    private synchronized void subscribeInner() {
        Timber.d("Subscribing to WebSocket events");
        // Callers reach this only when subscriptions is null (checked in subscribe and in the
        // resubscriber), so no live set is overwritten.
        subscriptions = new CompositeDisposable();
        subscriptions.add(Observable.just(Unit.DEFAULT)
                .switchMap(unit -> websocketApi.create()
                        .compose(RxRetrofitUtils.composeRetrofitCall(gson))
                        .map(Response::body)
                        .doOnNext(response -> Timber.d("Got WS address %s channel %s", response.getUrl(), response.getChannel()))
                        .map(WebSocketResponse::getUrl)
                        .doOnNext(s -> {
                            Timber.d("Subscribing");
                            notificationDebugger.postDebug(DEBUG_NOTE_ID, DEBUG_NOTE_TITLE, "STATE", "Subscribing in process");
                        })
                        .flatMap(s -> {
                            Timber.d("WebSocketDataProvider subscribe to %s", s);
                            // Connecting is a side effect of this call; the event stream is then
                            // taken from the same provider, and both completion and disposal call
                            // unsubscribe on the provider again.
                            webSocketDataProvider.subscribe(s);
                            return webSocketDataProvider.observeWebSocketEventPublish()
                                    .doOnSubscribe(disposable -> {
                                        Timber.d("Subscribed");
                                        notificationDebugger.postDebug(DEBUG_NOTE_ID, DEBUG_NOTE_TITLE, "STATE", "Subscribed");
                                        // Runs on each subscription to the event stream, so every
                                        // reconnect also triggers a background chat sync.
                                        syncInteractor.syncChatsBackground();
                                    });
                        })
                        .doOnComplete(webSocketDataProvider::unsubscribe)
                        .doOnDispose(webSocketDataProvider::unsubscribe)
                        .compose(RxUtils.applyDebugMonitoring("WebSocketManager"))
                )
                .doOnError(e -> notificationDebugger.postDebug(DEBUG_NOTE_ID, DEBUG_NOTE_TITLE, "ERROR", e.getLocalizedMessage()))
                .doOnError(e -> Timber.e(e, "Encountered socket error"))
                .observeOn(Schedulers.single())
                .compose(RxUtils.applyDebugMonitoring("WebSocketManager PRIME"))
                .doOnComplete(() -> {
                    synchronized (WebSocketManager.this) {
                        // A completion after unsubscribe, when the flag is false, is ignored.
                        // Otherwise the finished set is dropped and a reconnect is queued.
                        if (needsSubscribing) {
                            unsubscribeInner();
                            resubscribeRelay.accept(Unit.DEFAULT);
                        }
                    }
                })
                .subscribe(
                        event -> remoteEventManager.processEvent(event),
                        e -> {
                            // An error also ends the stream, so the same teardown and signal
                            // follow; the relay handler then decides from needsSubscribing whether
                            // to reconnect.
                            unsubscribeInner();
                            resubscribeRelay.accept(Unit.DEFAULT);
                            Timber.e(e, "Problems while processing web socket event");
                        }
                )
        );
    }

    @Override
    public synchronized void unsubscribe() {
        // The flag is cleared before disposing, so a completion or a pending reconnect signal
        // caused by the teardown does not reopen the stream.
        needsSubscribing = false;
        unsubscribeInner();
    }

    private synchronized void unsubscribeInner() {
        notificationDebugger.postDebug(DEBUG_NOTE_ID, DEBUG_NOTE_TITLE, "STATE", "UnSubscribed");
        RxUtils.dispose(subscriptions);
        // A null value here is what isSubscribed and the reconnect check read as "not connected".
        subscriptions = null;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The resubscriber pipeline is disposed only here, when the object is finalized.
        RxUtils.dispose(resubscriber);
    }
}
