/*
 * Declares the contract between the main contacts screen and its presenter in the Mosby MVP style.
 * The presenter pushes state to the view through render and the navigation calls. The view exposes
 * its user actions as RxJava Observables that the presenter subscribes to. MessageSendingModel
 * carries a prepared message, its target contacts and a mutable consumed flag.
 */
package com.telnono.messenger.ui.main;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.telnono.commons.rx.Unit;
import com.telnono.logic.model.MediaDataResult;
import com.telnono.messenger.ui.contact.model.MessagePreviewParcelable;
import com.telnono.messenger.ui.main.model.MainScreenViewState;
import com.telnono.messenger.ui.part.MediaRecordingFragment;
import com.telnono.model.inner.ContactId;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

public interface MainContactsView extends MvpView {

    void render(MainScreenViewState viewState);

    void navigateToContactSelection(MessagePreviewParcelable messagePreviewParcelable);

    void navigateToChat(String messageId);

    void openChatInfo(String chatId, int chatType);

    /**
     * Each Observable method from here down is a stream of user actions, and its element type is
     * the payload that each action carries to the presenter.
     */
    Observable<String> filterContact();

    Observable<String> sendTextMessage();

    Observable<MediaDataResult> sendImageMessage();

    Observable<MediaRecordingFragment.MediaRecordingResult> sendAudioMessage();

    Observable<String> sendEmojiMessage();

    Observable<ContactId> markAsFavorite();

    Observable<ContactId> unmarkAsFavorite();

    Observable<Long> openChat();

    Observable<Long> openChatInfo();

    Observable<Long> startChatWithUser();

    Observable<Unit> deleteMessage();

    Observable<Long> markAllMessagesAsRead();

    Observable<Unit> syncDataWithAddressBookIntent();

    Observable<MessageSendingModel> sendCreatedMessage();

    class MessageSendingModel {

        private final MessagePreviewParcelable message;

        private final List<ContactId> targets;

        /**
         * Starts false and is the only mutable part of the model; setConsumed flips it on the same
         * object every holder sees.
         */
        private boolean consumed;

        /**
         * Single shared instance whose getMessage returns null and whose target list is the
         * immutable empty list. Because consumed is mutable, calling setConsumed on EMPTY is seen
         * by every holder of it.
         */
        public static final MessageSendingModel EMPTY = new MessageSendingModel(null, Collections.emptyList());

        public MessageSendingModel(MessagePreviewParcelable message, List<ContactId> targets) {
            this.message = message;
            this.targets = targets;
        }

        public MessagePreviewParcelable getMessage() {
            return message;
        }

        /**
         * Returns the stored list itself, not a copy, so callers see and can change the list that
         * was passed to the constructor.
         */
        public List<ContactId> getTargets() {
            return targets;
        }

        public boolean isConsumed() {
            return consumed;
        }

        public void setConsumed(boolean consumed) {
            this.consumed = consumed;
        }
    }

}
