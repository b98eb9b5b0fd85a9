/*
 * Assigns ChatForeignContactViewHolder's avatar, name and invite badge from an inflated row and
 * clears them on unbind. All three are required, so a layout without any of them fails when bound.
 * A second unbind throws, because the target is nulled on the first.
 */
package com.telnono.messenger.ui.contact.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnono.messenger.R;

public final class ChatForeignContactViewHolder_ViewBinding implements Unbinder {
    private ChatForeignContactViewHolder target;

    @UiThread
    public ChatForeignContactViewHolder_ViewBinding(ChatForeignContactViewHolder target, View source) {
        this.target = target;

        target.avatar = Utils.findRequiredViewAsType(source, R.id.image_view_avatar, "field 'avatar'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.text_view_name, "field 'name'", TextView.class);
        target.inviteBadge = Utils.findRequiredView(source, R.id.invite_badge, "field 'inviteBadge'");
    }

    @Override
    public void unbind() {
        ChatForeignContactViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.avatar = null;
        target.name = null;
        target.inviteBadge = null;
    }
}
