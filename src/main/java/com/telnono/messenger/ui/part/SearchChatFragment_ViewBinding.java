/*
 * Binds the three views of SearchChatFragment from its inflated layout by ID and clears them again
 * on unbind. The constructor throws if a required view is missing or has the wrong type.
 */
package com.telnono.messenger.ui.part;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnono.messenger.R;
import com.telnono.ui.widget.ToolbarSearchView;

public class SearchChatFragment_ViewBinding implements Unbinder {
  private SearchChatFragment target;

  @UiThread
  public SearchChatFragment_ViewBinding(SearchChatFragment target, View source) {
    this.target = target;

    target.contacts = Utils.findRequiredViewAsType(source, R.id.contacts, "field 'contacts'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", ToolbarSearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchChatFragment target = this.target;
    // target is cleared before the fields, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the fragment holds no view references once unbound.
    target.contacts = null;
    target.loading = null;
    target.searchView = null;
  }
}
