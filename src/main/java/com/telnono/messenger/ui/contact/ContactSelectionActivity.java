/*
 * Shows a contact picker that runs in one of four modes, chosen in onCreate from intent extras:
 * picking recipients for a message preview and returning them as the result, sending an SMS
 * invite, picking members for a new group, or adding members to an existing group. The activity is
 * the MVI view: it exposes user actions as observables (relays, adapter selection streams, the
 * comment text and one-shot preview values read from the launch intent), and the presenter sends
 * back ContactSelectionViewState objects to render. render rebuilds the contact list and the
 * selected-contacts strip, sets up the action button and, in send-to mode, lays out the message
 * preview and share status. actualMpp, actualSelection and actualSelectionContacts are refreshed
 * by render and read by the click handlers, so the buttons act on the last rendered state.
 */
package com.telnono.messenger.ui.contact;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.mvi.DisposableMviActivity;
import com.telnono.commons.utils.AdvancedBitmapUtils;
import com.telnono.commons.utils.AndroidUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.misc.AppConnectivityProvider;
import com.telnono.logic.misc.ConfigurationManager;
import com.telnono.logic.model.MediaDataResult;
import com.telnono.messenger.R;
import com.telnono.messenger.broadcast.SharingCatchReceiver;
import com.telnono.messenger.ui.ImageEditingActivity;
import com.telnono.messenger.ui.contact.adapter.SelectedChatContactAdapter;
import com.telnono.messenger.ui.contact.model.ContactSelectionViewState;
import com.telnono.messenger.ui.contact.model.MessagePreviewParcelable;
import com.telnono.messenger.ui.group.CreateGroupActivity;
import com.telnono.messenger.ui.part.AdvancedImageEditorFragment;
import com.telnono.model.inner.ChatModel;
import com.telnono.model.inner.ContactId;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.model.inner.SettingModel;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.ui.adapter.AdvancedArrayAdapter;
import com.telnono.ui.adapter.ContactViewStateListPreparator;
import com.telnono.ui.adapter.PopulatableViewHolder;
import com.telnono.ui.delegate.ActivityInitDelegate;
import com.telnono.ui.dialog.LoadingProgressModalDialog;
import com.telnono.ui.media.MediaPlayerManager;
import com.telnono.ui.model.view.ContactViewState;
import com.telnono.ui.recycler.KeyboardHidingScrollListener;
import com.telnono.ui.utils.AvatarUtils;
import com.telnono.ui.utils.KeyboardUtils;
import com.telnono.ui.widget.ConnectionErrorTextView;
import com.telnono.ui.widget.ToolbarSearchView;
import com.squareup.picasso.Picasso;

import dagger.android.AndroidInjection;
import dagger.android.DispatchingAndroidInjector;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class ContactSelectionActivity
        extends DisposableMviActivity<ContactSelectionView, ContactSelectionPresenter>
        implements ContactSelectionView, ActivityInitDelegate.HasDelegatedLayout {
    /**
     * Milliseconds waited, via postDelayed on the message field, before the keyboard is hidden at
     * the end of onCreate.
     */
    private static final int CLOSE_KEYBOARD_DELAY = 50;
    /**
     * Request code for the image editor; onActivityResult reacts only to this code together with
     * RESULT_OK.
     */
    private static final int EDIT_IMAGE_MEDIA = 500;
    /**
     * Pixel bound for both sides of the preview thumbnail; with centerInside the aspect ratio is
     * kept, so a 1024x512 image loads as 128x64.
     */
    private static final int MAX_IMAGE_SIDE_IN_LIST = 128;
    /**
     * Group size cap; in adding mode the free slots are this minus existingUserIds.length, e.g. 50
     * - 12 = 38 contacts still selectable.
     */
    public static final int MAX_USERS_IN_GROUP = 50;
    public static final float DISABLED_ALPHA = 0.5f;
    /**
     * onCreate tests the mode flags in the order invite, group, group adding, so the first one set
     * wins and none set leaves SEND_TO.
     */
    public static final String KEY_INVITE_MODE = "KEY_INVITE_MODE";
    public static final String KEY_GROUP_ADDING_MODE = "KEY_GROUP_ADDING_MODE";
    public static final String KEY_GROUP_ADDING_MODE_IDS = "KEY_GROUP_ADDING_MODE_IDS";
    public static final String KEY_GROUP_ADDING_MODE_GROUP = "KEY_GROUP_ADDING_MODE_GROUP";
    public static final String KEY_GROUP_MODE = "KEY_GROUP_MODE";
    /**
     * Result extra carrying the selected ContactId list returned by setResultAndConfirm.
     */
    public static final String KEY_SELECTED_CONTACTS = "KEY_SELECTED_CONTACTS";
    /**
     * Both the input extra read by getMpp and the result extra holding the rendered preview.
     */
    public static final String KEY_MESSAGE_PREVIEW_DATA = "KEY_MESSAGE_PREVIEW_DATA";
    /**
     * Height of the selected-contacts strip; the main list is moved down by this many dp whenever
     * a contact is selected, so the strip does not cover it.
     */
    public static final int SELECTED_RECYCLE_HEIGHT_DP = 96;
    public static final int ANIMATION_DURATION = 150;
    /**
     * Event names: the first is tracked after an SMS invite, the second is passed to
     * SharingCatchReceiver when a link is shared.
     */
    public static final String AF_INVITE_SENT = "af_invite_sent";
    public static final String AF_INVITE_VIA_MESSAGE_SENT = "af_inviteViaMessage_sent";


    /**
     * Kept in a field so the play listener, set in render, plays the file of the most recent
     * render.
     */
    private File activeAudioFile;

    @Inject
    ContactSelectionPresenter contactSelectionPresenter;

    @Inject
    AppConnectivityProvider connectivityProvider;

    @Inject
    MediaPlayerManager mediaPlayerManager;

    @Inject
    PreferencesHolder preferencesHolder;

    @Inject
    DispatchingAndroidInjector<Activity> dispatchingActivityInjector;

    @Inject
    ConfigurationManager configurationManager;

    @BindView(R.id.contacts)
    RecyclerView contacts;

    @BindView(R.id.button_pause_media)
    View buttonPause;

    @BindView(R.id.button_play_media)
    View buttonPlay;

    @BindView(R.id.bottom_bar_layout)
    View bottomBarLayout;

    @BindView(R.id.bottom_shadow)
    View bottomShadow;

    /**
     * Not bound by ButterKnife: assigned in initializeToolbar from the inflated toolbar layout, so
     * it is null until that call.
     */
    TextView subtitle;

    @BindView(R.id.connectionErrorText)
    ConnectionErrorTextView connectionErrorText;

    @BindView(R.id.editable_message_text)
    EditText editableText;

    @BindView(R.id.button_invite)
    Button buttonInvite;

    @BindView(R.id.static_message_text)
    TextView descriptionText;

    @BindView(R.id.static_message_emoji)
    TextView emojiText;

    @BindView(R.id.message_image_preview)
    ImageView imagePreview;

    @BindView(R.id.message_image_preview_holder)
    View imagePreviewHolder;

    @BindView(R.id.selected_contacts_holder)
    View selectedContactsHolder;

    @BindView(R.id.selected_contacts)
    RecyclerView selectedContacts;

    @BindView(R.id.controls_holder)
    View allControlsHolder;
    @BindView(R.id.controls_placeholder)
    View allControlsPlaceholder;

    @BindView(R.id.button_send_message_text)
    View submitButton;

    /**
     * Modal progress for sharing and group inviting; replaced by a new instance after each
     * successful share.
     */
    private LoadingProgressModalDialog loadingAnimation;

    private ToolbarSearchView searchView;

    /**
     * Package-visible so the inner SelectedContactViewHolder can emit the id of a tapped chip;
     * merged into deSelected.
     */
    final PublishRelay<ContactId> deselectTrigger = PublishRelay.create();

    private final PublishRelay<String> searchRequestRelay = PublishRelay.create();

    /**
     * Carries the group remote id and chosen user ids to the presenter when members are added.
     */
    private final PublishRelay<Pair<String, List<Long>>> inviteUsersToGroupRelay = PublishRelay.create();

    /**
     * Emits the launch intent's preview when the toolbar share button is tapped; exposed through
     * shareFile.
     */
    private final PublishRelay<MessagePreviewParcelable> shareRelay = PublishRelay.create();

    private ActivityInitDelegate activityInitDelegate;

    private SelectedChatContactAdapter chatContactAdapter;

    private SelectedContactAdapter selectedContactAdapter;

    /**
     * Rebuilt from the view state on each send-to render; the send button confirms only when it is
     * non-null and valid.
     */
    private MessagePreviewParcelable actualMpp;

    /**
     * Selected ids from the last render; read by the action button and the send result. Null until
     * a state with a contact list arrives.
     */
    private ArrayList<ContactId> actualSelection;

    /**
     * Selected contacts resolved to their view states, in selection order; source of the SMS
     * recipients.
     */
    private List<ContactViewState> actualSelectionContacts;

    /**
     * Once the field has been filled from the state, later renders no longer overwrite it, so the
     * user's edits survive re-rendering.
     */
    private boolean initialTextSet = false;

    private SelectionType selectionType = SelectionType.SEND_TO;

    /**
     * Current group members in adding mode; these are hidden from the list and subtracted from the
     * cap. The empty default leaves all 50 slots free in the other modes.
     */
    private long[] existingUserIds = new long[0];

    private String groupRemoteId;

    /**
     * Sets no mode flag, so onCreate keeps SEND_TO; the chosen contacts come back through
     * setResultAndConfirm.
     */
    public static Intent startIntent(Context context, MessagePreviewParcelable mpp) {
        return new Intent(context, ContactSelectionActivity.class)
                .putExtra(KEY_MESSAGE_PREVIEW_DATA, mpp);
    }

    public static void showInInviteMode(Activity activity) {
        Intent intent = new Intent(activity, ContactSelectionActivity.class);
        intent.putExtra(KEY_INVITE_MODE, true);
        activity.startActivity(intent);
    }

    public static void showInGroupMode(Activity activity) {
        Intent intent = new Intent(activity, ContactSelectionActivity.class);
        intent.putExtra(KEY_GROUP_MODE, true);
        activity.startActivity(intent);
    }

    /**
     * alienUserIds become existingUserIds, so those users are left out of the list and use up
     * slots of the cap.
     */
    public static void showInGroupAddingUsersMode(Activity activity, String groupId, long[] alienUserIds) {
        Intent intent = new Intent(activity, ContactSelectionActivity.class);
        intent.putExtra(KEY_GROUP_ADDING_MODE, true);
        intent.putExtra(KEY_GROUP_ADDING_MODE_IDS, alienUserIds);
        intent.putExtra(KEY_GROUP_ADDING_MODE_GROUP, groupId);
        activity.startActivity(intent);
    }

    /**
     * Slide-up entry animation, matched by the slide-down exit played in finish.
     */
    public static Bundle getInAnimationBundle(Context context) {
        return ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_up, R.anim.alpha_fade_out).toBundle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection happens before the base class's onCreate, so the injected fields are set by
        // the time it runs.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        // Builds the toolbar, preview bottom bar and content layout; this has to come before
        // ButterKnife.bind so the bound views exist.
        this.activityInitDelegate = ActivityInitDelegate.construct(this)
                .withToolbar(R.layout.activity_base_appbar, -1)
                .withBottomBar(R.layout.part_message_preview)
                .constructWithContent(R.layout.activity_selection_contacts);
        ButterKnife.bind(this);

        if (getIntent().getBooleanExtra(KEY_INVITE_MODE, false)) {
            selectionType = SelectionType.INVITE;
            AnalyticsManager.log(AnalyticsManager.EventType.INVITE_FRIENDS_SCREEN_SHOWN);
        } else if (getIntent().getBooleanExtra(KEY_GROUP_MODE, false)) {
            selectionType = SelectionType.GROUP_CREATION;
        } else if (getIntent().getBooleanExtra(KEY_GROUP_ADDING_MODE, false)) {
            selectionType = SelectionType.GROUP_ADDING_USERS;
            existingUserIds = getIntent().getLongArrayExtra(KEY_GROUP_ADDING_MODE_IDS);
            groupRemoteId = getIntent().getStringExtra(KEY_GROUP_ADDING_MODE_GROUP);
        }

        // Only SEND_TO shows the message preview bar; the other modes hide it and show the action
        // button over a shadow.
        switch (selectionType) {
            case SEND_TO:
                bottomBarLayout.setVisibility(View.VISIBLE);
                bottomShadow.setVisibility(View.GONE);
                buttonInvite.setVisibility(View.GONE);
                break;
            case INVITE:
                bottomBarLayout.setVisibility(View.GONE);
                bottomShadow.setVisibility(View.VISIBLE);
                buttonInvite.setVisibility(View.VISIBLE);
                break;
            case GROUP_CREATION:
                bottomBarLayout.setVisibility(View.GONE);
                bottomShadow.setVisibility(View.VISIBLE);
                buttonInvite.setVisibility(View.VISIBLE);
                break;
            case GROUP_ADDING_USERS:
                bottomBarLayout.setVisibility(View.GONE);
                bottomShadow.setVisibility(View.VISIBLE);
                buttonInvite.setVisibility(View.VISIBLE);
                break;
        }

        loadingAnimation = new LoadingProgressModalDialog(this);

        contacts.setLayoutManager(new LinearLayoutManager(this));
        // Item animators are off because render replaces the lists wholesale.
        contacts.setItemAnimator(null);
        chatContactAdapter = new SelectedChatContactAdapter(this);
        contacts.setAdapter(chatContactAdapter);

        selectedContacts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedContacts.setItemAnimator(null);
        selectedContactAdapter = new SelectedContactAdapter();
        selectedContacts.setAdapter(selectedContactAdapter);

        contacts.addOnScrollListener(new KeyboardHidingScrollListener(this));
        selectedContacts.addOnScrollListener(new KeyboardHidingScrollListener(this));

        // The send tap only confirms after a valid preview has been rendered; otherwise it just
        // logs the event.
        submitButton.setOnClickListener(view -> {
            AnalyticsManager.log(AnalyticsManager.EventType.SEND_TO_SEND_BUTTON_TOUCHED);
            if (actualMpp != null && actualMpp.isValid()) {
                setResultAndConfirm();
            }
        });

        // The action button's meaning depends on the mode: SMS invite, opening group creation with
        // the chosen user ids and closing, or handing the ids to the presenter, whose success
        // status later closes the screen in render.
        buttonInvite.setOnClickListener(view -> {
            int i;
            switch (selectionType) {
                case INVITE:
                    sendInviteSms(actualSelectionContacts);
                    break;
                case GROUP_CREATION:
                    // Example: three selected contacts give a long[3] holding their user ids in
                    // selection order.
                    long[] ids = new long[actualSelection.size()];
                    for (i = 0; i < actualSelection.size(); i++) {
                        ids[i] = actualSelection.get(i).getUserId();
                    }
                    CreateGroupActivity.show(this, ids);
                    finish();
                    break;
                case GROUP_ADDING_USERS:
                    ArrayList<Long> userIds = new ArrayList<>();
                    for (i = 0; i < actualSelection.size(); i++) {
                        userIds.add(actualSelection.get(i).getUserId());
                    }
                    inviteUsersToGroupRelay.accept(new Pair<>(groupRemoteId, userIds));
                    break;
                default:
            }
        });

        // Called after the adapters are created, because the toolbar subtitle reads
        // selectedContactAdapter's count.
        initializeToolbar();
        registerPlaybackActions();
        editableText.postDelayed(() -> KeyboardUtils.hideKeyboard(editableText), CLOSE_KEYBOARD_DELAY);

        AnalyticsManager.log(AnalyticsManager.EventType.SEND_TO_SCREEN_SHOWN);

        connectionErrorText.subscribeToConnectionStatus(connectivityProvider.observeConnectivity());
    }

    /**
     * Inflates the custom toolbar, sets the title and subtitle for the mode, and wires close,
     * share and search; the inflated view is added to the toolbar last.
     */
    private void initializeToolbar() {
        Toolbar toolbar = this.activityInitDelegate.getViews().getToolbar();
        final View inflatedView = getLayoutInflater().inflate(R.layout.toolbar_custom_contact_selection, toolbar, false);
        final View toolbarContent = inflatedView.findViewById(R.id.toolbar_content);
        final TextView title = (TextView) inflatedView.findViewById(R.id.toolbar_title);
        subtitle = (TextView) inflatedView.findViewById(R.id.toolbar_subtitle);
        final View buttonClose = inflatedView.findViewById(R.id.button_close);
        final View buttonSearch = inflatedView.findViewById(R.id.button_search);
        final View searchCancel = inflatedView.findViewById(R.id.search_cancel);
        final View shareButton = inflatedView.findViewById(R.id.button_share);
        // Sharing is only offered in send-to mode.
        shareButton.setVisibility(selectionType.equals(SelectionType.SEND_TO) ? View.VISIBLE : View.GONE);

        switch (selectionType) {
            case SEND_TO:
                title.setText(R.string.title_contact_selection);
                subtitle.setVisibility(View.GONE);
                break;
            case INVITE:
                title.setText(R.string.invite_friends);
                subtitle.setVisibility(View.GONE);
                break;
            case GROUP_CREATION:
            case GROUP_ADDING_USERS:
                title.setText(R.string.add_members);
                subtitle.setVisibility(View.VISIBLE);
                // Shows the selected count and the free slots, e.g. 0 and 50 - 12 = 38 at start in
                // adding mode.
                subtitle.setText(getString(R.string.choose_contacts_for_group_subtitile_text, selectedContactAdapter.getItemCount(), MAX_USERS_IN_GROUP - existingUserIds.length));
                break;
        }
        shareButton.setOnClickListener(view -> {
            shareRelay.accept(getMpp());
            AnalyticsManager.log(AnalyticsManager.EventType.SEND_TO_SHARE_BUTTON_TOUCHED);
        });

        buttonClose.setOnClickListener(view -> {
            finish();
            AnalyticsManager.log(AnalyticsManager.EventType.SEND_TO_CLOSE_BUTTON_TOUCHED);
        });

        this.searchView = (ToolbarSearchView) inflatedView.findViewById(R.id.search_view);
        // Showing search hides the normal toolbar content; hiding it closes the keyboard and
        // clears the query, which through observeQuery also drops the list filter.
        register(searchView.observeVisible().subscribe(visible -> {
            AnalyticsManager.log(AnalyticsManager.EventType.SEND_TO_SEARCH_BUTTON_TOUCHED);
            searchCancel.setVisibility(visible ? View.VISIBLE : View.GONE);
            toolbarContent.setVisibility(!visible ? View.VISIBLE : View.GONE);
            if (!visible) {
                KeyboardUtils.hideKeyboard(this.searchView);
                this.searchView.setSearchText("");
            }
        }));

        buttonSearch.setOnClickListener(view -> this.searchView.setVisibility(View.VISIBLE));
        searchCancel.setOnClickListener(view -> this.searchView.setVisibility(View.GONE));

        // throttleLast passes on at most the latest query per 200 ms; an empty query restores the
        // full list, and any change scrolls back to the top.
        register(this.searchView.observeQuery()
                .throttleLast(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(query -> {
                    if (query.isEmpty()) {
                        chatContactAdapter.disableFilter();
                    } else {
                        chatContactAdapter.enableFilter(viewModel -> viewModel.satisfiesQuery(query));
                    }
                    this.contacts.scrollToPosition(0);
                }));
        toolbar.addView(inflatedView);
    }

    /**
     * The edited image (with its caption, emoji or voice note) becomes the message: the screen
     * opens again on it, and the result still goes to the screen that asked for it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_IMAGE_MEDIA && resultCode == RESULT_OK) {
            // The editor result is wrapped as an image preview that keeps the shared flag of the
            // preview the screen was opened with.
            MessagePreviewParcelable edited = MessagePreviewParcelable.forImage(data.<MediaDataResult>getParcelableExtra(AdvancedImageEditorFragment.KEY_FILE_DATA));
            edited.setShared(getMpp().isShared());
            // Copying getIntent keeps the mode flags and all other extras; only the preview extra
            // is replaced.
            startActivity(new Intent(getIntent()).putExtra(KEY_MESSAGE_PREVIEW_DATA, edited).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void render(@NonNull ContactSelectionViewState viewState) {
        // populateContacts runs first so the selected strip's count is current when
        // setSubmitEnabled reads it.
        populateContacts(viewState);

        // Any selection enables the action; the empty-preview branch below can disable it again.
        setSubmitEnabled(!viewState.getSelected().isEmpty());

        // Read before the field is hidden below, so applyEditableText can request focus again
        // after making it visible.
        final boolean hasFocus = this.editableText.isFocused();
        // Every preview widget is reset to hidden on each render, and the branches below turn back
        // on only what the current state needs.
        this.buttonPlay.setVisibility(View.GONE);
        this.buttonPause.setVisibility(View.GONE);
        this.imagePreviewHolder.setVisibility(View.GONE);
        this.emojiText.setVisibility(View.GONE);
        this.descriptionText.setVisibility(View.GONE);
        this.editableText.setVisibility(View.GONE);
        this.allControlsHolder.setVisibility(View.GONE);
        this.allControlsPlaceholder.setVisibility(View.GONE);

        // In adding mode the invite status drives the progress dialog, shows an error toast, or
        // closes the screen on success.
        if (selectionType.equals(SelectionType.GROUP_ADDING_USERS)) {

            switch (viewState.getInvitingStatus()) {
                case ContactSelectionViewState.INVITING_STATUS_NONE:
                    loadingAnimation.enable(false);
                    break;
                case ContactSelectionViewState.INVITING_STATUS_LOADING:
                    loadingAnimation.enable(true);
                    break;
                case ContactSelectionViewState.INVITING_STATUS_ERROR:
                    Toast.makeText(this, R.string.invite_error_toast, Toast.LENGTH_SHORT).show();
                    break;
                case ContactSelectionViewState.INVITING_STATUS_SUCCESS:
                    loadingAnimation.dismiss();
                    finish();
                    break;
            }
        }
        // The preview layout and share status below apply only to send-to mode.
        if (!selectionType.equals(SelectionType.SEND_TO)) {
            return;
        }

        // Determine if there is a some previewText to show or there are some files to load
        actualMpp = new MessagePreviewParcelable(viewState.getPreviewText(), viewState.getPreviewEmoji(), viewState.getPreviewVideoId(), viewState.getPreviewImageId(), viewState.getPreviewAudioId());
        // The image is handled on its own, before the audio, text and emoji chain, so an image can
        // show together with its text.
        if (viewState.getPreviewImage() != null) {
            this.imagePreviewHolder.setVisibility(View.VISIBLE);
            imagePreview.setOnClickListener(v -> {
                ImageEditingActivity.startEditingPhoto(ContactSelectionActivity.this, EDIT_IMAGE_MEDIA, getMpp());
            });
            // Keyed by the file path: Picasso loads only when the path differs from the one last
            // loaded into this view, so re-renders do not reload the same image.
            AdvancedBitmapUtils.executeIfOtherTag(imagePreview, viewState.getPreviewImage().getAbsolutePath(), () -> {
                Timber.d("Loading image %s", viewState.getPreviewImage());
                Picasso.with(this).load(viewState.getPreviewImage()).resize(MAX_IMAGE_SIDE_IN_LIST, MAX_IMAGE_SIDE_IN_LIST).centerInside().into(imagePreview);
            }, () -> {
                Timber.d("Skipped for %s", viewState.getPreviewImage());
            });
            this.allControlsHolder.setVisibility(View.VISIBLE);
            applyEditableText(viewState.getPreviewText(), hasFocus);
        }
        // Order of precedence is audio, then text, then emoji, then an empty field; only the first
        // that applies is shown.
        if (viewState.getPreviewAudioId() != null) {
            // While the file is still being prepared a fixed label is shown instead of the
            // duration.
            if (MediaFileModel.isPreparingCheck(viewState.getPreviewFileState())) {
                this.descriptionText.setText(R.string.label_voice_message_being_encoded);
            } else {
                // The shared flag of the launch preview chooses between the audio and voice
                // labels; the duration is formatted into the label.
                this.descriptionText.setText(String.format(getMpp().isShared() ? getString(R.string.label_audio_message) : getString(R.string.label_voice_message), Strings.getDurationTimeString(viewState.getPreviewAudioDuration())));
            }
            activeAudioFile = viewState.getPreviewAudioFile();
            this.allControlsHolder.setVisibility(View.VISIBLE);
            this.descriptionText.setVisibility(View.VISIBLE);
            this.allControlsHolder.setVisibility(View.VISIBLE);
            this.buttonPlay.setOnClickListener(v -> {
                AnalyticsManager.log(AnalyticsManager.EventType.PLAYER_SONTACT_SELECTION_PLAY_BUTTON_TOUCHED);
                mediaPlayerManager.play(new MediaPlayerManager.PlayRequest(activeAudioFile, 0));
            });
            // Play shows when idle with a file, pause shows while playing; registerPlaybackActions
            // keeps them in step later on.
            if (!mediaPlayerManager.isPlaying() && activeAudioFile != null) {
                this.buttonPlay.setVisibility(View.VISIBLE);
                this.buttonPause.setVisibility(View.GONE);
            } else if (mediaPlayerManager.isPlaying()) {
                this.buttonPlay.setVisibility(View.GONE);
                this.buttonPause.setVisibility(View.VISIBLE);
            }
            if (viewState.getPreviewImage() != null) {
                this.editableText.setVisibility(View.GONE);
            }
        } else if (!Strings.isNullOrEmpty(viewState.getPreviewText())) {
            this.allControlsHolder.setVisibility(View.VISIBLE);
            applyEditableText(viewState.getPreviewText(), hasFocus);
        } else if (!Strings.isNullOrEmpty(viewState.getPreviewEmoji())) {
            this.emojiText.setVisibility(View.VISIBLE);
            this.allControlsPlaceholder.setVisibility(View.VISIBLE);
            this.emojiText.setText(viewState.getPreviewEmoji());
            this.allControlsHolder.setVisibility(View.GONE);
        } else if (Strings.isNullOrEmpty(viewState.getPreviewText()) && viewState.getPreviewImage() == null) {
            this.allControlsHolder.setVisibility(View.VISIBLE);
            applyEditableText("", hasFocus);
            setSubmitEnabled(false);
        }

        // Share status from the presenter: progress while loading, toast on error, and on success
        // the returned link is shared.
        switch (viewState.getSharingStatus()) {
            case ContactSelectionViewState.SHARING_STATUS_NONE:
                loadingAnimation.enable(false);
                break;
            case ContactSelectionViewState.SHARING_STATUS_LOADING:
                loadingAnimation.enable(true);
                break;
            case ContactSelectionViewState.SHARING_STATUS_ERROR:
                Toast.makeText(this, R.string.share_error_toast, Toast.LENGTH_SHORT).show();
                break;
            case ContactSelectionViewState.SHARING_STATUS_SUCCESS:
                loadingAnimation.dismiss();
                //create again for futher links
                loadingAnimation = new LoadingProgressModalDialog(this);
                // The URL comes from the state that reported success.
                shareTextLink(viewState.getSharingFileUrl());
                break;
        }
    }

    private void shareTextLink(String sharingFileUrl) {
        // Builds a plain-text ACTION_SEND with the link and passes it to
        // SharingCatchReceiver.doShare together with the dialog text and the event name.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, sharingFileUrl);
        sendIntent.setType("text/plain");
        SharingCatchReceiver.doShare(this, sendIntent, getResources().getText(R.string.invite_dialog_message), AF_INVITE_VIA_MESSAGE_SENT);
    }

    private void registerPlaybackActions() {
        // Pause taps go straight to the player; the player state stream then flips the buttons, so
        // they stay correct when playback stops by itself.
        register(RxView.clicks(this.buttonPause).doOnNext(t -> mediaPlayerManager.pause()).subscribe());

        register(mediaPlayerManager.observePlayerAsViewState()
                .doOnNext(state -> {
                    this.buttonPlay.setVisibility(state.isPlaying() ? View.GONE : View.VISIBLE);
                    this.buttonPause.setVisibility(state.isPlaying() ? View.VISIBLE : View.GONE);
                })
                .subscribe());
    }


    /**
     * SEND_TO toggles the send button and its alpha, INVITE restyles the invite button, and the
     * group modes show the button only with a selection and update its label and the subtitle with
     * the strip's count.
     */
    public void setSubmitEnabled(boolean enabled) {
        switch (selectionType) {
            case SEND_TO:
                this.submitButton.setEnabled(enabled);
                this.submitButton.setAlpha(enabled ? 1 : DISABLED_ALPHA);
                break;
            case INVITE:
                this.buttonInvite.setEnabled(enabled);
                this.buttonInvite.setTextColor(ContextCompat.getColor(ContactSelectionActivity.this, enabled ? android.R.color.white : R.color.basic_gray));
                this.buttonInvite.setBackgroundResource(enabled ? R.drawable.btn_action_bg : R.drawable.btn_action_bg_disabled);
                break;
            case GROUP_CREATION:
            case GROUP_ADDING_USERS:
                this.buttonInvite.setVisibility(enabled ? View.VISIBLE : View.GONE);
                // The count is the strip's item count, already replaced by populateContacts in the
                // same render.
                this.buttonInvite.setText(getString(R.string.choose_contacts_for_group_button_text, selectedContactAdapter.getItemCount()));
                subtitle.setText(getString(R.string.choose_contacts_for_group_subtitile_text, selectedContactAdapter.getItemCount(), MAX_USERS_IN_GROUP - existingUserIds.length));
                break;
        }
    }


    /**
     * Shows the message field, fills it once from the state, and puts the cursor at the end of the
     * current text.
     */
    public void applyEditableText(String text, boolean initiallyFocused) {
        this.editableText.setVisibility(View.VISIBLE);
        if (!initialTextSet && !Strings.isNullOrEmpty(text)) {
            this.editableText.setText(text);
            initialTextSet = true;
        }
        if (initiallyFocused) {
            this.editableText.requestFocus();
        }
        this.editableText.setSelection(this.editableText.getText().length());
    }

    /**
     * A null contact list means no data yet: the whole update is skipped, including
     * actualSelection.
     */
    private void populateContacts(ContactSelectionViewState viewState) {
        if (viewState.getContacts() == null) {
            return;
        }

        // Passes the selection to the list adapter before its models are replaced.
        chatContactAdapter.updateContactListIfNeeded(viewState.getSelected());

        // Copied so sorting and removal leave the state's own list untouched.
        List<ContactViewState> models = new ArrayList<>(viewState.getContacts());
        ContactViewStateListPreparator.sortContactsList(models);

        if (selectionType.equals(SelectionType.GROUP_CREATION) || selectionType.equals(SelectionType.GROUP_ADDING_USERS)) {
            for (int i = 0; i < models.size(); i++) {
                // Chat type 20 and contacts without a user id can't be added to a group
                boolean removeIt = models.get(i).getChatType() == ChatModel.CHAT_TYPE_GROUP || models.get(i).getUserId() == 0;
                boolean isExistingUsedId = false;
                // Linear scan of the current members for each contact.
                for (long userId : existingUserIds) {
                    if (models.get(i).getUserId() == userId) {
                        isExistingUsedId = true;
                        break;
                    }
                }
                if (removeIt || isExistingUsedId) {
                    // The i-- keeps the index on the element that moved into slot i; e.g. removing
                    // index 3 of 10 rechecks the new item at 3.
                    models.remove(i--);
                }
            }
        }
        chatContactAdapter.replaceModels(models);

        if (viewState.getSelected() != null) {
            actualSelection = new ArrayList<>(viewState.getSelected());
        }

        Map<ContactId, ContactViewState> mappedSelected = new HashMap<>(
                viewState.getSelected().size());

        List<ContactViewState> list;
        // Looks through all contacts, not the filtered list, so a selection hidden by the group
        // filter still resolves; stops once every selected id is found.
        for (ContactViewState current : viewState.getAllContacts()) {

            ContactId selected = current.asContactId();
            if (viewState.getSelected().contains(selected)) {
                mappedSelected.put(selected, current);
            }

            if (mappedSelected.size() == viewState.getSelected().size()) {
                break;
            }
        }

        // Rebuilt in selection order; ids with no matching contact are dropped.
        list = new ArrayList<>(viewState.getSelected().size());
        for (ContactId current : viewState.getSelected()) {
            if (mappedSelected.containsKey(current)) {
                list.add(mappedSelected.get(current));
            }
        }

        // An empty selection hides and fades out the strip and slides the list back to the top;
        // otherwise the list moves down by the strip height.
        boolean shouldHide = list.isEmpty();
        actualSelectionContacts = list;
        this.selectedContactsHolder.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
        this.selectedContactsHolder.animate().setDuration(ANIMATION_DURATION)
                .alpha(list.isEmpty() ? 0 : 1);
        this.contacts.animate().setDuration(ANIMATION_DURATION)
                .translationY(list.isEmpty() ? 0 : AndroidUtils.pxFromDp(this, SELECTED_RECYCLE_HEIGHT_DP));
        selectedContactAdapter.replaceModels(list);
    }

    @NonNull
    @Override
    public ContactSelectionPresenter createPresenter() {
        // Returns the injected presenter rather than creating one.
        return contactSelectionPresenter;
    }

    @Override
    public Observable<String> filterContact() {
        return searchRequestRelay;
    }

    /**
     * Always reads the launch intent, never the rendered state; with no extra it falls back to a
     * text preview built from null.
     */
    private MessagePreviewParcelable getMpp() {
        MessagePreviewParcelable res = getIntent().getParcelableExtra(KEY_MESSAGE_PREVIEW_DATA);
        return res == null ? MessagePreviewParcelable.forText(null) : res;
    }

    @Override
    public Observable<String> commentChangedText() {
        // Emits the message text after each change, passing on only values that differ from the
        // previous one.
        return RxTextView.afterTextChangeEvents(editableText)
                .map(tc -> tc.editable().toString())
                .doOnNext(s -> {
                    Timber.d("Text has changed to %s", s);
                }).distinctUntilChanged();
    }

    @Override
    public Observable<String> previewText() {
        // The preview streams emit one value each; missing text or emoji becomes "" and a missing
        // or zero file id becomes 0L, so the presenter always gets a value.
        return Observable.just(Strings.isNullOrEmpty(getMpp().getPreviewText()) ? "" : getMpp().getPreviewText());
    }

    @Override
    public Observable<String> previewEmoji() {
        if (Strings.isNullOrEmpty(getMpp().getPreviewEmoji())) {
            return Observable.just("");
        }
        return Observable.just(getMpp().getPreviewEmoji());
    }

    @Override
    public Observable<Long> previewImage() {
        MessagePreviewParcelable mpp = getMpp();
        if (mpp.getPreviewImageFileId() == null || mpp.getPreviewImageFileId() == 0) {
            return Observable.just(0L);
        }
        return Observable.just(getMpp().getPreviewImageFileId());
    }

    @Override
    public Observable<Long> previewVideo() {
        MessagePreviewParcelable mpp = getMpp();
        if (mpp.getPreviewVideoFileId() == null || mpp.getPreviewVideoFileId() == 0) {
            return Observable.just(0L);
        }
        return Observable.just(getMpp().getPreviewVideoFileId());
    }

    @Override
    public Observable<Boolean> isInviteMode() {
        return Observable.just(selectionType.equals(SelectionType.INVITE));
    }

    @Override
    public Observable<Long> previewMediaFile() {
        if (getMpp().getPreviewMediaFileId() == null || getMpp().getPreviewMediaFileId() == 0) {
            return Observable.just(0L);
        }
        return Observable.just(getMpp().getPreviewMediaFileId());
    }

    @Override
    public Observable<MessagePreviewParcelable> shareFile() {
        return shareRelay;
    }

    @Override
    public Observable<Pair<String, List<Long>>> inviteNewUsersToGroup() {
        return inviteUsersToGroupRelay;
    }

    @Override
    public Observable<ContactId> selected() {
        // In the group modes a selection is dropped once the strip holds as many contacts as there
        // are free slots; e.g. with 12 members the 39th pick is ignored. The other modes have no
        // limit.
        return chatContactAdapter.getSelectedRequest().filter(req -> !(selectionType.equals(SelectionType.GROUP_CREATION) || selectionType.equals(SelectionType.GROUP_ADDING_USERS)) || selectedContactAdapter.getItemCount() < (MAX_USERS_IN_GROUP - existingUserIds.length));
    }

    @Override
    public Observable<ContactId> deSelected() {
        // Deselection can come from the main list or from tapping a chip in the strip.
        return Observable.merge(chatContactAdapter.getDeSelectedRequest(), deselectTrigger);
    }

    @Override
    public ActivityInitDelegate getLayoutDelegate() {
        return activityInitDelegate;
    }

    private void setResultAndConfirm() {
        Intent data = new Intent();
        // The result keeps the shared flag of the preview the screen was opened with.
        actualMpp.setShared(getMpp().isShared());
        data.putExtra(KEY_MESSAGE_PREVIEW_DATA, actualMpp);
        // The selection from the last render goes back together with the rendered preview, and the
        // screen closes.
        data.putParcelableArrayListExtra(KEY_SELECTED_CONTACTS, actualSelection);
        AnalyticsManager.log(AnalyticsManager.EventType.SEND_TO_EXT_USER_SELECTED, new Pair<String, Object>("number", actualSelection.size()));
        setResult(RESULT_OK, data);
        finish();
    }

    private void sendInviteSms(List<ContactViewState> actualSelectionContacts) {
        AnalyticsManager.log(AnalyticsManager.EventType.INVITE_FRIENDS_SCREEN_INVITE_TOUCHED, new Pair<String, Object>("friends:", actualSelectionContacts.size()));
        // Numbers are joined with "; ", e.g. two contacts give "111; 222; ", and used as the sms:
        // URI target.
        StringBuilder numberBuilder = new StringBuilder();
        for (ContactViewState state : actualSelectionContacts) {
            numberBuilder.append(state.getPhoneNumber());
            numberBuilder.append("; ");
        }
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", numberBuilder.toString(), null));
        smsIntent.putExtra("sms_body", getString(R.string.text_invite));
        startActivity(smsIntent);

        // The event is tracked with app set to sms, using an anonymous HashMap subclass.
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), AF_INVITE_SENT, new HashMap<String, Object>() {{
            put("app", "sms");
        }});
        // Updates the onboarding setting; on success the local preference is set through initBool,
        // and failures are only logged.
        configurationManager.updateByKey(new SettingModel("onboarding_user_invited", true))
                .doOnSuccess(unit -> preferencesHolder.initBool("onboarding_user_invited", false))
                .subscribe(unit -> { }, throwable -> Timber.e(throwable, "Failed to update onboarding_user_invited"));
    }

    @Override
    public void finish() {
        // Each finish, including the ones after sending or creating a group, plays the fade-in and
        // slide-down exit.
        super.finish();
        overrideActivityAnimation();
    }

    @Override
    protected void onDestroy() {
        // Stops the connection status subscription made in onCreate.
        if (connectionErrorText != null) {
            connectionErrorText.unsubscribeFromConnectionStatus();
        }

        super.onDestroy();

        loadingAnimation.enable(false);
    }

    private void overrideActivityAnimation() {
        overridePendingTransition(R.anim.alpha_fade_in, R.anim.slide_out_down);
    }

    /**
     * Chip in the selected strip; an inner class so it can reach deselectTrigger, and tapping it
     * deselects the contact.
     */
    public class SelectedContactViewHolder extends PopulatableViewHolder<ContactViewState> {

        private final View view;

        @BindView(R.id.image_view_avatar)
        ImageView avatar;

        @BindView(R.id.image_view_avatar_saved)
        ImageView avatarPrivate;

        @BindView(R.id.text_view_name)
        TextView name;

        SelectedContactViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            // Binds the avatar, saved-avatar and name fields from the item view.
            ButterKnife.bind(this, itemView);
        }

        public ImageView getAvatar() {
            return this.avatar;
        }

        public ImageView getAvatarPrivate() {
            return this.avatarPrivate;
        }

        public TextView getName() {
            return this.name;
        }

        @Override
        public void populate(Context context, ContactViewState model) {

            // The saved-avatar view is always hidden here and the plain avatar shown.
            getAvatarPrivate().setVisibility(View.GONE);
            getAvatar().setVisibility(View.VISIBLE);

            populateModelAvatar(context, model);
            // Only the first name is shown on the chip.
            getName().setText(Strings.generateOnlyFirstName(model.getName()));

            view.setOnClickListener(view -> deselectTrigger.accept(model.asContactId()));
        }

        /**
         * Without an avatar URL a text avatar is drawn from the name, otherwise Picasso loads the
         * URL; both are keyed by executeIfOtherTag, so a recycled holder reloads only when the key
         * changes.
         */
        public void populateModelAvatar(Context context, ContactViewState model) {
            if (Strings.isNullOrEmpty(model.getAvatar())) {
                AdvancedBitmapUtils.executeIfOtherTag(getAvatar(), model.getName(), () -> {
                    AvatarUtils.populateTextAvatar(getAvatar(), model.getName());
                });
            } else {
                AdvancedBitmapUtils.executeIfOtherTag(getAvatar(), model.getAvatar(), () -> {
                    // Clears the recycled image before loading so a previous contact's picture is
                    // not shown meanwhile.
                    getAvatar().setImageDrawable(null);
                    Picasso.with(context).load(model.getAvatar()).fit().placeholder(R.color.basic_light_gray).error(R.color.basic_light_gray).noFade().centerInside().into(getAvatar());
                });
            }
        }
    }

    /**
     * Adapter for the horizontal strip; each row is a SelectedContactViewHolder filled with the
     * model at its position.
     */
    private class SelectedContactAdapter extends AdvancedArrayAdapter<PopulatableViewHolder<ContactViewState>, ContactViewState> {

        @Override
        public SelectedContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View selectedView = getLayoutInflater().inflate(R.layout.list_item_chat_selected, parent, false);
            return new SelectedContactViewHolder(selectedView);
        }

        @Override
        public void onBindViewHolder(PopulatableViewHolder<ContactViewState> holder, int position) {
            holder.populate(ContactSelectionActivity.this, getModel(position));
        }
    }

    /**
     * Screen mode; picked in onCreate and fixed for the life of the activity.
     */
    enum SelectionType {
        SEND_TO,
        INVITE,
        GROUP_CREATION,
        GROUP_ADDING_USERS,
    }
}
