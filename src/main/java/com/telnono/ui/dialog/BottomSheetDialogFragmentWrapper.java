/*
 * Hosts up to four child fragments in a bottom sheet dialog with an optional toolbar, action text
 * and a lockable sheet behaviour. Most setters only store values that are read while the view is
 * built, so they take effect only if called before then. onCreateView turns the flags into views
 * and wires listeners. onViewCreated applies the title and commits the child fragments. onStart
 * installs the lockable behaviour and may size the sheet to the screen height. The scroll panel
 * and the sheet share state: the panel's scroll position decides whether the sheet reacts to
 * motion events.
 */
package com.telnono.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telnono.commons.utils.Strings;
import com.telnono.ui.R;
import com.telnono.ui.base.FragmentConfig;
import com.telnono.ui.utils.CoordinatorUtils;
import com.telnono.ui.widget.LockableBottomSheetBehaviour;

public class BottomSheetDialogFragmentWrapper extends BottomSheetDialogFragment {
    /**
     * Read only in onStart, so it must be set before the dialog starts.
     */
    private boolean fullScreen;
    private boolean toolbarShadowVisibility = true;
    private boolean toolbarCloseable = true;
    private boolean toolbarShareable;
    private boolean showActionText;
    private String toolbarTitle;
    private boolean shareButtonVisibility;
    /**
     * 0 means no action text was configured; onCreateView then sets neither its text nor its click
     * listener.
     */
    @StringRes
    private int actionTextResource;
    private TextView actionText;
    private FragmentConfig scrollContentsSecondary;
    private FragmentConfig contentsSecondary;
    private FragmentConfig contents;
    private FragmentConfig scrollContents;
    private boolean isScrollEnabled = true;
    private ScrollView panelBackground;
    private View toolbarHolderView;
    private View toolbarShadow;
    private TextView toolbarTitleView;
    private View toolbarCloseButton;
    private View toolbarShareButton;
    private BottomSheetBehavior behavior;
    private LockableBottomSheetBehaviour<View> lockableBottomSheet;
    private View.OnClickListener onClickActionText;

    public void setContents(FragmentConfig contents) {
        this.contents = contents;
    }

    public void setScrollContents(FragmentConfig scrollContents) {
        this.scrollContents = scrollContents;
    }

    public void setContentsSecondary(FragmentConfig contentsSecondary) {
        this.contentsSecondary = contentsSecondary;
    }

    public void setScrollContentsSecondary(FragmentConfig scrollContentsSecondary) {
        this.scrollContentsSecondary = scrollContentsSecondary;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_fragment_holder, container);
        toolbarHolderView = layout.findViewById(R.id.toolbar_top);
        toolbarShadow = layout.findViewById(R.id.toolbarShadow);
        // INVISIBLE rather than GONE keeps space for hidden toolbar views, and the same holds for
        // the close, share and action views below.
        toolbarShadow.setVisibility(toolbarShadowVisibility ? View.VISIBLE : View.INVISIBLE);
        toolbarTitleView = (TextView) layout.findViewById(R.id.toolbar_title);
        toolbarCloseButton = layout.findViewById(R.id.button_close);
        toolbarCloseButton.setVisibility(toolbarCloseable ? View.VISIBLE : View.INVISIBLE);
        toolbarShareButton = layout.findViewById(R.id.button_share);
        toolbarShareButton.setVisibility(shareButtonVisibility ? View.VISIBLE : View.INVISIBLE);

        actionText = layout.findViewById(R.id.action_text);
        actionText.setVisibility(showActionText ? View.VISIBLE : View.INVISIBLE);
        // The text and its click listener are applied together, and both come from
        // setActionTextEnabled.
        if (actionTextResource != 0) {
            actionText.setText(actionTextResource);
            actionText.setOnClickListener(onClickActionText);
        }
        panelBackground = layout.findViewById(R.id.panel_scroll);
        // Touches reaching the scroll view itself are consumed while scrolling is disabled.
        panelBackground.setOnTouchListener((v, event) -> !isScrollEnabled);

        // Configured here but handed to the sheet container only in onStart; peek height 0 with
        // skipCollapsed lets a downward drag go from expanded straight to hidden.
        lockableBottomSheet = new LockableBottomSheetBehaviour<>();
        lockableBottomSheet.setPeekHeight(0);
        lockableBottomSheet.setSkipCollapsed(true);
        lockableBottomSheet.setHideable(true);
        lockableBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);

        toolbarCloseButton.setOnClickListener(v -> dismissAllowingStateLoss());

        lockableBottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Hiding the sheet by dragging ends the fragment; dismissAllowingStateLoss avoids
                // the exception a plain dismiss throws once state has been saved.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Passes true only while the panel sits at the very top, so scrollY 0 gives true and
        // scrollY 120 gives false.
        panelBackground.getViewTreeObserver().addOnScrollChangedListener(() -> {
            int scrollY = panelBackground.getScrollY();
            lockableBottomSheet.setReactsToMotionEvents(scrollY == 0);
        });

        // Setting a listener makes each container clickable, so taps on it are consumed there and
        // do not reach the views behind it.
        layout.findViewById(R.id.container).setOnClickListener(v -> {
        });
        layout.findViewById(R.id.container_2).setOnClickListener(v -> {
        });

        return layout;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initializeToolbar();

        // Each slot is filled only if configured and gets a fresh fragment from its config;
        // commitAllowingStateLoss lets the commit go through even after state is saved, though
        // such a commit may be lost on restore.
        if (contents != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.container, contents.toNewInstance())
                    .commitAllowingStateLoss();
        }
        if (scrollContents != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.scroll_container, scrollContents.toNewInstance())
                    .commitAllowingStateLoss();
        }
        if (contentsSecondary != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.container_2, contentsSecondary.toNewInstance())
                    .commitAllowingStateLoss();
        }
        if (scrollContentsSecondary != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.scroll_container_2, scrollContentsSecondary.toNewInstance())
                    .commitAllowingStateLoss();
        }

        view.findViewById(R.id.panel_background).requestFocus();
    }

    public void initializeToolbar() {
        // Uses views looked up in onCreateView, so it works only once the view exists; a null or
        // empty title hides the whole toolbar holder.
        boolean thereIsTitle = !Strings.isNullOrEmpty(toolbarTitle);

        toolbarHolderView.setVisibility(thereIsTitle ? View.VISIBLE : View.INVISIBLE);

        if (thereIsTitle) {
            toolbarTitleView.setText(toolbarTitle);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent background and zero dim leave only the sheet's own layout drawn over the
        // screen beneath.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setDimAmount(0f);

        // The sheet container is the parent of this fragment's view; behavior is taken from it
        // before CoordinatorUtils is given the lockable behaviour for the same container.
        final View layout = (View) getView().getParent();

        behavior = BottomSheetBehavior.from(layout);

        CoordinatorUtils.setBehaviour(layout, lockableBottomSheet);

        if (fullScreen) {
            transformToFullscreen();
        }
    }

    /**
     * Expands the sheet and sets its container's height and peek height to the display height in
     * pixels, so a 1920-pixel-high display gives 1920 for both. It needs an attached view, as in
     * onStart, and BottomSheetBehavior.from reads whatever behaviour the container holds at that
     * point.
     */
    public void transformToFullscreen() {
        final View layout = (View) getView().getParent();
        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) layout.getLayoutParams();

        lockableBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        layout.setFitsSystemWindows(true);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(layout);
        getView().measure(0, 0);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        bottomSheetBehavior.setPeekHeight(height);
        layoutParams.height = height;
        layout.setLayoutParams(layoutParams);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setToolbarTitle(String toolbarTitle) {
        this.toolbarTitle = toolbarTitle;
    }

    public void setToolbarCloseable(boolean toolbarCloseable) {
        this.toolbarCloseable = toolbarCloseable;
    }

    public void setToolbarShareable(boolean toolbarShareable) {
        this.toolbarShareable = toolbarShareable;
    }

    /**
     * Also forces the share button hidden; a later setShareButtonVisibility(true) would show it
     * again.
     */
    public void setActionTextEnabled(@StringRes int actionTextResource, View.OnClickListener onClickActionText) {
        setShareButtonVisibility(false);
        showActionText = true;
        this.actionTextResource = actionTextResource;
        this.onClickActionText = onClickActionText;
    }

    public void setShareButtonVisibility(boolean value) {
        this.shareButtonVisibility = value;
    }

    public void setToolbarShadowVisibility(boolean toolbarShadowVisibility) {
        this.toolbarShadowVisibility = toolbarShadowVisibility;
    }

    /**
     * The panel's touch listener reads this on every touch, so unlike most setters it also takes
     * effect after the view exists.
     */
    public void setScrollEnabled(boolean isScrollEnabled) {
        this.isScrollEnabled = isScrollEnabled;
    }
}
