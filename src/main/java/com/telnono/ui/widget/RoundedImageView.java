/*
 * Image view whose drawing is clipped to a rounded rectangle covering the whole view; the clip
 * path is rebuilt on every size change and applied before the image is drawn.
 */
package com.telnono.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.telnono.ui.R;

public class RoundedImageView extends AppCompatImageView {

    /**
     * Used when the corner_radius attribute is missing, and taken as pixels, not dp.
     */
    public static final float DEFAULT_RADIUS = 50.0f;

    private final float cornerRadius;
    private Path clipPath;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, 0, 0);

        try {
            cornerRadius = ta.getDimension(R.styleable.RoundedImageView_corner_radius, DEFAULT_RADIUS);
        } finally {
            ta.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        clipPath = new Path();
        // The path spans the full view bounds including padding, so the corners are rounded at the
        // view's edges.
        clipPath.addRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Relies on onSizeChanged having built clipPath before the first draw.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
