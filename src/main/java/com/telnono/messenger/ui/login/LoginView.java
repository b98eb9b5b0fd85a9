/*
 * Contract between the login screen and LoginPresenter. The view exposes user actions as
 * observable intents, draws each full state in render, and performs the two navigations the
 * presenter triggers.
 */
package com.telnono.messenger.ui.login;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.telnono.commons.rx.Unit;
import com.telnono.messenger.ui.login.model.LoginViewState;

import io.reactivex.Observable;

public interface LoginView extends MvpView {

    void render(LoginViewState viewModel);

    Observable<String> phoneChangedIntent();

    Observable<String> phoneSubmittedIntent();

    Observable<String> codeSubmittedIntent();

    Observable<Unit> goBackIntent();

    void openProfileEditingAndFinish();

    void openSyncActivity();
}
