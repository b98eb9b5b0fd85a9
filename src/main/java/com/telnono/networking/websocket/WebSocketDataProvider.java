/*
 * Turns a stream of socket URLs into one long-lived stream of parsed WebSocketEvent objects. Each
 * URL given to subscribe enters a relay; switchMap opens an RxWebSocketWrapper for it and disposes
 * the previous inner stream, which closes the old socket. An empty URL, as sent by unsubscribe,
 * switches to an empty stream. Text messages are parsed with Gson and pushed into
 * webSocketEventPublish, which callers get from observeWebSocketEventPublish. When a socket fails,
 * the current subject is errored and dropped, so observers must call observeWebSocketEventPublish
 * again to get the new subject that later events go to.
 */
package com.telnono.networking.websocket;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.debug.NotificationDebugger;
import com.telnono.commons.utils.Strings;
import com.telnono.model.remote.event.WebSocketEvent;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import timber.log.Timber;

@Singleton
public class WebSocketDataProvider {
	public static final String DEBUG_NOTE_TITLE = "WS Data provider";
	/**
	 * Notification id under which every debug note of this class is posted.
	 */
	public static final int DEBUG_NOTE_ID = 75000;
	@Inject
	@Named("OUTER_CLIENT")
	OkHttpClient client;
	@Inject
	Gson gson;
	@Inject
	NotificationDebugger notificationDebugger;
	/**
	 * The relay never terminates, so the pipeline built in the constructor lives as long as this
	 * object.
	 */
	private PublishRelay<String> socketUriRelay = PublishRelay.create();
	private PublishSubject<WebSocketEvent> webSocketEventPublish;

	@Inject
	public WebSocketDataProvider() {
		// The pipeline subscribes before field injection, but its lambdas read client, gson and
		// notificationDebugger only when a URL or message arrives.
		socketUriRelay
				.observeOn(Schedulers.io())
				.switchMap(newSocketUrl -> {
					// Switching to an empty stream disposes the previous inner stream and so
					// closes its socket, without opening a new one.
					if (Strings.isNullOrEmpty(newSocketUrl)) {
						return Observable.empty();
					}

					initIfEmpty();
					Timber.d("New local WebSocket URL received %s", newSocketUrl);
					RxWebSocketWrapper wrapper = getRxWebSocketWrapper(newSocketUrl);
					// Disposing this inner stream, either when a new URL arrives or on
					// unsubscribe, closes the wrapper's socket.
					return wrapper.observeWebSocket()
							.doOnSubscribe((d) -> notificationDebugger.postDebug(DEBUG_NOTE_ID, DEBUG_NOTE_TITLE,
									"STATE", "Subscribed"))
							.doOnDispose(() -> notificationDebugger.postDebug(DEBUG_NOTE_ID, DEBUG_NOTE_TITLE,
									"STATE", "UnSubscribed"))
							.doOnDispose(wrapper::close)
							.doOnError(e -> {
								Timber.e(e, "Error with data provider");
								PublishSubject<WebSocketEvent> failedPublish;
								// The swap is done under the lock so that the next initIfEmpty,
								// from either thread, creates a fresh subject instead of returning
								// the failed one.
								synchronized (this) {
									failedPublish = webSocketEventPublish;
									webSocketEventPublish = null;
								}
								failedPublish.onError(e);
								notificationDebugger.postDebug(DEBUG_NOTE_ID, DEBUG_NOTE_TITLE, "ERROR", e.getLocalizedMessage());
							})
							.onErrorReturnItem("");
				})
				.subscribe(newEvent -> {
					// Empty strings come from onErrorReturnItem after a socket failure; turning
					// the error into an item keeps the outer subscription alive for later URLs.
					if (Strings.isNullOrEmpty(newEvent)) {
						return;
					}

					Timber.d("WS string received: %s", newEvent);
					notificationDebugger.postDebug(DEBUG_NOTE_ID, DEBUG_NOTE_TITLE, "STATE", "Subscribed", "EV", newEvent);
					try {
						// A message that fails to parse is logged and dropped; the stream
						// continues.
						WebSocketEvent parsedEvent = gson.fromJson(newEvent, WebSocketEvent.class);
						webSocketEventPublish.onNext(parsedEvent);
					} catch (Exception e) {
						Timber.e(e, "Failed sending a web-socket message");
					}
				});
	}

	// Called from the socket thread and from the subscriber's thread: both must get one subject.
	private synchronized void initIfEmpty() {
		if (webSocketEventPublish == null) {
			webSocketEventPublish = PublishSubject.create();
		}
	}

	@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
	@NonNull
	protected RxWebSocketWrapper getRxWebSocketWrapper(String newSocketUrl) {
		return new RxWebSocketWrapper(client, newSocketUrl);
	}

	/**
	 * switchMap does not skip repeats, so passing the current URL again closes that socket and
	 * opens a new one.
	 */
	public void subscribe(String webSocketUrl) {
		Timber.d("Initializing socket manager with URL %s", webSocketUrl);
		socketUriRelay.accept(webSocketUrl);
	}

	@CheckResult
	public Observable<WebSocketEvent> observeWebSocketEventPublish() {
		Timber.d("Returned publish relay");
		// Holding the lock across init and return gives the caller the same subject that the
		// message path will use, not one swapped out in between.
		synchronized (this) {
			initIfEmpty();
			return webSocketEventPublish;
		}
	}

	public void unsubscribe() {
		Timber.d("Unsubscribe WebSocket URL received");
		// The empty string closes the current socket without ending the relay, so a later
		// subscribe can connect again.
		socketUriRelay.accept("");
	}
}
