/*
 * Drives a two-step sign-in screen: the user enters a phone number, then a verification code, and
 * the screen is redrawn from presenter view states. The activity exposes user actions as RxJava
 * streams that the presenter consumes: phone edits, phone submit clicks, entered codes and back
 * requests. The presenter pushes LoginViewState objects into render, which syncs the fields,
 * switches between the two animated holders, and toggles the loading dialog and the error label.
 * render and onBackPressed share previousState, the last non-none mode. Entering code mode
 * restarts the resend countdown through timerRefresher. onCreate must inject before super.onCreate
 * and bind views before anything touches them, and it sends already logged-in users elsewhere.
 */
package com.telnono.messenger.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.appsflyer.AppsFlyerLib;
import com.hbb20.CountryCodePicker;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.mvi.DisposableMviActivity;
import com.telnono.commons.permission.PermissionsManager;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.contact.ServerContactSyncInteractor;
import com.telnono.logic.login.LoginManager;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.login.model.LoginViewState;
import com.telnono.messenger.ui.main.MainContactsActivity;
import com.telnono.messenger.ui.profile.EditProfileActivity;
import com.telnono.messenger.ui.tutorial.TutorialActivity;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.ui.adapter.TextWatcherAdapter;
import com.telnono.ui.anim.AnimationManager;
import com.telnono.ui.dialog.LoadingProgressModalDialog;
import com.telnono.ui.widget.EditCodeView;

import dagger.android.AndroidInjection;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Login screen for users that are not logged in.
 * The user first enters a phone number and then the code that was sent to it.
 *
 * State for the activity is managed by {@link LoginPresenter} and rendered from {@link LoginViewState}.
 * Modes: 0 - none, 10 - phone input, 20 - code input.
 *
 * This view contains two animations - one for the phone input and one for the code input.
 *
 * It also handles displaying modal progress dialog.
 *
 * @see LoginPresenter
 * @see LoginViewState
 */
@SuppressWarnings("WeakerAccess")
public class LoginActivity
        extends DisposableMviActivity<LoginView, LoginPresenter>
        implements LoginView, HasActivityInjector {

    // Consts
    public static final String AF_REGISTRATION_COMPLETED = "af_registration_completed";
    /**
     * Horizontal slide distance in pixels: each holder enters from +100 and leaves toward -100.
     */
    public static final int BASE_ANIMATION_OFFSET = 100;
    /**
     * Submit is enabled only when the phone field holds more than this many characters, so 4 or
     * more.
     */
    public static final int MIN_PHONE_SIZE = 3;
    public static final float OPACITY_DISABLED = 0.5F;
    public static final float OPACITY_ENABLED = 1.0F;
    /**
     * Length of the resend countdown: the timer emits this many ticks, showing 30 down to 1 on the
     * label.
     */
    public static final int SECONDS_DEFAULT = 30;
    public static final float SEMI_TRANSPARENT = 0.5F;

    // Main components / login flow
    @Inject
    DispatchingAndroidInjector<Activity> dispatchingActivityInjector;
    @Inject
    LoginPresenter loginPresenter;
    @Inject
    LoginManager loginManager;
    @Inject
    PreferencesHolder preferencesHolder;
    @Inject
    ServerContactSyncInteractor sync;
    // Views
    @BindView(R.id.logo)
    View logo;
    @BindView(R.id.sign_in_title)
    View mainTitle;
    @BindView(R.id.error)
    TextView errorLabel;
    @BindView(R.id.holder_phone)
    View holderPhone;
    @BindView(R.id.edit_phone)
    EditText phoneNumber;
    @BindView(R.id.invisible_phone_resize)
    TextView phoneNumberResize;
    @BindView(R.id.phone_country)
    CountryCodePicker countryCodePicker;
    @BindView(R.id.button_submit_phone)
    Button submitPhoneButton;
    @BindView(R.id.holder_phone_code)
    View holderPhoneCode;
    @BindView(R.id.edit_code)
    EditCodeView codeNumber;
    @BindView(R.id.code_resend_button)
    TextView codeResendButton;
    @BindView(R.id.number_text)
    TextView numberText;
    @BindView(R.id.change_number_text)
    TextView changeNumberText;
    @BindView(R.id.phone_country_faker)
    View phoneFakerHolder;
    @BindView(R.id.phone_country_faker_flag)
    ImageView phoneFakerFlag;
    @BindView(R.id.phone_country_faker_code)
    TextView phoneFakerText;
    @BindView(R.id.terms)
    TextView textTaC;

    // Components
    private Unbinder unbinder;
    private AnimationManager codeAnimation;
    private AnimationManager phoneAnimation;
    private LoadingProgressModalDialog loadingAnimation;

    // Relays / Observables
    private final PublishRelay<Unit> goBackRelay = PublishRelay.create();
    /**
     * Each emission restarts the resend countdown, because the switchMap in onCreate drops any
     * countdown already running.
     */
    private final PublishRelay<Unit> timerRefresher = PublishRelay.create();

    // Local states
    private int previousState = 0;

    public static void show(@NonNull Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @NonNull
    @Override
    public final Observable<String> phoneChangedIntent() {
        // Emits the field text after every edit; distinctUntilChanged drops consecutive identical
        // values.
        return RxTextView.afterTextChangeEvents(this.phoneNumber)
                .map(it -> it.editable().toString())
                .distinctUntilChanged();
    }

    @NonNull
    @Override
    public final Observable<String> phoneSubmittedIntent() {
        // Each click first writes the formatted full number into the code screen's label, then
        // emits getFullPhone's number with a plus, or an empty string if the picker threw.
        return RxView.clicks(this.submitPhoneButton)
                .doOnNext(u -> numberText.setText(countryCodePicker.getFormattedFullNumber()))
                .map(u -> getFullPhone());
    }

    @NonNull
    @Override
    public final Observable<String> codeSubmittedIntent() {
        return codeNumber.getValueEntered();
    }

    @NonNull
    @Override
    public final Observable<Unit> goBackIntent() {
        return goBackRelay;
    }

    @Override
    protected final void onCreate(@Nullable final Bundle savedInstanceState) {
        Timber.d("Creating");
        // Fields are injected before super.onCreate, so loginPresenter, which createPresenter
        // returns, is already set when the base class runs its onCreate.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout; the returned Unbinder is released in onDestroy.
        this.unbinder = ButterKnife.bind(this);

        // Links the phone field to the picker so the typed digits are read together with the
        // selected country.
        countryCodePicker.registerCarrierNumberEditText(phoneNumber);
        // Posted so it runs after the first layout pass, once the hidden sizing view has a
        // measured text size.
        phoneNumberResize.post(this::setupAutoResize);
        // Tapping change-number sends the same back signal that onBackPressed sends outside phone
        // mode.
        changeNumberText.setOnClickListener((view) -> this.goBackRelay.accept(Unit.DEFAULT));
        initFakePhone();

        // Init terms
        textTaC.setMovementMethod(LinkMovementMethod.getInstance());


        loadingAnimation = new LoadingProgressModalDialog(this);

        //
        // Verify if opened properly
        //
        if (loginManager.isLoggedIn() && preferencesHolder.getHasFirstSync()) {
            Timber.d("Logging to contacts screen");
            MainContactsActivity.show(this);
            finish();
            return;
        } else if (loginManager.isLoggedIn()) {
            Timber.d("Logging to profile screen");
            openProfileEditingAndFinish();
        } else {
            TutorialActivity.showTutorial(this);
        }

        this.initializeAnimationManagers();

        //
        // Timer
        //

        Disposable timer = this.timerRefresher.switchMap(u -> Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(SECONDS_DEFAULT)
                // Setup enable
                .doOnComplete(() -> {
                    // Runs once all 30 ticks have passed: the button switches to its resend text
                    // and becomes clickable.
                    codeResendButton.setText(R.string.login_no_code_resend);
                    codeResendButton.setOnClickListener(view -> {
                        AnalyticsManager.log(AnalyticsManager.EventType.CODE_SCREEN_RESEND_BTN_TOUCHED);
                        // Resend replays the submit click, so phoneSubmittedIntent emits the
                        // number again, and then restarts the countdown.
                        submitPhoneButton.performClick();
                        timerRefresher.accept(Unit.DEFAULT);
                    });
                }).doOnNext(l -> {
                    // Tick l runs from 0 to 29, so the label counts 30, 29 ... 1; clearing the
                    // listener on every tick keeps the button inert during the countdown.
                    codeResendButton.setText(String.format(getString(R.string.login_no_code), SECONDS_DEFAULT - l));
                    codeResendButton.setOnClickListener(null);
                })
        ).subscribe();

        // The subscription is handed to the base class through register rather than kept in a
        // field here.
        register(timer);

    }

    /**
     * Replaces the picker's own display with the custom flag and code views: tapping the holder
     * opens the picker dialog, and the picker updates the flag image and the code text itself. The
     * default country comes from the device locale's country code, and resetToDefaultCountry
     * applies it; the initial +code text is set before the text view is handed to the picker.
     */
    private void initFakePhone() {
        phoneFakerHolder.setOnClickListener((v) -> countryCodePicker.launchCountrySelectionDialog());
        countryCodePicker.setImageViewFlag(phoneFakerFlag);
        phoneFakerText.setText(String.format("+%s", countryCodePicker.getSelectedCountryCode()));
        countryCodePicker.setTextView_selectedCountry(phoneFakerText);
        countryCodePicker.setDefaultCountryUsingNameCode(getResources().getConfiguration().locale.getCountry());
        countryCodePicker.resetToDefaultCountry();
        countryCodePicker.setOnCountryChangeListener(() -> AnalyticsManager.log(AnalyticsManager.EventType.AUTH_COUNTRY_CODE_CHANGED));
    }

    private void initializeAnimationManagers() {
        // The system's short animation duration, shared by the show and hide animations of both
        // holders.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Holder/input phone
        holderPhone.setVisibility(View.INVISIBLE);
        // The phone holder slides in from the right, fading from half to full opacity, and slides
        // out to the left; the action handed in runs when the animator finishes.
        phoneAnimation = AnimationManager.newBuilder()
                .withView(holderPhone)
                .withHiddenState(View.INVISIBLE)
                .withOnShow((view, action) -> {
                    view.setAlpha(0.5f);
                    view.setTranslationX(BASE_ANIMATION_OFFSET);
                    view.animate()
                            .alpha(1.0f)
                            .translationX(0)
                            .setDuration(shortAnimTime)
                            .withEndAction(action)
                            .start();
                    AnalyticsManager.log(AnalyticsManager.EventType.AUTH_SCREEN_SHOWN);
                })
                .withOnHide((view, action) -> view.animate()
                        .alpha(0.5f)
                        .translationX(-BASE_ANIMATION_OFFSET)
                        .setDuration(shortAnimTime)
                        .withEndAction(action)
                        .start())
                .build();

        // Holder/input code
        holderPhoneCode.setVisibility(View.INVISIBLE);
        // Uses the same slide as the phone holder; the custom callback focuses the code widget,
        // and each show also logs the auth-success and code-screen events.
        codeAnimation = AnimationManager.newBuilder()
                .withView(holderPhoneCode)
                .withHiddenState(View.INVISIBLE)
                .withCustomCallback(() -> codeNumber.focus())
                .withOnShow((view, action) -> {
                    view.setAlpha(0.5f);
                    view.setTranslationX(BASE_ANIMATION_OFFSET);
                    view.animate()
                            .alpha(1.0f)
                            .translationX(0)
                            .setDuration(shortAnimTime)
                            .withEndAction(action)
                            .start();
                    AnalyticsManager.log(AnalyticsManager.EventType.AUTH_SCREEN_SUCCEED);
                    AnalyticsManager.log(AnalyticsManager.EventType.CODE_SCREEN_SHOWN);
                })
                .withOnHide((view, action) -> view.animate()
                        .alpha(0.5f)
                        .translationX(-BASE_ANIMATION_OFFSET)
                        .setDuration(shortAnimTime)
                        .withEndAction(action)
                        .start())
                .build();
    }

    @Override
    protected final void onDestroy() {
        // Unbinding sets every bound view field to null, so any posted callback that touches views
        // afterwards has to check for null, as setupAutoResize does.
        super.onDestroy();
        this.unbinder.unbind();
        loadingAnimation.dismiss();
    }

    /**
     * Finishes the activity when previousState is 10 or still 0; in any other mode, such as 20, it
     * emits a back request for the presenter instead.
     */
    @Override
    public final void onBackPressed() {
        // Custom back navigation: go back a step unless in phone mode or no mode yet
        if (previousState != 10
                && previousState != 0) {
            goBackRelay.accept(Unit.DEFAULT);
        } else {
            finish();
        }
    }

    @NonNull
    @Override
    public final LoginPresenter createPresenter() {
        return this.loginPresenter;
    }

    @Override
    public final void render(@NonNull LoginViewState state) {
        Timber.d("Received view state: %s", state);

        final boolean codeMode = state.getMode() == LoginViewState.MODE_CODE_VERIFICATION;
        // previousState changes only when the mode actually changes to something other than none,
        // so a none state leaves the last real mode in place for back handling; entering code mode
        // restarts the countdown.
        if (previousState != state.getMode() && state.getMode() != LoginViewState.MODE_NONE) {
            // change mode
            if (codeMode) {
                this.timerRefresher.accept(Unit.DEFAULT);
            }
            previousState = state.getMode();
        }

        // Sync phone from state
        if (!Strings.equals(phoneNumber.getText().toString(), state.getPhone())) {
            this.phoneNumber.setText(state.getPhone());
        }

        // Same for code
        if (state.isCanSubmitCode() && !Strings.equals(codeNumber.getValue(), state.getCode())) {
            this.codeNumber.setValue(state.getCode());
            this.codeNumber.focus();
        }

        loadingAnimation.enable(state.isLoading());

        // Handle error
        if (state.getError() != null) {
            errorLabel.setVisibility(View.VISIBLE);
            errorLabel.setText(getString(R.string.error_phone_sending));
            codeNumber.setValue("");
        } else {
            errorLabel.setVisibility(View.GONE);
        }

        // Handle UI mode
        if (state.isLoading()) {
            phoneAnimation.hide();
            codeAnimation.hide();
        } else {
            // Shows title only in phone mode
            mainTitle.setVisibility(state.getMode() == LoginViewState.MODE_PHONE ? View.VISIBLE : View.INVISIBLE);

            if (!codeMode) {
                codeNumber.setValue("");
            }

            phoneAnimation.enable(state.getMode() == LoginViewState.MODE_PHONE);
            codeAnimation.enable(codeMode);

            // Enabling or disabling send button
            final boolean canSubmitPhone = phoneNumber.getText().toString().length() > MIN_PHONE_SIZE;
            submitPhoneButton.setEnabled(canSubmitPhone);
            submitPhoneButton.setTextColor(ContextCompat.getColor(this,
                    canSubmitPhone ? android.R.color.white : R.color.basic_gray));
            submitPhoneButton.setBackgroundResource(canSubmitPhone
                    ? R.drawable.btn_action_bg : R.drawable.btn_action_bg_disabled);

            // In code mode with an empty code, the widget is cleared and focused so that typing
            // lands there.
            if (codeMode && Strings.isNullOrEmpty(codeNumber.getValue())) {
                this.codeNumber.setValue("");
                this.codeNumber.focus();
            }
        }
    }

    @NonNull
    private String getFullPhone() {
        try {
            // Any exception from the picker is logged and turned into an empty string, so the
            // submit stream's map step does not throw.
            return countryCodePicker.getFullNumberWithPlus();
        } catch (Exception e) {
            Timber.e(e, "Failed getting phone number");
            return "";
        }
    }

    @Override
    public final DispatchingAndroidInjector<Activity> activityInjector() {
        return this.dispatchingActivityInjector;
    }

    @Override
    public final void openProfileEditingAndFinish() {
        Timber.d("Opening profile");

        // With contact permission granted, a background contact sync starts and profile setup
        // opens; without it, the permission screen is shown. The activity finishes in both cases.
        if (PermissionsManager.hasPermissions(this, android.Manifest.permission.READ_CONTACTS)) {
            sync.syncUsersBackground();
            EditProfileActivity.showInitial(this);
        } else {
            AskContactsPermissionActivity.show(this);
        }

        finish();
    }

    @Override
    public final void openSyncActivity() {
        Timber.d("Opening main contacts");
        SyncActivity.show(this);
        // Reports the completed registration to the attribution SDK with no extra values before
        // finishing.
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), AF_REGISTRATION_COMPLETED, null);
        finish();
    }

    private void setupAutoResize() {
        // The null check covers the posted call running after onDestroy has unbound the views.
        if (phoneNumber != null && phoneNumberResize != null) {
            // Apply size, one time, after first measurement
            phoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, phoneNumberResize.getTextSize());
            phoneNumber.addTextChangedListener(new TextWatcherAdapter() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Mirrors the typed text, or the hint when the field is empty, into the sizing
                    // view; afterTextChanged then copies the resulting size back.
                    phoneNumberResize.setText(!s.toString().isEmpty() ? s.toString() : getString(R.string.hint_enter_your_phone));
                }

                @Override
                public void afterTextChanged(Editable s) {
                    phoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, phoneNumberResize.getTextSize());
                }
            });
            phoneFakerText.addTextChangedListener(new TextWatcherAdapter() {
                @Override
                public void afterTextChanged(Editable s) {
                    // A country change alters the code prefix, so the size copy is posted to run
                    // after the pending layout pass rather than immediately.
                    phoneNumber.post(() -> phoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, phoneNumberResize.getTextSize()));
                }
            });
        }
    }

}
