/*
 * Binds the activity's view fields and click handlers by id under a root view, and undoes both in
 * unbind. Each lookup uses ButterKnife's required variants, which throw if a view is missing or
 * has the wrong type. The three clickable views are kept in fields so their listeners can be
 * cleared later. The choose button and the avatar image both call avatarSelectionClick, and the
 * name button calls nameSelectionClick.
 */
package com.telnono.messenger.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnono.messenger.R;

public class CreateGroupActivity_ViewBinding implements Unbinder {
  private CreateGroupActivity target;

  /**
   * Holds the clickable views so unbind can remove their listeners; the digits in the names are
   * kept as they stand.
   */
  private View view2131296412;

  private View view2131296389;

  private View view2131296611;

  @UiThread
  public CreateGroupActivity_ViewBinding(CreateGroupActivity target) {
    // With no root given, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateGroupActivity_ViewBinding(final CreateGroupActivity target, View source) {
    this.target = target;

    View view;
    target.holderName = Utils.findRequiredView(source, R.id.holder_name, "field 'holderName'");
    target.holderPhoto = Utils.findRequiredView(source, R.id.holder_photo, "field 'holderPhoto'");
    view = Utils.findRequiredView(source, R.id.button_submit_name, "field 'submitNameButton' and method 'nameSelectionClick'");
    target.submitNameButton = Utils.castView(view, R.id.button_submit_name, "field 'submitNameButton'", Button.class);
    view2131296412 = view;
    // The debouncing listener drops a click that arrives right after another, so rapid taps do not
    // trigger a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nameSelectionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_choose_avatar, "field 'chooseAvatarButton' and method 'avatarSelectionClick'");
    target.chooseAvatarButton = Utils.castView(view, R.id.button_choose_avatar, "field 'chooseAvatarButton'", Button.class);
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avatarSelectionClick();
      }
    });
    // The avatar submit button gets no listener here; its clicks are observed through RxView in
    // createGroupIntent.
    target.submitAvatarButton = Utils.findRequiredViewAsType(source, R.id.button_submit_avatar, "field 'submitAvatarButton'", Button.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.image_view_avatar, "field 'avatar' and method 'avatarSelectionClick'");
    target.avatar = Utils.castView(view, R.id.image_view_avatar, "field 'avatar'", ImageView.class);
    view2131296611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avatarSelectionClick();
      }
    });
    target.avatarPlaceholder = Utils.findRequiredViewAsType(source, R.id.image_view_avatar_placeholder, "field 'avatarPlaceholder'", ImageView.class);
    target.error = Utils.findRequiredViewAsType(source, R.id.error, "field 'error'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateGroupActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.holderName = null;
    target.holderPhoto = null;
    target.submitNameButton = null;
    target.chooseAvatarButton = null;
    target.submitAvatarButton = null;
    target.groupName = null;
    target.avatar = null;
    target.avatarPlaceholder = null;
    target.error = null;

    // Listeners are removed so the views no longer reference the activity.
    view2131296412.setOnClickListener(null);
    view2131296412 = null;
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
    view2131296611.setOnClickListener(null);
    view2131296611 = null;
  }
}
