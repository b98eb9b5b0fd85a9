/*
 * MVP view for chat search: render takes whole states, openChat emits Long values, and
 * navigateToChat takes a String id.
 */
package com.telnono.messenger.ui.part;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.telnono.messenger.ui.part.model.SearchChatViewState;

import io.reactivex.Observable;

public interface SearchChatView extends MvpView {
    public void render(SearchChatViewState viewState);
    Observable<Long> openChat();
    public void navigateToChat(String chatId);
}
