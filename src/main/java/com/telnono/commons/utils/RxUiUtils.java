/*
 * Turns touch presses on a view into a stream of STATE_STARTED and STATE_STOPPED values.
 * Subscribing installs a touch listener, which replaces any listener already on the view, so a
 * later subscription takes over from an earlier one. Disposing the subscription removes the
 * listener.
 */
package com.telnono.commons.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import io.reactivex.Observable;

@SuppressWarnings("WeakerAccess")
public final class RxUiUtils {
	public static final int STATE_STARTED = 1;
	public static final int STATE_STOPPED = 2;

	private RxUiUtils() {
	}

	@SuppressLint("ClickableViewAccessibility")
	public static Observable<Integer> observeLongPressHolding(View view) {
		if (view == null) {
			throw new IllegalArgumentException("View cannot be null");
		}
		return Observable.create(emitter -> {
			view.setOnTouchListener((v, event) -> {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					emitter.onNext(STATE_STARTED);
					// Returning true consumes the down, up and cancel events; other actions return
					// false and are passed on.
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					emitter.onNext(STATE_STOPPED);
					return true;
			}
			return false;
			});
			emitter.setCancellable(() -> view.setOnTouchListener(null));
		});
	}
}
