/*
 * Stand-in for ExoPlayer's DefaultTimeBar, written for this project: a plain view drawing the
 * played part of the media (white) over the whole length (translucent white) across its padded
 * area; PlayerControlView feeds it the position and duration. It cannot be dragged.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DefaultTimeBar extends View {

    private final Paint unplayedPaint = new Paint();
    private final Paint playedPaint = new Paint();
    private long position;
    private long duration;

    public DefaultTimeBar(Context context) {
        this(context, null);
    }

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        unplayedPaint.setColor(0x66FFFFFF);
        playedPaint.setColor(0xFFFFFFFF);
    }

    void setPosition(long position) {
        this.position = position;
        invalidate();
    }

    void setDuration(long duration) {
        this.duration = duration;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, top, right, bottom, unplayedPaint);
        if (duration > 0) {
            float played = Math.min(1f, (float) position / duration);
            canvas.drawRect(left, top, left + (right - left) * played, bottom, playedPaint);
        }
    }
}
