/*
 * Feeds the search screen. On binding it emits a loading state, then a success state with all
 * contacts on each chat-list update, or an error state if that stream fails. Separately, an
 * open-chat request carrying a local chat ID is looked up in the database, and if a row is found
 * its remote ID is passed to the view for navigation.
 */
package com.telnono.messenger.ui.part;

import com.telnono.commons.mvi.MviExtendedPresenter;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.messenger.ui.chat.interactor.ChatListUpdatesInteractor;
import com.telnono.messenger.ui.part.model.SearchChatViewState;
import com.telnono.model.inner.ChatModel;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.interactor.LocalUserProfileProvider;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class SearchChatPresenter extends MviExtendedPresenter<SearchChatView, SearchChatViewState> {

    @Inject
    MainDatabase mainDatabase;

    @Inject
    LocalUserProfileProvider localUserProfileProvider;

    @Inject
    ChatListUpdatesInteractor chatListUpdatesInteractor;

    @Inject
    public SearchChatPresenter() {
    }

    @Override
    protected void bindIntents() {
        super.bindIntents();
        // Subscribed apart from the view-state stream; its results call the view directly instead
        // of producing a state.
        getOpenChatIntentHandler();
        // just emits as soon as it is subscribed, so the loading state comes before any chat data.
        Observable<SearchChatViewState> viewStateObservable = Observable.merge(
                Observable.just(SearchChatViewState.loadingState()),
                getGlobalSyncIntentHandler())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        subscribeViewState(viewStateObservable, SearchChatView::render);
    }

    private Observable<SearchChatViewState> getGlobalSyncIntentHandler() {
        return chatListUpdatesInteractor
                .observeChats(2)
                .map(chatList -> SearchChatViewState.successState(chatList.getAllContacts()))
                .onErrorReturn(e -> SearchChatViewState.errorState());
    }

    private void getOpenChatIntentHandler() {
        register(intent(SearchChatView::openChat)
                .subscribeOn(Schedulers.io())
                .observeOn(AdvancedSchedulers.dbUi())
                .flatMapMaybe(chatId -> Maybe.fromCallable(() -> mainDatabase.chatModelDao().getById(chatId))
                        .map(ChatModel::getRemoteId)
                        .onErrorComplete())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(remoteChatId -> onView(view -> view.navigateToChat(remoteChatId))));
    }
}
