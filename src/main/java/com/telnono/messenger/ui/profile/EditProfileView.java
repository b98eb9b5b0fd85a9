/*
 * Contract between the profile screen and EditProfilePresenter: three intent streams feed the
 * presenter, which calls render with each reduced state and openSyncScreen after a successful save
 * or on a first show for a named user.
 */
package com.telnono.messenger.ui.profile;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.telnono.messenger.ui.profile.model.EditProfileViewState;
import com.telnono.messenger.ui.profile.model.SaveDataRequest;

import io.reactivex.Observable;

public interface EditProfileView extends MvpView {
    Observable<String> nameChangedIntent();

    Observable<String> avatarChangedIntent();

    Observable<SaveDataRequest> profileSubmittedIntent();

    void render(EditProfileViewState editProfileViewState);

    void callSubmit();

    void openSyncScreen();
}
