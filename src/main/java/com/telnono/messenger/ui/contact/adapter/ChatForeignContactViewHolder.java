/*
 * Binds a row for a contact shown with an invite badge, filling in only the avatar and name and
 * forwarding a tap to the click callback. Two factories inflate plain and selectable layouts that
 * share one binding. The avatar is either a Picasso load with a gray placeholder or a text avatar
 * drawn from the name.
 */
package com.telnono.messenger.ui.contact.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnono.commons.rx.FuncVoid;
import com.telnono.commons.utils.Strings;
import com.telnono.messenger.R;
import com.telnono.ui.adapter.PopulatableViewHolder;
import com.telnono.ui.model.view.ContactViewState;
import com.telnono.ui.utils.AvatarUtils;
import com.squareup.picasso.Picasso;

public final class ChatForeignContactViewHolder extends PopulatableViewHolder<ContactViewState> {

    @BindView(R.id.image_view_avatar)
    ImageView avatar;
    @BindView(R.id.invite_badge)
    View inviteBadge;
    @BindView(R.id.text_view_name)
    TextView name;

    /**
     * Both factories differ only in the inflated layout; the holder behaves the same for each.
     */
    public static ChatForeignContactViewHolder create(Activity activity, ViewGroup parent) {
        View view = activity.getLayoutInflater().inflate(R.layout.list_item_chat_foreigner, parent, false);
        return new ChatForeignContactViewHolder(view);
    }

    public static ChatForeignContactViewHolder createSelectable(Activity activity, ViewGroup parent) {
        View view = activity.getLayoutInflater().inflate(R.layout.list_item_chat_foreigner_selectable, parent, false);
        return new ChatForeignContactViewHolder(view);
    }


    private final View view;
    /**
     * Read when the row is tapped rather than at bind time, so setOnClick must have been called
     * before any tap reaches the listener installed by populate.
     */
    private FuncVoid<ContactViewState> onClick;

    private ChatForeignContactViewHolder(View view) {
        super(view);
        this.view = view;
        ButterKnife.bind(this, view);

    }

    public void setOnClick(FuncVoid<ContactViewState> onClick) {
        this.onClick = onClick;
    }

    public ImageView getAvatar() {
        return avatar;
    }

    /**
     * The badge is bound but populate never changes it, so its visibility is whatever the layout
     * defines.
     */
    public View getInviteBadge() {
        return inviteBadge;
    }

    public TextView getName() {
        return name;
    }

    public View getView() {
        return view;
    }

    @Override
    public void populate(Context context, ContactViewState model) {
        // An empty or null avatar URL falls back to a text avatar built from the name.
        if (Strings.isNullOrEmpty(model.getAvatar())) {
            AvatarUtils.populateTextAvatar(getAvatar(), model.getName());
        } else {
            Picasso.with(context).load(model.getAvatar())
                    .placeholder(R.color.basic_light_gray)
                    .error(R.color.basic_light_gray)
                    .into(getAvatar());
        }
        getName().setText(model.getName());
        getView().setOnClickListener((v) -> onClick.invoke(model));
    }
}
