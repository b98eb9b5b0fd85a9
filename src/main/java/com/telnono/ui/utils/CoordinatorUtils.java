package com.telnono.ui.utils;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

/**
 * Helpers for views placed in a CoordinatorLayout.
 */
public final class CoordinatorUtils {

    private CoordinatorUtils() {
        // Prevent instantiation class with private constructor.
    }

    /**
     * Replaces the behavior of a direct child of a CoordinatorLayout; its layout params must be
     * CoordinatorLayout.LayoutParams.
     */
    public static void setBehaviour(View view, CoordinatorLayout.Behavior behavior) {
        ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).setBehavior(behavior);
    }
}
