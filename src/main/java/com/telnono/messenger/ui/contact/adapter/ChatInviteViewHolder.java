/*
 * Holder for a static invite row whose populate ignores the model, so all of its content comes
 * from the list_item_invite layout.
 */
package com.telnono.messenger.ui.contact.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telnono.messenger.R;
import com.telnono.ui.adapter.PopulatableViewHolder;
import com.telnono.ui.model.view.ContactViewState;

public final class ChatInviteViewHolder extends PopulatableViewHolder<ContactViewState> {
    public static ChatInviteViewHolder create(Activity activity, ViewGroup parent) {
        View view = activity.getLayoutInflater().inflate(R.layout.list_item_invite, parent, false);
        return new ChatInviteViewHolder(view);
    }

    private ChatInviteViewHolder(View view) {
        super(view);
    }

    /**
     * Nothing to bind: every invite row looks the same regardless of the model passed in.
     */
    @Override
    public void populate(Context context, ContactViewState model) {

    }
}
