/*
 * Draws three concentric translucent circles centred near the bottom middle of the view; their
 * radii swell when force is applied and then decay back. applyForce adds to each circle's target
 * force, capped at 1.25, and restarts a one-second ViewPropertyAnimator that serves only as a
 * frame clock. Each update calls tick, which decays the targets and eases the drawn values toward
 * them, then redraws. All three circles share one color resource and differ only in alpha and
 * radius factor.
 */
package com.telnono.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.telnono.ui.R;
import com.telnono.ui.utils.VectorHelperUtils;

public class CircledAudioVizualizer extends View {

    public static final int INNER_ALPHA = 200;
    public static final int MIDDLE_ALPHA = 150;
    public static final int OUTER_ALPHA = 100;

    public static final int DURATION = 1000;
    public static final float OPACITY_MULT = 1.0f;

    /**
     * Cap for each target force: at 1.25 the outer radius is half the width × 2.25 × 1.6.
     */
    public static final float MAX_SCALE_POW = 1f + 0.25f;
    /**
     * Each tick removes 15% of every target, so 1.0 becomes 0.85, then 0.7225.
     */
    public static final float TICK_SIZE = 0.15f;
    /**
     * easedInterpolate of 0.2 is 0.04 / ((0.04 − 0.2) × 2 + 1) = 0.04 / 0.68 ≈ 0.059, so the drawn
     * values move about 6% of the remaining gap per tick.
     */
    public static final float TICK_SIZE_INTERPOLATE = 0.2f;

    public static final float INNER_PAINT_RAD = 0.6f;
    public static final float MIDDLE_PAINT_RAD = 1.0f;
    public static final float OUTER_PAINT_RAD = 1.6f;

    // Target and currently drawn force of each circle
    float innerPow;
    float midPow;
    float outerPow;
    float actInnerPow;
    float actMidPow;
    float actOuterPow;
    private Paint innerPaint;
    private Paint middlePaint;
    private Paint outerPaint;
    private int originHeight;

    public CircledAudioVizualizer(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initTheme(R.color.accent, OPACITY_MULT);
    }

    public CircledAudioVizualizer(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTheme(R.color.accent, OPACITY_MULT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void applyForce(final float innerForce, final float middleForce, final float outerForce) {
        innerPow += innerForce;
        midPow += middleForce;
        outerPow += outerForce;

        // Only an upper cap is applied here; tick later clamps the targets at 0.
        innerPow = Math.min(innerPow, MAX_SCALE_POW);
        midPow = Math.min(midPow, MAX_SCALE_POW);
        outerPow = Math.min(outerPow, MAX_SCALE_POW);

        // Cancelling first restarts the one-second window on every call, so updates continue for a
        // second after the most recent force.
        animate().cancel();
        // No property is animated; the animator only supplies update callbacks.
        animate().setDuration(DURATION).setUpdateListener(animator -> {
                    tick();
                    postInvalidate();
        }).start();
        }

    public void initTheme(@ColorRes final int color, final float mult) {
        final int colorVal = getResources().getColor(color);
        // The circles' centre sits this many pixels above the bottom edge.
        originHeight = getResources().getDimensionPixelSize(R.dimen.padding_default_eigth);

            // mult scales each alpha; with 1.0 they are 200, 150 and 100.
            innerPaint = initPaint(colorVal, (int) (INNER_ALPHA * mult));
            middlePaint = initPaint(colorVal, (int) (MIDDLE_ALPHA * mult));
            outerPaint = initPaint(colorVal, (int) (OUTER_ALPHA * mult));

        }

        private Paint initPaint ( final int color, final int alpha){
            final Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            paint.setAlpha(alpha);
            paint.setAntiAlias(true);
            return paint;
        }

        /**
         * Targets decay geometrically and are floored at 0. The drawn values then move about 6% of
         * the way toward them, so sudden forces show up smoothed and lagging.
         */
        public void tick () {
            innerPow -= innerPow * TICK_SIZE;
            midPow -= midPow * TICK_SIZE;
            outerPow -= outerPow * TICK_SIZE;

            innerPow = Math.max(innerPow, 0);
            midPow = Math.max(midPow, 0);
            outerPow = Math.max(outerPow, 0);

            actInnerPow =
                    VectorHelperUtils.easedInterpolate(actInnerPow, innerPow, TICK_SIZE_INTERPOLATE);
            actMidPow =
                    VectorHelperUtils.easedInterpolate(actMidPow, midPow, TICK_SIZE_INTERPOLATE);
            actOuterPow =
                    VectorHelperUtils.easedInterpolate(actOuterPow, outerPow, TICK_SIZE_INTERPOLATE);
        }

        @Override
        protected void onDraw (final Canvas canvas){
            super.onDraw(canvas);

            // The integer width is halved before conversion to float, and half the width is the
            // base radius.
            final float centerX = getWidth() / 2;
            final float centerY = getHeight() - originHeight;
            final float currentRadius = centerX;

            canvas.drawColor(Color.TRANSPARENT);

            // Outer is drawn first and inner last, so the smaller, more opaque circles stay on
            // top. At rest the radii are 1.6, 1.0 and 0.6 times half the width.
            canvas.drawCircle(centerX, centerY,
                    currentRadius * (1 + actOuterPow) * OUTER_PAINT_RAD, outerPaint);
            canvas.drawCircle(centerX, centerY,
                    currentRadius * (1 + actMidPow) * MIDDLE_PAINT_RAD, middlePaint);
            canvas.drawCircle(centerX, centerY,
                    currentRadius * (1 + actInnerPow) * INNER_PAINT_RAD, innerPaint);
        }

    }
