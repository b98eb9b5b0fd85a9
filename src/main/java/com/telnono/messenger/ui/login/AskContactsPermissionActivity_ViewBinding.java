/*
 * Binds the activity's submit and skip views by id and clears them again on unbind.
 */
package com.telnono.messenger.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnono.messenger.R;

public class AskContactsPermissionActivity_ViewBinding implements Unbinder {
  private AskContactsPermissionActivity target;

  @UiThread
  public AskContactsPermissionActivity_ViewBinding(AskContactsPermissionActivity target) {
    // Uses the window's decor view as the root for finding both views, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskContactsPermissionActivity_ViewBinding(AskContactsPermissionActivity target,
      View source) {
    this.target = target;

    target.buttonSubmit = Utils.findRequiredViewAsType(source, R.id.button_submit, "field 'buttonSubmit'", Button.class);
    target.skipButton = Utils.findRequiredView(source, R.id.skip_button, "field 'skipButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AskContactsPermissionActivity target = this.target;
    // unbind can run only once; a second call throws because the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonSubmit = null;
    target.skipButton = null;
  }
}
