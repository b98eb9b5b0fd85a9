/*
 * Drives the phone-number login screen as a model-view-intent presenter. Each view intent becomes
 * a partial LoginViewState; the partials are merged into one stream and folded by viewStateReducer
 * into the full state that LoginView.render draws. Submitting a phone number requests a code and
 * stores the returned request id in actualRequestId, which the later code submission reads. After
 * a successful login the presenter looks up the current user and navigates through onView instead
 * of emitting a state.
 */
package com.telnono.messenger.ui.login;

import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.mvi.MviExtendedPresenter;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.login.LoginManager;
import com.telnono.messenger.ui.login.model.LoginViewState;
import com.telnono.networking.interactor.RemoteUserProvider;
import com.telnono.persistence.preference.PreferencesHolder;

import io.reactivex.Observable;

import javax.inject.Inject;

public class LoginPresenter extends MviExtendedPresenter<LoginView, LoginViewState> {

    @Inject
    LoginManager loginManager;
    @Inject
    PreferencesHolder preferencesHolder;
    @Inject
    RemoteUserProvider remoteUserProvider;

    /**
     * Written by the phone-submission chain and read when a code is submitted. It stays null until
     * a code request succeeds, and each newer request overwrites it.
     */
    private String actualRequestId;

    @Inject
    public LoginPresenter() {
    }

    @Override
    protected void bindIntents() {
        super.bindIntents();
        Observable<LoginViewState> phoneChangedIntent = intent(LoginView::phoneChangedIntent)
                .map(phone -> LoginViewState.newBuilder().withPhone(phone).build());

        Observable<LoginViewState> goBackIntent = intent(LoginView::goBackIntent)
                .map(o -> LoginViewState.newBuilder().withMode(LoginViewState.MODE_PHONE).withCode("").build());

        // Emits a loading state first. On success it switches to code-verification mode with an
        // empty code; on failure it emits an error state. flatMap lets overlapping submissions run
        // side by side.
        Observable<LoginViewState> phoneSubmittedIntent = intent(LoginView::phoneSubmittedIntent)
                .flatMap(phone -> loginManager.requestCode(phone).toObservable()
                        .doOnNext(requestId -> actualRequestId = requestId)
                        .map(code -> LoginViewState.newBuilder().withMode(LoginViewState.MODE_CODE_VERIFICATION).withCode("").build())
                        .doOnNext(loginViewState -> AnalyticsManager.log(AnalyticsManager.EventType.CODE_SCREEN_CODE_REQUESTED))
                        .onErrorReturn(throwable -> LoginViewState.newBuilder().withError(throwable).build())
                        .startWith(LoginViewState.newBuilder().withLoading(true).build()));

        // A successful login produces no view state of its own: the cleared-code state is replaced
        // by the user lookup, which ends empty, so only navigation follows. A user with a
        // non-empty full name goes to sync; a user without one, or a failed lookup, goes to
        // profile editing. Lookup errors are swallowed, while login errors become a state with the
        // code cleared and the error set.
        Observable<LoginViewState> codeSubmittedIntent = intent(LoginView::codeSubmittedIntent)
                .doOnNext(code -> AnalyticsManager.log(AnalyticsManager.EventType.CODE_ENTERED))
                .flatMap(code -> loginManager.login(actualRequestId, code).toObservable()
                        .doOnError(o -> AnalyticsManager.log(AnalyticsManager.EventType.WRONG_CODE_ENTERED))
                        .map(userModel -> LoginViewState.newBuilder().withCode("").build())
                        .doOnNext(loginViewState -> AnalyticsManager.log(AnalyticsManager.EventType.CODE_SCREEN_SUCCEED))
                        .flatMap(loginViewState -> remoteUserProvider.getCurrentUserModel()
                                .doOnSuccess(userModel -> {
                                    if (!Strings.isNullOrEmpty(userModel.getFullName())) {
                                        onView(LoginView::openSyncActivity);
                                    } else {
                                        onView(LoginView::openProfileEditingAndFinish);
                                    }
                                })
                                .doOnError(throwable -> onView(LoginView::openProfileEditingAndFinish))
                                .flatMapObservable(userModel -> Observable.<LoginViewState>empty())
                                .onErrorResumeNext(Observable.<LoginViewState>empty()))
                        .onErrorReturn(throwable -> LoginViewState.newBuilder().withCode("").withError(throwable).build())
                        .startWith(LoginViewState.newBuilder().withLoading(true).build()));

        LoginViewState initialState = LoginViewState.initialState();
        Observable<LoginViewState> viewStateObservable = Observable
                .merge(phoneSubmittedIntent, codeSubmittedIntent)
                .mergeWith(goBackIntent)
                .mergeWith(phoneChangedIntent)
                .scan(initialState, this::viewStateReducer);
        subscribeViewState(viewStateObservable, LoginView::render);
    }

    /**
     * Starts from the previous full state and overlays the new partial. It then takes loading and
     * error from the partial alone, so neither carries over. For example, after the loading
     * partial from a code request, the next partial alone decides whether loading stays set.
     */
    private LoginViewState viewStateReducer(LoginViewState base, LoginViewState next) {
        return LoginViewState.newBuilder()
                .fromCloneBase(base)
                .fromCloneNext(next)
                .withLoading(next.isLoading())
                .withError(next.getError())
                .build();
    }
}
