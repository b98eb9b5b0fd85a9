/*
 * Connects seven views of the activity's layout to its fields when constructed, and sets those
 * fields back to null on unbind. The one-argument constructor searches from the window's decor
 * view, so the layout must already be set when it runs.
 */
package com.telnono.messenger.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnono.messenger.R;
import com.telnono.ui.widget.ConnectionErrorTextView;
import com.telnono.ui.widget.UploadingProgressView;
import com.telnono.ui.widget.chat.MessageStatusView;

public class MainContactsActivity_ViewBinding implements Unbinder {
  private MainContactsActivity target;

  @UiThread
  public MainContactsActivity_ViewBinding(MainContactsActivity target) {
    // Reads the decor view right away, so call it after the content view is set or the required
    // lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainContactsActivity_ViewBinding(MainContactsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type. The quoted text
    // names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.contacts = Utils.findRequiredViewAsType(source, R.id.contacts, "field 'contacts'", RecyclerView.class);
    target.uploadingProgressView = Utils.findRequiredViewAsType(source, R.id.uploading_progress_view, "field 'uploadingProgressView'", UploadingProgressView.class);
    // These two fields are plain View, so no type check applies.
    target.emptyContactsTip = Utils.findRequiredView(source, R.id.empty_contacts_tip, "field 'emptyContactsTip'");
    target.mediaRecorderContainer = Utils.findRequiredView(source, R.id.media_recorder, "field 'mediaRecorderContainer'");
    target.connectionErrorText = Utils.findRequiredViewAsType(source, R.id.connectionErrorText, "field 'connectionErrorText'", ConnectionErrorTextView.class);
    target.messageStatusView = Utils.findRequiredViewAsType(source, R.id.message_status_view, "field 'messageStatusView'", MessageStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainContactsActivity target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.contacts = null;
    target.uploadingProgressView = null;
    target.emptyContactsTip = null;
    target.mediaRecorderContainer = null;
    target.connectionErrorText = null;
    target.messageStatusView = null;
  }
}
