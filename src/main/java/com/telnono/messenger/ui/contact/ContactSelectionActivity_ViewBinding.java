/*
 * Links the views of a ContactSelectionActivity layout to the activity's fields and later breaks
 * that link. The constructor finds each view by its resource id inside a source view and assigns
 * it to the matching field; unbind sets every field back to null. A binding can be unbound only
 * once, and the fields hold views only between construction and unbind.
 */
package com.telnono.messenger.ui.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnono.messenger.R;
import com.telnono.ui.widget.ConnectionErrorTextView;

public class ContactSelectionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it, and that null is what makes a second unbind fail.
   */
  private ContactSelectionActivity target;

  @UiThread
  public ContactSelectionActivity_ViewBinding(ContactSelectionActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set when
    // this runs or the required lookups below find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactSelectionActivity_ViewBinding(ContactSelectionActivity target, View source) {
    this.target = target;

    // The AsType variant also checks the view's class; the quoted text names the field in the
    // exception thrown when a view with that id is missing or has the wrong type.
    target.selectedContacts = Utils.findRequiredViewAsType(source, R.id.selected_contacts, "field 'selectedContacts'", RecyclerView.class);
    // Views kept as plain View, such as this holder and the submit, play and pause controls, get
    // no class check, so any widget with that id satisfies the binding.
    target.selectedContactsHolder = Utils.findRequiredView(source, R.id.selected_contacts_holder, "field 'selectedContactsHolder'");
    target.contacts = Utils.findRequiredViewAsType(source, R.id.contacts, "field 'contacts'", RecyclerView.class);
    target.submitButton = Utils.findRequiredView(source, R.id.button_send_message_text, "field 'submitButton'");
    target.buttonPlay = Utils.findRequiredView(source, R.id.button_play_media, "field 'buttonPlay'");
    target.buttonPause = Utils.findRequiredView(source, R.id.button_pause_media, "field 'buttonPause'");
    target.allControlsHolder = Utils.findRequiredView(source, R.id.controls_holder, "field 'allControlsHolder'");
    target.allControlsPlaceholder = Utils.findRequiredView(source, R.id.controls_placeholder, "field 'allControlsPlaceholder'");
    target.imagePreview = Utils.findRequiredViewAsType(source, R.id.message_image_preview, "field 'imagePreview'", ImageView.class);
    target.imagePreviewHolder = Utils.findRequiredView(source, R.id.message_image_preview_holder, "field 'imagePreviewHolder'");
    target.emojiText = Utils.findRequiredViewAsType(source, R.id.static_message_emoji, "field 'emojiText'", TextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.static_message_text, "field 'descriptionText'", TextView.class);
    target.editableText = Utils.findRequiredViewAsType(source, R.id.editable_message_text, "field 'editableText'", EditText.class);
    target.connectionErrorText = Utils.findRequiredViewAsType(source, R.id.connectionErrorText, "field 'connectionErrorText'", ConnectionErrorTextView.class);
    target.bottomBarLayout = Utils.findRequiredView(source, R.id.bottom_bar_layout, "field 'bottomBarLayout'");
    target.bottomShadow = Utils.findRequiredView(source, R.id.bottom_shadow, "field 'bottomShadow'");
    target.buttonInvite = Utils.findRequiredViewAsType(source, R.id.button_invite, "field 'buttonInvite'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactSelectionActivity target = this.target;
    // The field is read into a local and nulled before the views are cleared, so a repeated call
    // hits this check and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the old view tree be freed even while the activity object
    // is still reachable.
    target.selectedContacts = null;
    target.selectedContactsHolder = null;
    target.contacts = null;
    target.submitButton = null;
    target.buttonPlay = null;
    target.buttonPause = null;
    target.allControlsHolder = null;
    target.allControlsPlaceholder = null;
    target.imagePreview = null;
    target.imagePreviewHolder = null;
    target.emojiText = null;
    target.descriptionText = null;
    target.editableText = null;
    target.connectionErrorText = null;
    target.bottomBarLayout = null;
    target.bottomShadow = null;
    target.buttonInvite = null;
  }
}
