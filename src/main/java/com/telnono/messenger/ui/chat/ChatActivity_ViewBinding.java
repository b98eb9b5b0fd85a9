/*
 * Binds the views of a ChatActivity layout into the activity's fields with Butter Knife, and later
 * releases them. The constructor looks up each view by id at once and stores it on the target.
 * unbind sets the same fields back to null and drops the target. The two must run in that order,
 * and unbind may run only once.
 */
package com.telnono.messenger.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnono.messenger.R;
import com.telnono.ui.widget.AvatarView;
import com.telnono.ui.widget.ConnectionErrorTextView;
import com.telnono.ui.widget.chat.PlaybackManagerView;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs; otherwise the lookups below find nothing and fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an exception whose message names the field if the id is
    // absent under source; the typed variants also fail when the view is not of the given class.
    target.backButton = Utils.findRequiredView(source, R.id.button_back, "field 'backButton'");
    target.chatName = Utils.findRequiredViewAsType(source, R.id.text_chat_name, "field 'chatName'", TextView.class);
    target.chatStatus = Utils.findRequiredViewAsType(source, R.id.text_chat_status, "field 'chatStatus'", TextView.class);
    target.chatAvatar = Utils.findRequiredViewAsType(source, R.id.image_chat_avatar, "field 'chatAvatar'", AvatarView.class);
    target.chatAvatarSaved = Utils.findRequiredView(source, R.id.image_chat_avatar_saved, "field 'chatAvatarSaved'");
    target.playbackManagerView = Utils.findRequiredViewAsType(source, R.id.toolbar_player, "field 'playbackManagerView'", PlaybackManagerView.class);
    target.connectionErrorText = Utils.findRequiredViewAsType(source, R.id.connectionErrorText, "field 'connectionErrorText'", ConnectionErrorTextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mainLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields makes a second unbind call throw at the check above
    // instead of repeating the work.
    this.target = null;

    target.backButton = null;
    target.chatName = null;
    target.chatStatus = null;
    target.chatAvatar = null;
    target.chatAvatarSaved = null;
    target.playbackManagerView = null;
    target.connectionErrorText = null;
    target.mainLayout = null;
  }
}
