/*
 * Wraps BottomSheetBehavior with a single switch, reactsToMotionEvents, that gates direct touch
 * handling and nested scrolling. While the switch is on, each override defers to the base
 * behavior. While it is off, the touch and nested-scroll callbacks report not handled, and
 * pre-scroll and stop-scroll do nothing, so the user cannot drag or fling the sheet. The switch
 * does not change the sheet's current state.
 */
package com.telnono.ui.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public final class LockableBottomSheetBehaviour<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Starts enabled, so the behavior acts like a plain bottom sheet until it is locked.
     */
    private boolean reactsToMotionEvents = true;

    public LockableBottomSheetBehaviour() {
        super();
    }

    public LockableBottomSheetBehaviour(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isReactsToMotionEvents() {
        return reactsToMotionEvents;
    }

    public void setReactsToMotionEvents(final boolean shouldReact) {
        reactsToMotionEvents = shouldReact;
    }

    @Override
    public boolean onInterceptTouchEvent(final CoordinatorLayout parent, final V child, final MotionEvent event) {
        // Short-circuit: when locked, the base class never sees the event.
        return reactsToMotionEvents && super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onTouchEvent(final CoordinatorLayout parent, final V child, final MotionEvent event) {
        return reactsToMotionEvents && super.onTouchEvent(parent, child, event);
    }

    @Override
    public boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout, final V child, final View directTargetChild, final View target, final int nestedScrollAxes) {
        // Refusing the start means the coordinator does not send the rest of that nested scroll to
        // this behavior.
        return reactsToMotionEvents && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedPreScroll(final CoordinatorLayout coordinatorLayout, final V child, final View target, final int dx, final int dy, final int[] consumed) {
        if (reactsToMotionEvents) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        }
    }

    @Override
    public void onStopNestedScroll(final CoordinatorLayout coordinatorLayout, final V child, final View target) {
        // Skipped while locked, so the base class does not settle the sheet at the end of a nested
        // scroll.
        if (reactsToMotionEvents) {
            super.onStopNestedScroll(coordinatorLayout, child, target);
        }
    }

    @Override
    public boolean onNestedPreFling(final CoordinatorLayout coordinatorLayout, final V child, final View target, final float velocityX, final float velocityY) {
        return reactsToMotionEvents && super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

}
