/*
 * Connects the fragment's fields to views found in its layout and later disconnects them. The
 * constructor looks up seven views by id under the given root and fails as soon as one is missing.
 * unbind nulls the same seven fields and works only once per binding object.
 */
package com.telnono.messenger.ui.part;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnono.messenger.R;
import com.telnono.ui.widget.chat.MessageReplyView;
import com.telnono.ui.widget.chat.MessageStatusView;
import com.telnono.ui.widget.chat.SlidingControlsView;
import com.telnono.ui.widget.chat.TextMessageInputView;

public class MediaRecordingFragment_ViewBinding implements Unbinder {
  private MediaRecordingFragment target;

  @UiThread
  public MediaRecordingFragment_ViewBinding(MediaRecordingFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is not found under source, and the quoted field name is
    // used in that error message. The AsType variants also cast to the given class and fail if the
    // widget there has another type.
    target.messageReplyViewHolder = Utils.findRequiredView(source, R.id.message_reply_view_holder, "field 'messageReplyViewHolder'");
    target.messageReplyView = Utils.findRequiredViewAsType(source, R.id.message_reply_view, "field 'messageReplyView'", MessageReplyView.class);
    target.messageReplyCancel = Utils.findRequiredView(source, R.id.message_reply_cancel, "field 'messageReplyCancel'");
    target.slidingControlsView = Utils.findRequiredViewAsType(source, R.id.slider_controls, "field 'slidingControlsView'", SlidingControlsView.class);
    target.messageTextInput = Utils.findRequiredViewAsType(source, R.id.holder_text_message, "field 'messageTextInput'", TextMessageInputView.class);
    target.catcherView = Utils.findRequiredView(source, R.id.holder_text_message_catcher, "field 'catcherView'");
    target.messageStatusView = Utils.findRequiredViewAsType(source, R.id.message_status_view, "field 'messageStatusView'", MessageStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaRecordingFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the views of the layout it was bound
    // to.
    target.messageReplyViewHolder = null;
    target.messageReplyView = null;
    target.messageReplyCancel = null;
    target.slidingControlsView = null;
    target.messageTextInput = null;
    target.catcherView = null;
    target.messageStatusView = null;
  }
}
