/*
 * Lets a RelativeLayout inside a scrolling parent claim mostly horizontal drags while leaving
 * mostly vertical drags to the parent. ACTION_DOWN records the start point, and each ACTION_MOVE
 * compares total vertical and horizontal travel from that point. Once a drag past the touch slop
 * is horizontal enough, the layout sets its flags, forbids the parent from intercepting for the
 * rest of the gesture and intercepts the events itself. ACTION_UP or ACTION_CANCEL clears the
 * flags and gives interception back to the parent.
 */
package com.telnono.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.telnono.commons.utils.AndroidUtils;

public class HorizontalNestedRelativeLayout extends RelativeLayout {

    /**
     * Given in dp and converted to pixels once in init.
     */
    private static final int TOUCH_SLOP_DP = 4;
    /**
     * A ratio of vertical to horizontal travel, not an angle in degrees: above 1.5 the drag counts
     * as vertical.
     */
    private static final float DISALLOW_PARENT_INTERRUPTING_ANGLE = 1.5f;

    private boolean mIsScrolling;
    private boolean fullyDisallowInterrupting;
    private int mTouchSlop;
    private float lastX;
    private float lastY;

    public HorizontalNestedRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public HorizontalNestedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalNestedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        mTouchSlop = (int) AndroidUtils.pxFromDp(context, TOUCH_SLOP_DP);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getParent() == null) {
            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                mIsScrolling = false;
                fullyDisallowInterrupting = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Once a horizontal drag is claimed, every later move in the gesture is
                // intercepted.
                if (mIsScrolling) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }

                // Distances are measured from the ACTION_DOWN point, because lastX and lastY are
                // only set there.
                final float yDiff = Math.abs(ev.getY() - lastY);
                final float xDiff = Math.abs(ev.getX() - lastX);

                // Example: yDiff 30 and xDiff 10 give ratio 3, above 1.5, so if 30 exceeds the
                // slop the parent may intercept. With xDiff 0 the float division gives infinity,
                // and with both 0 it gives NaN, which fails both checks.
                if (!fullyDisallowInterrupting && yDiff / xDiff > DISALLOW_PARENT_INTERRUPTING_ANGLE && yDiff > mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                // Example: xDiff 20 and yDiff 10 give ratio 0.5, and with 20 above the slop the
                // drag is claimed as horizontal.
                if (!fullyDisallowInterrupting && yDiff / xDiff <= DISALLOW_PARENT_INTERRUPTING_ANGLE && Math.max(xDiff, yDiff) > mTouchSlop) {
                    fullyDisallowInterrupting = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    mIsScrolling = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                fullyDisallowInterrupting = false;
                mIsScrolling = false;
                break;
        }

        return false;
    }
}
