/*
 * Horizontal bar that fills a fraction of its width with the accent colour, clipped to a rounded
 * rectangle the size of the view. setProgress stores the fraction and invalidates, onSizeChanged
 * caches the size and rebuilds the clip path, and onDraw clips and then draws the filled part.
 */
package com.telnono.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.FloatRange;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.telnono.ui.R;

public class SimpleRoundedHorizontalProgressBar extends View {

    private static final float MIN_PERCENT = 0f;
    private static final float MAX_PERCENT = 1f;

    /**
     * Read from a dimension resource in the constructor, in pixels.
     */
    private final float cornerRadius;
    private final Paint progressPaint = new Paint();
    private final Path roundedCornersPath;
    private float progress;
    private int width;
    private int height;

    public SimpleRoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressPaint.setAntiAlias(true);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.yellow_accent));

        roundedCornersPath = new Path();
        cornerRadius = context.getResources().getDimension(R.dimen.padding_default_quad);
    }

    /**
     * Expects a fraction from 0 to 1; nothing at runtime clamps it, so the drawn width is the view
     * width times whatever value is passed.
     */
    public void setProgress(@FloatRange(from = MIN_PERCENT, to = MAX_PERCENT) float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;

        // Reset so the path holds only the rectangle for the current size.
        roundedCornersPath.reset();
        roundedCornersPath.addRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipPath(roundedCornersPath);
        // Example: a width of 300 and progress 0.25 fill from x 0 to 75. The bottom edge stops one
        // pixel above the view's height.
        canvas.drawRect(0, 0, width * progress, height - 1, progressPaint);
    }
}
