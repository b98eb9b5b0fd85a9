/*
 * Binds MainUserActionsFragment's views and click handlers to an inflated layout and later
 * releases them. The constructor looks up each view id in the source view, writes three of them
 * into the fragment's fields and wires six buttons to the fragment's handler methods, keeping each
 * clicked view in its own field. unbind reverses these steps once; a second call throws.
 */
package com.telnono.messenger.ui.part;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnono.messenger.R;

public class MainUserActionsFragment_ViewBinding implements Unbinder {
  private MainUserActionsFragment target;

  private View view2131296391;

  private View view2131296409;

  private View view2131296399;

  private View view2131296414;

  private View view2131296392;

  private View view2131296394;

  @UiThread
  public MainUserActionsFragment_ViewBinding(final MainUserActionsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted description
    // names the field or method in that error.
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.info_version, "field 'appVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_edit_profile_screen, "field 'editProfileScreenButton' and method 'showEditProfileScreen'");
    target.editProfileScreenButton = view;
    view2131296391 = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap fires the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showEditProfileScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_show_fullscreen_sync_screen, "field 'syncScreenButton' and method 'showSyncScreen'");
    target.syncScreenButton = view;
    view2131296409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showSyncScreen();
      }
    });
    // Privacy, terms, feedback and logout have no fragment field; the view is kept here only so
    // unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.button_privacy, "method 'showPrivacy'");
    view2131296399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_terms, "method 'showToS'");
    view2131296414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showToS();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_feedback, "method 'showFeedbackDialog'");
    view2131296392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showFeedbackDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_logout, "method 'showLogoutDialog'");
    view2131296394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showLogoutDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainUserActionsFragment target = this.target;
    // Clearing target first makes a second unbind fail fast instead of touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appVersion = null;
    target.editProfileScreenButton = null;
    target.syncScreenButton = null;

    // Removing listeners drops the anonymous classes' references to the fragment, so views that
    // outlive this binding do not keep it alive.
    view2131296391.setOnClickListener(null);
    view2131296391 = null;
    view2131296409.setOnClickListener(null);
    view2131296409 = null;
    view2131296399.setOnClickListener(null);
    view2131296399 = null;
    view2131296414.setOnClickListener(null);
    view2131296414 = null;
    view2131296392.setOnClickListener(null);
    view2131296392 = null;
    view2131296394.setOnClickListener(null);
    view2131296394 = null;
  }
}
