/*
 * A self-styled banner with a no-connection message. It fades in when a Boolean connection stream
 * reports false. It fades out when the stream reports true, or three seconds after the latest
 * false. The view starts fully transparent but VISIBLE, so showing and hiding are done only by
 * alpha animations. Callers attach a stream with subscribeToConnectionStatus and release it with
 * unsubscribeFromConnectionStatus.
 */
package com.telnono.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.RxUtils;
import com.telnono.ui.R;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ConnectionErrorTextView extends AppCompatTextView {

    private static final int SHOWING_TIME_SEC = 3;

    private static final int TEXT_SIZE_DP = 16;

    /**
     * The pending three-second hide timer, replaced on each disconnect report.
     */
    private Disposable showViewDisposable;
    private Disposable connectionStatusDisposable;

    public ConnectionErrorTextView(final Context context) {
        super(context);
        init();
    }

    public ConnectionErrorTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConnectionErrorTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Values are handled on the main thread because they drive view animations. A second call
     * overwrites connectionStatusDisposable, so unsubscribeFromConnectionStatus should be called
     * before subscribing again.
     */
    public void subscribeToConnectionStatus(final Observable<Boolean> observable) {
        connectionStatusDisposable = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        isConnected -> {
                            if (isConnected) {
                                // On reconnect the pending hide timer is dropped and the banner
                                // fades out at once.
                                RxUtils.dispose(showViewDisposable);
                                animate().alpha(0);
                            } else {
                                animate().alpha(1);

                                // Disposing the previous timer restarts the three-second window,
                                // so repeated false values keep the banner up until three seconds
                                // after the last one.
                                RxUtils.dispose(showViewDisposable);
                                // delay runs on RxJava's computation scheduler, so the result is
                                // moved back to the main thread before animating.
                                showViewDisposable = Single.just(Unit.DEFAULT)
                                        .delay(SHOWING_TIME_SEC, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(t -> animate().alpha(0));
                            }
                        }
                );
    }

    public void unsubscribeFromConnectionStatus() {
        RxUtils.dispose(connectionStatusDisposable, showViewDisposable);
    }

    private void init() {
        setText(R.string.label_no_internet_connection);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_DP);
        setBackgroundResource(R.drawable.background_ovaled_rectangle_red_8);
        setClickable(false);
        final int padding = (int) getResources().getDimension(R.dimen.padding_default);
        // Alpha 0 with VISIBLE keeps the view laid out, so fading alpha alone is enough to show or
        // hide it.
        setAlpha(0);
        setVisibility(VISIBLE);
        setPadding(padding, padding, padding, padding);
    }

}
