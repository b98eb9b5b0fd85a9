/*
 * Shows a section title in the contact list by writing the model's name into a row whose inflated
 * root is itself a TextView. Both the factory and the constructor rely on that layout shape.
 */
package com.telnono.messenger.ui.contact.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnono.messenger.R;
import com.telnono.ui.adapter.PopulatableViewHolder;
import com.telnono.ui.model.view.ContactViewState;

public final class ChatTitleViewHolder extends PopulatableViewHolder<ContactViewState> {

    public static ChatTitleViewHolder create(Activity activity, ViewGroup parent) {
        View view = activity.getLayoutInflater().inflate(R.layout.list_item_chat_title, parent, false);
        return new ChatTitleViewHolder(view);
    }

    private final TextView title;

    private ChatTitleViewHolder(View view) {
        super(view);
        // The root of list_item_chat_title must be a TextView, or this cast throws
        // ClassCastException when the holder is created.
        this.title = (TextView) view;
        ButterKnife.bind(this, view);
    }

    @Override
    public void populate(Context context, ContactViewState model) {
        // The title text is the model's name, so title rows carry their heading in
        // ContactViewState's name field.
        getTitle().setText(model.getName());
    }

    public TextView getTitle() {
        return title;
    }
}
