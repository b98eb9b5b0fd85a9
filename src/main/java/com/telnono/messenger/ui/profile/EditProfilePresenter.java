/*
 * Turns the profile screen's name, avatar and submit intents, plus a one-time load of the current
 * user, into a stream of EditProfileViewState that the view renders. Each source maps its result
 * to a partial state, and the merged stream is folded by viewStateReducer into the full state,
 * starting from a saving state. Avatar selection runs scaling, byte conversion and upload through
 * ImagePostprocessor and RemoteUserProvider. Submit and the initial load may instead send the view
 * to the sync screen. Each chain that can fail turns its errors into error states, so one failure
 * does not end the merged stream.
 */
package com.telnono.messenger.ui.profile;

import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.mvi.MviExtendedPresenter;
import com.telnono.commons.utils.Strings;
import com.telnono.messenger.ui.profile.model.EditProfileViewState;
import com.telnono.networking.interactor.RemoteUserProvider;
import com.telnono.ui.image.ImagePostprocessor;

import io.reactivex.Observable;

import javax.inject.Inject;

import timber.log.Timber;

public class EditProfilePresenter extends MviExtendedPresenter<EditProfileView, EditProfileViewState> {

    @Inject RemoteUserProvider remoteUserProvider;
    @Inject ImagePostprocessor imagePostprocessor;
    /**
     * Read inside the current-user load only when the user arrives, so it must be set before that
     * stream is subscribed in bindIntents.
     */
    private boolean initialShowMode;

    @Inject
    public EditProfilePresenter() {

    }

    public void setInitialShow(boolean initialShow) {
        this.initialShowMode = initialShow;
    }

    @Override
    protected void bindIntents() {
        super.bindIntents();

        // A name-only state has savingProfile false and no error, so each name change also clears
        // a saving flag or an earlier error through the reducer.
        final Observable<EditProfileViewState> nameIntent = intent(EditProfileView::nameChangedIntent)
                .map(name -> EditProfileViewState
                        .newBuilder()
                        .withName(name)
                        .build());

        // Serves as both the scan seed and the first item of the current-user load, so render
        // first gets a saving state.
        final EditProfileViewState currentUserModelViewState = EditProfileViewState
                .newBuilder()
                .withSavingProfile(true)
                .build();

        // flatMap lets several avatar picks upload at once. startWith emits saving true before the
        // work begins, and onErrorReturn inside the inner chain keeps the outer intent alive after
        // a failed upload.
        final Observable<EditProfileViewState> photoIntent = intent(EditProfileView::avatarChangedIntent)
                .flatMap(path -> imagePostprocessor.turnBitmapIntoAvatar(path)
                        .doOnSuccess(bitmap -> Timber.d("File postprocessed"))
                        .flatMap(bitmap -> imagePostprocessor.transformBitmapToByteArray(bitmap))
                        .doOnSuccess(bytes -> Timber.d("File converted to byte"))
                        .flatMap(byteArray -> remoteUserProvider.updateCurrentUserModelAvatar(path, byteArray))
                        .toObservable()
                        .doOnNext(user -> AnalyticsManager.log(AnalyticsManager.EventType.PHOTO_ADDED))
                        .doOnNext(user -> Timber.d("File uploaded to user %s", user.toString()))
                        .map(user -> EditProfileViewState.newBuilder()
                                .withSavingProfile(false)
                                .withAvatar(user.getAvatar())
                                .build())
                        .onErrorReturn(throwable -> EditProfileViewState.newBuilder().withError(throwable).build())
                        .startWith(EditProfileViewState.newBuilder().withSavingProfile(true).build()));

        // The trailing filter means this stream sends only an error state to the reducer; a
        // successful save sends none. Its only visible effect is openSyncScreen on success.
        final Observable<EditProfileViewState> saveDataIntent = intent(EditProfileView::profileSubmittedIntent)
                .flatMap(profile -> remoteUserProvider.updateCurrentUserModel(profile.getName())
                        .toObservable()
                        .map(user -> EditProfileViewState.newBuilder().build())
                        .doOnNext(ignore -> onView(EditProfileView::openSyncScreen))
                        .onErrorReturn(throwable -> EditProfileViewState.newBuilder().withError(throwable).build())
                        .filter(state -> state.getError() != null));

        // just emits a single item, so the current user is fetched once for each subscription of
        // the merged stream.
        final Observable<EditProfileViewState> currentUserIntent = Observable.just("")
                .flatMap(s ->
                        remoteUserProvider.getCurrentUserModel()
                                .toObservable()
                                .flatMap(user -> {
                                    // On a first show where the user already has a full name,
                                    // openSyncScreen is called, and this stream emits nothing
                                    // beyond its starting saving state.
                                    if(initialShowMode && !Strings.isNullOrEmpty(user.getFullName())) {
                                        onView(EditProfileView::openSyncScreen);
                                        return Observable.empty();
                                    } else {
                                        return Observable.just(user)
                                                .map(user1 -> EditProfileViewState.newBuilder()
                                                        .withName(user1.getFullName())
                                                        .withAvatar(user1.getAvatar())
                                                        .build())
                                                .onErrorReturn(throwable -> EditProfileViewState.newBuilder().withError(throwable).build());
                                    }
                                })
                                .onErrorReturn(throwable -> EditProfileViewState.newBuilder().withError(throwable).build())
                                .startWith(currentUserModelViewState)
                );

        // scan emits its seed before any merged item, then passes each partial state, with the
        // previous full state, to viewStateReducer.
        subscribeViewState(Observable.merge(
                nameIntent,
                currentUserIntent,
                photoIntent,
                saveDataIntent)
                        .scan(currentUserModelViewState, this::viewStateReducer),
                EditProfileView::render);
    }


    /**
     * Name and avatar carry over unless the new state sets them, but savingProfile and error
     * always come from the new state, so a later state without an error clears the one shown.
     * Example: previous {name Ann, avatar a.png, saving true} and new {avatar b.png, saving false}
     * give {Ann, b.png, false, no error}.
     */
    private EditProfileViewState viewStateReducer(EditProfileViewState previousState, EditProfileViewState setterState) {
        return EditProfileViewState.newBuilder()
                .fromBaseClone(previousState)
                .fromNextClone(setterState)
                .withSavingProfile(setterState.isSavingProfile())
                .withError(setterState.getError())
                .build();
    }
}
