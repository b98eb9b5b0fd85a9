/*
 * Binds the views and one dimension resource of a ChatFragment layout into the fragment's fields,
 * and later releases the views. The constructor searches the given root view by id and reads the
 * resource through that view's context. unbind nulls the view fields and drops the target, after
 * which a second unbind throws.
 */
package com.telnono.messenger.ui.chat;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnono.messenger.R;
import com.telnono.ui.widget.UploadingProgressView;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  @UiThread
  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    this.target = target;

    target.logRecyclerView = Utils.findRequiredViewAsType(source, R.id.message_log_list, "field 'logRecyclerView'", RecyclerView.class);
    target.emptyLogNote = Utils.findRequiredView(source, R.id.holder_empty_log, "field 'emptyLogNote'");
    target.emptyLogImage = Utils.findRequiredViewAsType(source, R.id.empty_log_image, "field 'emptyLogImage'", ImageView.class);
    target.emptyLogTitle = Utils.findRequiredViewAsType(source, R.id.empty_log_title, "field 'emptyLogTitle'", TextView.class);
    target.emptyLogDescription = Utils.findRequiredViewAsType(source, R.id.empty_log_description, "field 'emptyLogDescription'", TextView.class);
    target.scrollLayout = Utils.findRequiredView(source, R.id.scroll_layout, "field 'scrollLayout'");
    target.scrollImage = Utils.findRequiredView(source, R.id.scroll_image, "field 'scrollImage'");
    target.scrollText = Utils.findRequiredViewAsType(source, R.id.scroll_text, "field 'scrollText'", TextView.class);
    target.uploadingProgressView = Utils.findRequiredViewAsType(source, R.id.uploading_progress_view, "field 'uploadingProgressView'", UploadingProgressView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimension returns the dimension converted to pixels for the current display metrics as a
    // float; for example, a 16dp value on a density 2.0 screen gives 32.0.
    target.halfChatPaddingTop = res.getDimension(R.dimen.padding_default_quad);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; halfChatPaddingTop keeps the value read at bind time.
    target.logRecyclerView = null;
    target.emptyLogNote = null;
    target.emptyLogImage = null;
    target.emptyLogTitle = null;
    target.emptyLogDescription = null;
    target.scrollLayout = null;
    target.scrollImage = null;
    target.scrollText = null;
    target.uploadingProgressView = null;
  }
}
