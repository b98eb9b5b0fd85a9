/*
 * Measures like a FrameLayout but never reports a width larger than the maxWidth attribute, which
 * is read in pixels at construction. The incoming width spec is narrowed before the children are
 * measured, and the measured width is clamped afterwards.
 */
package com.telnono.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.telnono.ui.R;

public class MaxWidthFrameLayout extends FrameLayout {

    /**
     * Integer.MAX_VALUE means no cap. It stays at that value when the view is built with the
     * one-argument constructor, in the layout editor, or when the attribute is missing.
     */
    private int maxWidth = Integer.MAX_VALUE;

    public MaxWidthFrameLayout(@NonNull Context context) {
        super(context);
    }

    public MaxWidthFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MaxWidthFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        // Skipped in the layout editor, which leaves the width uncapped.
        if (isInEditMode()) return;

        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.MaxWidthFrameLayout, 0, 0);

        try {
            maxWidth = typedArray.getDimensionPixelSize(R.styleable.MaxWidthFrameLayout_maxWidth, Integer.MAX_VALUE);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against the incoming spec, narrowed to the cap, so a match_parent
        // child gets the capped width. The cap below also holds for an unspecified width.
        if (MeasureSpec.getSize(widthMeasureSpec) > maxWidth) {
            // The mode is kept, so an EXACTLY 1000 px spec with a 600 px cap becomes EXACTLY 600,
            // and AT_MOST 1000 becomes AT_MOST 600.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getMeasuredWidth() > maxWidth) {
            setMeasuredDimension(maxWidth, getMeasuredHeight());
        }
    }

}
