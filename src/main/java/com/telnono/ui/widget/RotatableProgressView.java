/*
 * Draws the circular progress view rotated by an angle taken from the wall clock, completing one
 * turn every ANIMATION_DURATION milliseconds, and redraws without pause so it keeps spinning.
 */
package com.telnono.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class RotatableProgressView extends CircularProgressView {

    private static final float MAX_ANGLE = 360f;
    private static final float MAX_PERCENT = 100f;
    private static final int ANIMATION_DURATION = 1100;

    public RotatableProgressView(Context context) {
        super(context);
    }

    public RotatableProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotatableProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dividing by 11 maps the 0 to 1099 ms position in the cycle to about 0 to 100 percent;
        // for example, 550 ms gives 50 percent and a 180 degree turn.
        final float progressPercent = ((System.currentTimeMillis() % ANIMATION_DURATION) / 11f);
        canvas.rotate(MAX_ANGLE * progressPercent / MAX_PERCENT, canvas.getWidth() / 2, canvas.getHeight() / 2);
        super.onDraw(canvas);
        // Schedules the next frame from inside the draw, so drawing continues for as long as the
        // view is drawn.
        postInvalidate();
    }

}
