/*
 * Time bar that clips its drawing to a rounded rectangle. The rectangle is inset horizontally by a
 * fixed 8 dp on each side and vertically by the view's own top and bottom padding. Both constants
 * are converted from dp to pixels once in the constructor; the rectangle is recomputed on each
 * size change and the path is rebuilt from it on every draw.
 */
package com.telnono.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

public class RoundedTimeBar extends DefaultTimeBar {

    private static final float CORNER_RADIUS = 50f;
    private static final float TIME_BAR_PADDING = 8f;

    private float cornerRadius;
    private float padding;
    private Path path = new Path();
    private RectF rect;

    public RoundedTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // The same 50 dp radius is used for both axes of every corner.
        cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS, displayMetrics);
        padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, TIME_BAR_PADDING, displayMetrics);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The horizontal inset uses the fixed padding instead of getPaddingLeft or
        // getPaddingRight, so left and right padding set on the view do not move the clip.
        rect = new RectF(padding, getPaddingTop(), w - padding, h - getPaddingBottom());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Reset before adding, so repeated draws do not stack rounded rectangles into the same
        // path.
        path.reset();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
