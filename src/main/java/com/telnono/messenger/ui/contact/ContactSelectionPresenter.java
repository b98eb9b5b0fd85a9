/*
 * Drives a screen that picks contacts and previews one outgoing message, which can be shared or
 * used to invite users to a group. bindIntents turns each view intent into a partial
 * ContactSelectionViewState, merges them, folds them with scan and mergeWithPrevious starting from
 * an empty base state, and renders the result on the main thread. Sharing and inviting run in
 * their own registered subscriptions and report progress through two PublishRelays that feed the
 * same merged stream. The five preview streams are joined with combineLatest, so preview state
 * appears only after each has emitted once. bindGlobal only forwards the contact filter.
 */
package com.telnono.messenger.ui.contact;

import android.support.v4.util.Pair;

import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.mvi.MviExtendedPresenter;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.RxUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.chat.MessageSendAudioInteractor;
import com.telnono.logic.chat.MessageSendImageInteractor;
import com.telnono.logic.chat.MessageSendTextInteractor;
import com.telnono.logic.chat.MessageSenderInteractor;
import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.messenger.ui.chat.interactor.ChatListUpdatesInteractor;
import com.telnono.messenger.ui.contact.model.ContactSelectionViewState;
import com.telnono.messenger.ui.contact.model.MessagePreviewParcelable;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.inner.UserModel;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.interactor.LocalUserProfileProvider;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.ui.model.view.ContactViewState;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class ContactSelectionPresenter extends MviExtendedPresenter<ContactSelectionView, ContactSelectionViewState> {

    /**
     * Set by field injection after the empty constructor returns, so none of these can be used
     * inside the constructor.
     */
    @Inject
    LocalUserProfileProvider localUserProfileProvider;
    @Inject
    ChatDao chatDao;
    @Inject
    UserDao userDao;
    @Inject
    ChatListUpdatesInteractor chatListUpdatesInteractor;
    @Inject
    MessageSenderInteractor messageSenderInteractor;
    @Inject
    MessageSendImageInteractor messageSendImageInteractor;
    @Inject
    MessageSendTextInteractor messageSendTextInteractor;
    @Inject
    MessageSendAudioInteractor messageSendAudioInteractor;
    @Inject
    FileManager fileManager;
    @Inject
    MainDatabase mainDatabase;
    @Inject
    PreferencesHolder preferencesHolder;

    @Inject
    public ContactSelectionPresenter() {
    }

    @Override
    public void bindGlobal() {
        super.bindGlobal();

        // Each filter value goes straight to the interactor as a side effect; no view state is
        // produced here.
        register(intent(ContactSelectionView::filterContact)
                .doOnNext(chatListUpdatesInteractor::setFilter)
                .subscribe());
    }

    @Override
    protected void bindIntents() {
        super.bindIntents();

        // switchMap disposes the earlier source, so each new isInviteMode value replaces the
        // contact stream started before.
        Observable<ContactSelectionViewState> inviteModeObservable = intent(ContactSelectionView::isInviteMode)
                .switchMap(isInviteMode -> isInviteMode ? getUsersWithoutChatItemsObservable() : getChatItemsObservable());

        Observable<ContactSelectionViewState> initializationObservable = getInitializationObservable();

        // concatMap keeps selections in the order the view sent them even though each is mapped on
        // the computation scheduler. A failure yields an empty base state instead of an error, so
        // one bad item does not end the merged state stream.
        Observable<ContactSelectionViewState> selectedObservable = intent(ContactSelectionView::selected)
                .concatMap(id -> Observable.just(id).subscribeOn(Schedulers.computation())
                        .map(selected -> ContactSelectionViewState.newAddSelectionBuilder().withSelectedItem(id).build())
                        .doOnError(err -> Timber.e(err, "Failed selecting contact"))
                        .onErrorReturn(err -> ContactSelectionViewState.newBaseBuilder().build()));

        // Same pattern as selection but builds a remove-selection state, so adding and then
        // removing the same id in quick succession is applied in that order.
        Observable<ContactSelectionViewState> deSelectedObservable = intent(ContactSelectionView::deSelected)
                .concatMap(id -> Observable.just(id).subscribeOn(Schedulers.computation())
                        .map(selected -> ContactSelectionViewState.newRemoveSelectionBuilder().withSelectedItem(id).build())
                        .doOnError(err -> Timber.e(err, "Failed deselecting contact"))
                        .onErrorReturn(err -> ContactSelectionViewState.newBaseBuilder().build()));

        // Sharing status codes: 10 started, 30 shared, 0 idle, 20 error
        PublishRelay<Pair<Integer, String>> sharingRelay = PublishRelay.create();
        // PublishRelay stores nothing and never terminates: a status reaches only the subscribers
        // present at that moment, and no error can travel down this path into the state stream.
        Observable<ContactSelectionViewState> sharingObservable = sharingRelay
                .map(pair -> ContactSelectionViewState.newSharingBuilder().withSharingStatus(pair.first, pair.second).build());

        // Inviting status codes: 10 started, 30 finished, 0 idle, 20 error
        PublishRelay<Integer> invitingRelay = PublishRelay.create();
        // Same relay behavior as sharing, carrying only the integer inviting status.
        Observable<ContactSelectionViewState> invitingObservable = invitingRelay
                .map(inviting -> ContactSelectionViewState.newInvitingBuilder().withInvitingStatus(inviting).build());

        // Status 10 is emitted before any work. The result, 30 on success or 20 on error, is
        // followed at once by 0, so the view sees the result and then idle. onErrorReturn ends
        // only that attempt, so later shareFile intents are still processed.
        register(intent(ContactSelectionView::shareFile)
                .doOnNext(parcelable -> sharingRelay.accept(new Pair<>(ContactSelectionViewState.SHARING_STATUS_LOADING, null)))
                .observeOn(AdvancedSchedulers.db())
                .concatMap(parcelable -> Observable.defer(() -> {
                    // Built inside defer so an IllegalArgumentException from an empty preview
                    // becomes an error of this attempt, reported as the error status, rather than
                    // a throw that would end the whole shareFile subscription. The defer body runs
                    // on the db scheduler chosen above.
                    MessageModel template = generateTemplateFromMpp(parcelable);
                    // The emitted value becomes the second element of the success pair, so the
                    // view receives it together with the success status.
                    return messageSenderInteractor.sendAndShareMessage(template)
                            .toObservable();
                })
                        .doOnNext(filename -> sharingRelay.accept(new Pair<>(ContactSelectionViewState.SHARING_STATUS_SUCCESS, filename)))
                        .doOnNext(filename -> sharingRelay.accept(new Pair<>(ContactSelectionViewState.SHARING_STATUS_NONE, null)))
                        .doOnError(throwable -> sharingRelay.accept(new Pair<>(ContactSelectionViewState.SHARING_STATUS_ERROR, null)))
                        .doOnError(throwable -> sharingRelay.accept(new Pair<>(ContactSelectionViewState.SHARING_STATUS_NONE, null)))
                        .map(uri -> Unit.DEFAULT)
                        .onErrorReturn(uri -> Unit.DEFAULT))
                .subscribeOn(Schedulers.io())
                .subscribe());

        // parent.first is the group and parent.second the local user ids. getOrThrow fails on a
        // missing user and parseLong fails on a non-numeric remote id. Either failure gives status
        // 20 and, as with sharing, ends only that attempt.
        register(intent(ContactSelectionView::inviteNewUsersToGroup)
                .doOnNext(parent -> invitingRelay.accept(ContactSelectionViewState.INVITING_STATUS_LOADING))
                .observeOn(AdvancedSchedulers.db())
                .flatMapSingle(parent -> Observable.fromIterable(parent.second)
                        .flatMapSingle(userDao::getItem)
                        .map(user -> Long.parseLong(user.getOrThrow().getRemoteId()))
                        .toList()
                        .observeOn(Schedulers.io())
                        .flatMap(longIds -> chatDao.inviteUsersToGroup(parent.first, longIds))
                        .doOnSuccess(model -> invitingRelay.accept(ContactSelectionViewState.INVITING_STATUS_SUCCESS))
                        .doOnSuccess(model -> invitingRelay.accept(ContactSelectionViewState.INVITING_STATUS_NONE))
                        .doOnError(throwable -> invitingRelay.accept(ContactSelectionViewState.INVITING_STATUS_ERROR))
                        .doOnError(throwable -> invitingRelay.accept(ContactSelectionViewState.INVITING_STATUS_NONE))
                        .map(model -> Unit.DEFAULT)
                        .onErrorReturn(error -> Unit.DEFAULT))
                .subscribe());

        // scan emits the seed before anything else, so the view renders this base state as soon as
        // the stream is subscribed.
        ContactSelectionViewState seed = ContactSelectionViewState.newBaseBuilder().build();
        // The static merge takes at most four sources, so the contact, sharing and inviting
        // streams are merged first and nested here. Each new partial state is folded onto the
        // accumulated one by mergeWithPrevious. doOnError only logs, so an error from any source
        // without onErrorReturn still ends the whole stream and rendering with it.
        subscribeViewState(
                Observable.merge(selectedObservable,
                        deSelectedObservable,
                        initializationObservable,
                        Observable.merge(
                                inviteModeObservable,
                                sharingObservable,
                                invitingObservable)
                )
                        .scan(seed, (state1, state2) -> state2.mergeWithPrevious(state1))
                        .doOnError(error -> Timber.e(error, "Uncaught error"))
                        .doOnNext(s -> Timber.d("Selected: %s", s.getSelected()))
                        .observeOn(AndroidSchedulers.mainThread()),
                ContactSelectionView::render
        );
    }

    /**
     * previewText and commentChangedText both produce preview-text states and are merged, so
     * whichever emits later sets the text. combineLatest then rebuilds one full preview from the
     * latest value of all five inputs on every emission; image id and file come together from the
     * image state, video likewise, and file state only from the audio state. Example: once all
     * five have emitted, a new emoji alone yields a state that still carries the last text and
     * media.
     */
    private Observable<ContactSelectionViewState> getInitializationObservable() {
        Observable<ContactSelectionViewState> commentObservable = intent(ContactSelectionView::commentChangedText)
                .doOnNext(s -> Timber.d("changing text text %s", s))
                .map(text -> ContactSelectionViewState.newReplayBuilder().withPreviewText(text).build())
                .doOnError(err -> Timber.e(err, "Failed commenting text"));

        Observable<ContactSelectionViewState> previewTextObservable = Observable.merge(intent(ContactSelectionView::previewText)
                        .doOnNext(s -> Timber.d("previewing text %s", s))
                        .map(text -> ContactSelectionViewState.newReplayBuilder().withPreviewText(text).build())
                        .doOnError(err -> Timber.e(err, "Failed previewing text")),

                commentObservable);

        return Observable.combineLatest(
                previewTextObservable,
                getEmojiObservable(),
                getImageObservable(),
                getVideoObservable(),
                getAudioObservable(),
                (ts, es, ais, avs, aas) -> ContactSelectionViewState.newReplayBuilder()
                        .withPreviewText(ts.getPreviewText())
                        .withPreviewEmoji(es.getPreviewEmoji())
                        .withPreviewImageId(ais.getPreviewImageId())
                        .withPreviewVideoId(avs.getPreviewVideoId())
                        .withPreviewImage(ais.getPreviewImage())
                        .withPreviewVideo(avs.getPreviewVideo())
                        .withPreviewAudio(aas.getPreviewAudioId())
                        .withPreviewAudioFile(aas.getPreviewAudioFile())
                        .withPreviewAudioDuration(aas.getPreviewAudioDuration())
                        .withFileState(aas.getPreviewFileState())
                        .build()
        )
                .doOnNext(vs -> Timber.d("CSVS init: %s", vs));
    }

    /**
     * Emits a replay state with only the emoji set; with no onErrorReturn, an error here reaches
     * combineLatest and ends the preview stream.
     */
    private Observable<ContactSelectionViewState> getEmojiObservable() {
        return intent(ContactSelectionView::previewEmoji)
                .doOnNext(s -> Timber.d("previewing emoji %s", s))
                .map(emoji -> ContactSelectionViewState.newReplayBuilder().withPreviewEmoji(emoji).build())
                .doOnError(err -> Timber.e(err, "Failed previewing emoji"));
    }

    /**
     * An id of 0 yields an empty replay state, which clears the audio preview. Any other id starts
     * observing that media row, and switchMap drops the previous observation, so only the latest
     * id keeps updating. Each row change, such as a new state or duration, re-emits a state whose
     * file comes from the file cache by filename, looked up on the computation scheduler.
     */
    private Observable<ContactSelectionViewState> getAudioObservable() {
        return intent(ContactSelectionView::previewMediaFile)
                .switchMap(audioId -> audioId == 0
                        ? Observable.just(ContactSelectionViewState.newReplayBuilder().build())
                        : Observable.just(audioId)
                        .doOnNext(s -> Timber.d("previewing audio %d", s))
                        .switchMap(uid -> mainDatabase.mediaModelDao().observe(uid)
                                .compose(RxUtils.applyDbUiSchedulers("ContSelection - Audio Pr"))
                                .toObservable())
                        .observeOn(Schedulers.computation())
                        .map(mediaFile -> {
                            File preview = fileManager.getCachedFile(mediaFile.getFilename());
                            return ContactSelectionViewState.newReplayBuilder()
                                    .withPreviewAudio(mediaFile.getUid())
                                    .withPreviewAudioFile(preview)
                                    .withPreviewAudioDuration(mediaFile.getDuration())
                                    .withFileState(mediaFile.getState())
                                    .build();
                        }))
                .doOnError(err -> Timber.e(err, "Failed previewing audio"));
    }

    /**
     * Id 0 clears the image preview; other ids read the media row once on the dbUi scheduler and
     * resolve its cached file on io. A failed lookup yields an empty replay state, so the preview
     * clears and the stream continues. flatMap does not cancel earlier lookups, so results of two
     * quick requests may arrive in either order: ids 5 then 0 can end with the empty state or, if
     * the lookup for 5 finishes last, with image 5 shown.
     */
    private Observable<ContactSelectionViewState> getImageObservable() {
        return intent(ContactSelectionView::previewImage)
                .doOnNext(s -> Timber.d("previewing image %d", s))
                .observeOn(AdvancedSchedulers.dbUi())
                .flatMap(imageId -> imageId == 0
                        ? Observable.just(ContactSelectionViewState.newReplayBuilder().build())
                        : Observable.just(imageId)
                        .map(id -> mainDatabase.mediaModelDao().get(id))
                        .observeOn(Schedulers.io())
                        .map(mediaModel -> fileManager.getCachedFile(mediaModel.getFilename()))
                        .map(file -> ContactSelectionViewState.newReplayBuilder()
                                .withPreviewImageId(imageId)
                                .withPreviewImage(file)
                                .build())
                        .doOnError(err -> Timber.e(err, "Failed previewing image"))
                        .onErrorReturn(err -> ContactSelectionViewState.newReplayBuilder().build()))
                .doOnError(err -> Timber.e(err, "Failed previewing image"));
    }

    /**
     * Mirrors the image preview with the same one-shot lookup, error handling and possible
     * reordering, but fills the video id and file.
     */
    private Observable<ContactSelectionViewState> getVideoObservable() {
        return intent(ContactSelectionView::previewVideo)
                .doOnNext(s -> Timber.d("previewing video %d", s))
                .observeOn(AdvancedSchedulers.dbUi())
                .flatMap(videoId -> videoId == 0
                        ? Observable.just(ContactSelectionViewState.newReplayBuilder().build())
                        : Observable.just(videoId)
                        .map(id -> mainDatabase.mediaModelDao().get(id))
                        .observeOn(Schedulers.io())
                        .map(mediaModel -> fileManager.getCachedFile(mediaModel.getFilename()))
                        .map(file -> ContactSelectionViewState.newReplayBuilder()
                                .withPreviewVideoId(videoId)
                                .withPreviewVideo(file)
                                .build())
                        .doOnError(err -> Timber.e(err, "Failed previewing video"))
                        .onErrorReturn(err -> ContactSelectionViewState.newReplayBuilder().build()))
                .doOnError(err -> Timber.e(err, "Failed previewing video"));
    }

    /**
     * Maps each chat update to a contacts state: allContacts gets every contact and contacts only
     * the active ones. onErrorReturn emits a base state and then completes, so after an error no
     * further updates arrive until isInviteMode emits again and switchMap starts a fresh stream.
     */
    private Observable<ContactSelectionViewState> getChatItemsObservable() {
        return chatListUpdatesInteractor.observeChats(0)
                .subscribeOn(Schedulers.computation())
                .map(chats -> ContactSelectionViewState.newContactsBuilder()
                        .withAllContacts(chats.getAllContacts())
                        .withContacts(chats.getActiveContacts())
                        .build())
                .doOnError(err -> Timber.e(err, "Failed getting DB contacts"))
                .onErrorReturn(err -> ContactSelectionViewState.newBaseBuilder().build());

    }

    /**
     * Uses the same filtered list for both all and shown contacts. As with the chat stream, an
     * error gives one base state and ends this source.
     */
    private Observable<ContactSelectionViewState> getUsersWithoutChatItemsObservable() {
        return localUserProfileProvider.getLocalUsersWithoutChats()
                .toObservable()
                .subscribeOn(Schedulers.computation())
                .map(this::toContactViewState)
                .map(contacts -> ContactSelectionViewState.newContactsBuilder()
                        .withAllContacts(contacts)
                        .withContacts(contacts)
                        .build())
                .doOnError(err -> Timber.e(err, "Failed getting DB contacts"))
                .onErrorReturn(err -> ContactSelectionViewState.newBaseBuilder().build());

    }

    // Keeps local users other than the current one
    private List<ContactViewState> toContactViewState(List<UserModel> users) {
        List<ContactViewState> result = new ArrayList<>();
        for (UserModel user : users) {
            // The null check comes first so equals is never called on a null remote id; a local
            // user without a remote id is therefore kept, while a local user whose remote id
            // equals the stored user id is dropped.
            if ((user.getRemoteId() == null || !user.getRemoteId().equals(preferencesHolder.getUserId())) && user.isLocal()) {
                result.add(ContactViewState.newBuilder()
                        .fromUser(user)
                        .build());
            }
        }
        return result;
    }

    /**
     * Checks the preview fields in a fixed priority, video, image, text, emoji, then audio, and
     * builds a message from the first one present only. An id of 0 counts as absent, just like
     * null. Example: a preview with image id 7 and text "hi" takes the image branch.
     */
    private MessageModel generateTemplateFromMpp(MessagePreviewParcelable mpp) {
        MessageModel result;
        if (mpp.getPreviewVideoFileId() != null && mpp.getPreviewVideoFileId() != 0) {
            result = messageSendImageInteractor.createMessage(null, mpp.toVideoDataResult());
        } else if (mpp.getPreviewImageFileId() != null && mpp.getPreviewImageFileId() != 0) {
            result = messageSendImageInteractor.createMessage(null, mpp.toImageDataResult());
        } else if (!Strings.isNullOrEmpty(mpp.getPreviewText())) {
            result = messageSendTextInteractor.createMessage(null, mpp.getPreviewText());
        } else if (!Strings.isNullOrEmpty(mpp.getPreviewEmoji())) {
            result = messageSendTextInteractor.createEmojiMessage(null, mpp.getPreviewEmoji());
        } else if (mpp.getPreviewMediaFileId() != null && mpp.getPreviewMediaFileId() != 0) {
            // This synchronous read runs on whatever thread calls the method; in the share flow
            // that is the db scheduler.
            MediaFileModel mediaFileModel = mainDatabase.mediaModelDao().get(mpp.getPreviewMediaFileId());
            result = messageSendAudioInteractor.createMessage(null, mediaFileModel);
        } else {
            throw new IllegalArgumentException("MPP is empty");
        }
        return result;
    }

}
