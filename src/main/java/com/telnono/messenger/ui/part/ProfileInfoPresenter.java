/*
 * Drives a profile screen as a stream of view states. Each of the three user intents (name,
 * locale, avatar) runs an update and then re-fetches the user by remoteUserId. While it does so it
 * emits a loading=true state first and a loading=false state when done, whether it succeeded or
 * failed. In parallel, every change the DAO reports for that user becomes a full profile state.
 * All four streams are merged and folded with scan, so each partial state is combined with the
 * accumulated one before render runs on the main thread. setRemoteUserId must be called before
 * bindIntents, or binding throws.
 */
package com.telnono.messenger.ui.part;

import com.telnono.commons.mvi.MviExtendedPresenter;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.dao.UserDao;
import com.telnono.messenger.ui.part.model.ProfileInfoViewState;
import com.telnono.networking.interactor.RemoteUserProvider;
import com.telnono.ui.image.ImagePostprocessor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

import timber.log.Timber;

public class ProfileInfoPresenter extends MviExtendedPresenter<ProfileInfoView, ProfileInfoViewState> {

    @Inject
    RemoteUserProvider remoteUserProvider;

    @Inject
    ImagePostprocessor imagePostprocessor;

    @Inject
    UserDao userDao;

    /**
     * User whose profile is shown and re-fetched after every change; set through setRemoteUserId
     * and checked in bindIntents.
     */
    private String remoteUserId;

    @Inject
    public ProfileInfoPresenter() {
    }

    public void setRemoteUserId(String remoteUserId) {
        this.remoteUserId = remoteUserId;
    }

    @Override
    public void bindGlobal() {
        super.bindGlobal();
    }

    @Override
    protected void bindIntents() {
        super.bindIntents();
        // The ID is checked here, not in the setter, so a null or empty ID fails only when intents
        // are bound.
        if (Strings.isNullOrEmpty(remoteUserId)) {
            throw new IllegalStateException("Fragment must have user ID set");
        }

        // Seed for scan: an empty state onto which the first partial state is merged.
        final ProfileInfoViewState state = ProfileInfoViewState.newBuilder()
                .build();

        // Each new name runs the remote update, then forces a remote reload of the user so the DAO
        // stream below emits fresh data; this stream itself reports only loading. startWith puts
        // loading=true ahead of the result, and onErrorReturn turns any failure into loading=false
        // so the merged stream does not end on error. Because flatMap is used, two quick changes
        // run at the same time and their loading flags can interleave.
        Observable<ProfileInfoViewState> changeNameObservable = intent(ProfileInfoView::changeName)
                .flatMap(newName ->
                        remoteUserProvider.updateCurrentUserModel(newName)
                                .toObservable()
                                .flatMap(model -> userDao.forceRemoteGet(remoteUserId).toObservable())
                                .map(model -> ProfileInfoViewState.loadingBuilder()
                                        .withLoading(false)
                                        .build())
                                .doOnError(e -> Timber.e(e, "Name change failed"))
                                .onErrorReturn(e ->
                                        ProfileInfoViewState.loadingBuilder()
                                                .withLoading(false)
                                                .build())
                                .startWith(ProfileInfoViewState.loadingBuilder()
                                        .withLoading(true)
                                        .build()));

        // Same shape as the name change, but the locale goes through the DAO first; doOnError sits
        // on the Single before toObservable and logs the errors that onErrorReturn then absorbs.
        Observable<ProfileInfoViewState> changeLocaleObservable = intent(ProfileInfoView::changeLocale)
                .flatMap(newLocale ->
                        userDao.updateCurrentUserLocale(newLocale)
                        .flatMap(model ->
                                userDao.forceRemoteGet(remoteUserId))
                                .map(model -> ProfileInfoViewState.loadingBuilder()
                                        .withLoading(false)
                                        .build())
                                .doOnError(e -> Timber.e(e, "Loc change failed"))
                                .toObservable()
                                .onErrorReturn(e ->
                                        ProfileInfoViewState.loadingBuilder()
                                                .withLoading(false)
                                                .build())
                                .startWith(ProfileInfoViewState.loadingBuilder()
                                        .withLoading(true)
                                        .build()));

        // The picked path is turned into an avatar bitmap, encoded to bytes, uploaded together
        // with the path, and then the user is re-fetched; a failure at any step ends in
        // loading=false. The debug log after toObservable prints the re-fetched model.
        Observable<ProfileInfoViewState> changeAvatarObservable = intent(ProfileInfoView::changeAvatar)
                .flatMap(path -> imagePostprocessor.turnBitmapIntoAvatar(path)
                        .doOnSuccess(bitmap -> Timber.d("File postprocessed"))
                        .flatMap(bitmap -> imagePostprocessor.transformBitmapToByteArray(bitmap))
                        .doOnSuccess(byteArray -> Timber.d("File converted to byte"))
                        .flatMap(byteArray -> remoteUserProvider.updateCurrentUserModelAvatar(path, byteArray))
                        .flatMap(updated -> userDao.forceRemoteGet(remoteUserId))
                        .toObservable()
                        .doOnNext(lastModel -> Timber.d("File uploaded to user %s", lastModel.toString()))
                        .map(lastModel -> ProfileInfoViewState.loadingBuilder()
                                .withLoading(false)
                                .build())
                        .doOnError(e -> Timber.e(e, "Avatar failed"))
                        .onErrorReturn(e ->
                                ProfileInfoViewState.loadingBuilder()
                                        .withLoading(false)
                                        .build())
                        .startWith(ProfileInfoViewState.loadingBuilder().withLoading(true).build())
                );


        // Each emission of the stored user becomes a full profile state, with the username shown
        // as the phone number. switchMap over Observable.just keeps a mapping error local to that
        // item: it yields an empty state instead of ending the DAO subscription.
        Observable<ProfileInfoViewState> dataUpdateObservable = userDao.observeItem(remoteUserId)
                .doOnNext(model -> Timber.d("Updating profile from user %s", model))
                .switchMap(model -> Observable.just(model)
                        .map(updatedModel ->
                                ProfileInfoViewState.fullUserUpdateBuilder()
                                        .withName(updatedModel.getFullName())
                                        .withAvatar(updatedModel.getAvatar())
                                        .withLocale(updatedModel.getLocale())
                                        .withPhoneNumber(updatedModel.getUsername())
                                        .withLastSeen(updatedModel.getLastSeen())
                                        .build())
                        .doOnError(e -> Timber.e(e, "Failed loading profile"))
                        .onErrorReturn(e -> ProfileInfoViewState.newBuilder().build()));


        // scan starts from state and folds every partial state through viewStateReducer, so the
        // view always receives the accumulated state; how fields combine is decided by
        // mergeWithPrevious. observeOn moves render onto the main thread.
        Observable<ProfileInfoViewState> viewStateObservable = Observable.merge(
                    changeNameObservable, dataUpdateObservable,
                    changeAvatarObservable, changeLocaleObservable)
                    .scan(state, this::viewStateReducer)
                    .doOnNext(newState -> Timber.d("New state\n%s", newState.toString()))
                    .observeOn(AndroidSchedulers.mainThread());

        subscribeViewState(viewStateObservable, ProfileInfoView::render);
    }

    /**
     * Argument order follows scan: accumulated state first, new partial state second, and the new
     * state merges itself onto the previous one.
     */
    private ProfileInfoViewState viewStateReducer(ProfileInfoViewState previous, ProfileInfoViewState newState) {
        return newState.mergeWithPrevious(previous);
    }
}
