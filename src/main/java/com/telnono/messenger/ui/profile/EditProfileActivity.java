/*
 * A two-step profile setup screen: the user first enters a name, then picks an avatar or skips it,
 * and a submit event hands the current name and avatar path to the presenter. User input leaves as
 * observables: name text edits, cropped avatar URIs from one relay and submit events from another.
 * The presenter sends EditProfileViewState back through render. The step field is kept across
 * recreation and decides which of two animated panels is shown; updateUiByStep swaps the panels,
 * and it hides both while a save is running. A picked image is cropped to an oval 1:1 JPEG in a
 * temp file, and onActivityResult passes the result URI into the avatar relay.
 */
package com.telnono.messenger.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.mvi.DisposableMviActivity;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.AdvancedBitmapUtils;
import com.telnono.commons.utils.RxUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.login.SyncActivity;
import com.telnono.messenger.ui.profile.model.EditProfileViewState;
import com.telnono.messenger.ui.profile.model.SaveDataRequest;
import com.telnono.persistence.file.FileManager;
import com.telnono.ui.anim.AnimationManager;
import com.telnono.ui.delegate.ActivityInitDelegate;
import com.telnono.ui.dialog.LoadingProgressModalDialog;
import com.telnono.ui.helper.OptionalItemExecutor;
import com.telnono.ui.image.ImageAddingDelegate;
import com.telnono.ui.utils.KeyboardUtils;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import dagger.android.AndroidInjection;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class EditProfileActivity extends DisposableMviActivity<EditProfileView, EditProfilePresenter>
        implements HasActivityInjector, EditProfileView {

    /**
     * Delay before the avatar panel replaces the name panel, giving the keyboard time to hide
     * after the name step.
     */
    public static final int KEYBOARD_HIDING_MILLIS = 250;
    /**
     * JPEG quality on the 0–100 Bitmap compression scale, passed to the cropper.
     */
    public static final int OUTPUT_COMPRESS_QUALITY = 80;
    /**
     * Starting alpha for panels sliding in, and target alpha for panels sliding out.
     */
    public static final float SEMI_TRANSPARENT = 0.5f;
    /**
     * Panels slide in from this many pixels to the right and slide out to the same distance on the
     * left.
     */
    public static final int BASE_ANIMATION_OFFSET = 100;
    /**
     * Name given to FileManager.getTempFile to get the crop output file.
     */
    public static final String TEMP_AVATAR = "avatar";
    public static final String KEY_PROFILE_STEP = "KEY_PROFILE_STEP";
    /**
     * The two values step can hold; any other value makes updateUiByStep change nothing unless a
     * save is running.
     */
    public static final int PROFILE_STEP_NAME = 1;
    public static final int PROFILE_STEP_AVATAR = 2;
    /**
     * Intent extra set to true only by showInitial; createPresenter passes it to the presenter.
     */
    public static final String KEY_INITIAL_SHOWING = "KEY_INITIAL";

    @Inject
    DispatchingAndroidInjector<Activity> dispatchingActivityInjector;
    @Inject
    ImageAddingDelegate imageAddingDelegate;
    @Inject
    EditProfilePresenter editProfilePresenter;
    @Inject
    FileManager fileManager;

    @BindView(R.id.holder_name)
    View holderName;

    @BindView(R.id.user_greeting)
    TextView userGreeting;

    @BindView(R.id.user_name)
    EditText userName;

    @BindView(R.id.button_submit_name)
    Button submitNameButton;

    @BindView(R.id.holder_photo)
    View holderPhoto;

    @BindView(R.id.image_view_avatar)
    ImageView avatar;

    @BindView(R.id.image_view_avatar_placeholder)
    ImageView avatarPlaceholder;

    @BindView(R.id.button_submit_avatar)
    Button submitAvatarButton;

    @BindView(R.id.button_choose_avatar)
    Button chooseAvatarButton;

    @BindView(R.id.picture_tip_text)
    TextView pictureTipText;

    @BindView(R.id.error)
    TextView error;

    private AnimationManager nameAnimation;
    private AnimationManager avatarAnimation;
    private LoadingProgressModalDialog loadingAnimation;
    /**
     * Pending delayed panel swap. It is disposed at the start of every updateUiByStep call, so a
     * swap still waiting when the user goes back cannot bring the avatar panel up over the name
     * step.
     */
    private Disposable closeKeyboardDisposable;
    /**
     * Current step. It drives the back button, the shown panel and the greeting, and it is saved
     * under KEY_PROFILE_STEP.
     */
    private int step;
    private ActivityInitDelegate activityInitDelegate;
    private OptionalItemExecutor.MenuVisibilityExecutor skipMenuItem = new OptionalItemExecutor.MenuVisibilityExecutor();
    /**
     * Recomputed on each non-saving render; the avatar submit click reads it to log a skipped
     * photo.
     */
    private boolean hasAvatar;
    /**
     * Set from every rendered state. It is read when a submit event becomes a SaveDataRequest and
     * when deciding whether skip is visible.
     */
    private String localAvatarFilepath;

    /**
     * Submit events from the avatar button, the submit and skip menu items and callSubmit all pass
     * through this relay.
     */
    private PublishRelay<Unit> finishRelay = PublishRelay.create();
    /**
     * A BehaviorRelay replays the most recent cropped URI to each new subscriber.
     */
    private final BehaviorRelay<String> avatarChangedRelay = BehaviorRelay.create();

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, EditProfileActivity.class));
    }

    /**
     * Same as show, but sets KEY_INITIAL_SHOWING so the presenter is told this is the initial
     * setup.
     */
    public static void showInitial(Activity activity) {
        activity.startActivity(new Intent(activity, EditProfileActivity.class).putExtra(KEY_INITIAL_SHOWING, true));
    }

    @Override
    public Observable<String> nameChangedIntent() {
        // afterTextChangeEvents emits the current text when subscribed; skip(1) drops that first
        // value. distinctUntilChanged then drops repeats, such as render writing back the name it
        // just received.
        return RxTextView.afterTextChangeEvents(userName)
                         .map(v -> v.editable().toString())
                         .skip(1)
                         .distinctUntilChanged();
    }

    @Override
    public Observable<String> avatarChangedIntent() {
        return avatarChangedRelay;
    }

    @Override
    public Observable<SaveDataRequest> profileSubmittedIntent() {
        // The name and avatar path are read when each submit event fires, not when the stream is
        // subscribed.
        return finishRelay.map(v -> new SaveDataRequest(localAvatarFilepath, userName.getText().toString()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loadingAnimation is created in onCreate through initializeAnimationManagers, so it is
        // always set by this point.
        loadingAnimation.dismiss();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so fields such as the presenter returned by
        // createPresenter are set before base-class setup.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        activityInitDelegate = ActivityInitDelegate.construct(this)
                                                   .onTemplate(R.layout.activity_base)
                                                   .withToolbar(R.layout.activity_edit_profile_toolbar, 1)
                                                   .removeShadow()
                                                   .constructWithContent(R.layout.activity_edit_profile);

        // Binding must follow constructWithContent, because the bound views live in the
        // activity_edit_profile layout it inflates.
        ButterKnife.bind(this);
        step = PROFILE_STEP_NAME;
        imageAddingDelegate.bind(this);
        imageAddingDelegate.setFrontCameraByDefault(true);
        // After recreation, restore the image delegate's own state and the step, so an activity
        // left on the avatar step comes back there.
        if (savedInstanceState != null) {
            imageAddingDelegate.restore(savedInstanceState);
            step = savedInstanceState.getInt(KEY_PROFILE_STEP, PROFILE_STEP_NAME);
        }

        // The avatar submit always fires a save. It logs PHOTO_ADDING_SKIPPED only when the last
        // render had no avatar.
        submitAvatarButton.setOnClickListener(v -> {
            finishRelay.accept(Unit.DEFAULT);
            if (!hasAvatar) {
                AnalyticsManager.log(AnalyticsManager.EventType.PHOTO_ADDING_SKIPPED);
            }
        });
        // The panels must exist before updateUiByStep, which calls show and hide on them.
        initializeAnimationManagers();
        updateUiByStep(false);

        // For each picked image path, the temp output file is fetched on the io scheduler. The
        // crop activity is then started on the main thread and writes a JPEG of that image into
        // the file; its result comes back through onActivityResult. The subscription is passed to
        // register.
        register(imageAddingDelegate
                .observeImageResults()
                .flatMap(path -> Observable.just(path)
                                           .observeOn(Schedulers.io())
                                           .map(__ -> fileManager.getTempFile(TEMP_AVATAR))
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .doOnNext(tempFile ->
                                                   CropImage.activity(Uri.parse(path))
                                                            .setGuidelines(CropImageView.Guidelines.ON)
                                                            .setAllowRotation(false)
                                                            .setAllowFlipping(false)
                                                            .setAspectRatio(1, 1)
                                                            .setAutoZoomEnabled(false)
                                                            .setCropShape(CropImageView.CropShape.OVAL)
                                                            .setOutputUri(Uri.fromFile(tempFile))
                                                            .setOutputCompressQuality(OUTPUT_COMPRESS_QUALITY)
                                                            .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                                                            .setCropMenuCropButtonTitle(getString(R.string.label_crop))
                                                            .start(this))
                ).subscribe()
        );

        AnalyticsManager.log(AnalyticsManager.EventType.NAME_SCREEN_SHOWN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.submit_menu_white, menu);
        // The skip item is wrapped so updateUiByStep can toggle it; the submit item below is never
        // shown.
        skipMenuItem.attach(menu.findItem(R.id.menu_skip));
        menu.findItem(R.id.menu_submit).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_submit:
            case R.id.menu_skip:
                // Submit and skip both send the same save request; with no avatar, the path in it
                // is whatever render last stored.
                finishRelay.accept(Unit.DEFAULT);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // On the avatar step, back returns to the name step instead of leaving the screen.
        if (step == PROFILE_STEP_AVATAR) {
            step = PROFILE_STEP_NAME;
            updateUiByStep(false);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.button_submit_name)
    void nameSelectionClick() {
        step = PROFILE_STEP_AVATAR;
        updateUiByStep(false);
    }

    /**
     * Both the avatar image and its placeholder open the image picker.
     */
    @OnClick({R.id.image_view_avatar, R.id.image_view_avatar_placeholder})
    void avatarSelectionClick() {
        AnalyticsManager.log(AnalyticsManager.EventType.PHOTO_SCREEN_ADD_PHOTO);
        imageAddingDelegate.showOnlyForImage();
    }

    @NonNull
    @Override
    public final EditProfilePresenter createPresenter() {
        // Defaults to false when the activity was opened through show.
        editProfilePresenter.setInitialShow(getIntent().getBooleanExtra(KEY_INITIAL_SHOWING, false));
        return editProfilePresenter;
    }

    @Override
    public final DispatchingAndroidInjector<Activity> activityInjector() {
        return dispatchingActivityInjector;
    }

    private void initializeAnimationManagers() {
        // The platform's short animation duration in milliseconds, used by every panel slide.
        int shortAnim = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Each panel starts invisible, so its first show runs the slide-in from the hidden state.
        holderName.setVisibility(View.INVISIBLE);
        nameAnimation = AnimationManager.newBuilder()
                                        .withView(holderName)
                                        .withHiddenState(View.INVISIBLE)
                                        .withCustomCallback(() -> {
                                            // The callback puts focus and the keyboard on the name
                                            // field and moves the cursor to the end of the text.
                                            KeyboardUtils.showKeyboard(this, userName);
                                            userName.setSelection(userName.getText().length());
                                        })
                                        .withOnShow((view, action) -> {
                                            // Name panel entry: half alpha, 100 px to the right,
                                            // with the avatar submit button and greeting removed.
                                            // It then fades and slides into place and runs action
                                            // at the end.
                                            view.setAlpha(SEMI_TRANSPARENT);
                                            view.setTranslationX(BASE_ANIMATION_OFFSET);
                                            submitAvatarButton.setVisibility(View.GONE);
                                            userGreeting.setVisibility(View.GONE);
                                            view.animate()
                                                .alpha(1f)
                                                .translationX(0)
                                                .setDuration(shortAnim)
                                                .withEndAction(action)
                                                .start();
                                        })
                                        .withOnHide((view, action) -> view.animate()
                                                                          .alpha(SEMI_TRANSPARENT)
                                                                          .translationX(-BASE_ANIMATION_OFFSET)
                                                                          .setDuration(shortAnim)
                                                                          .withEndAction(action)
                                                                          .start())
                                        .build();
        holderPhoto.setVisibility(View.INVISIBLE);
        avatarAnimation = AnimationManager.newBuilder()
                                          .withView(holderPhoto)
                                          .withHiddenState(View.INVISIBLE)
                                          .withOnShow((view, action) -> {
                                              view.setAlpha(SEMI_TRANSPARENT);
                                              view.setTranslationX(BASE_ANIMATION_OFFSET);
                                              // Showing the avatar panel brings back the avatar
                                              // submit button and the greeting that the name panel
                                              // removed.
                                              submitAvatarButton.setVisibility(View.VISIBLE);
                                              userGreeting.setVisibility(View.VISIBLE);
                                              view.animate()
                                                  .alpha(1f)
                                                  .translationX(0)
                                                  .setDuration(shortAnim)
                                                  .withEndAction(action)
                                                  .start();
                                              // Both events are logged each time the avatar panel
                                              // is shown, including after returning from the name
                                              // step.
                                              AnalyticsManager.log(AnalyticsManager.EventType.NAME_SCREEN_SUCCEED);
                                              AnalyticsManager.log(AnalyticsManager.EventType.PHOTO_SCREEN_SHOWN);
                                          })
                                          .withOnHide((view, action) -> view.animate()
                                                                            .alpha(SEMI_TRANSPARENT)
                                                                            .translationX(-BASE_ANIMATION_OFFSET)
                                                                            .setDuration(shortAnim)
                                                                            .withEndAction(action)
                                                                            .start())
                                          .build();

        loadingAnimation = new LoadingProgressModalDialog(this);
    }

    @Override
    public void render(EditProfileViewState state) {
        Timber.d("Rendering state %s", state);
        // The modal progress dialog tracks the save flag, and the avatar image is hidden while a
        // save runs.
        loadingAnimation.enable(state.isSavingProfile());
        avatar.setVisibility(state.isSavingProfile() ? View.INVISIBLE : View.VISIBLE);
        // Stored before updateUiByStep, which reads it to decide whether skip is visible.
        localAvatarFilepath = state.getAvatar();
        // Any non-null error shows the same fixed message; the error's content is not displayed.
        if (state.getError() != null) {
            error.setVisibility(View.VISIBLE);
            error.setText(getString(R.string.error_profile_sending));
        } else {
            error.setVisibility(View.GONE);
        }
        // Runs on every render, so a finished save brings back the panel for the current step.
        updateUiByStep(state.isSavingProfile());

        // While saving, the remaining field and button updates are skipped and the views keep
        // their last look.
        if (state.isSavingProfile()) {
            return;
        }

        // setText only when the text differs, because setText raises a text event that
        // nameChangedIntent would pick up.
        if (!Strings.equals(userName.getText().toString(), state.getName())) {
            userName.setText(state.getName());
        }

        // The name button is enabled only for a non-empty name, so an empty name cannot advance to
        // the avatar step.
        boolean allowToSubmitName = !Strings.isNullOrEmpty(state.getName());
        submitNameButton.setEnabled(allowToSubmitName);
        submitNameButton.setTextColor(ContextCompat.getColor(this, allowToSubmitName ? android.R.color.white : R.color.basic_gray));
        submitNameButton.setBackgroundResource(allowToSubmitName ? R.drawable.btn_action_bg : R.drawable.btn_action_bg_disabled);

        hasAvatar = !Strings.isNullOrEmpty(state.getAvatar());
        if (hasAvatar) {
            // The Picasso load is passed to AdvancedBitmapUtils.executeIfOtherTag along with the
            // avatar path and the avatar view.
            AdvancedBitmapUtils.executeIfOtherTag(avatar, state.getAvatar(), () -> Picasso.with(EditProfileActivity.this)
                                                                      .load(state.getAvatar())
                                                                      .into(avatar));
        }
        // With an avatar, the continue button is highlighted and the choose button dimmed and
        // relabelled to change; without one, the choose button is highlighted and continue offers
        // going on without a photo.
        avatarPlaceholder.setVisibility(hasAvatar ? View.INVISIBLE : View.VISIBLE);
        pictureTipText.setText(hasAvatar ? R.string.nice_avatar_tip : R.string.choose_avatar_tip);
        submitAvatarButton.setTextColor(ContextCompat.getColor(this, hasAvatar ? android.R.color.white : R.color.basic_gray));
        submitAvatarButton.setBackgroundResource(hasAvatar ? R.drawable.btn_action_bg : R.drawable.btn_action_bg_disabled);
        submitAvatarButton.setText(hasAvatar ? R.string.login_continue : R.string.login_continue_no_photo);
        chooseAvatarButton.setTextColor(ContextCompat.getColor(this, hasAvatar ? R.color.basic_gray : android.R.color.white));
        chooseAvatarButton.setBackgroundResource(hasAvatar ? R.drawable.btn_action_bg_disabled : R.drawable.btn_action_bg);
        chooseAvatarButton.setText(hasAvatar ? R.string.button_change : R.string.profile_add_photo);

        // The greeting shows only on the avatar step and only once an avatar exists.
        userGreeting.setVisibility(hasAvatar && step == PROFILE_STEP_AVATAR ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateUiByStep(boolean isSavingProfile) {
        // Cancel any pending swap first, so only the latest step's panel change can happen.
        RxUtils.dispose(closeKeyboardDisposable);
        // A running save takes precedence over the step: keyboard, both panels and the skip item
        // are all hidden.
        if (isSavingProfile) {
            KeyboardUtils.hideKeyboard(this);
            nameAnimation.hide();
            avatarAnimation.hide();
            skipMenuItem.setVisible(false);
        } else if (step == PROFILE_STEP_NAME) {
            nameAnimation.show();
            avatarAnimation.hide();
            submitNameButton.setEnabled(true);
            submitNameButton.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            submitNameButton.setBackgroundResource(R.drawable.btn_action_bg);
            skipMenuItem.setVisible(false);
        } else if (step == PROFILE_STEP_AVATAR) {
            KeyboardUtils.hideKeyboard(this);
            submitNameButton.setEnabled(false);
            submitNameButton.setTextColor(ContextCompat.getColor(this, R.color.basic_gray));
            submitNameButton.setBackgroundResource(R.drawable.btn_action_bg_disabled);

            closeKeyboardDisposable =
                    Single.just(Unit.DEFAULT)
                          .delay(KEYBOARD_HIDING_MILLIS, TimeUnit.MILLISECONDS)
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(__ -> {
                              avatarAnimation.show();
                              nameAnimation.hide();
                          });
            register(closeKeyboardDisposable);
            // Skip is offered only while no avatar path has been rendered.
            boolean noAvatar = Strings.isNullOrEmpty(localAvatarFilepath);
            skipMenuItem.setVisible(noAvatar);
        }
    }

    @Override
    public void openSyncScreen() {
        // finish removes this screen so back from the sync screen does not return here.
        SyncActivity.show(this);
        finish();
    }

    @Override
    public void callSubmit() {
        // Lets the presenter start the same save that the submit button and menu items start.
        finishRelay.accept(Unit.DEFAULT);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go only to the image delegate, which started the requests.
        imageAddingDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop results are handled here; every other request code goes to the image delegate, such
        // as its picker and camera results.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // The cropped file's URI string goes to the presenter through avatarChangedRelay.
                avatarChangedRelay.accept(resultUri.toString());
                Timber.d("Processed image uploaded");
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop failure is only logged; a cancelled crop, with any other result code, is
                // ignored.
                Timber.e(result.getError(), "Failed");
            }
        } else {
            imageAddingDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        imageAddingDelegate.save(outState);
        // The step is saved next to the delegate state, so onCreate can restore both.
        outState.putInt(KEY_PROFILE_STEP, step);
    }
}
