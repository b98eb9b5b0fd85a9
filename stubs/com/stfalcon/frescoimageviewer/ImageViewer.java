/*
 * Stand-in for stfalcon's FrescoImageViewer, written for this project: a full-screen Dialog that
 * shows the given images (URIs or URI strings, loaded with Picasso) in a swipeable ViewPager on the
 * chosen background colour, with the overlay view on top; back or onDismiss() closes it.
 */
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Pages through the images with a plain ViewPager and Picasso; unlike FrescoImageViewer, which
 * uses Fresco, a picture cannot be zoomed, and a swipe does not close the viewer.
 */
public class ImageViewer {

    private final Dialog dialog;

    private ImageViewer(Builder<?> builder) {
        Context context = builder.context;
        dialog = new Dialog(context, builder.hideStatusBar
                ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : android.R.style.Theme_Black_NoTitleBar);
        FrameLayout root = new FrameLayout(context);
        if (builder.backgroundColorRes != 0) {
            root.setBackgroundColor(ContextCompat.getColor(context, builder.backgroundColorRes));
        }
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return builder.images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Each element becomes a URI through its toString, since this stub has no image
                // formatter as the library has.
                Picasso.with(context).load(Uri.parse(String.valueOf(builder.images[position]))).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (builder.overlayView != null) {
            root.addView(builder.overlayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setContentView(root);
        if (builder.onDismissListener != null) dialog.setOnDismissListener(d -> builder.onDismissListener.onDismiss());
    }

    /**
     * Closes the viewer.
     */
    public void onDismiss() {
        dialog.dismiss();
    }

    public interface OnDismissListener {

        void onDismiss();
    }

    public static class Builder<T> {

        private final Context context;
        private final T[] images;
        private boolean hideStatusBar = true;
        private int backgroundColorRes;
        private View overlayView;
        private OnDismissListener onDismissListener;

        public Builder(Context context, T[] images) {
            this.context = context;
            this.images = images;
        }

        public Builder<T> hideStatusBar(boolean hideStatusBar) {
            this.hideStatusBar = hideStatusBar;
            return this;
        }

        public Builder<T> setBackgroundColorRes(int backgroundColorRes) {
            this.backgroundColorRes = backgroundColorRes;
            return this;
        }

        public Builder<T> setOverlayView(View overlayView) {
            this.overlayView = overlayView;
            return this;
        }

        public Builder<T> setOnDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public ImageViewer show() {
            ImageViewer viewer = new ImageViewer(this);
            viewer.dialog.show();
            return viewer;
        }
    }
}
