/*
 * Runs a two-step screen for creating a group chat: the user types a group name, then may pick and
 * crop an avatar, and a submit click asks the presenter to create the group with the member ids
 * from the launch intent. The activity is the view half of an MVI pair. It exposes three intent
 * streams (name text, cropped avatar path pushed through avatarRelay, and submit clicks mapped to
 * the member list). It receives one full render plus per-change callbacks. The step field picks
 * which of two animated holders is visible and is saved across recreation as its ordinal. Picked
 * images go from the image delegate to a temp file looked up on a background thread, then to the
 * crop screen, whose result returns through onActivityResult.
 */
package com.telnono.messenger.ui.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.mvi.DisposableMviActivity;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.Preconditions;
import com.telnono.commons.utils.RxUtils;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.chat.ChatActivity;
import com.telnono.persistence.file.FileManager;
import com.telnono.ui.anim.AnimationManager;
import com.telnono.ui.delegate.ActivityInitDelegate;
import com.telnono.ui.dialog.LoadingProgressModalDialog;
import com.telnono.ui.image.ImageAddingDelegate;
import com.telnono.ui.utils.KeyboardUtils;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import dagger.android.AndroidInjection;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class CreateGroupActivity extends DisposableMviActivity<CreateGroupView, CreateGroupPresenter> implements CreateGroupView {

    //region Constants and its inner enums
    private static final String TEMP_AVATAR = "avatar";
    /**
     * Bundle key for the step ordinal, written in onSaveInstanceState and read back in onCreate.
     */
    private static final String STEP_KEY = "STEP_KEY";
    /**
     * Intent extra key for the long[] of member ids; show writes it and onCreate refuses to start
     * without it.
     */
    private static final String USER_IDS_KEY = "USER_IDS_KEY";

    /**
     * Alpha a holder starts from when sliding in and fades to when sliding out.
     */
    private static final float SEMI_TRANSPARENT = 0.5F;
    /**
     * Slide distance: a holder enters from +100 on the X axis and leaves towards -100.
     */
    private static final int BASE_ANIMATION_OFFSET = 100;
    /**
     * Delay before the avatar holder replaces the name holder, so the keyboard is hidden first.
     */
    private static final int KEYBOARD_HIDING_MILLIS = 250;
    /**
     * JPEG quality, on a 0–100 scale, that the cropper uses for the saved avatar file.
     */
    private static final int OUTPUT_COMPRESS_QUALITY = 80;

    /**
     * Persisted by ordinal, so reordering the constants changes what a restored value means;
     * SETTING_NAME must stay first because 0 is the restore default.
     */
    enum CreatingStep {
        SETTING_NAME,
        SETTING_AVATAR
    }
    //endregion

    //region Injections
    @Inject
    ImageAddingDelegate imageAddingDelegate;
    @Inject
    FileManager fileManager;
    @Inject
    CreateGroupPresenter createGroupPresenter;
    //endregion

    //region View bindings
    @BindView(R.id.holder_name)
    View holderName;
    @BindView(R.id.holder_photo)
    View holderPhoto;
    @BindView(R.id.button_submit_name)
    Button submitNameButton;
    @BindView(R.id.button_choose_avatar)
    Button chooseAvatarButton;
    @BindView(R.id.button_submit_avatar)
    Button submitAvatarButton;
    @BindView(R.id.group_name)
    EditText groupName;
    @BindView(R.id.image_view_avatar)
    ImageView avatar;
    @BindView(R.id.image_view_avatar_placeholder)
    ImageView avatarPlaceholder;
    @BindView(R.id.error)
    TextView error;
    //endregion

    //region Variables
    private final BehaviorRelay<String> avatarRelay = BehaviorRelay.create();

    /**
     * Last state passed to render; it is null only until the first render, which is the only one
     * that touches the views.
     */
    private CreateGroupViewState state;
    private LoadingProgressModalDialog loadingAnimation;
    private AnimationManager nameAnimation;
    private AnimationManager avatarAnimation;
    /**
     * Pending delayed switch to the avatar holder; updateUiByStep disposes it first, so a back
     * press within 250 ms cancels the switch.
     */
    private Disposable closeKeyboardDisposable;

    /**
     * Member ids from the launch intent; the presenter resolves each one through the user DAO to a
     * remote id.
     */
    private long[] userIds;
    private CreatingStep step = CreatingStep.SETTING_NAME;
    //endregion

    //region Lifecycle
    public static void show(Context context, long[] userIds) {
        // The only way to pass the member ids that onCreate checks for.
        Intent intent = new Intent(context, CreateGroupActivity.class);
        intent.putExtra(USER_IDS_KEY, userIds);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userIds = getIntent().getLongArrayExtra(USER_IDS_KEY);
        // The check runs before injection and layout setup, so a launch without ids fails before
        // any other work.
        Preconditions.checkArgument(userIds != null,
                "Use 'show(context, userIds)' method for starting activity");

        // Injection must come before the delegate, file manager and presenter are used below.
        AndroidInjection.inject(this);
        ActivityInitDelegate.construct(this)
                .onTemplate(R.layout.activity_base)
                .withToolbar(R.layout.activity_base_opaque_toolbar_gray_arrow, 1)
                .removeShadow()
                .constructWithContent(R.layout.activity_create_group);
        // Binding comes after the content layout is built, because the bound views live in
        // activity_create_group.
        ButterKnife.bind(this);
        imageAddingDelegate.bind(this);

        imageAddingDelegate.setFrontCameraByDefault(true);
        initializeAnimationManagers();
        // On recreation the delegate's state and the step are restored; a missing step key falls
        // back to ordinal 0, SETTING_NAME.
        if (savedInstanceState != null) {
            imageAddingDelegate.restore(savedInstanceState);
            step = CreatingStep.values()[savedInstanceState.getInt(STEP_KEY, 0)];
        }
        // Passing false shows the holder for the current step. The two calls below make both
        // button groups look disabled until render supplies real values.
        updateUiByStep(false);
        setUpNameButtons(false);
        setUpAvatarButtons(false);

        // For each picked image path, the temp avatar file is fetched on the io scheduler, then
        // the cropper opens on the main thread. The crop is a 1:1 oval with no rotation or
        // flipping, saved as JPEG at quality 80 into that temp file. The result comes back in
        // onActivityResult.
        imageAddingDelegate.observeImageResults()
                .flatMap(path -> Observable.just(path)
                        .observeOn(Schedulers.io())
                        .map(notNeeded -> fileManager.getTempFile(TEMP_AVATAR)) //Prepare temp file in background.
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(tempFile -> CropImage.activity(Uri.parse(path))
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
                                .start(this)))
                .subscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loadingAnimation is created in initializeAnimationManagers during onCreate, so it exists
        // here.
        loadingAnimation.dismiss();
    }
    //endregion

    //region Event handling

    //region System
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        imageAddingDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only crop results are handled here; every other request code goes to the image delegate
        // (camera or gallery results).
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // The crop output URI (the temp file) becomes the next avatarChangedIntent value,
                // which the presenter stores as the avatar path.
                avatarRelay.accept(resultUri.toString());
                Timber.d("Processed image uploaded");
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Crop errors are only logged; a cancelled crop leaves the avatar unchanged.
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
        // Stored as an ordinal; onCreate maps it back with values().
        outState.putInt(STEP_KEY, step.ordinal());
    }

    @Override
    public void onBackPressed() {
        // On the avatar step, back returns to the name step instead of closing the screen.
        if (step.equals(CreatingStep.SETTING_NAME)) {
            super.onBackPressed();
            return;
        }
        step = CreatingStep.SETTING_NAME;
        updateUiByStep(false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar arrow follows the same two-step back logic.
        onBackPressed();
        return true;
    }
    //endregion

    //region Views
    @OnClick(R.id.button_submit_name)
    void nameSelectionClick() {
        // Moves to the avatar step. The button is disabled while the name is empty, because
        // onChangeName drives setUpNameButtons.
        step = CreatingStep.SETTING_AVATAR;
        updateUiByStep(false);
    }

    @OnClick({R.id.image_view_avatar, R.id.button_choose_avatar})
    void avatarSelectionClick() {
        // Both the avatar image and the choose button open the image picker restricted to images.
        imageAddingDelegate.showOnlyForImage();
    }
    //endregion

    //endregion

    //region MVI
    @Override
    @NonNull
    public CreateGroupPresenter createPresenter() {
        // Returns the injected presenter instance.
        return createGroupPresenter;
    }

    @Override
    public Observable<String> nameChangedIntent() {
        // Emits the text after each edit; distinctUntilChanged drops repeated equal values.
        return RxTextView.afterTextChangeEvents(groupName)
                .map(event -> event.editable().toString())
                .distinctUntilChanged();
    }

    @Override
    public Observable<String> avatarChangedIntent() {
        return avatarRelay;
    }

    @Override
    public Observable<List<Long>> createGroupIntent() {
        // Each submit click emits a fresh list copy of userIds, for example {5, 9} becomes [5, 9];
        // the presenter then adds the current user to it.
        return RxView.clicks(submitAvatarButton)
                .map(notNeeded -> {
                    List<Long> uiList = new ArrayList<>();
                    for (Long id : userIds) {
                        uiList.add(id);
                    }
                    return uiList;
                });
    }

    @Override
    public void render(CreateGroupViewState state) {
        // After the first call only the field is updated; later changes reach the views through
        // onChangeName, onChangeAvatar, onErrorOccurred and showLoading.
        if (this.state != null) {
            this.state = state;
            return; //only the first state is rendered, later changes come through the callbacks
        }

        this.state = state;
        groupName.setText(this.state.getName());
        setUpNameButtons(this.state.isGoodName());
        setUpAvatarButtons(this.state.isAvatarExists());
        Picasso.with(this)
                .load(this.state.getAvatar())
                .into(avatar);
        avatarPlaceholder.setVisibility(this.state.isAvatarExists()
                ? View.GONE
                : View.VISIBLE);
        showLoading(this.state.isLoading());
        // The error view is visible only when the first state carries an error.
        showError(state.getError() != null);
    }

    @Override
    public void onChangeName(CreateGroupViewState groupViewState) {
        // Enables the name submit button only while the name is non-empty.
        setUpNameButtons(groupViewState.isGoodName());
    }

    @Override
    public void onChangeAvatar(CreateGroupViewState groupViewState) {
        // Reloads the avatar image and switches the button texts and highlight for the new avatar.
        setUpAvatarButtons(groupViewState.isAvatarExists());
        Picasso.with(this)
                .load(groupViewState.getAvatar())
                .into(avatar);
    }

    @Override
    public void onGroupCreated(String id) {
        // Opens the new chat by its remote id and finishes, so back from the chat does not return
        // here.
        ChatActivity.showChat(this, id);
        finish();
    }

    @Override
    public void onErrorOccurred() {
        showError(true);
    }

    @Override
    public void showLoading(boolean show) {
        loadingAnimation.enable(show);
    }

    private void showError(boolean show) {
        // INVISIBLE keeps the error's layout space, so hiding it does not shift the buttons.
        error.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        error.setText(getString(R.string.error_group_creation));
    }
    //endregion

    //region Private api
    private void setUpNameButtons(boolean isGoodName) {
        // Unlike the avatar buttons, this one is really disabled, not only greyed.
        submitNameButton.setEnabled(isGoodName);
        setUpButtonAppearance(submitNameButton, isGoodName);
    }

    /**
     * Both avatar buttons stay clickable; only their look and text change. With an avatar, submit
     * is highlighted and choose reads "change". Without one, choose is highlighted and submit
     * offers continuing without a photo.
     */
    private void setUpAvatarButtons(boolean isNotZero) {
        setUpButtonAppearance(submitAvatarButton, isNotZero);
        setUpButtonAppearance(chooseAvatarButton, !isNotZero);
        submitAvatarButton.setText(isNotZero
                ? R.string.login_continue
                : R.string.login_continue_no_photo);
        chooseAvatarButton.setText(isNotZero
                ? R.string.button_change
                : R.string.profile_add_photo);
        avatarPlaceholder.setVisibility(isNotZero
                ? View.GONE
                : View.VISIBLE);
    }

    /**
     * true gives the action background with white text; false gives the disabled background with
     * grey text.
     */
    private void setUpButtonAppearance(Button button, boolean isNotZero) {
        button.setBackgroundResource(isNotZero ? R.drawable.btn_action_bg : R.drawable.btn_action_bg_disabled);
        button.setTextColor(ContextCompat.getColor(this, isNotZero ? android.R.color.white : R.color.basic_gray));
    }

    private void initializeAnimationManagers() {
        // Reads the platform's short animation duration, used by all four slide animations.
        int mediumAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Both holders start INVISIBLE, matching their hidden state, so the first show animates in
        // from hidden.
        holderName.setVisibility(View.INVISIBLE);
        nameAnimation = AnimationManager
                .newBuilder()
                .withView(holderName)
                .withHiddenState(View.INVISIBLE)
                .withCustomCallback(() -> {
                    // The custom callback opens the keyboard on the name field and puts the cursor
                    // after the existing text.
                    KeyboardUtils.showKeyboard(this, groupName);
                    groupName.setSelection(groupName.getText().length());
                })
                .withOnShow((view, onAnimationEnded) -> {
                    view.setAlpha(SEMI_TRANSPARENT);
                    view.setTranslationX(BASE_ANIMATION_OFFSET);
                    // The avatar submit button sits outside the holders, so each holder's show
                    // toggles it: gone for the name step, visible for the avatar step.
                    submitAvatarButton.setVisibility(View.GONE);
                    view.animate()
                            .alpha(1)
                            .translationX(0)
                            .setDuration(mediumAnimTime)
                            .withEndAction(onAnimationEnded)
                            .start();
                })
                .withOnHide((view, onAnimationEnded) -> {
                    view.animate()
                            .alpha(SEMI_TRANSPARENT)
                            .translationX(-(BASE_ANIMATION_OFFSET))
                            .setDuration(mediumAnimTime)
                            .withEndAction(onAnimationEnded)
                            .start();
                })
                .build();

        holderPhoto.setVisibility(View.INVISIBLE);
        avatarAnimation = AnimationManager
                .newBuilder()
                .withView(holderPhoto)
                .withHiddenState(View.INVISIBLE)
                .withOnShow((view, onAnimationEnded) -> {
                    view.setAlpha(SEMI_TRANSPARENT);
                    view.setTranslationX(BASE_ANIMATION_OFFSET);
                    submitAvatarButton.setVisibility(View.VISIBLE);
                    view.animate()
                            .alpha(1)
                            .translationX(0)
                            .setDuration(mediumAnimTime)
                            .withEndAction(onAnimationEnded)
                            .start();
                    // Logged on every show of the avatar holder, including when it is re-entered
                    // after going back.
                    AnalyticsManager.log(AnalyticsManager.EventType.NAME_SCREEN_SUCCEED);
                    AnalyticsManager.log(AnalyticsManager.EventType.PHOTO_SCREEN_SHOWN);
                })
                .withOnHide((view, onAnimationEnded) -> {
                    view.animate()
                            .alpha(SEMI_TRANSPARENT)
                            .translationX(-(BASE_ANIMATION_OFFSET))
                            .setDuration(mediumAnimTime)
                            .withEndAction(onAnimationEnded)
                            .start();
                })
                .build();

        // Created here so onDestroy and showLoading can use it.
        loadingAnimation = new LoadingProgressModalDialog(this);
    }

    /**
     * true hides both holders and the keyboard; false shows the holder for the current step.
     */
    private void updateUiByStep(boolean isNowVisible) {
        // Cancels any pending delayed switch from an earlier SETTING_AVATAR call before the UI
        // changes again.
        RxUtils.dispose(closeKeyboardDisposable);
        if (isNowVisible) {
            KeyboardUtils.hideKeyboard(this);
            nameAnimation.hide();
            avatarAnimation.hide();
        } else {
            switch (step) {
                case SETTING_NAME:
                    nameAnimation.show();
                    avatarAnimation.hide();
                    // On returning to the name step the button is enabled and given the active
                    // look directly, without checking the current name.
                    submitNameButton.setEnabled(true);
                    submitNameButton.setTextColor(ContextCompat.getColor(this, android.R.color.white));
                    submitNameButton.setBackgroundResource(R.drawable.btn_action_bg);
                    break;
                case SETTING_AVATAR:
                    // The name button is disabled and greyed while leaving the step, so a second
                    // tap cannot fire during the 250 ms delay.
                    KeyboardUtils.hideKeyboard(this);
                    submitNameButton.setEnabled(false);
                    submitNameButton.setTextColor(ContextCompat.getColor(this, R.color.basic_gray));
                    submitNameButton.setBackgroundResource(R.drawable.btn_action_bg_disabled);

                    // Waits KEYBOARD_HIDING_MILLIS, then swaps the holders on the main thread.
                    // register ties the subscription to the activity's disposables.
                    closeKeyboardDisposable = Single.just(Unit.DEFAULT)
                            .delay(KEYBOARD_HIDING_MILLIS, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(notNeeded -> {
                                avatarAnimation.show();
                                nameAnimation.hide();
                            });
                    register(closeKeyboardDisposable);
                    break;
                default:
                    break;
            }
        }
    }
    //endregion
}
