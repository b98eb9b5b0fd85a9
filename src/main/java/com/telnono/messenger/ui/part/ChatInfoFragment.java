/*
 * Shows a chat's details screen and turns the user's actions on it into streams for the presenter,
 * in the MVI style of DisposableMviFragment. Renames, avatar changes, locale picks, mute toggles,
 * member removal, opening a chat with a member and leaving a group each reach the presenter
 * through one ChatInfoView method that returns a relay or a click stream. The presenter answers
 * with ChatInfoViewState objects passed to render, which rebuilds the labels, the member list and
 * the loading dialog. A picked image is copied into a square, oval-masked JPEG by the cropper, and
 * the result is emitted from onActivityResult. The chat id travels in the fragment arguments under
 * KEY_CHAT_ID, set by the nested FragmentConfiguration and read by createPresenter and by the
 * add-member row.
 */
package com.telnono.messenger.ui.part;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.mvi.DisposableMviFragment;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.AdvancedBitmapUtils;
import com.telnono.commons.utils.AdvancedDateUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.misc.AppLocalesProvider;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.chat.ChatActivity;
import com.telnono.messenger.ui.contact.ContactSelectionActivity;
import com.telnono.messenger.ui.part.model.ChatInfoViewState;
import com.telnono.model.inner.ChatModel;
import com.telnono.model.inner.SupportedLocale;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.ui.base.BackPressListener;
import com.telnono.ui.base.FragmentConfig;
import com.telnono.ui.dialog.BottomLocaleSelectionDialog;
import com.telnono.ui.dialog.BottomMenuDialog;
import com.telnono.ui.dialog.BottomSheetDialogFragmentWrapper;
import com.telnono.ui.dialog.LoadingProgressModalDialog;
import com.telnono.ui.image.ImageAddingDelegate;
import com.telnono.ui.utils.AvatarUtils;
import com.telnono.ui.utils.FlagResourceUtils;
import com.telnono.ui.utils.KeyboardUtils;
import com.telnono.ui.widget.AvatarView;
import com.telnono.ui.widget.chat.state.AvatarViewState;
import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * getActivity, getArguments and getContext are dereferenced throughout without null checks, so
 * these calls need the fragment to be attached and built with arguments.
 */
@SuppressWarnings("ConstantConditions")
public class ChatInfoFragment extends DisposableMviFragment<ChatInfoView, ChatInfoPresenter> implements ChatInfoView, BackPressListener {

    /**
     * Milliseconds for each animation of the mute switch, as taken by
     * ViewPropertyAnimator.setDuration.
     */
    private static final int ANIMATION_DURATION = 200;

    /**
     * Ids returned by the bottom menus. Every cancel entry is added with id 0, which matches none
     * of these ids, so the switch statements ignore it.
     */
    public static final int ACTION_ID_SHOW_USER = 10;
    public static final int ACTION_ID_REMOVE_USER = 20;
    public static final int ACTION_ID_LEAVE_GROUP = 30;

    /**
     * Argument key for the remote chat id string. FragmentConfiguration writes it; createPresenter
     * and multiuserInflate read it.
     */
    public static final String KEY_CHAT_ID = "key.chat.id";

    /**
     * Name passed to fileManager.getTempFile to get the file that the cropper writes its output
     * to.
     */
    public static final String TEMP_AVATAR = "avatar";
    /**
     * Fragment-manager tag for the user-info sheet opened by openUserInfo.
     */
    private static final String ITEM_INFO_TAG = "KEY_INNER_USER_INFO";
    /**
     * Filled by AndroidSupportInjection in onCreate; createPresenter gives it the chat id and
     * hands it to the base class.
     */
    @Inject
    ChatInfoPresenter chatInfoPresenter;
    @Inject
    AppLocalesProvider appLocalesProvider;
    @Inject
    ImageAddingDelegate imageAddingDelegate;
    @Inject
    PreferencesHolder preferencesHolder;
    @Inject
    FileManager fileManager;

    /**
     * BindDimen on a float field yields pixels. This is how far the switch knob slides to the
     * right when the chat is muted.
     */
    @BindDimen(R.dimen.switch_transition_length)
    float toggleDeviceConnectionSwitchTransitionLength;

    @BindView(R.id.text_context_info)
    TextView contextInfo;

    @BindView(R.id.holder_phone)
    View phoneHolder;

    @BindView(R.id.phone_label)
    TextView phoneLabel;

    @BindView(R.id.image_view_avatar)
    ImageView avatar;

    @BindView(R.id.text_view_name)
    TextView name;

    @BindView(R.id.text_view_edit_name)
    EditText editName;

    @BindView(R.id.button_change_name)
    TextView changeNameButton;

    @BindView(R.id.flag_view)
    ImageView languageFlagView;
    @BindView(R.id.flag_view_empty)
    ImageView languageFlagViewEmpty;
    @BindView(R.id.holder_language)
    View languageHolder;
    @BindView(R.id.language_label)
    TextView languageLabel;
    @BindView(R.id.language_button)
    Button languageButton;
    @BindView(R.id.language_subtitle)
    TextView languageSubtitle;

    @BindView(R.id.group_users_counter)
    TextView groupAvailableUsersCount;

    @BindView(R.id.available_users)
    LinearLayout availableUsers;

    @BindView(R.id.mute_layout_divider)
    View muteLayoutDivider;

    @BindView(R.id.mute_layout)
    View muteLayout;

    @BindView(R.id.switch_round)
    ImageView toggleDeviceConnectionSwitch;

    @BindView(R.id.switch_round_on)
    ImageView toggleDeviceConnectionSwitchOn;

    @BindView(R.id.switch_layout)
    RelativeLayout toggleDeviceConnectionSwitchLayout;

    @BindView(R.id.switch_back_on)
    ImageView backgroundDeviceConnectionSwitch;

    /**
     * True while the EditText stands in for the name label. Both nameChangeClicked and
     * onBackPressed branch on it.
     */
    private boolean nameIsBeingEdited;

    /**
     * Viewer opened by an avatar tap. It is kept so that a finished crop can close it, and its
     * dismiss listener sets it back to null.
     */
    private ImageViewer activeViewer;
    /**
     * Avatar URL from the last render, which the viewer opens on the next avatar tap.
     */
    private String activeAvatar;
    /**
     * Mute flag from the last render. muteChat flips it on each switch click, and the next render
     * overwrites it with the presenter's value.
     */
    private boolean isMuted;
    /**
     * Set by render for every chat type other than private; it decides whether the avatar viewer
     * offers a change button.
     */
    private boolean isGroup;

    /**
     * Locale code of the chat from the last render, marked as the current choice in the locale
     * dialog.
     */
    private String actualLocale;
    /**
     * Stays null until a render carries a non-empty list, and keeps the previous list when a later
     * render carries none.
     */
    private List<String> recommendedLocales;

    /**
     * PublishRelay delivers only to subscribers present at the time of the event, so events
     * emitted before the presenter subscribes are not replayed.
     */
    private final PublishRelay<String> nameChangedRelay = PublishRelay.create();
    /**
     * A BehaviorRelay, unlike the others, so a subscriber that arrives after a crop has finished
     * still receives the latest cropped image URI.
     */
    private final BehaviorRelay<String> avatarChangedRelay = BehaviorRelay.create();
    private final PublishRelay<String> localeChangedRelay = PublishRelay.create();
    private final PublishRelay<Unit> leaveGroupRelay = PublishRelay.create();
    private final PublishRelay<String> removeUserFromGroupRelay = PublishRelay.create();
    private final PublishRelay<Long> createChatWithUserRelay = PublishRelay.create();

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment. enterEditingMode uses it to run the keyboard step as a later message.
     */
    private final Handler handler = new Handler();
    /**
     * Created in onViewCreated, and render and the three status setters use it, so render must not
     * run before the view is created.
     */
    private LoadingProgressModalDialog loadingAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fills the @Inject fields before the superclass's onCreate runs.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_info, container, false);
        // Binding must come before any @BindView field is used. The delegate is bound to this
        // fragment, and onActivityResult, onRequestPermissionsResult and onSaveInstanceState
        // forward their calls to it.
        ButterKnife.bind(this, view);
        imageAddingDelegate.bind(this);

        AnalyticsManager.log(AnalyticsManager.EventType.FOREIGN_PROFILE_SCREEN_SHOW);

        return view;
    }

    @SuppressLint("CheckResult")
    @Override
    public boolean onBackPressed() {
        // A back press during a rename only leaves edit mode and drops the typed text without
        // emitting it. Returning true consumes the press; false lets the host handle it.
        if (nameIsBeingEdited) {
            closeEditingMode();
            return true;
        }

        return false;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One dialog shared by all three status setters and by the final enable call in render.
        loadingAnimation = new LoadingProgressModalDialog(getActivity());

        // Builds a tel: URI from the shown phone text and opens the dialer with ACTION_DIAL, which
        // fills in the number without placing the call. An error ends this click stream after it
        // is logged.
        register(
                RxView.clicks(phoneHolder)
                        .doOnNext(ignored -> {
                            Uri number = Uri.parse(String.format("tel:%s", phoneLabel.getText().toString()));
                            Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                            startActivity(callIntent);
                        })
                        .subscribe(
                                ignored -> Timber.d("Phone click ok"),
                                error -> Timber.e(error, "Phone click failed")
                        )
        );

        register(
                RxView.clicks(languageButton)
                        .subscribe(ignored -> {
                            // Opens the picker with every supported locale, the recommended codes
                            // from the last render and the current locale. The chosen locale's
                            // code is pushed to localeChangedRelay for the presenter.
                            BottomLocaleSelectionDialog dialog = new BottomLocaleSelectionDialog(
                                    getActivity(),
                                    appLocalesProvider.getSupportedLocaleList(),
                                    recommendedLocales, // recommendation codes
                                    actualLocale,
                                    pair -> {
                                        localeChangedRelay.accept(pair.first.getLocale());
                                    },
                                    true
                            );

                            dialog.show();
                        })
        );

        // For each image URI picked through the delegate, the temp file is fetched on the io
        // scheduler, and the cropper is started back on the main thread with its output set to
        // that file. The crop uses a 1:1 aspect ratio under an oval mask, JPEG at quality 80, and
        // no rotation or flipping. Because start receives this fragment, the result comes back in
        // this fragment's onActivityResult.
        register(
                imageAddingDelegate.observeImageResults()
                        .flatMap(imageUri -> Observable.just(imageUri)
                                        .observeOn(Schedulers.io())
                                        .map(ignored -> fileManager.getTempFile(TEMP_AVATAR))
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnNext(tempFile -> {
                                            AnalyticsManager.log(AnalyticsManager.EventType.SETTINGS_SCREEN_PHOTO_CHANGED);

                                            CropImage.activity(Uri.parse(imageUri))
                                                    .setGuidelines(CropImageView.Guidelines.ON)
                                                    .setAllowRotation(false)
                                                    .setAllowFlipping(false)
                                                    .setAspectRatio(1, 1)
                                                    .setAutoZoomEnabled(false)
                                                    .setCropShape(CropImageView.CropShape.OVAL)
                                                    .setOutputUri(Uri.fromFile(tempFile))
                                                    .setOutputCompressQuality(80)
                                                    .setCropMenuCropButtonTitle(getString(R.string.label_crop))
                                                    .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                                                    .start(getActivity(), this);
                                        })
                        )
                        .subscribe()
        );

    }

    @NonNull
    @Override
    public ChatInfoPresenter createPresenter() {
        // Reads the chat id from the arguments, so the fragment must be created with KEY_CHAT_ID
        // set, as FragmentConfiguration.toNewInstance does.
        chatInfoPresenter.setRemoteChatId(getArguments().getString(KEY_CHAT_ID));
        return chatInfoPresenter;
    }

    @OnClick(R.id.button_change_name)
    void nameChangeClicked() {

        // The same button toggles between two steps: the first tap opens the editor, and the
        // second tap emits the current text and closes it. The text is not checked here, so an
        // empty or unchanged name is emitted too.
        if (nameIsBeingEdited) {
            nameChangedRelay.accept(editName.getText().toString());
            closeEditingMode();
            return;
        }

        enterEditingMode();
    }

    private void enterEditingMode() {
        nameIsBeingEdited = true;
        editName.setVisibility(View.VISIBLE);
        // Seeds the editor with the name currently shown, then hides the label so only one of the
        // two is visible.
        editName.setText(name.getText());
        name.setVisibility(View.GONE);
        editName.requestFocus();
        changeNameButton.setText(R.string.submit);

        // Posting delays the keyboard and the cursor move until after the current message, once
        // the editor has been made visible. The selection at the text length puts the cursor at
        // the end; for example, "Team" puts it at index 4.
        handler.post(() -> {
            KeyboardUtils.showKeyboard(getActivity(), editName);
            editName.setSelection(editName.getText().length());
        });
    }

    /**
     * The label is not updated from the edited text here. It changes only when a later render sets
     * the name.
     */
    private void closeEditingMode() {
        nameIsBeingEdited = false;
        editName.setVisibility(View.GONE);
        name.setVisibility(View.VISIBLE);
        changeNameButton.setText(R.string.label_change_name);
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

    @Override
    public Observable<Boolean> muteChat() {
        // Each call builds a new click stream, but every stream reads and flips the shared isMuted
        // field. Example: with isMuted false, a click animates the switch on, sets isMuted to true
        // and emits true. The next click animates it off and emits false.
        return RxView.clicks(toggleDeviceConnectionSwitchLayout)
                .doOnNext(ignored -> enableDeviceConnectionSwitch(!isMuted))
                .doOnNext(ignored -> isMuted ^= true) // invert
                .map(ignored -> isMuted);
    }

    @Override
    public Observable<Unit> leaveGroup() {
        return leaveGroupRelay;
    }

    @Override
    public Observable<String> removeUserFromGroup() {
        return removeUserFromGroupRelay;
    }

    @Override
    public Observable<Long> createChatWithUser() { return createChatWithUserRelay; }

    @Override
    public void openChatWithUser(String remoteId) {
        // Called by the presenter with the remote id of the chat to open once it is ready.
        ChatActivity.showChat(getActivity(), remoteId);
    }

    @Override
    public void render(ChatInfoViewState viewState) {

        // Every render redraws the whole screen from the state. Nothing here depends on what the
        // previous state was apart from the cached fields.
        populateAvatar(viewState);
        enableDeviceConnectionSwitch(viewState.isMute());

        // These cached values are read later by avatarSelectionClick and muteChat.
        activeAvatar = viewState.getAvatar();
        isMuted = viewState.isMute();
        name.setText(viewState.getName());

        // chat type 10 is a private chat
        boolean isPrivate = viewState.getChatType() == ChatModel.CHAT_TYPE_PRIVATE;
        isGroup = !isPrivate;

        // The visibility set here is replaced further down by the multipleUsers check, which
        // leaves the phone row visible for every chat that is not a group.
        phoneHolder.setVisibility(isPrivate ? View.VISIBLE : View.INVISIBLE);
        // Renaming is offered for every chat type except private.
        if (!isPrivate) {
            changeNameButton.setVisibility(View.VISIBLE);
        } else {
            changeNameButton.setVisibility(View.GONE);
        }

        // The result of findByCode is dereferenced directly. A locale with a non-empty language
        // name shows its flag and the "change" wording; otherwise the empty flag and the "set"
        // wording are shown.
        actualLocale = viewState.getLocale();
        SupportedLocale state = appLocalesProvider.findByCode(viewState.getLocale());
        if (!Strings.isNullOrEmpty(state.getLanguageName())) {
            languageLabel.setText(state.getLanguageName());
            languageButton.setText(R.string.button_change);
            languageSubtitle.setText(R.string.language_subtitle_change);
            languageFlagView.setVisibility(View.VISIBLE);
            languageFlagViewEmpty.setVisibility(View.GONE);

            languageFlagView.setImageResource(
                    FlagResourceUtils.getFlagDrawableResourceFromLocale(viewState.getLocale(), getContext())
            );
        } else {
            languageLabel.setText(R.string.label_set_language);
            languageButton.setText(R.string.button_set);
            languageSubtitle.setText(R.string.language_subtitle_set);
            languageFlagViewEmpty.setVisibility(View.VISIBLE);
            languageFlagView.setVisibility(View.GONE);
        }

        if (!Strings.isNullOrEmpty(viewState.getRecommendedLocales())) {
            // Splits the stored comma list into codes; for example, "en,de" becomes ["en", "de"].
            // The result is passed to the locale dialog.
            recommendedLocales = Arrays.asList(TextUtils.split(viewState.getRecommendedLocales(), ","));
        }

        // chat type 20 is a group chat
        boolean multipleUsers = viewState.getChatType() == ChatModel.CHAT_TYPE_GROUP;

        // Clearing first keeps repeated renders from stacking rows. Rows are then added in this
        // order: the add-member row (groups only), one row per user, and the leave row (groups
        // only).
        availableUsers.removeAllViews();

        // Hidden by default. It becomes visible only below, for a two-user non-group chat whose
        // other user has a nonzero last-active time.
        contextInfo.setVisibility(View.GONE);

        // Groups hide the phone and language rows and show the member counter; every other chat
        // type does the reverse.
        phoneHolder.setVisibility(multipleUsers ? View.GONE : View.VISIBLE);
        languageHolder.setVisibility(multipleUsers ? View.GONE : View.VISIBLE);
        groupAvailableUsersCount.setVisibility(multipleUsers ? View.VISIBLE : View.GONE);

        if (multipleUsers) {
            multiuserInflate(viewState);
        }

        if (viewState.getUsers() != null) {

            // A non-group chat with exactly two users shows the other user's phone and
            // last-active time. Any other count, including non-group chats, falls through to the
            // member list below.
            if (viewState.getUsers().size() == 2 && !multipleUsers) {
                // Picks the other participant. If the first user's remote id equals the signed-in
                // user id, index 1 is used; otherwise index 0. Example: [me, Ann] gives Ann, and
                // [Ann, me] also gives Ann.
                AvatarViewState user = viewState.getUsers().get(Strings.equals(viewState.getUsers().get(0).getRemoteId(), preferencesHolder.getUserId()) ? 1 : 0);
                phoneLabel.setText(user.getPhone());

                if (user.getLastActive() != 0) {
                    contextInfo.setVisibility(View.VISIBLE);
                    contextInfo.setText(AdvancedDateUtils.getUserActivity(getResources(), user.getLastActive()));
                }
            } else {
                // The count serves both as the plural selector and as the format argument; for
                // example, 3 users choose the form for 3 with "3" inserted. For non-group chats
                // the counter view has already been hidden above.
                groupAvailableUsersCount.setText(getResources().getQuantityString(R.plurals.group_members, viewState.getUsers().size(), viewState.getUsers().size()));

                for (AvatarViewState vs : viewState.getUsers()) {
                    ViewGroup listItemGroupUserContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.list_item_group_user, availableUsers, false);

                    AvatarView avatarView = listItemGroupUserContainer.findViewById(R.id.image_view_avatar);

                    // A resource image is shown on an oval background. Without one, AvatarView
                    // draws from the name and image URL, and the background is cleared by passing
                    // 0.
                    if (vs.getImageRes() != 0) {
                        avatarView.setImageResource(vs.getImageRes());
                        avatarView.setBackgroundResource(R.drawable.background_oval);
                    } else {
                        avatarView.useName(vs.getName());
                        avatarView.useAvatar(vs.getImage());
                        avatarView.setBackgroundResource(0);
                    }

                    ((TextView) listItemGroupUserContainer.findViewById(R.id.text_view_name)).setText(vs.getName());
                    ((TextView) listItemGroupUserContainer.findViewById(R.id.text_view_active_info)).setText(AdvancedDateUtils.getUserActivity(getResources(), vs.getLastActive()));

                    // Tapping the signed-in user's own row does nothing. Any other row opens a
                    // menu: the conversation choice emits the member's local id, and the remove
                    // choice emits the member's remote id.
                    listItemGroupUserContainer.setOnClickListener(ignored -> {
                        if (vs.getRemoteId().equals(preferencesHolder.getUserId())) {
                            return;
                        }

                        new BottomMenuDialog.Builder()
                                .addItem(ACTION_ID_SHOW_USER, 0, R.string.bottom_dialog_go_to_conversation)
                                .addItem(ACTION_ID_REMOVE_USER, 0, R.string.bottom_dialog_remove_user)
                                .addItem(0, 0, R.string.label_cancel)
                                .withListener(action -> {
                                    switch (action) {
                                        case ACTION_ID_REMOVE_USER:
                                            removeUserFromGroupRelay.accept(vs.getRemoteId());
                                            break;
                                        case ACTION_ID_SHOW_USER:
                                            createChatWithUserRelay.accept(vs.getId());
                                            break;
                                    }
                                })
                                .build(getContext());
                    });

                    availableUsers.addView(listItemGroupUserContainer);
                }
            }
        }

        if (multipleUsers) {
            // The leave row goes last in the list. Leaving must be confirmed in a menu before
            // Unit.DEFAULT is pushed to leaveGroupRelay.
            ViewGroup containerWithLeaveOption = (ViewGroup) getLayoutInflater().inflate(R.layout.list_item_group_leave, availableUsers, false);

            containerWithLeaveOption.findViewById(R.id.leave_group_text).setOnClickListener(click -> new BottomMenuDialog.Builder()
                    .addItem(ACTION_ID_LEAVE_GROUP, 0, R.string.bottom_dialog_leave_group)
                    .addItem(0, 0, R.string.label_cancel)
                    .withListener(action -> {
                        switch (action) {
                            case ACTION_ID_LEAVE_GROUP:
                                leaveGroupRelay.accept(Unit.DEFAULT);
                                break;
                        }
                    })
                    .build(getContext())
            );

            availableUsers.addView(containerWithLeaveOption);
        }

        // All three status setters run on every render and share one loadingAnimation, which
        // stays shown while any of the three actions is in progress.
        setLeavingGroupStatus(viewState.getLeavingStatus());
        setRemoveUserFromGroupStatus(viewState.getRemoveUserStatus());
        setCreatingChatStatus(viewState.getCreateChatStatus());
        // This call runs after the setters, so its combined flag has the last word. Example:
        // leaving is LOADING and removal is SUCCESS. The leave setter enables the dialog, the
        // remove setter dismisses it, and this call enables it again.
        loadingAnimation.enable(viewState.getLeavingStatus() == ChatInfoViewState.LEAVING_GROUP_LOADING || viewState.getRemoveUserStatus() == ChatInfoViewState.REMOVE_USER_LOADING
                || viewState.getCreateChatStatus() == ChatInfoViewState.CREATE_CHAT_LOADING);
    }

    private void multiuserInflate(ChatInfoViewState viewState) {
        // The click listener reads the viewState captured at this render. It collects the local
        // ids of the current users, for example [4, 9] for two users, and passes them with the
        // chat id to the contact-selection screen.
        ViewGroup addMember = (ViewGroup) getLayoutInflater().inflate(R.layout.list_item_group_add, availableUsers, false);

        addMember.setOnClickListener(view -> {
            long[] ids;

            ids = new long[viewState.getUsers().size()];
            for (int i = 0; i < viewState.getUsers().size(); i++) {
                ids[i] = viewState.getUsers().get(i).getId();
            }

            ContactSelectionActivity.showInGroupAddingUsersMode(getActivity(), getArguments().getString(KEY_CHAT_ID), ids);
        });

        availableUsers.addView(addMember);
    }

    // status: 0 idle, 10 in progress, 20 error, 30 completed
    private void setLeavingGroupStatus(int status) {
        // An error shows a toast but leaves the dialog as it is; the final enable call in render
        // decides whether it stays shown.
        switch (status) {
            case ChatInfoViewState.LEAVING_GROUP_LOADING:
                loadingAnimation.enable(true);
                break;
            case ChatInfoViewState.LEAVING_GROUP_ERROR:
                Toast.makeText(getContext(), R.string.leaving_group_error_toast, Toast.LENGTH_SHORT).show();
                break;
            // A completed leave closes the chat screen the sheet was opened over.
            case ChatInfoViewState.LEAVING_GROUP_SUCCESS:
                loadingAnimation.dismiss();
                if (getActivity() instanceof ChatActivity) getActivity().finish();
                break;
        }
    }

    /**
     * Success dismisses the dialog and closes the host activity only when that host is a
     * ChatActivity.
     */
    private void setCreatingChatStatus(int status) {
        switch (status) {
            case ChatInfoViewState.CREATE_CHAT_LOADING:
                loadingAnimation.enable(true);
                break;
            case ChatInfoViewState.CREATE_CHAT_ERROR:
                Toast.makeText(getContext(), R.string.leaving_group_error_toast, Toast.LENGTH_SHORT).show();
                break;
            // A completed chat creation also closes the chat screen the sheet was opened over.
            case ChatInfoViewState.CREATE_CHAT_SUCCESS:
                loadingAnimation.dismiss();
                if (getActivity() instanceof ChatActivity) getActivity().finish();
                break;
        }
    }

    /**
     * A successful removal only dismisses the dialog. The member list itself is redrawn by render
     * from the users in the new state.
     */
    private void setRemoveUserFromGroupStatus(int status) {
        switch (status) {
            case ChatInfoViewState.REMOVE_USER_LOADING:
                loadingAnimation.enable(true);
                break;
            case ChatInfoViewState.REMOVE_USER_ERROR:
                Toast.makeText(getContext(), R.string.remove_user_from_group_error_toast, Toast.LENGTH_SHORT).show();
                break;
            case ChatInfoViewState.REMOVE_USER_SUCCESS:
                loadingAnimation.dismiss();
                break;
        }
    }

    /**
     * With true, the coloured background and the "on" knob fade in, and both knob images slide by
     * the transition length. With false, they fade out and slide back to 0. ViewPropertyAnimator
     * starts on its own, so no start call is needed.
     */
    private void enableDeviceConnectionSwitch(boolean enable) {
        backgroundDeviceConnectionSwitch
                .animate()
                .alpha(enable ? 1f : 0f)
                .setDuration(ANIMATION_DURATION);

        toggleDeviceConnectionSwitch
                .animate()
                .translationX(enable ? toggleDeviceConnectionSwitchTransitionLength : 0)
                .setDuration(ANIMATION_DURATION);

        toggleDeviceConnectionSwitchOn
                .animate()
                .alpha(enable ? 1f : 0f)
                .translationX(enable ? toggleDeviceConnectionSwitchTransitionLength : 0)
                .setDuration(ANIMATION_DURATION);
    }

    /**
     * The key given to executeIfOtherTag together with the loading action is the name when there
     * is no avatar URL, and the URL otherwise. Without a URL a text avatar is drawn from the name;
     * with one, Picasso loads it with a light-gray placeholder and error colour and no fade.
     */
    private void populateAvatar(ChatInfoViewState viewState) {
        if (Strings.isNullOrEmpty(viewState.getAvatar())) {
            AdvancedBitmapUtils.executeIfOtherTag(avatar, viewState.getName(),
                    () -> AvatarUtils.populateTextAvatar(avatar, viewState.getName()));
        } else {
            AdvancedBitmapUtils.executeIfOtherTag(avatar, viewState.getAvatar(), () -> Picasso.with(getContext())
                    .load(viewState.getAvatar())
                    .placeholder(R.color.basic_light_gray)
                    .error(R.color.basic_light_gray)
                    .noFade()
                    .into(avatar));
        }
    }

    @OnClick(R.id.image_view_avatar)
    void avatarSelectionClick() {
        // An empty avatar becomes Uri.EMPTY, so the viewer still opens with a single item.
        Uri uri = TextUtils.isEmpty(activeAvatar) ? Uri.EMPTY : Uri.parse(activeAvatar);
        Uri[] array = {uri};

        View overlayView = View.inflate(getContext(), R.layout.ic_avatar_view_top_overlay, null);
        ImageViewer viewer = activeViewer = new ImageViewer.Builder<>(getContext(), array)
                .hideStatusBar(false)
                .setBackgroundColorRes(android.R.color.white)
                .setOverlayView(overlayView)
                .setOnDismissListener(() -> activeViewer = null)
                .show();

        View changeButton = overlayView.findViewById(R.id.change_button);

        // Only non-private chats get the change button. It opens the image picker, and the chosen
        // image then passes through the crop pipeline set up in onViewCreated.
        if (isGroup) {
            changeButton.setVisibility(View.VISIBLE);
            changeButton.setOnClickListener(v -> imageAddingDelegate.showOnlyForImage());
        } else {
            changeButton.setVisibility(View.GONE);
        }

        // The close button ends the viewer through its own dismiss call.
        overlayView.findViewById(R.id.button_close).setOnClickListener(v -> viewer.onDismiss());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Crop results are handled here, and every other request code goes to the delegate, which
        // receives the picker's results. On RESULT_OK the cropped file's URI string is emitted to
        // the presenter and any open viewer is closed. A crop error is only logged, and any other
        // result code is ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                avatarChangedRelay.accept(resultUri.toString());
                Timber.d("Processed image uploaded");
                if (activeViewer != null) {
                    activeViewer.onDismiss();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Timber.e(error, "Failed");
            }
        } else {
            imageAddingDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes permission results straight to the delegate. Because the method is final,
        // subclasses cannot change this.
        imageAddingDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens a full-screen bottom sheet that hosts a ProfileInfoFragment for the given remote user
     * id. It uses the activity's fragment manager, so the sheet belongs to the host activity
     * rather than to this fragment.
     */
    public void openUserInfo(String remoteUserId) {
        BottomSheetDialogFragmentWrapper sheet = new BottomSheetDialogFragmentWrapper();
        sheet.setFullScreen(true);
        sheet.setToolbarTitle(getString(R.string.title_user_info));
        sheet.setScrollContents(new ProfileInfoFragment.FragmentConfiguration(getActivity()).setUserId(remoteUserId));

        sheet.show(getActivity().getSupportFragmentManager(), ITEM_INFO_TAG);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the delegate write its own state into the bundle that is saved with this fragment.
        imageAddingDelegate.save(outState);
    }

    /**
     * Call setChatId, then toNewInstance. build rejects a null activity with
     * IllegalArgumentException and a null or empty chat id with IllegalStateException.
     * Fragment.instantiate creates the fragment through its no-argument constructor and attaches
     * the bundle as its arguments.
     */
    public static class FragmentConfiguration implements FragmentConfig<ChatInfoFragment> {

        private final Activity ctx;
        private String channelId;

        public FragmentConfiguration(Activity ctx) {
            this.ctx = ctx;
        }

        public FragmentConfiguration setChatId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        private Bundle build() {
            if (ctx == null)
                throw new IllegalArgumentException("No activity found");
            if (Strings.isNullOrEmpty(channelId))
                throw new IllegalStateException("Must define a chatId ID");

            Bundle args = new Bundle();
            args.putString(KEY_CHAT_ID, channelId);

            return args;
        }

        @Override
        public ChatInfoFragment toNewInstance() {
            return (ChatInfoFragment) Fragment.instantiate(ctx, ChatInfoFragment.class.getName(), build());
        }
    }
}
