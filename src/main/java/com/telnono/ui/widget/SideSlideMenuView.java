/*
 * Frame that lets a content view slide right to reveal one action button underneath. The
 * constructor inflates the button holder as child 0, and whatever view sits at index 1 once
 * attached becomes the sliding content. Scroll gestures from the GestureDetector move the content
 * between zero and the button's width. On release the content animates to whichever end is nearer,
 * and the holder is hidden when closed. Button taps are published through the onClick relay, and
 * during a scroll the parent is stopped from intercepting while this view takes touches from its
 * children.
 */
package com.telnono.ui.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.rx.Unit;
import com.telnono.ui.R;

import io.reactivex.Observable;

import timber.log.Timber;

public class SideSlideMenuView extends FrameLayout {

    /**
     * Translations at or below this count as closed when deciding whether to show the button
     * holder.
     */
    public static final float EPSILON = 0.001f;

    private PublishRelay<Unit> onClick = PublishRelay.create();

    private ImageView primaryActionIcon;
    private GestureDetectorCompat detector;
    private LinearLayout bottomView;
    private View topView;
    /**
     * Set by the first onScroll of a gesture and cleared on ACTION_UP or ACTION_CANCEL;
     * onInterceptTouchEvent returns it to take over touches from children.
     */
    private boolean isScrolling;

    public SideSlideMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        detector = new GestureDetectorCompat(context, new ScrollDetector());
    }

    private void initLayout() {
        // Inserted at index 0 so it is drawn beneath a child added from layout, which then sits at
        // index 1.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.side_slide_view_menu_holder, this, false), 0);
        bottomView = (LinearLayout) getChildAt(0);

        primaryActionIcon = bottomView.findViewById(R.id.button_primary_action);
        primaryActionIcon.setOnClickListener(view -> onClick.accept(Unit.DEFAULT));
    }

    public void setIcon(@DrawableRes int resId) {
        primaryActionIcon.setImageResource(resId);
    }

    private class ScrollDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            // Returning true on down is required for the GestureDetector to keep reporting scrolls
            // for the gesture.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Timber.v("Is scrolling: %b", isScrolling);

            isScrolling = true;
            getParent().requestDisallowInterceptTouchEvent(true);

            // distanceX is the previous x minus the current x, so a rightward drag of 10 px gives
            // -10 and raises the translation by 10.
            topView.setTranslationX(topView.getTranslationX() - distanceX);
            checkTopViewOffset();
            updateBottomViewVisibility();

            return true;
        }

        public void checkTopViewOffset() {
            // Example: with a 120 px wide button, a translation of 150 is clamped to 120 and one
            // of -5 to 0.
            if (topView.getTranslationX() > getMaxOffset()) {
                topView.setTranslationX(getMaxOffset());
            } else if (topView.getTranslationX() < 0) {
                topView.setTranslationX(0);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Read here rather than in the constructor because children declared in layout are added
        // after construction.
        topView = getChildAt(1);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is captured before ACTION_UP clears it, so the release that ends a scroll is
        // still consumed here instead of reaching the base class.
        boolean isScrolling = this.isScrolling;

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
            this.isScrolling = false;
            stabilizeView();
        }

        // The detector sees every event, including the release after the settle animation has
        // started.
        detector.onTouchEvent(event);
        Timber.v("TE %d scrolling: %b", event.getAction(), this.isScrolling);

        return (!isScrolling) ? super.onTouchEvent(event) : true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Timber.v("On intercept: %b", isScrolling);
        return isScrolling;
    }

    public void reset() {
        if (topView != null) {
            topView.setTranslationX(0);
            updateBottomViewVisibility();
        }
    }

    private float getMaxOffset() {
        // The slide distance equals the button's laid-out width, which is 0 before layout.
        return primaryActionIcon.getWidth();
    }

    private void stabilizeView() {
        // Example: with a 120 px button, a release at 70 animates open to 120, and one at 60
        // animates closed to 0.
        if (topView.getTranslationX() > getMaxOffset() / 2f) {
            // Visibility is refreshed when the animation ends, because only then does the
            // translation reach its final value.
            topView.animate().setInterpolator(new DecelerateInterpolator()).translationX(getMaxOffset()).withEndAction(this::updateBottomViewVisibility).start();
        } else {
            topView.animate().setInterpolator(new DecelerateInterpolator()).translationX(0).withEndAction(this::updateBottomViewVisibility).start();
        }
    }

    public void updateBottomViewVisibility() {
        bottomView.setVisibility(topView.getTranslationX() <= EPSILON ? GONE : VISIBLE);
    }


    public Observable<Unit> getOnClick() {
        return onClick;
    }
}
