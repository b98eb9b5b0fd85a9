/*
 * Connects ProfileInfoFragment's @BindView fields and @OnClick methods to views in the inflated
 * layout; ButterKnife.bind in onCreateView creates it. The constructor looks up each id in source
 * and assigns it to its field, checking the type where the field needs a subclass. It fails if a
 * required view is absent or has the wrong type. The avatar, invite and change-name views get
 * DebouncingOnClickListener instances that call the fragment's click methods and collapse rapid
 * repeated clicks. unbind clears every field and listener and may run only once.
 */
package com.telnono.messenger.ui.part;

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

public class ProfileInfoFragment_ViewBinding implements Unbinder {
  private ProfileInfoFragment target;

  /**
   * These fields keep the three clickable views so unbind can remove their listeners.
   */
  private View view2131296611;

  private View view2131296393;

  private View view2131296388;

  @UiThread
  public ProfileInfoFragment_ViewBinding(final ProfileInfoFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, and goes into the error raised when
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.image_view_avatar, "field 'avatar' and method 'avatarSelectionClick'");
    target.avatar = Utils.castView(view, R.id.image_view_avatar, "field 'avatar'", ImageView.class);
    view2131296611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avatarSelectionClick();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.text_view_name, "field 'name'", TextView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.text_view_edit_name, "field 'editName'", EditText.class);
    target.phoneHolder = Utils.findRequiredView(source, R.id.holder_phone, "field 'phoneHolder'");
    view = Utils.findRequiredView(source, R.id.button_invite, "field 'buttonInvite' and method 'onInviteClick'");
    target.buttonInvite = view;
    view2131296393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteClick();
      }
    });
    target.phoneLabel = Utils.findRequiredViewAsType(source, R.id.phone_label, "field 'phoneLabel'", TextView.class);
    target.languageHolder = Utils.findRequiredView(source, R.id.holder_language, "field 'languageHolder'");
    target.languageHolderDivider = Utils.findRequiredView(source, R.id.holder_language_divider, "field 'languageHolderDivider'");
    target.languageLabel = Utils.findRequiredViewAsType(source, R.id.language_label, "field 'languageLabel'", TextView.class);
    target.languageSubtitle = Utils.findRequiredViewAsType(source, R.id.language_subtitle, "field 'languageSubtitle'", TextView.class);
    target.languageButton = Utils.findRequiredViewAsType(source, R.id.language_button, "field 'languageButton'", Button.class);
    target.languageFlagView = Utils.findRequiredViewAsType(source, R.id.flag_view, "field 'languageFlagView'", ImageView.class);
    target.languageFlagViewEmpty = Utils.findRequiredViewAsType(source, R.id.flag_view_empty, "field 'languageFlagViewEmpty'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.button_change_name, "field 'changeNameButton' and method 'nameChangeClicked'");
    target.changeNameButton = Utils.castView(view, R.id.button_change_name, "field 'changeNameButton'", TextView.class);
    view2131296388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nameChangeClicked();
      }
    });
    target.userContextInfo = Utils.findRequiredViewAsType(source, R.id.text_context_info, "field 'userContextInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileInfoFragment target = this.target;
    // A second unbind finds target null and throws, so the bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.editName = null;
    target.phoneHolder = null;
    target.buttonInvite = null;
    target.phoneLabel = null;
    target.languageHolder = null;
    target.languageHolderDivider = null;
    target.languageLabel = null;
    target.languageSubtitle = null;
    target.languageButton = null;
    target.languageFlagView = null;
    target.languageFlagViewEmpty = null;
    target.changeNameButton = null;
    target.userContextInfo = null;

    // Each listener holds the fragment, so removing it lets the views stop referencing the
    // fragment.
    view2131296611.setOnClickListener(null);
    view2131296611 = null;
    view2131296393.setOnClickListener(null);
    view2131296393 = null;
    view2131296388.setOnClickListener(null);
    view2131296388 = null;
  }
}
