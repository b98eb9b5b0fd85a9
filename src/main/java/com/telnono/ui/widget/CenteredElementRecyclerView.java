/*
 * A RecyclerView that pads its left and right sides so that an item of a configured pixel size can
 * sit in the horizontal centre, shifted by an optional offset. Size and offset come from styled
 * attributes, and the paddings are recomputed from the width on every layout.
 */
package com.telnono.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.telnono.ui.R;

public class CenteredElementRecyclerView extends RecyclerView {

    public static final int DEFAULT_SIZE = 100;

    /**
     * Both stay 0 with the one-argument constructor, which reads no attributes. Otherwise
     * elementSize defaults to 100 px and offset to 0.
     */
    private int itemSize;
    private int offset;

    public CenteredElementRecyclerView(final Context context) {
        super(context);
        initBase();
    }

    public CenteredElementRecyclerView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initBase();
        initAttributes(context, attrs);
    }

    public CenteredElementRecyclerView(final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initBase();
        initAttributes(context, attrs);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        // The width is known only after layout, so the padding is refreshed here every time.
        updatePaddings(r - l);
    }

    private void initBase() {
        // Without this, items would be clipped at the padding instead of scrolling through it.
        this.setClipToPadding(false);
    }

    private void initAttributes(final Context context, final AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CenteredElementRecyclerView, 0, 0);
        try {
            itemSize = a.getDimensionPixelSize(R.styleable.CenteredElementRecyclerView_elementSize, DEFAULT_SIZE);
            offset = a.getDimensionPixelSize(R.styleable.CenteredElementRecyclerView_offset, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Example: width 1080 and itemSize 200 give padding 440; with offset 20, left becomes 460 and
     * right 420, moving the centred item 20 px to the right. Top and bottom padding are kept.
     */
    private void updatePaddings(final int width) {
        final int padding = width / 2 - itemSize / 2;
        setPadding(padding + offset, getPaddingTop(), padding - offset, getPaddingBottom());
    }

}
