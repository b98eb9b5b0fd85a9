package com.telnono.commons.utils;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Fades a view in or out, built with builder(). show makes the view visible and fades it from
 * transparent to opaque; hide fades it out and then makes it GONE (or INVISIBLE when
 * setGoneVisibility(false)). With setScale both also animate the view's scale to that value. The
 * callback gets the view when the animation ends.
 */
public final class Animation {

    private static final long DEFAULT_DURATION_MS = 300;

    private final long duration;
    @Nullable
    private final Float scale;
    private final boolean goneVisibility;
    @Nullable
    private final Callback<View> callback;

    private Animation(Builder builder) {
        duration = builder.duration;
        scale = builder.scale;
        goneVisibility = builder.goneVisibility;
        callback = builder.callback;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void show(View view) {
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        animate(view, 1f).withEndAction(() -> onEnd(view)).start();
    }

    public void hide(View view) {
        view.animate().cancel();
        animate(view, 0f).withEndAction(() -> {
            view.setVisibility(goneVisibility ? View.GONE : View.INVISIBLE);
            onEnd(view);
        }).start();
    }

    private ViewPropertyAnimator animate(View view, float alpha) {
        final ViewPropertyAnimator animator = view.animate().alpha(alpha).setDuration(duration);
        if (scale != null) {
            animator.scaleX(scale).scaleY(scale);
        }
        return animator;
    }

    private void onEnd(View view) {
        if (callback != null) {
            callback.callback(view);
        }
    }

    public interface Callback<T> {
        void callback(T item);
    }

    public static final class Builder {
        private long duration = DEFAULT_DURATION_MS;
        private Float scale;
        private boolean goneVisibility = true;
        private Callback<View> callback;

        private Builder() {
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder setGoneVisibility(boolean goneVisibility) {
            this.goneVisibility = goneVisibility;
            return this;
        }

        public Builder setCallback(Callback<View> callback) {
            this.callback = callback;
            return this;
        }

        public Animation build() {
            return new Animation(this);
        }
    }
}
