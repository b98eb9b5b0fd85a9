/*
 * Binds a SelectedContactViewHolder's avatar, saved-avatar and name fields to the views inside one
 * inflated item view, and nulls them again on unbind. The constructor has to run before the holder
 * reads its fields. unbind can succeed only once, because it clears the target and a second call
 * throws.
 */
package com.telnono.messenger.ui.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnono.messenger.R;

public class ContactSelectionActivity$SelectedContactViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder; null after unbind, which is how a repeated unbind is
   * detected.
   */
  private ContactSelectionActivity.SelectedContactViewHolder target;

  @UiThread
  public ContactSelectionActivity$SelectedContactViewHolder_ViewBinding(
      ContactSelectionActivity.SelectedContactViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails right here, and the
    // quoted field name appears in the error.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.image_view_avatar, "field 'avatar'", ImageView.class);
    target.avatarPrivate = Utils.findRequiredViewAsType(source, R.id.image_view_avatar_saved, "field 'avatarPrivate'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.text_view_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactSelectionActivity.SelectedContactViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.avatarPrivate = null;
    target.name = null;
  }
}
