/*
 * Hides the soft keyboard when the user starts dragging a RecyclerView, using the list's own
 * window token.
 */
package com.telnono.ui.recycler;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHidingScrollListener extends RecyclerView.OnScrollListener {

    private Activity activity;

    public KeyboardHidingScrollListener(Activity activity) {
        this.activity = activity;
        // A null activity fails here at construction time rather than on the first scroll.
        if (activity == null) {
            throw new IllegalArgumentException("Activity can't be null");
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the start of a drag hides the keyboard. Settling and idle states are ignored.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            //Hide the keyboard
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
            }
        }
    }
}
