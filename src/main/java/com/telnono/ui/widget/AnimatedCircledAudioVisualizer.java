/*
 * Draws filled circles centred at the bottom middle of the view, each pulsing its radius between
 * an initial and a peak scale. While circles exist and the view is shown, an RxJava interval
 * ticking every 8 ms on the io scheduler sets each circle's scale from the tick count and requests
 * a redraw. onDraw then paints with the latest scales. Hiding, detaching or emptying the view
 * stops the timer, and attaching, becoming visible or adding circles restarts it.
 */
package com.telnono.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.telnono.commons.utils.RxUtils;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class AnimatedCircledAudioVisualizer extends View {

    private static final int UPDATE_INTERVAL_MS = 8;

    /**
     * Copy-on-write because the list is iterated on the ticking thread and in onDraw while callers
     * may change it. Each loop therefore walks a stable snapshot.
     */
    private List<Circle> circles = new CopyOnWriteArrayList<>();

    /**
     * Non-null and not disposed exactly while the interval runs; isAnimating relies on this.
     */
    private Disposable animationDisposable;

    /**
     * halfWidth serves both as the x centre and as the radius unit: a circle is drawn with radius
     * halfWidth × its scale.
     */
    private int halfWidth;
    private int heightWithoutPadding;

    public AnimatedCircledAudioVisualizer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedCircledAudioVisualizer(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addCircles(final Circle... circles) {
        // Adding starts the timer only if it is not already running and the view is shown.
        this.circles.addAll(new ArrayList<>(Arrays.asList(circles)));
        startScaleAnimationIfNeeded();
    }

    public void removeCircles(final Circle... circles) {
        this.circles.removeAll(Arrays.asList(circles));
        // The timer stops only once the last circle is gone.
        if (this.circles.isEmpty()) {
            stopScaleAnimation();
        }
    }

    public void removeAllCircles() {
        this.circles.clear();
        stopScaleAnimation();
    }

    /**
     * Stops only when no circles remain; with circles present it does nothing.
     */
    public void stopAnimation() {
        if (circles.isEmpty()) {
            stopScaleAnimation();
        }
    }

    public void forceStartScaleAnimation() {
        // Any running interval is disposed first, so a restart replaces the timer rather than
        // adding a second one. The tick count aLong starts again from 0 on each subscription,
        // which resets every circle's phase.
        RxUtils.dispose(animationDisposable);
        animationDisposable = Flowable.interval(UPDATE_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        aLong -> {
                            for (final Circle circle : circles) {
                                circle.setAnimationScale(aLong);
                            }
                            // postInvalidate is used because this runs on an io thread, not the
                            // main thread.
                            postInvalidate();
                        }
                );
    }

    @Override
    public void setVisibility(final int visibility) {
        super.setVisibility(visibility);
        // Any state other than VISIBLE stops the timer.
        if (visibility != VISIBLE) {
            stopScaleAnimation();
        } else {
            startScaleAnimationIfNeeded();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer is stopped before detaching so ticks stop invalidating a view that is leaving
        // the window.
        stopScaleAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        startScaleAnimationIfNeeded();
        super.onAttachedToWindow();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        halfWidth = w / 2;
        // The centre's y is the bottom padding edge; top padding is not used.
        heightWithoutPadding = h - getPaddingBottom();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        for (final Circle circle : circles) {
            canvas.drawCircle(halfWidth, heightWithoutPadding, halfWidth * circle.animationScale, circle.paint);
        }

    }

    private void startScaleAnimationIfNeeded() {
        if (isAnimating()) {
            return;
        }
        // isShown is false if this view or any ancestor is not visible, so nothing ticks while the
        // view cannot be seen.
        if (!isShown() || circles.isEmpty()) {
            return;
        }
        forceStartScaleAnimation();
    }

    private boolean isAnimating() {
        return animationDisposable != null && !animationDisposable.isDisposed();
    }

    private void stopScaleAnimation() {
        RxUtils.dispose(animationDisposable);
    }

    /**
     * One pulsing circle: its fill paint, its scale range and period, and an optional interpolator
     * that shapes the pulse.
     */
    public static class Circle {
        private final Paint paint = new Paint();
        private final float initialScale;
        private final int animationDurationMs;
        private final float animationMaxScale;
        private final Interpolator interpolator;
        /**
         * volatile because the tick thread writes it while onDraw reads it on the main thread.
         */
        private volatile float animationScale;
        /**
         * Holds the last tick handled, so a repeated tick value is skipped.
         */
        private float lastAnimationStepCount;

        public Circle(final int color, final int alpha, final float initialScale, final int animationDurationMs,
                      final float animationMaxScale, final Interpolator interpolator) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
            paint.setAntiAlias(true);

            this.initialScale = initialScale;
            this.animationDurationMs = animationDurationMs;
            this.animationMaxScale = animationMaxScale;
            this.interpolator = interpolator;
        }

        private void setAnimationScale(final long time) {
            // don't update if nothing changed
            if (lastAnimationStepCount == time) {
                return;
            }
            lastAnimationStepCount = time;

            // animationDurationMs must be at least UPDATE_INTERVAL_MS, or steps is 0 and the
            // modulo throws. Example with 1000 ms: steps = 125. At tick 30, step 30 is not above
            // 62, so fraction = 30×2/125 = 0.48 and the scale rises toward initial + max. At tick
            // 100, incrementing is true, stepRatio = 25×2/125 = 0.4, fraction = 0.6, and scale =
            // initial + max − max×interp(0.6), so the "incrementing" half is where the circle
            // shrinks back.
            final int steps = animationDurationMs / UPDATE_INTERVAL_MS;
            final int step = (int) (time % steps);
            final boolean incrementing = step > steps / 2;
            final float stepRatio = (incrementing ? steps - step : step) * 2f / steps;
            final float animationFraction = incrementing ? 1 - stepRatio : stepRatio;
            final float interpolatedFraction = interpolator != null
                    ? interpolator.getInterpolation(animationFraction) : animationFraction;

            animationScale = incrementing
                    ? initialScale + animationMaxScale - animationMaxScale * interpolatedFraction
                    : initialScale + animationMaxScale * interpolatedFraction;
        }
    }
}
