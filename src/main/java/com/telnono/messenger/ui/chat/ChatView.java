/*
 * Declares the contract between a chat screen and its Mosby presenter. User actions flow to the
 * presenter as RxJava Observables, and the presenter answers through render with a whole
 * ChatScreenViewState or through one-shot commands for navigation, playback and sharing. Most
 * action streams emit a single Long id, while NeedFileEvent carries two ids when a file is wanted.
 */
package com.telnono.messenger.ui.chat;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.telnono.commons.pager.ObservablePagerProvider;
import com.telnono.commons.rx.Unit;
import com.telnono.logic.model.MediaDataResult;
import com.telnono.messenger.ui.chat.model.ChatScreenViewState;
import com.telnono.messenger.ui.contact.model.MessagePreviewParcelable;
import com.telnono.messenger.ui.main.MainContactsView;
import com.telnono.messenger.ui.part.MediaRecordingFragment;
import com.telnono.model.inner.ContactId;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public interface ChatView extends MvpView {

    /**
     * Takes the whole screen state in one object rather than a series of partial updates.
     */
    void render(ChatScreenViewState state);

    Observable<ObservablePagerProvider.RecyclerWindowReport> observedWindowsChanged();

    /**
     * Emits NeedFileEvent values, each pairing a message id with a file id.
     */
    Observable<NeedFileEvent> needFile();

    Observable<MainContactsView.MessageSendingModel> sendCreatedMessage();

    Observable<String> sendTextMessage();

    Observable<Unit> stopLoadingMessages();

    Observable<String> sendEmojiMessage();

    Observable<MediaDataResult> sendImageMessage();

    Observable<MediaRecordingFragment.MediaRecordingResult> sendAudioMessage();

    Observable<Long> deleteMessage();

    Observable<Long> replyToMessage();

    Observable<Long> markMessageRead();

    Observable<Long> markMessageForceRead();

    Observable<Long> forwardMessage();

    Observable<Long> shareMessageContent();

    Observable<Long> shareMessageLink();

    Observable<Long> resendMessage();

    Observable<List<ContactId>> forwardMessageSend();

    Observable<Long> shownMessage();

    Observable<Long> markMessageUnread();

    Observable<Long> transcribedButtonPressed();

    Observable<Long> onCompletedPlayingMessage();

    Observable<ChatPresenter.ChangeMessageLanguageRequest> transcriptAudioMessage();

    void navigateToContactSelection(MessagePreviewParcelable messagePreviewParcelable, boolean isForwardMessage);

    void finish();

    /**
     * Receives both the file and the id it belongs to, so the view can tie playback back to a
     * message.
     */
    void playFile(File file, long messageId);

    void shareAudio(File file);

    void shareImage(File file);

    void shareLink(String textToShare);

    void shareText(String textToShare);

    void shareVideo(File file);

    /**
     * A plain value with two final ids set once in the constructor. It defines no equals or
     * hashCode, so two events with the same ids are still different objects to any equality
     * comparison.
     */
    class NeedFileEvent {

        final long messageId;
        final long fileId;

        public NeedFileEvent(long messageId, long fileId) {
            this.messageId = messageId;
            this.fileId = fileId;
        }

        public long getMessageId() {
            return messageId;
        }

        public long getFileId() {
            return fileId;
        }
    }
}
