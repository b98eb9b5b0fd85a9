package com.telnono.commons.utils;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public final class AndroidUtils {

    private AndroidUtils() {
    }

    /**
     * Density-independent pixels to pixels of this screen; 10 dp on a density-2 screen is 20 px.
     */
    public static float pxFromDp(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
