/*
 * Frame holding exactly one child, sized to a fixed aspect ratio with one dimension taken from the
 * parent's spec and the other derived from it. The displayMode attribute picks the driving side:
 * width, height, or smaller, which chooses per measure pass from the two spec sizes. Mode none
 * falls back to plain FrameLayout measuring. Aspect multiplies the driving side to give the other,
 * and the child is laid out to fill the whole frame.
 */
package com.telnono.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.telnono.ui.R;

public class SquareItemView extends FrameLayout {

    public static final String MODE_WIDTH = "width";
    public static final String MODE_HEIGHT = "height";
    public static final String MODE_SMALLER = "smaller";
    public static final String MODE_NONE = "none";

    /**
     * Defaults to width. Mode none can only be set through setCurrentMode, because init replaces
     * any other attribute value, none included, with width.
     */
    private String currentMode = MODE_WIDTH;
    /**
     * Multiplier applied to the driving side: in width mode, height = width * aspect; in height
     * mode, width = height * aspect.
     */
    private float aspect = 1.0f;

    public SquareItemView(Context context) {
        super(context);
        init(null);
    }

    public SquareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SquareItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (isInEditMode()) {
            currentMode = MODE_WIDTH;
            aspect = 1.0f;
        } else if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SquareItemView);

            if (a != null) {
                try {
                    // A missing attribute yields null, which fails all three checks below and
                    // becomes MODE_WIDTH.
                    currentMode = a.getNonResourceString(R.styleable.SquareItemView_displayMode);
                    if (!MODE_WIDTH.equals(currentMode) && !MODE_HEIGHT.equals(currentMode) && !MODE_SMALLER.equals(currentMode)) {
                        currentMode = MODE_WIDTH;
                    }

                    aspect = a.getFloat(R.styleable.SquareItemView_aspect, 1.0f);
                } finally {
                    a.recycle();
                }
            } else {
                currentMode = MODE_WIDTH;
                aspect = 1.0f;
            }
        }
    }

    public void setCurrentMode(String mode) {
        currentMode = mode;
        // Requests layout on the parent so the new mode is used on the next measure pass.
        getParent().requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The child is placed at the frame's origin and fills its whole size; its margins and the
        // frame's padding are not applied.
        if (getChildCount() != 1) {
            throw new IllegalStateException("Only one child is allowed");
        }

        final View child = getChildAt(0);
        child.layout(0, 0, right - left, bottom - top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MODE_NONE.equals(currentMode)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (getChildCount() != 1) {
            throw new IllegalStateException("Only one child is allowed");
        }

        final boolean hasNoChild = getChildCount() == 0;
        if (hasNoChild) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        final View child = getChildAt(0);

        final String mode;

        // Example: specs of 400 wide and 300 high choose height; if one size is 0, the other side
        // drives.
        if (currentMode.equals(MODE_SMALLER)) {
            final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            if (widthSize == 0) {
                mode = MODE_HEIGHT;
            } else if (heightSize == 0) {
                mode = MODE_WIDTH;
            } else if (widthSize > heightSize) {
                mode = MODE_HEIGHT;
            } else {
                mode = MODE_WIDTH;
            }
        } else {
            mode = currentMode;
        }

        if (mode.equals(MODE_WIDTH)) {
            // The width spec is passed for both axes, so the child measures as if it were square.
            // Example: an EXACTLY 200 width with aspect 1.5 gives a 200 by 300 frame, and the
            // child is then measured exactly at that size.
            child.measure(widthMeasureSpec, widthMeasureSpec);
            final int width = resolveSize(child.getMeasuredWidth(), widthMeasureSpec);
            final int height = (int) (width * aspect);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        } else if (mode.equals(MODE_HEIGHT)) {
            child.measure(heightMeasureSpec, heightMeasureSpec);
            // Mirrors the width case with the axes swapped. Example: if the child asks for 250
            // under an AT_MOST 300 spec, height is 250, and with aspect 2 the width is 500.
            final int height = resolveSize(child.getMeasuredHeight(), heightMeasureSpec);
            final int width = (int) (height * aspect);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }
    }
}
