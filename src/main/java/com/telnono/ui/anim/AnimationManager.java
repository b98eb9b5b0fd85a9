/*
 * Toggles one view between VISIBLE and a configurable hidden visibility, leaving the actual
 * animation to show and hide functions supplied through the nested Builder. Each function receives
 * the view plus a completion Runnable. On hide, that Runnable applies the hidden state; on show,
 * it runs the optional custom callback. An isShown flag, seeded from the view's visibility at
 * build time, turns repeated show() or hide() calls into no-ops, and each transition first cancels
 * any animation still running on the view.
 */
package com.telnono.ui.anim;

import android.view.View;

import com.telnono.commons.rx.FuncVoid2;

public final class AnimationManager {
    private final View view;
    /**
     * Passed to setVisibility only when the hide function runs its completion Runnable; if the
     * builder never sets it, it stays 0, which equals View.VISIBLE.
     */
    private final int hiddenState;
    private final FuncVoid2<View, Runnable> onHide;
    private final FuncVoid2<View, Runnable> onShow;
    private Runnable customCallback;
    private boolean isShown;

    private AnimationManager(AnimationManager.Builder builder) {
        this.view = builder.view;
        this.hiddenState = builder.hiddenState;
        this.onHide = builder.onHide;
        this.onShow = builder.onShow;
        this.customCallback = builder.customCallback;
        // Seeding from the current visibility means a first show() on an already visible view, or
        // hide() on a hidden one, does nothing.
        this.isShown = builder.view.getVisibility() == View.VISIBLE;
    }

    public void enable(boolean enable) {
        if (enable) {
            show();
        } else {
            hide();
        }

    }

    public void show() {
        if (!this.isShown) {
            // Stops an animation still running on the view, such as an unfinished hide, before the
            // view is made visible again.
            this.view.animate().cancel();
            this.isShown = true;
            // Visibility is set before onShow runs, so the show animation plays on a view that is
            // already on screen.
            this.view.setVisibility(View.VISIBLE);
            this.onShow.invoke(this.view, () -> {
                if (this.customCallback != null) {
                    this.customCallback.run();
                }

            });
        }
    }

    public void hide() {
        if (this.isShown) {
            this.isShown = false;
            this.view.animate().cancel();
            // The hidden state is applied only when onHide calls the Runnable; if it never does,
            // the view stays visible even though isShown is already false.
            this.onHide.invoke(this.view, () -> this.view.setVisibility(this.hiddenState));
        }
    }

    public static AnimationManager.Builder newBuilder() {
        return new AnimationManager.Builder();
    }

    public static final class Builder {
        private Runnable customCallback;
        private View view;
        private int hiddenState;
        private FuncVoid2<View, Runnable> onHide;
        private FuncVoid2<View, Runnable> onShow;

        private Builder() {
        }

        public AnimationManager.Builder withView(View view) {
            this.view = view;
            return this;
        }

        public AnimationManager.Builder withHiddenState(int hiddenState) {
            this.hiddenState = hiddenState;
            return this;
        }

        public AnimationManager.Builder withOnHide(FuncVoid2<View, Runnable> onHide) {
            this.onHide = onHide;
            return this;
        }

        public AnimationManager.Builder withOnShow(FuncVoid2<View, Runnable> onShow) {
            this.onShow = onShow;
            return this;
        }

        public AnimationManager.Builder withCustomCallback(Runnable customCallback) {
            this.customCallback = customCallback;
            return this;
        }

        public AnimationManager build() {
            return new AnimationManager(this);
        }
    }
}
