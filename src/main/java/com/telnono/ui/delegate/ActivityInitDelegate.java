/*
 * Builds an AppCompatActivity's layout from a template that holds ViewStubCompat placeholders. The
 * Builder collects layout resources and options, constructWithContent validates them, and the
 * constructor then calls setContentView, inflates each requested stub and looks up the toolbar. If
 * a toolbar view is found, it becomes the support action bar and gets its icon mode. The order
 * matters: stubs can only be found after setContentView, and the toolbar only after its stub has
 * been inflated.
 */
package com.telnono.ui.delegate;

import android.support.annotation.IntDef;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;
import android.widget.ImageView;

import com.telnono.ui.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import timber.log.Timber;

public final class ActivityInitDelegate {
    /**
     * Icon modes for withToolbar. Only BACK changes the action bar; HOME just logs, and NONE or
     * any other value does nothing.
     */
    public static final int TOOLBAR_MODE_NONE = -1;
    public static final int TOOLBAR_MODE_BACK = 1;
    public static final int TOOLBAR_MODE_HOME = 2;
    private final AppCompatActivity activity;
    private final StubsViewHolder stubs;
    private final ActivityInitDelegate.ActivityContentViewHolder views;

    public static Builder construct(AppCompatActivity activity) {
        return new ActivityInitDelegate.Builder(activity);
    }

    private ActivityInitDelegate(Builder builder) {
        this.activity = builder.activity;
        this.stubs = new StubsViewHolder();
        this.views = new ActivityInitDelegate.ActivityContentViewHolder();
        // Must come before populateViewHolders, because the stubs are looked up in the window once
        // the template is attached.
        this.activity.setContentView(builder.template);
        this.populateViewHolders(builder);
        // Toolbar is null when no toolbar layout was inflated and the template has no
        // R.id.toolbar; action bar setup is then skipped.
        if (this.getViews().toolbar != null) {
            this.activity.setSupportActionBar(this.getViews().toolbar);
            this.setupToolbarBackButton(builder);
        }

        if (builder.removeShadow) {
            this.stubs.toolbarShadow.setVisibility(View.GONE);
        }

    }

    /**
     * The second check fails if setSupportActionBar left no action bar installed. BACK enables the
     * up arrow and the home button; HOME leaves the action bar defaults untouched.
     */
    private void setupToolbarBackButton(Builder builder) {
        if (this.getViews().toolbar == null) {
            throw new IllegalStateException("Must have a toolbar");
        } else if (this.activity.getSupportActionBar() == null) {
            throw new IllegalStateException("Must have a support action toolbar installed");
        } else {
            if (builder.toolbarIconMode == TOOLBAR_MODE_BACK) {
                Timber.d("Using BACK mode");
                this.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                this.activity.getSupportActionBar().setHomeButtonEnabled(true);
            } else if (builder.toolbarIconMode == TOOLBAR_MODE_HOME) {
                Timber.d("Using HOME mode");
            }

        }
    }

    private void populateViewHolders(Builder builder) {
        // The decor view is the search root, so ids anywhere in the window, template included, are
        // found.
        View contentView = this.activity.getWindow().getDecorView();
        this.stubs.init(contentView);
        // A resource of 0 means the option was not chosen, so that stub stays uninflated; the same
        // rule holds for the bottom and overlay stubs below.
        if (builder.toolbarResource != 0) {
            this.stubs.toolbarLayoutStub.setLayoutResource(builder.toolbarResource);
            this.stubs.toolbarLayoutStub.inflate();
        }

        // Content is always inflated; constructWithContent has already rejected a 0 resource.
        this.stubs.contentStub.setLayoutResource(builder.contentResource);
        this.stubs.contentStub.inflate();
        if (builder.bottomResource != 0) {
            this.stubs.bottomStub.setLayoutResource(builder.bottomResource);
            this.stubs.bottomStub.inflate();
        }

        if (builder.fullscreenOverlayResource != 0) {
            this.stubs.contentFullscreenOverlayStub.setLayoutResource(builder.fullscreenOverlayResource);
            this.stubs.contentFullscreenOverlayStub.inflate();
        }

        // Runs last so findViewById can see a toolbar that came from the inflated toolbar stub;
        // running it earlier would leave that toolbar null.
        this.views.init(contentView);
    }

    public ActivityInitDelegate.ActivityContentViewHolder getViews() {
        return this.views;
    }

    /**
     * SOURCE retention means the allowed modes are only checked by lint at build time, never at
     * runtime.
     */
    @IntDef({TOOLBAR_MODE_NONE, TOOLBAR_MODE_BACK, TOOLBAR_MODE_HOME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ToolbarMode {
    }

    public static class ActivityContentViewHolder {
        @Nullable
        Toolbar toolbar;

        public ActivityContentViewHolder() {
        }

        @Nullable
        public Toolbar getToolbar() {
            return this.toolbar;
        }

        private void init(View view) {
            this.toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        }
    }

    /**
     * findViewById returns null for any id the template lacks, so a field here can be null.
     */
    public static class StubsViewHolder {
        ViewStubCompat toolbarLayoutStub;
        ViewStubCompat contentStub;
        ViewStubCompat contentFullscreenOverlayStub;
        ViewStubCompat bottomStub;
        ImageView toolbarShadow;

        public StubsViewHolder() {
        }

        private void init(View view) {
            this.toolbarLayoutStub = (ViewStubCompat) view.findViewById(R.id.toolbarLayoutStub);
            this.contentStub = (ViewStubCompat) view.findViewById(R.id.activityContentStub);
            this.contentFullscreenOverlayStub = (ViewStubCompat) view.findViewById(R.id.activityContentFullscreenStub);
            this.bottomStub = (ViewStubCompat) view.findViewById(R.id.activity_bottom_stub);
            this.toolbarShadow = (ImageView) view.findViewById(R.id.toolbarShadow);
        }
    }

    public interface HasDelegatedLayout {
        ActivityInitDelegate getLayoutDelegate();
    }

    public static final class Builder {
        private final AppCompatActivity activity;
        @LayoutRes
        private int template = R.layout.activity_base;
        @LayoutRes
        private int toolbarResource;
        /**
         * Defaults to 0, which matches none of the mode constants, so without withToolbar no
         * back-button setup happens.
         */
        private int toolbarIconMode;
        private boolean removeShadow;
        @LayoutRes
        private int contentResource;
        @LayoutRes
        private int bottomResource;
        @LayoutRes
        private int fullscreenOverlayResource;

        private Builder(AppCompatActivity activity) {
            this.activity = activity;
        }

        public Builder onTemplate(@LayoutRes int template) {
            this.template = template;
            return this;
        }

        public Builder withToolbar(@LayoutRes int toolbarResource, @ToolbarMode int toolbarIconMode) {
            this.toolbarResource = toolbarResource;
            this.toolbarIconMode = toolbarIconMode;
            return this;
        }

        public Builder removeShadow() {
            this.removeShadow = true;
            return this;
        }

        public Builder withBottomBar(@LayoutRes int bottomResource) {
            this.bottomResource = bottomResource;
            return this;
        }

        public Builder withFullscreenOverlayLayout(@LayoutRes int fullscreenOverlayResource) {
            this.fullscreenOverlayResource = fullscreenOverlayResource;
            return this;
        }

        /**
         * Terminal step. It stores the content layout, then validates: the activity must be
         * non-null, the template non-zero (only onTemplate(0) can break this), and the content
         * non-zero; for example, constructWithContent(0) throws "Content must be defined".
         */
        public ActivityInitDelegate constructWithContent(@LayoutRes int contentResource) {
            this.contentResource = contentResource;
            // validation
            if (this.activity == null) {
                throw new IllegalStateException("Activity must be defined");
            }
            if (this.template == 0) {
                throw new IllegalStateException("Template must be defined");
            }
            if (this.contentResource == 0) {
                throw new IllegalStateException("Content must be defined");
            }
            return new ActivityInitDelegate(this);
        }
    }
}
