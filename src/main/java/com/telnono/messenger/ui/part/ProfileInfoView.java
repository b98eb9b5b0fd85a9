/*
 * Contract between the profile presenter and its screen: the view supplies string streams of name,
 * locale and avatar-path changes and receives each accumulated state through render.
 */
package com.telnono.messenger.ui.part;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.telnono.messenger.ui.part.model.ProfileInfoViewState;

import io.reactivex.Observable;

public interface ProfileInfoView extends MvpView {
    void render(ProfileInfoViewState newState);

    Observable<String> changeName();

    Observable<String> changeLocale();

    Observable<String> changeAvatar();
}
