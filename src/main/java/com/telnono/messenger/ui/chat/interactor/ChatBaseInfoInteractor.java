/*
 * Turns each stored update of one chat into the header view state for the chat screen. observeInfo
 * subscribes to the chat's record through chatDao and moves each emission to the dbUi scheduler.
 * For each emission it reads the current user id from preferencesHolder and the personal chat id
 * from mainDatabase, then picks an avatar and title and builds a BaseChatInfoViewState. All three
 * injected fields must be set before observeInfo is called, because the stream and each mapping
 * step use them.
 */
package com.telnono.messenger.ui.chat.interactor;

import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.dao.ChatDao;
import com.telnono.messenger.ui.chat.model.BaseChatInfoViewState;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.preference.PreferencesHolder;

import io.reactivex.Observable;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Fields are filled by field injection after the no-argument constructor runs, so they stay null
 * on an instance built by hand.
 */
@Singleton
public class ChatBaseInfoInteractor {

    @Inject
    ChatDao chatDao;

    @Inject
    MainDatabase mainDatabase;

    @Inject
    PreferencesHolder preferencesHolder;

    @Inject
    public ChatBaseInfoInteractor() {
    }

    /**
     * Emits one view state for every emission of chatDao.observeItem(chatId), and the database
     * reads in the map step run on the dbUi scheduler.
     */
    public Observable<BaseChatInfoViewState> observeInfo(String chatId) {
        Timber.d("Observing info %s", chatId);
        return chatDao.observeItem(chatId)
                .observeOn(AdvancedSchedulers.dbUi())
                .map(model -> {
                    Timber.d("Model update received for %s", chatId);
                    // Looked up again on every emission, so the personal flag follows changes to
                    // which chat is the user's personal one.
                    final long id = mainDatabase.chatModelDao().getPersonalChatId(preferencesHolder.getUserId());
                    String chatTitle = null;
                    String avatar = null;

                    // When checkForSavedMessages is true for the current user, the user's own
                    // avatar is tried first.
                    if (model.checkForSavedMessages(preferencesHolder.getUserId())) {
                        avatar = mainDatabase.userModelDbDao().get(preferencesHolder.getUserId()).getAvatar();
                    }

                    // Falls back to the chat's own avatar when the user lookup was skipped or gave
                    // a null or empty avatar.
                    if (Strings.isNullOrEmpty(avatar)) {
                        avatar = model.getAvatar();
                    }

                    if (Strings.isNullOrEmpty(chatTitle)) {
                        chatTitle = model.getTitle();
                    }

                    Timber.d("Model update title=%s avatar=%s", chatTitle, avatar);

                    // The personal flag is true only when the chat uid equals the personal chat
                    // id. Recommended locales are split on commas, so "en,de" gives [en, de] and
                    // an empty string gives a list with one empty entry.
                    return new BaseChatInfoViewState(
                            model.getRemoteId(),
                            chatTitle,
                            avatar,
                            model.getUid() == id,
                            model.isMute(),
                            model.getLocale(),
                            Arrays.asList(model.getRecommendedLocales().split(",")),
                            model.getChatType()
                    );
                });
    }
}
