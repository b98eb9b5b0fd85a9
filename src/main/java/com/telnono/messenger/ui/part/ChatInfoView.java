/*
 * Contract between a chat-info presenter and its view: render receives a whole ChatInfoViewState,
 * each Observable method exposes one user action as a stream the presenter can subscribe to, and
 * openChatWithUser takes a user id.
 */
package com.telnono.messenger.ui.part;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.telnono.commons.rx.Unit;
import com.telnono.messenger.ui.part.model.ChatInfoViewState;

import io.reactivex.Observable;

public interface ChatInfoView extends MvpView {
    void render(ChatInfoViewState state);

    Observable<Unit> leaveGroup();

    Observable<Boolean> muteChat();

    Observable<String> changeName();

    Observable<String> changeAvatar();

    Observable<String> removeUserFromGroup();

    Observable<String> changeLocale();

    Observable<Long> createChatWithUser();

    void openChatWithUser(String userId);
}
