/*
 * Turns the view's three intent streams into partial view states, merges them, and folds them into
 * a full state with scan before each result is rendered. A name change yields the name and a
 * validity flag. An avatar change yields the new path with an empty URL. A submit resolves the
 * member ids, adds the current user, reads name and avatar from the view state, and creates the
 * group with or without avatar bytes. View side effects such as loading, errors and navigation are
 * pushed through onView next to the state stream.
 */
package com.telnono.messenger.ui.group;

import com.telnono.commons.mvi.MviExtendedPresenter;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.model.inner.UserModel;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.ui.image.ImagePostprocessor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import timber.log.Timber;

public class CreateGroupPresenter extends MviExtendedPresenter<CreateGroupView, CreateGroupViewState> {

    //region Injections
    @Inject
    PreferencesHolder preferencesHolder;
    @Inject
    ImagePostprocessor imagePostprocessor;
    @Inject
    ChatDao chatDao;
    @Inject
    UserDao userDao;
    //endregion

    @Inject
    public CreateGroupPresenter() {
    }

    @Override
    protected void bindIntents() {
        super.bindIntents();
        // Seed state for scan: every field is at its builder default.
        CreateGroupViewState baseState = CreateGroupViewState.newBuilder().build();

        // Each submit click runs in its own inner chain, so onErrorReturn ends only that attempt
        // and the outer click stream stays subscribed for retries. A valid name is simply
        // non-empty, so a name of only spaces counts as valid.
        subscribeViewState(Observable
                .merge(
                        intent(CreateGroupView::nameChangedIntent)
                                .map(name -> CreateGroupViewState.newBuilder()
                                        .setName(name)
                                        .setGoodName(!name.isEmpty())
                                        .build())
                                .doOnNext(newState -> onView(view -> view.onChangeName(newState))),
                        intent(CreateGroupView::avatarChangedIntent)
                                .map(avatarPath -> CreateGroupViewState.newBuilder()
                                        .setAvatarPath(avatarPath)
                                        .setAvatarUrl("")
                                        .build())
                                .doOnNext(newState -> onView(view -> view.onChangeAvatar(newState))),
                        intent(CreateGroupView::createGroupIntent)
                                .flatMap(request -> Observable.just(request)
                                .doOnNext(notNeeded -> onView(view -> view.showLoading(true)))
                                .flatMapSingle(userIds -> Observable.fromIterable(userIds)
                                        .flatMapSingle(id -> userDao.getItem(id))
                                        .map(reqOptional -> {
                                            // Every local id must resolve to a stored user with a
                                            // numeric remote id. A missing user or a non-numeric
                                            // remote id fails the attempt, and the error path
                                            // renders it.
                                            UserModel user = reqOptional.getOrThrow();
                                            return Long.parseLong(user.getRemoteId());
                                        })
                                        .toList())
                                .map(userIds -> { //add the current user to the members list
                                    // Appends the current user's id from preferences, for example
                                    // [12, 40] becomes [12, 40, 7] when the current user is 7.
                                    userIds.add(Long.parseLong(preferencesHolder.getUserId()));
                                    return userIds;
                                })
                                .flatMapSingle(members -> getViewStateObservable()
                                        .firstOrError()
                                        .flatMap(state -> {
                                            // With no avatar path the group is created with a null
                                            // avatar.
                                            if (Strings.isNullOrEmpty(state.getAvatarPath())) {
                                                return chatDao.createGroup(state.getName(), members, null);
                                            }

                                            // The avatar bitmap is built on the main thread and
                                            // converted to bytes, then the group is created on the
                                            // io scheduler.
                                            return imagePostprocessor.turnBitmapIntoAvatar(state.getAvatarPath())
                                                    .subscribeOn(AndroidSchedulers.mainThread())
                                                    .flatMap(bitmap -> imagePostprocessor.transformBitmapToByteArray(bitmap))
                                                    .observeOn(Schedulers.io())
                                                    .flatMap(avatar -> chatDao.createGroup(state.getName(), members, avatar));
                                        })
                                        .doOnSuccess(chat -> Timber.d("Group created: %s", chat.toString()))
                                )
                                .doOnNext(chat -> onView(view -> view.onGroupCreated(chat.getRemoteId())))
                                .map(notNeeded -> CreateGroupViewState.newBuilder().setLoading(false).build())
                                .doOnError(Timber::e)
                                .doOnError(notNeeded -> onView(view -> view.showLoading(false)))
                                .doOnError(notNeeded -> onView(CreateGroupView::onErrorOccurred))
                                .onErrorReturn(error -> CreateGroupViewState.newBuilder()
                                        .setError(error)
                                        .setLoading(false)
                                        .build()))
                                .doOnNext(viewState ->
                                        onView(view -> view.showLoading(false)))

                ).scan(baseState, this::viewStateReducer), CreateGroupView::render);
    }

    /**
     * Overlays diff on previous through fromBaseClone. Loading and error come from diff alone, so
     * any new partial state resets them. For example, a name typed after a failed attempt yields
     * error null and loading false.
     */
    private CreateGroupViewState viewStateReducer(CreateGroupViewState previous,
                                                  CreateGroupViewState diff) {
        return CreateGroupViewState
                .newBuilder()
                .fromBaseClone(previous)
                .fromBaseClone(diff)
                .setLoading(diff.isLoading())
                .setError(diff.getError())
                .build();
    }
}
