/*
 * Shows chat contacts with a check mark on each row and lets the user toggle them. A tap on a chat
 * or local-user row adds or removes that contact in the adapter's own selection list, publishes
 * the change on one of two relays, and redraws every row. onBindViewHolder reads the same list to
 * choose each row's check image. updateContactListIfNeeded lets the owner replace that list
 * whenever its own selection differs.
 */
package com.telnono.messenger.ui.contact.adapter;

import android.app.Activity;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.messenger.R;
import com.telnono.model.inner.ContactId;
import com.telnono.ui.adapter.PopulatableViewHolder;
import com.telnono.ui.model.view.ContactViewState;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SelectedChatContactAdapter extends ChatContactAdapter {

	/**
	 * These relays never emit terminal events, and a toggle reaches only the observers subscribed
	 * at that moment.
	 */
	private final PublishRelay<ContactId> selectedRequest = PublishRelay.create();
	private final PublishRelay<ContactId> deSelectedRequest = PublishRelay.create();

	private List<ContactId> contactIdList = new ArrayList<>();

	public SelectedChatContactAdapter(@NonNull final Activity context) {
		super(context);
	}

	/**
	 * The list is kept by reference, and later taps add to it and remove from it, so it must be
	 * mutable. Passing an equal list changes nothing and skips the full redraw.
	 */
	public void updateContactListIfNeeded(@NonNull List<ContactId> contacts) {
		if (!contactIdList.equals(contacts)) {
			contactIdList = contacts;
			notifyDataSetChanged();
			Timber.d("Selected items were updated");
		}
	}

	@Override
	@NonNull
	public PopulatableViewHolder<ContactViewState> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		switch (viewType) {
			case VIEW_TYPE_CHAT: {
				ChatContactViewHolder item = ChatContactViewHolder.createSelectable(getActivity(), parent);
				item.setOnClick(this::onStateClick);

				return item;
			}
			case VIEW_TYPE_LOCAL_USER: {
				ChatForeignContactViewHolder item = ChatForeignContactViewHolder.createSelectable(getActivity(), parent);
				item.setOnClick(this::onStateClick);
				item.getInviteBadge().setVisibility(View.GONE);

				return item;
			}
			case VIEW_TYPE_TITLE:
				return ChatTitleViewHolder.create(getActivity(), parent);
			case VIEW_TYPE_INVITE:
				return ChatInviteViewHolder.create(getActivity(), parent);
			default:
				throw new IllegalStateException("Unsupported view type: " + viewType);
		}

	}

	@Override
	public void onStateClick(@NonNull ContactViewState state) {
		final ContactId contactId = new ContactId(state.getChatId(), state.getUserId());
		// The relay fires before the local list changes. The whole list is then redrawn, because
		// the tapped row's check image is only set in onBindViewHolder.
		if (contactIdList.contains(contactId)) {
			deSelectedRequest.accept(contactId);
			contactIdList.remove(contactId);
		} else {
			selectedRequest.accept(contactId);
			contactIdList.add(contactId);
		}
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(@NonNull PopulatableViewHolder<ContactViewState> holder, int position) {
		super.onBindViewHolder(holder, position);
		final ContactViewState contactViewState = getModel(position);
		final ContactId contactId = new ContactId(contactViewState.getChatId(), contactViewState.getUserId());
		final ImageView checkbox = (ImageView) holder.getHolder().findViewById(R.id.checkbox);
		// Rows whose layout has no checkbox view are left exactly as the superclass bound them.
		if (checkbox != null) {
			if (contactIdList.contains(contactId)) {
				checkbox.setImageResource(R.drawable.ic_check);
			} else {
				checkbox.setImageResource(R.drawable.background_oval_grey);
			}
		}
	}

	@CheckResult
	public Observable<ContactId> getSelectedRequest() {
		return selectedRequest;
	}

	@CheckResult
	public Observable<ContactId> getDeSelectedRequest() {
		return deSelectedRequest;
	}
}
