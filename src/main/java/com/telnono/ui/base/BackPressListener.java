package com.telnono.ui.base;

/**
 * Lets a component intercept back presses. The return value decides whether the event goes
 * further.
 */
public interface BackPressListener {

    /**
     * Called on back press. Handle what are you actually need.
     *
     * @return true if you handled back press event and wished to stop event pass further,
     * false otherwise.
     */
    boolean onBackPressed();
}
