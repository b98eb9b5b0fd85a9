/*
 * Shows one user's profile (avatar, name, phone number and language) and, when the arguments mark
 * it editable, lets the user rename, replace the avatar by picking and then cropping an image, and
 * choose a locale. Edits leave as strings through three relays that the presenter reads via
 * changeName, changeAvatar and changeLocale. The presenter answers through render with a
 * ProfileInfoViewState, and render also caches the avatar and locale that later clicks use. The
 * arguments carry KEY_USER_ID and KEY_EDITABLE, normally built by FragmentConfiguration. An avatar
 * change runs in order: the ImageAddingDelegate picker, then the crop activity, then
 * onActivityResult, which emits the cropped file's URI.
 */
package com.telnono.messenger.ui.part;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.mvi.DisposableMviFragment;
import com.telnono.commons.utils.AdvancedBitmapUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.misc.AppLocalesProvider;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.contact.ContactSelectionActivity;
import com.telnono.messenger.ui.part.model.ProfileInfoViewState;
import com.telnono.model.inner.SupportedLocale;
import com.telnono.persistence.file.FileManager;
import com.telnono.ui.base.BackPressListener;
import com.telnono.ui.base.FragmentConfig;
import com.telnono.ui.dialog.BottomLocaleSelectionDialog;
import com.telnono.ui.dialog.LoadingProgressModalDialog;
import com.telnono.ui.image.ImageAddingDelegate;
import com.telnono.ui.utils.AvatarUtils;
import com.telnono.ui.utils.FlagResourceUtils;
import com.telnono.ui.utils.KeyboardUtils;
import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import timber.log.Timber;

public class ProfileInfoFragment extends DisposableMviFragment<ProfileInfoView, ProfileInfoPresenter> implements ProfileInfoView, BackPressListener {

    public static final String KEY_USER_ID = "key.user.id";
    public static final String KEY_EDITABLE = "key.editable";

    /**
     * JPEG quality on the 0 to 100 scale, passed to the cropper for its output file.
     */
    public static final int OUTPUT_COMPRESS_QUALITY = 80;
    /**
     * Name handed to fileManager.getTempFile; every crop writes its output under this same name.
     */
    public static final String TEMP_AVATAR = "avatar";

    private final PublishRelay<String> nameChangedRelay = PublishRelay.create();
    /**
     * A BehaviorRelay keeps the last cropped avatar URI, so a subscriber that attaches later still
     * receives it; the name and locale PublishRelays drop events that arrive while nothing is
     * subscribed.
     */
    private final BehaviorRelay<String> avatarChangedRelay = BehaviorRelay.create();
    private final PublishRelay<String> localeChangedRelay = PublishRelay.create();

    @Inject
    ProfileInfoPresenter profileInfoPresenter;

    @Inject
    ImageAddingDelegate imageAddingDelegate;
    @Inject
    AppLocalesProvider appLocalesProvider;
    @Inject
    FileManager fileManager;
    @BindView(R.id.image_view_avatar)
    ImageView avatar;
    @BindView(R.id.text_view_name)
    TextView name;
    @BindView(R.id.text_view_edit_name)
    EditText editName;
    @BindView(R.id.holder_phone)
    View phoneHolder;
    @BindView(R.id.button_invite)
    View buttonInvite;
    @BindView(R.id.phone_label)
    TextView phoneLabel;

    @BindView(R.id.holder_language)
    View languageHolder;
    @BindView(R.id.holder_language_divider)
    View languageHolderDivider;
    @BindView(R.id.language_label)
    TextView languageLabel;
    @BindView(R.id.language_subtitle)
    TextView languageSubtitle;
    @BindView(R.id.language_button)
    Button languageButton;

    @BindView(R.id.flag_view)
    ImageView languageFlagView;
    @BindView(R.id.flag_view_empty)
    ImageView languageFlagViewEmpty;

    @BindView(R.id.button_change_name)
    TextView changeNameButton;
    @BindView(R.id.text_context_info)
    TextView userContextInfo;
    private LoadingProgressModalDialog loadingAnimation;

    /**
     * Set by avatarSelectionClick and cleared by the viewer's dismiss listener; onActivityResult
     * closes it after a successful crop.
     */
    private ImageViewer activeViewer;
    /**
     * Copies of the last rendered avatar and locale, read by the avatar viewer and the language
     * dialog.
     */
    private String activeAvatar;
    private String actualLocale;
    /**
     * Created on the thread that constructs the fragment and used to defer keyboard work until
     * after the current message.
     */
    private final Handler handler = new Handler();
    private boolean nameIsBeingEdited;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected fields are set before the base
        // class runs and before imageAddingDelegate is used below.
        AndroidSupportInjection.inject(this);

        super.onCreate(savedInstanceState);
        imageAddingDelegate.bind(this);
        // The delegate's state is restored only on recreation; it pairs with save in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            imageAddingDelegate.restore(savedInstanceState);
        }

        loadingAnimation = new LoadingProgressModalDialog(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_info, container, false);
        ButterKnife.bind(this, view);

        // The language section is hidden for every profile; render fills its views without
        // changing these visibilities.
        languageHolder.setVisibility(View.GONE);
        languageHolderDivider.setVisibility(View.GONE);

        if (isEditable()) {
            changeNameButton.setVisibility(View.VISIBLE);
            buttonInvite.setVisibility(View.VISIBLE);
        } else {
            changeNameButton.setVisibility(View.GONE);
            buttonInvite.setVisibility(View.GONE);
        }

        // Any editor action, such as the keyboard's done key, submits the text exactly like the
        // submit button, empty text included; returning true consumes the action.
        editName.setOnEditorActionListener((textView, actionId, event) -> {
            nameChangedRelay.accept(editName.getText().toString());
            closeEditingMode();
            return true;
        });

        return view;
    }

    /**
     * The editor is copied from the displayed name, and the name is made INVISIBLE rather than
     * GONE so the layout keeps its space; the name button turns into a submit button.
     */
    private void enterEditingMode() {
        nameIsBeingEdited = true;
        editName.setVisibility(View.VISIBLE);
        editName.setText(name.getText());
        name.setVisibility(View.INVISIBLE);
        userContextInfo.setVisibility(View.VISIBLE);
        userContextInfo.setText(R.string.label_enter_your_name);
        editName.requestFocus();
        changeNameButton.setText(R.string.submit);
        // Posted so the keyboard opens after the focus request takes effect; the cursor is then
        // moved to the end of the copied text.
        handler.post(() -> {
            KeyboardUtils.showKeyboard(getActivity(), editName);
            editName.setSelection(editName.getText().length());
        });
    }

    /**
     * Emits nothing by itself: the submit paths emit before calling this, while onBackPressed
     * calls it alone and so discards the edit.
     */
    private void closeEditingMode() {
        nameIsBeingEdited = false;
        editName.setVisibility(View.INVISIBLE);
        userContextInfo.setVisibility(View.GONE);
        name.setVisibility(View.VISIBLE);
        changeNameButton.setText(R.string.label_change_name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the modal dialog does not outlive the fragment.
        loadingAnimation.dismiss();
    }

    @Override
    public boolean onBackPressed() {

        // The back press is consumed only while an edit is open; returning false lets the host
        // handle it.
        if (isEditable() && nameIsBeingEdited) {
            closeEditingMode();
            return true;
        }

        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Opens the dialer with whatever number the label shows, without placing a call; an
        // exception in doOnNext reaches the error handler and ends this subscription.
        register(RxView.clicks(phoneHolder)
                .doOnNext(o -> {
                    final Uri uri = Uri.parse(String.format("tel:%s", phoneLabel.getText().toString()));
                    startActivity(new Intent(Intent.ACTION_DIAL, uri));
                })
                .subscribe(
                        o -> Timber.d("Phone click ok"),
                        e -> Timber.e(e, "Phone click failed")
                ));

        // For each picked image URI, the temp file is fetched on the io scheduler, then the crop
        // activity is started on the main thread, writing a 1:1 oval JPEG into that file; the
        // result comes back through onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        register(imageAddingDelegate.observeImageResults()
                .flatMap(s -> Observable.just(s).observeOn(Schedulers.io()).map(s1 -> fileManager.getTempFile(TEMP_AVATAR)).observeOn(AndroidSchedulers.mainThread()).doOnNext(file -> {
                    AnalyticsManager.log(AnalyticsManager.EventType.SETTINGS_SCREEN_PHOTO_CHANGED);

                    CropImage.activity(Uri.parse(s))
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setAllowRotation(false)
                            .setAllowFlipping(false)
                            .setAspectRatio(1, 1)
                            .setAutoZoomEnabled(false)
                            .setCropShape(CropImageView.CropShape.OVAL)
                            .setOutputUri(Uri.fromFile(file))
                            .setOutputCompressQuality(OUTPUT_COMPRESS_QUALITY)
                            .setCropMenuCropButtonTitle(getString(R.string.label_crop))
                            .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                            .start(getActivity(), this);

                }))
                .subscribe());

        if (isEditable()) {
            // The dialog lists the supported locales with actualLocale from the last render as the
            // current one, and the chosen locale's code is emitted on localeChangedRelay.
            register(RxView.clicks(languageButton)
                    .subscribe(o -> new BottomLocaleSelectionDialog(getActivity(),
                            appLocalesProvider.getSupportedLocaleList(),
                            null,
                            actualLocale,
                            pair -> {
                                if (isEditable()) {
                                    AnalyticsManager.log(AnalyticsManager.EventType.SETTINGS_SCREEN_LANGUAGE_CHANGED, new Pair<String, Object>("language", pair.first.getLocale()));
                                }
                                localeChangedRelay.accept(pair.first.getLocale());
                            },
                            true)
                            .show()));
        } else {
            // INVISIBLE keeps the button's space in the layout.
            languageButton.setVisibility(View.INVISIBLE);
        }

    }

    @NonNull
    @Override
    public ProfileInfoPresenter createPresenter() {
        // This needs arguments that contain KEY_USER_ID, which FragmentConfiguration.build
        // guarantees by rejecting a null or empty id.
        profileInfoPresenter.setRemoteUserId(getArguments().getString(KEY_USER_ID));
        return profileInfoPresenter;
    }

    @OnClick(R.id.button_invite)
    void onInviteClick() {
        ContactSelectionActivity.showInInviteMode(getActivity());
        AnalyticsManager.log(AnalyticsManager.EventType.SETTINGS_SCREEN_INVITE_CELL_TOUCHED);
    }

    @OnClick(R.id.image_view_avatar)
    void avatarSelectionClick() {
        // With no avatar the viewer still gets a one-element array, holding Uri.EMPTY.
        Uri[] uri = TextUtils.isEmpty(activeAvatar) ? new Uri[]{Uri.EMPTY} : new Uri[]{Uri.parse(activeAvatar)};
        final View view = View.inflate(getContext(), R.layout.ic_avatar_view_top_overlay, null);
        // Stored so a finished crop can close the viewer; the dismiss listener clears it again.
        final ImageViewer viewer = activeViewer = new ImageViewer.Builder<>(getContext(), uri)
                .hideStatusBar(false)
                .setBackgroundColorRes(android.R.color.white)
                .setOverlayView(view)
                .setOnDismissListener(() -> activeViewer = null).show();

        final View changeButton = view.findViewById(R.id.change_button);

        // In editable mode the overlay's change button starts image selection, whose result
        // arrives through observeImageResults; otherwise the button is hidden.
        if (isEditable()) {
            AnalyticsManager.log(AnalyticsManager.EventType.SETTINGS_SCREEN_PHOTO_TOUCHED);
            changeButton.setOnClickListener(view2 -> imageAddingDelegate.showOnlyForImage());
        } else {
            AnalyticsManager.log(AnalyticsManager.EventType.FOREIGN_PROFILE_USER_PIC_TOUCHED);
            changeButton.setVisibility(View.INVISIBLE);
        }

        view.findViewById(R.id.button_close).setOnClickListener(view2 -> viewer.onDismiss());
    }

    @OnClick(R.id.button_change_name)
    void nameChangeClicked() {
        // The button toggles: the first click opens the editor, and the next emits the text and
        // closes it; clicks do nothing on a non-editable profile.
        if (isEditable()) {
            if (nameIsBeingEdited) {
                nameChangedRelay.accept(editName.getText().toString());
                closeEditingMode();
            } else {
                enterEditingMode();
            }
        }
    }

    @Override
    public void render(ProfileInfoViewState state) {
        loadingAnimation.enable(state.isLoading());
        activeAvatar = state.getAvatar();

        populateAvatar(state);

        name.setText(state.getName());

        actualLocale = state.getLocale();

        // The result is used without a null check, so the lookup is relied on to return an object
        // for every code. Three cases follow: with a language name the name and flag are shown;
        // with a null or empty code a "set" prompt and the empty flag are shown; with an unknown
        // code such as "xx" it is logged, shown raw, and the empty flag is shown.
        final SupportedLocale locale = appLocalesProvider.findByCode(state.getLocale());

        if (!Strings.isNullOrEmpty(locale.getLanguageName())) {
            languageLabel.setText(locale.getLanguageName());
            languageButton.setText(R.string.button_change);
            languageSubtitle.setText(R.string.language_subtitle_change);
            languageFlagView.setVisibility(View.VISIBLE);
            languageFlagViewEmpty.setVisibility(View.GONE);
            languageFlagView.setImageResource(FlagResourceUtils.getFlagDrawableResourceFromLocale(state.getLocale(), getContext()));

        } else if (Strings.isNullOrEmpty(state.getLocale())) {
            languageLabel.setText(R.string.label_set_language);
            languageButton.setText(R.string.button_set);
            languageSubtitle.setText(R.string.language_subtitle_set);
            languageFlagViewEmpty.setVisibility(View.VISIBLE);
            languageFlagView.setVisibility(View.GONE);
        } else {
            Timber.e("Found unknown locale %s", state.getLocale());
            languageLabel.setText(state.getLocale());

            languageButton.setText(R.string.button_change);
            languageSubtitle.setText(R.string.language_subtitle_change);
            languageFlagViewEmpty.setVisibility(View.VISIBLE);
            languageFlagView.setVisibility(View.GONE);
        }

        // The phone row, and so its dial click, exists only for a non-empty number.
        if (!Strings.isNullOrEmpty(state.getPhoneNumber())) {
            phoneHolder.setVisibility(View.VISIBLE);
            phoneLabel.setText(state.getPhoneNumber());
        } else {
            phoneHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the arguments on every call; a missing key counts as not editable.
     */
    public boolean isEditable() {
        return getArguments().getBoolean(KEY_EDITABLE, false);
    }

    @Override
    public Observable<String> changeName() {
        return nameChangedRelay;
    }

    @Override
    public Observable<String> changeAvatar() {
        return avatarChangedRelay;
    }

    @Override
    public Observable<String> changeLocale() {
        return localeChangedRelay;
    }

    /**
     * Without an avatar URL a text avatar is built from the name; otherwise Picasso loads the URL
     * with a gray placeholder and error image. The name or the URL is passed as the key to
     * executeIfOtherTag.
     */
    private void populateAvatar(ProfileInfoViewState state) {
        if (Strings.isNullOrEmpty(state.getAvatar())) {
            AdvancedBitmapUtils.executeIfOtherTag(avatar, state.getName(), () -> {
                AvatarUtils.populateTextAvatar(avatar, state.getName());
            });
        } else {
            AdvancedBitmapUtils.executeIfOtherTag(avatar, state.getAvatar(), () -> {
                Picasso.with(getContext())
                        .load(state.getAvatar())
                        .placeholder(R.color.basic_light_gray)
                        .error(R.color.basic_light_gray)
                        .noFade()
                        .into(avatar);
            });
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result goes to the delegate, which handles the permissions for image
        // picking.
        imageAddingDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Crop results are handled here and every other request code goes to the delegate's
        // picker. On success the cropped file's URI is emitted and any open viewer is closed; an
        // error is only logged, and a cancel does nothing.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                final Uri resultUri = result.getUri();
                avatarChangedRelay.accept(resultUri.toString());
                Timber.d("Processed image uploaded");
                if (activeViewer != null) {
                    activeViewer.onDismiss();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Timber.e(result.getError(), "Failed");
            }
        } else {
            imageAddingDelegate.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the delegate's state, which onCreate restores.
        imageAddingDelegate.save(outState);
    }

    /**
     * Builds the fragment's arguments: set the user id and, optionally, editable (false by
     * default), then call toNewInstance. A null activity throws IllegalArgumentException, and a
     * null or empty user id throws IllegalStateException.
     */
    public static class FragmentConfiguration implements FragmentConfig<ProfileInfoFragment> {

        private final Activity activity;
        private String userId;
        private boolean editable;

        public FragmentConfiguration(Activity activity) {
            this.activity = activity;
        }

        public FragmentConfiguration setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public FragmentConfiguration setEditable(boolean editable) {
            this.editable = editable;
            return this;
        }

        private Bundle build() {
            if (activity == null) {
                throw new IllegalArgumentException("No activity found");
            }

            if (Strings.isNullOrEmpty(userId)) {
                throw new IllegalStateException("Must define an user ID");
            }

            Bundle bundle = new Bundle();
            bundle.putString(KEY_USER_ID, userId);
            bundle.putBoolean(KEY_EDITABLE, editable);
            return bundle;
        }

        @Override
        public ProfileInfoFragment toNewInstance() {
            // Fragment.instantiate creates the fragment through its public no-argument constructor
            // and attaches the bundle as its arguments.
            return (ProfileInfoFragment) Fragment.instantiate(activity, ProfileInfoFragment.class.getName(), build());
        }
    }

}
