/*
 * Contract between the group-creation screen and its presenter. The view exposes user input as
 * RxJava streams of name changes, avatar changes and a create request carrying a list of Long
 * values. It receives state snapshots, loading, success and error callbacks back.
 */
package com.telnono.messenger.ui.group;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.Observable;

import java.util.List;

public interface CreateGroupView extends MvpView {

	Observable<String> nameChangedIntent();

	Observable<String> avatarChangedIntent();

	Observable<List<Long>> createGroupIntent();

	void render(CreateGroupViewState state);

	void onChangeAvatar(CreateGroupViewState state);

	void onChangeName(CreateGroupViewState state);

	void showLoading(boolean forceRefresh);

	void onGroupCreated(String groupId);

	void onErrorOccurred();
}
