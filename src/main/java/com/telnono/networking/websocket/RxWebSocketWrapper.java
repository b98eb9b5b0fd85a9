/*
 * Opens an OkHttp web socket as soon as the wrapper is constructed. Text frames go into a
 * PublishSubject that is shared with the listener; a normal close completes it and a failure
 * errors it. A PublishSubject does not replay, so messages that arrive before anyone subscribes to
 * observeWebSocket are lost. close sends a close frame once and then drops the socket reference,
 * so isActive turns false and later calls to close or echo do nothing.
 */
package com.telnono.networking.websocket;

import android.support.annotation.CheckResult;
import android.support.annotation.VisibleForTesting;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.Closeable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import timber.log.Timber;

/**
 * Wraps an OkHttp web socket and exposes its text messages as an Observable.
 *
 * Unsubscribe from websocket - close()
 */
public class RxWebSocketWrapper implements Closeable {
	/**
	 * 1000 is the normal-closure status code of the WebSocket protocol.
	 */
	public static final int DEFAULT_CLOSE_CODE = 1000;
	/**
	 * The same subject is passed to the listener, which pushes into it from OkHttp's callback
	 * thread.
	 */
	private PublishSubject<String> eventsSubject = PublishSubject.create();
	private RxSocketListener listener;
	private WebSocket webSocket;

	public RxWebSocketWrapper(OkHttpClient client, String url) {
		Timber.d("WebSocket wrapper created for %s", url);
		Request request = new Request.Builder().url(url).build();
		listener = new RxSocketListener(url, eventsSubject);
		// newWebSocket returns at once and connects in the background; messages and failures
		// arrive later through the listener.
		webSocket = client.newWebSocket(request, listener);
	}

	@CheckResult
	public Observable<String> observeWebSocket() {
		return eventsSubject;
	}

	public boolean isActive() {
		// Only a local close clears the reference, so this stays true after the server closes or
		// the connection fails.
		return webSocket != null;
	}

	@Override
	public void close() {
		close(DEFAULT_CLOSE_CODE);
	}

	public void close(int closeCode) {
		Timber.d("WebSocket wrapper closing %d", closeCode);
		if (webSocket != null) {
			// Any code of 1000 or less becomes 1000: close(0) sends 1000, while close(4001) sends
			// 4001.
			int validCloseCode = (closeCode > DEFAULT_CLOSE_CODE ? closeCode : DEFAULT_CLOSE_CODE);
			webSocket.close(validCloseCode, "Wrapper close");
			webSocket = null;
		}
	}

	@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
	public void echo(String message) {
		if (webSocket != null) {
			webSocket.send(message);
		}
	}

	private static class RxSocketListener extends WebSocketListener {
		private final String webSocketUrl;
		private final PublishSubject<String> eventsSubject;

		RxSocketListener(String webSocketUrl, PublishSubject<String> eventsSubject) {
			Timber.d("WebSocket listener created for %s", webSocketUrl);
			this.webSocketUrl = webSocketUrl;
			this.eventsSubject = eventsSubject;
		}

		@Override
		public void onOpen(WebSocket webSocket, Response response) {
			super.onOpen(webSocket, response);
			Timber.d("WS opened %s", webSocketUrl);
		}

		@Override
		public void onMessage(WebSocket webSocket, String text) {
			super.onMessage(webSocket, text);
			eventsSubject.onNext(text);
			Timber.d("WS message %s from %s", text, webSocketUrl);
		}

		@Override
		public void onMessage(WebSocket webSocket, ByteString bytes) {
			super.onMessage(webSocket, bytes);
			// Binary frames are never forwarded; they are rejected by throwing from the listener
			// callback.
			throw new UnsupportedOperationException("Can't decode bytes");
		}

		@Override
		public void onClosed(WebSocket webSocket, int code, String reason) {
			super.onClosed(webSocket, code, reason);
			// A clean close completes the stream; after that the subject emits nothing more.
			eventsSubject.onComplete();
			Timber.d("WS closed code=%d reason=%s url=%s", code, reason, webSocketUrl);
		}

		@Override
		public void onFailure(WebSocket webSocket, Throwable e, Response response) {
			super.onFailure(webSocket, e, response);
			// A failure terminates the subject with the error, so later messages cannot be
			// delivered through it.
			eventsSubject.onError(e);
			Timber.e(e, "WS failure %s", webSocketUrl);
		}

		@Override
		public void onClosing(WebSocket webSocket, int code, String reason) {
			super.onClosing(webSocket, code, reason);
			Timber.w("WS closing %s = code=%d reasoin=%s", webSocketUrl, code, reason);
		}
	}
}
