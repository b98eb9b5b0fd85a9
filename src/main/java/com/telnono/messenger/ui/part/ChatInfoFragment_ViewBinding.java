/*
 * Looks up the views of the chat info screen inside a root view and writes them into
 * ChatInfoFragment's fields. It also wires two click handlers and reads one dimension resource,
 * and unbind reverses all of it. The constructor must run on the UI thread with the inflated
 * layout as source, and unbind may succeed only once. The target and the two clickable views are
 * kept as fields so that unbind can null the fragment fields and detach the listeners.
 */
package com.telnono.messenger.ui.part;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnono.messenger.R;

public class ChatInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks the binding as already cleared.
   */
  private ChatInfoFragment target;

  /**
   * Kept so that unbind can remove the click listener from the avatar view.
   */
  private View avatar;

  private View changeName;

  @UiThread
  public ChatInfoFragment_ViewBinding(final ChatInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the source layout. The description string
    // is only used in that error message, and castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.image_view_avatar, "field 'avatar' and method 'avatarSelectionClick'");
    target.avatar = Utils.castView(view, R.id.image_view_avatar, "field 'avatar'", ImageView.class);
    avatar = view;
    // DebouncingOnClickListener drops further clicks until the main thread has moved past the
    // current one, so a rapid double tap calls avatarSelectionClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avatarSelectionClick();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.text_view_name, "field 'name'", TextView.class);
    target.languageHolder = Utils.findRequiredView(source, R.id.holder_language, "field 'languageHolder'");
    target.contextInfo = Utils.findRequiredViewAsType(source, R.id.text_context_info, "field 'contextInfo'", TextView.class);
    // castView only checks that the view is a TextView, so a Button in the layout also passes,
    // since Button extends TextView.
    view = Utils.findRequiredView(source, R.id.button_change_name, "field 'changeNameButton' and method 'nameChangeClicked'");
    target.changeNameButton = Utils.castView(view, R.id.button_change_name, "field 'changeNameButton'", TextView.class);
    changeName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nameChangeClicked();
      }
    });
    target.editName = Utils.findRequiredViewAsType(source, R.id.text_view_edit_name, "field 'editName'", EditText.class);
    target.languageSubtitle = Utils.findRequiredViewAsType(source, R.id.language_subtitle, "field 'languageSubtitle'", TextView.class);
    target.languageLabel = Utils.findRequiredViewAsType(source, R.id.language_label, "field 'languageLabel'", TextView.class);
    target.phoneHolder = Utils.findRequiredView(source, R.id.holder_phone, "field 'phoneHolder'");
    target.phoneLabel = Utils.findRequiredViewAsType(source, R.id.phone_label, "field 'phoneLabel'", TextView.class);
    target.languageFlagView = Utils.findRequiredViewAsType(source, R.id.flag_view, "field 'languageFlagView'", ImageView.class);
    target.languageFlagViewEmpty = Utils.findRequiredViewAsType(source, R.id.flag_view_empty, "field 'languageFlagViewEmpty'", ImageView.class);
    target.groupAvailableUsersCount = Utils.findRequiredViewAsType(source, R.id.group_users_counter, "field 'groupAvailableUsersCount'", TextView.class);
    target.availableUsers = Utils.findRequiredViewAsType(source, R.id.available_users, "field 'availableUsers'", LinearLayout.class);
    target.languageButton = Utils.findRequiredViewAsType(source, R.id.language_button, "field 'languageButton'", Button.class);
    target.toggleDeviceConnectionSwitchLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout, "field 'toggleDeviceConnectionSwitchLayout'", RelativeLayout.class);
    target.backgroundDeviceConnectionSwitch = Utils.findRequiredViewAsType(source, R.id.switch_back_on, "field 'backgroundDeviceConnectionSwitch'", ImageView.class);
    target.toggleDeviceConnectionSwitch = Utils.findRequiredViewAsType(source, R.id.switch_round, "field 'toggleDeviceConnectionSwitch'", ImageView.class);
    target.toggleDeviceConnectionSwitchOn = Utils.findRequiredViewAsType(source, R.id.switch_round_on, "field 'toggleDeviceConnectionSwitchOn'", ImageView.class);
    target.muteLayout = Utils.findRequiredView(source, R.id.mute_layout, "field 'muteLayout'");
    target.muteLayoutDivider = Utils.findRequiredView(source, R.id.mute_layout_divider, "field 'muteLayoutDivider'");

    // The switch transition length is read through the view's context as a float pixel value;
    // getDimension does not round it.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.toggleDeviceConnectionSwitchTransitionLength = res.getDimension(R.dimen.switch_transition_length);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before anything else, so a second unbind call
    // throws IllegalStateException instead of clearing twice.
    ChatInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.languageHolder = null;
    target.contextInfo = null;
    target.changeNameButton = null;
    target.editName = null;
    target.languageSubtitle = null;
    target.languageLabel = null;
    target.phoneHolder = null;
    target.phoneLabel = null;
    target.languageFlagView = null;
    target.languageFlagViewEmpty = null;
    target.groupAvailableUsersCount = null;
    target.availableUsers = null;
    target.languageButton = null;
    target.toggleDeviceConnectionSwitchLayout = null;
    target.backgroundDeviceConnectionSwitch = null;
    target.toggleDeviceConnectionSwitch = null;
    target.toggleDeviceConnectionSwitchOn = null;
    target.muteLayout = null;
    target.muteLayoutDivider = null;

    // Listeners are removed because they capture the fragment. Clearing them stops views that
    // outlive the binding from keeping the fragment reachable.
    avatar.setOnClickListener(null);
    avatar = null;
    changeName.setOnClickListener(null);
    changeName = null;
  }
}
