/*
 * Assigns ChatContactViewHolder's view fields from an inflated row by resource ID, and clears them
 * again on unbind. Required views are looked up so that a missing or wrongly typed view fails at
 * bind time. Optional views simply end up null.
 */
package com.telnono.messenger.ui.contact.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnono.messenger.R;

public final class ChatContactViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private ChatContactViewHolder target;

    @UiThread
    public ChatContactViewHolder_ViewBinding(ChatContactViewHolder target, View source) {
        this.target = target;

        // These five required lookups fail when the ID is missing or the view has another type;
        // they match the holder fields not marked @Nullable.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.image_view_avatar, "field 'avatar'", ImageView.class);
        target.avatarPrivate = Utils.findRequiredViewAsType(source, R.id.image_view_avatar_saved, "field 'avatarPrivate'", ImageView.class);
        target.favoriteIcon = Utils.findRequiredView(source, R.id.icon_favorite, "field 'favoriteIcon'");
        target.messageTypeIcon = Utils.findRequiredViewAsType(source, R.id.icon_message_type, "field 'messageTypeIcon'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.text_view_name, "field 'name'", TextView.class);
        // Optional lookups leave the field null when the layout lacks the ID, which is why the
        // holder checks these views before use.
        target.lastMessageSender = Utils.findOptionalViewAsType(source, R.id.text_view_last_message_sender, "field 'lastMessageSender'", TextView.class);
        target.lastMessage = Utils.findOptionalViewAsType(source, R.id.text_view_last_message, "field 'lastMessage'", TextView.class);
        target.lastMessageState = Utils.findOptionalViewAsType(source, R.id.icon_last_message_state, "field 'lastMessageState'", ImageView.class);
        target.lastMessageStateUploading = Utils.findOptionalViewAsType(source, R.id.icon_last_message_state_uploading, "field 'lastMessageStateUploading'", ProgressBar.class);
        target.lastDate = Utils.findOptionalViewAsType(source, R.id.text_view_message_date, "field 'lastDate'", TextView.class);
        target.unreadCounter = Utils.findOptionalViewAsType(source, R.id.text_view_unread, "field 'unreadCounter'", TextView.class);
        target.newBadge = Utils.findOptionalViewAsType(source, R.id.image_badge_new, "field 'newBadge'", ImageView.class);
    }

    @Override
    public void unbind() {
        ChatContactViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a second unbind call throws instead of
        // silently repeating.
        this.target = null;

        target.avatar = null;
        target.avatarPrivate = null;
        target.favoriteIcon = null;
        target.messageTypeIcon = null;
        target.name = null;
        target.lastMessageSender = null;
        target.lastMessage = null;
        target.lastMessageState = null;
        target.lastMessageStateUploading = null;
        target.lastDate = null;
        target.unreadCounter = null;
        target.newBadge = null;
    }
}
