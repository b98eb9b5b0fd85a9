/*
 * Runs the app's main screen: a list of chats and contacts, a toolbar with avatar, search and plus
 * button, a media recording panel and an onboarding checklist shown inside the list. onCreate
 * sends a logged-out user to the splash screen, builds the layout, binds views, wires the adapter,
 * the tutorial streams and the keyboard listener, and opens a chat given by a push extra. The
 * MainContactsView methods expose user actions as observables, built from relays filled here and
 * from the adapter and recording fragment streams; render receives view states and rebuilds the
 * list through populateContactsList. That method stores activeViewState and personalChatId, which
 * the tutorial handlers later read. The tutorial streams combine configuration settings,
 * contacts-permission state and preferences, and the empty-contacts tip is rechecked whenever the
 * keyboard, the tutorial or the list changes.
 */
package com.telnono.messenger.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.ProgressNotifier;
import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.logger.AnalyticsManager.EventType;
import com.telnono.commons.mvi.DisposableMviActivity;
import com.telnono.commons.permission.PermissionsManager;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Optional;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.RxUtils;
import com.telnono.logic.login.LoginManager;
import com.telnono.logic.misc.AppConnectivityProvider;
import com.telnono.logic.misc.AppLocalesProvider;
import com.telnono.logic.misc.ConfigurationManager;
import com.telnono.logic.model.MediaDataResult;
import com.telnono.logic.tutorial.TutorialTipsStatus;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.chat.ChatActivity;
import com.telnono.messenger.ui.contact.ContactSelectionActivity;
import com.telnono.messenger.ui.contact.adapter.ChatContactAdapter;
import com.telnono.messenger.ui.contact.model.MessagePreviewParcelable;
import com.telnono.messenger.ui.login.SplashActivity;
import com.telnono.messenger.ui.main.model.MainScreenViewState;
import com.telnono.messenger.ui.part.ChatInfoFragment;
import com.telnono.messenger.ui.part.MainUserActionsFragment;
import com.telnono.messenger.ui.part.MediaRecordingFragment;
import com.telnono.messenger.ui.part.ProfileInfoFragment;
import com.telnono.messenger.ui.part.SearchChatFragment;
import com.telnono.model.inner.ChatModel;
import com.telnono.model.inner.ContactId;
import com.telnono.model.inner.SettingModel;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.ui.adapter.ContactViewStateListPreparator;
import com.telnono.ui.delegate.ActivityInitDelegate;
import com.telnono.ui.dialog.BottomSheetDialogFragmentWrapper;
import com.telnono.ui.model.view.ContactViewState;
import com.telnono.ui.recycler.KeyboardHidingScrollListener;
import com.telnono.ui.utils.KeyboardUtils;
import com.telnono.ui.widget.AvatarView;
import com.telnono.ui.widget.ConnectionErrorTextView;
import com.telnono.ui.widget.ToolbarSearchView;
import com.telnono.ui.widget.UploadingProgressView;
import com.telnono.ui.widget.chat.MessageStatusView;
import com.telnono.ui.widget.chat.state.AvatarViewState;

import dagger.android.AndroidInjection;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.support.HasSupportFragmentInjector;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import timber.log.Timber;

import static android.Manifest.permission.READ_CONTACTS;
import static com.telnono.messenger.ui.tutorial.CheckTutorialViewHolder.TutorialAction.ALLOW_CONTACTS;
import static com.telnono.messenger.ui.tutorial.CheckTutorialViewHolder.TutorialAction.CONVERT_VOICE;
import static com.telnono.messenger.ui.tutorial.CheckTutorialViewHolder.TutorialAction.INVITE_FRIENDS;
import static com.telnono.messenger.ui.tutorial.CheckTutorialViewHolder.TutorialAction.SEND_VOICE_TO_SELF;

/**
 * Activity with chats contacts view and sync with address book actions
 */
public class MainContactsActivity extends DisposableMviActivity<MainContactsView, MainContactsPresenter>
	implements HasActivityInjector,
			   HasSupportFragmentInjector,
			   MainContactsView,
			   PermissionsManager.PermissionsPresentationProvider,
			   ActivityInitDelegate.HasDelegatedLayout {
	/**
	 * Intent action that makes the recording fragment start in locked mode; it is checked both at
	 * creation and in onNewIntent.
	 */
	public static final String START_RECORDING_ACTION = "action_start_recording";
	/**
	 * Extra holding a chat's server id; at creation the chat opens only if the local database has
	 * it, otherwise the activity finishes.
	 */
	public static final String KEY_CHAT_FORWARDING = "key.chat.forward";
	/**
	 * Adapter item count at or below which the list counts as having no chats, one condition for
	 * showing the empty-contacts tip.
	 */
	public static final int ITEM_COUNTS_WITHOUT_CHATS = 2;
	/**
	 * Cap on suggested avatars passed to the recording fragment; populateContactsList stops
	 * collecting once this many are gathered.
	 */
	public static final int MAX_SUGGESTED_CONTACTS = 8;
	/**
	 * Fragment tag shared by the settings sheet and the new-chat sheet.
	 */
	public static final String USER_SETTINGS_TAG = "USER_SETTINGS_TAG";
	public static final String ITEM_INFO_TAG = "INFO_TAG";
	/**
	 * Throttle window in milliseconds for search queries; only the last query in each window is
	 * applied.
	 */
	public static final int SEARCH_TIMEOUT = 200;
	/**
	 * Delay in milliseconds before the empty tip or the sliding control appears after the keyboard
	 * closes.
	 */
	public static final int SHOW_TIP_DELAY = 200;
	/**
	 * Request code tying the contact-selection result back to onActivityResult.
	 */
	private static final int PICK_SENDING_TARGETS = 1000;

	@BindView(R.id.message_status_view)
	MessageStatusView messageStatusView;
	@BindView(R.id.contacts)
	RecyclerView contacts;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.media_recorder)
	View mediaRecorderContainer;
	@BindView(R.id.empty_contacts_tip)
	View emptyContactsTip;

	@Inject
	DispatchingAndroidInjector<Activity> dispatchingActivityInjector;
	@Inject
	DispatchingAndroidInjector<Fragment> dispatchingFragmentInjector;
	@Inject
	PreferencesHolder preferencesHolder;
	@Inject
	PermissionsManager permissionsManager;
	@Inject
	MainDatabase mainDatabase;
	@Inject
	MainContactsPresenter mainContactsPresenter;
	@Inject
	FileManager fileManager;
	@Inject
	ProgressNotifier progressNotifier;
	@Inject
	ConfigurationManager configurationManager;
	@Inject
	LoginManager loginManager;
	@Inject
	AppLocalesProvider appLocalesProvider;
	@Inject
	AppConnectivityProvider connectivityProvider;

	@BindView(R.id.uploading_progress_view)
	UploadingProgressView uploadingProgressView;
	@BindView(R.id.connectionErrorText)
	ConnectionErrorTextView connectionErrorText;

	/**
	 * Chat ids requested by tutorial items, merged into the openChat stream alongside the
	 * adapter's requests.
	 */
	private final PublishRelay<Long> openChatRelay = PublishRelay.create();
	/**
	 * Being a BehaviorRelay, it holds the latest sync request and hands it to a subscriber that
	 * arrives after the permission grant.
	 */
	private final BehaviorRelay<Unit> syncDataWithContactsRelay = BehaviorRelay.create();
	/**
	 * Holds the latest selection built in onActivityResult and replays it to later subscribers of
	 * sendCreatedMessage.
	 */
	private final BehaviorRelay<MessageSendingModel> sendRecordedMessage = BehaviorRelay.create();
	private final PublishRelay<String> searchRequestRelay = PublishRelay.create();
	/**
	 * Filled by stop events from the uploading progress view and exposed through deleteMessage.
	 */
	private final PublishRelay<Unit> deleteMessageRelay = PublishRelay.create();

	private ChatContactAdapter chatContactAdapter;
	private ActivityInitDelegate activityInitDelegate;
	private AvatarView avatarView;
	private ToolbarSearchView searchView;
	private MediaRecordingFragment mediaRecordingFragment;
	/**
	 * Last state given to populateContactsList; reused to rebuild the list when the tutorial is
	 * closed.
	 */
	private MainScreenViewState activeViewState;
	/**
	 * Last bottom sheet shown by this screen; onNewIntent dismisses it.
	 */
	private BottomSheetDialogFragmentWrapper currentDialog;
	/**
	 * Set by the keyboard listener; an open keyboard blocks the empty-contacts tip.
	 */
	private boolean isKeyboardOpen;

	/**
	 * Pending delayed reveal of the sliding control; disposed on every keyboard change so only the
	 * latest close takes effect.
	 */
	private Disposable showRecordingDisposable;
	private Disposable showTipDisposable;
	/**
	 * Single container for every tutorial subscription, disposed together in onDestroy.
	 */
	private CompositeDisposable showTutorialDisposable;

	/**
	 * -1 until populateContactsList sees a personal contact; tutorial items open this id and
	 * openChat tags matching ids as "self".
	 */
	private long personalChatId = -1;

	public static void show(Activity activity) {
		activity.startActivity(new Intent(activity, MainContactsActivity.class));
	}

	@Override
	@SuppressLint("CheckResult")
	protected final void onCreate(final Bundle savedInstanceState) {
		// Injection runs before super.onCreate so the injected fields are set before the base
		// class's onCreate runs.
		AndroidInjection.inject(this);
		super.onCreate(savedInstanceState);

		// A logged-out user is sent to the splash screen and the rest of setup is skipped, so
		// views stay unbound in that case.
		if (!loginManager.isLoggedIn()) {
			finish();
			SplashActivity.show(this);
			return;
		}

		AppsFlyerLib.getInstance()
			.setCustomerUserId(preferencesHolder.getUserId());

		// The layout must be built before ButterKnife.bind, since the bound views live in the
		// content and overlay layouts.
		activityInitDelegate = ActivityInitDelegate.construct(this)
			.withToolbar(R.layout.activity_base_appbar, -1)
			.withFullscreenOverlayLayout(R.layout.part_bottom_actions_panel)
			.constructWithContent(R.layout.activity_main_contacts);
		ButterKnife.bind(this);
		// The recording fragment comes from the layout; later code uses it without null checks, so
		// the layout must declare it.
		mediaRecordingFragment =
			(MediaRecordingFragment) getSupportFragmentManager().findFragmentById(R.id.media_recorder);

		// Asks for contacts permission at once; a grant sends a sync request through
		// syncDataWithContactsRelay.
		requestPermissionsForSync();

		contacts.setLayoutManager(new LinearLayoutManager(this));
		// The adapter must exist before registerTutorialActions, because every tutorial stream
		// reads its publishers.
		chatContactAdapter = new ChatContactAdapter(this);
		registerTutorialActions();

		contacts.setAdapter(chatContactAdapter);
		// A null animator turns off item animations when the adapter swaps in new models.
		contacts.setItemAnimator(null);
		// Invite-row clicks go to the same handler as the tutorial's invite item.
		register(chatContactAdapter.observeInviteItemClick()
			.doOnNext(item -> onInviteClick())
			.subscribe());
		contacts.addOnScrollListener(new KeyboardHidingScrollListener(this));

		initializeToolbar();
		AnalyticsManager.log(EventType.APP_OPENED);

		Intent intent = getIntent();
		if (intent != null && getIntent().hasExtra(KEY_CHAT_FORWARDING)) {
			AnalyticsManager.log(EventType.APP_OPENED_BY_PUSH);
			final String chatServerId = getIntent().getStringExtra(KEY_CHAT_FORWARDING);
			//open the chat only if it is stored in db under this server id
			Observable.just(Unit.DEFAULT)
				.observeOn(AdvancedSchedulers.dbUi())
				.map(u -> mainDatabase.chatModelDao().getByRemoteId(chatServerId) != null)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(hasChat -> {
					// The database lookup ran on the dbUi scheduler and the result arrives on the
					// main thread; a chat unknown locally closes the screen instead of opening it.
					if (hasChat) {
						navigateToChat(chatServerId);
					} else {
						finish();
					}
				});
		}

		// On keyboard open the sliding control hides at once; on close it reappears after
		// SHOW_TIP_DELAY unless text input is open at that moment. The previous pending reveal is
		// always cancelled first, and the empty tip is rechecked with animation afterwards.
		KeyboardVisibilityEvent.setEventListener(this, isOpen -> {
			RxUtils.dispose(showRecordingDisposable);
			isKeyboardOpen = isOpen;
			if (isOpen) {
				mediaRecordingFragment.showSlidingControlView(false);
			} else {
				showRecordingDisposable = Single.just(Unit.DEFAULT)
					.delay(SHOW_TIP_DELAY, TimeUnit.MILLISECONDS)
					.observeOn(AndroidSchedulers.mainThread())
					.filter(u -> !mediaRecordingFragment.isTextInputOpened())
					.subscribe(u -> mediaRecordingFragment.showSlidingControlView(true));
				register(showRecordingDisposable);
			}
			changeEmptyContactsTipStatus(true);
		});

		// Upload progress events are rendered on the main thread.
		register(progressNotifier.observeProgress()
			.observeOn(AndroidSchedulers.mainThread())
			.doOnNext(progressEvent -> uploadingProgressView.render(progressEvent))
			.subscribe());

		// Stop requests from the progress view become deleteMessage emissions.
		register(uploadingProgressView.observeStopLoadingMessages().subscribe(deleteMessageRelay));

		// Only logs analytics on each recording start, tagging the main screen.
		register(mediaRecordingFragment.startAudioRecording()
			.doOnNext(aVoid -> AnalyticsManager.log(EventType.VOICE_RECORDING_STARTED,
				new Pair<String, Object>("screen", AnalyticsManager.ApplicationScreen.MAIN)))
			.subscribe());

		// Handles a launch whose intent asks to start recording.
		startAudioRecordingIfIntent(getIntent());

		// The subscription is released in onDestroy.
		connectionErrorText.subscribeToConnectionStatus(connectivityProvider.observeConnectivity());

	}

	/**
	 * Builds the tutorial subscriptions. Each checklist item follows one pattern: a source
	 * (contacts permission or a setting) reduced to distinct booleans, then switchMap onto the
	 * adapter's tutorial publisher, so every newly published holder is checked with the current
	 * value. The third checkItem argument is true only while that item's preference holds false,
	 * and the next step sets it to true, so it reads false afterwards unless the preference is set
	 * back to false. For example, after requestPermissionsForSync inits ALLOW_CONTACTS to false,
	 * the next holder gets true once, then false.
	 */
	private void registerTutorialActions() {
		//We need one singular disposable for all our tutorial messages
		showTutorialDisposable = new CompositeDisposable();

		// Registers the auto-done writer and the show/hide observer for the tutorial.
		registerTutorialClosing();

		// Registers the one-time analytics report and the handler for item clicks.
		registerTutorialFeedback();

		//Allow contacts task
		showTutorialDisposable.add(permissionsManager.getPermissionResultRelay()
			.map(permissionsResult -> Unit.DEFAULT)
			//Start observe from the beginning
			.startWith(Unit.DEFAULT)
			//Do we have it?
			.map(unit -> permissionsManager.hasPermissions(READ_CONTACTS))
			//Once changed
			.distinctUntilChanged()
			//Switch to click-listening
			.switchMap(hasPermission -> chatContactAdapter.getTutorialPublisher()
				.distinctUntilChanged()
				.observeOn(AndroidSchedulers.mainThread())
				//Update current viewholder
				.doOnNext(holder -> holder.checkItem(ALLOW_CONTACTS, hasPermission,
					!preferencesHolder.getBool(ALLOW_CONTACTS.name(), true)))
				//Update that we force-checked the action
				.doOnNext(
					holder -> preferencesHolder.setBool(ALLOW_CONTACTS.name(), true))
				.map(holder2 -> hasPermission)
			)
			.subscribe(aBoolean -> Timber.d("Setting updated: %s", aBoolean), throwable -> Timber.e(throwable, "Failed getting permissions"))
		);

		//Send message to yourself chat
		showTutorialDisposable.add(configurationManager.observeSettingKey("onboarding_audio_sent")
				.filter(Optional::hasValue).map(Optional::getOrThrow)
				.map(SettingModel::asBoolean)
				//Once changed
				.distinctUntilChanged()
				//Switch to click-listening
				.switchMap(isAudioSent -> chatContactAdapter.getTutorialPublisher()
						.distinctUntilChanged()
						.observeOn(AndroidSchedulers.mainThread())
						//Update current viewholder
						.doOnNext(holder -> holder.checkItem(SEND_VOICE_TO_SELF, isAudioSent,
								!preferencesHolder.getBool("onboarding_audio_sent", true)))
						//Update that we force-checked the action
						.doOnNext(
								holder -> preferencesHolder.setBool("onboarding_audio_sent", true))
						.map(holder2 -> isAudioSent)
				)
				.subscribe(aBoolean -> Timber.d("Setting updated: %s", aBoolean), throwable -> Timber.d(throwable, "Failed getting settings"))
	);

		//Voice-to-Text
		showTutorialDisposable.add(configurationManager.observeSettingKey("onboarding_audio_transcribed")
			.filter(Optional::hasValue).map(Optional::getOrThrow)
			.map(SettingModel::asBoolean)
			//Once changed
			.distinctUntilChanged()
			//Switch to click-listening
			.switchMap(isTranscribed -> chatContactAdapter.getTutorialPublisher()
				.distinctUntilChanged()
				.observeOn(AndroidSchedulers.mainThread())
				//Update current viewholder
				.doOnNext(holder -> holder.checkItem(CONVERT_VOICE, isTranscribed,
					!preferencesHolder.getBool("onboarding_audio_transcribed", true)))
				//Update that we force-checked the action
				.doOnNext(
					holder -> preferencesHolder.setBool("onboarding_audio_transcribed", true))
				.map(holder2 -> isTranscribed)
			)
			.subscribe(aBoolean -> Timber.d("Setting updated: %s", aBoolean), throwable -> Timber.d(throwable, "Failed getting settings"))
		);

		//Invite user
		showTutorialDisposable.add(configurationManager.observeSettingKey("onboarding_user_invited")
			.filter(Optional::hasValue)
			.map(Optional::getOrThrow)
			.map(SettingModel::asBoolean)
			//Once changed
			.distinctUntilChanged()
			//Switch to click-listening
			.switchMap(isUserInvited -> chatContactAdapter.getTutorialPublisher()
				.distinctUntilChanged()
				.observeOn(AndroidSchedulers.mainThread())
				//Update current viewholder
				.doOnNext(holder -> holder.checkItem(INVITE_FRIENDS, isUserInvited,
					!preferencesHolder.getBool("onboarding_user_invited", true)))
				//Update that we force-checked the action
				.doOnNext(
					holder -> preferencesHolder.setBool("onboarding_user_invited", true))
				.map(holder2 -> isUserInvited)
			)
			.subscribe(aBoolean -> Timber.d("Setting updated: %s", aBoolean), throwable -> Timber.d(throwable, "Failed getting settings"))
		);

		// Registers the close-button handler, which listens to the same action stream as the click
		// handler.
		registerTutorialExit();
	}

	/**
	 * Logs MAIN_SCREEN_SHOWN once: combineLatest waits for all five settings (each given
	 * EMPTY_BOOL_FALSE as a fallback), and firstElement takes the first combination only. The
	 * tutorial is reported "on" only when it is neither closed nor done; for example closed=false,
	 * done=false gives "on", while closed=true gives "off".
	 */
	private void registerTutorialFeedback() {
		showTutorialDisposable.add(Observable.combineLatest(
			configurationManager.observeSettingKey("is_onboarding_closed", SettingModel.EMPTY_BOOL_FALSE)
				.map(Optional::getOrThrow)
				.map(SettingModel::asBoolean),
			configurationManager.observeSettingKey("is_onboarding_done", SettingModel.EMPTY_BOOL_FALSE)
				.map(Optional::getOrThrow)
				.map(SettingModel::asBoolean),
			configurationManager.observeSettingKey("onboarding_user_invited", SettingModel.EMPTY_BOOL_FALSE)
				.map(Optional::getOrThrow)
				.map(SettingModel::asBoolean),
			configurationManager.observeSettingKey("onboarding_audio_transcribed", SettingModel.EMPTY_BOOL_FALSE)
				.map(Optional::getOrThrow)
				.map(SettingModel::asBoolean),
			configurationManager.observeSettingKey("onboarding_audio_sent", SettingModel.EMPTY_BOOL_FALSE)
				.map(Optional::getOrThrow)
				.map(SettingModel::asBoolean),
			(closed, isDone, isInvited, isTranscribed, isSent) -> {
				// The permission is read at combine time, not observed, so a later grant does not
				// change this report.
				boolean contactsPermission = permissionsManager.hasPermissions(READ_CONTACTS);
				AnalyticsManager.log(AnalyticsManager.EventType.MAIN_SCREEN_SHOWN,
					new Pair<String, Object>("tutorial:", !closed && !isDone ? "on" : "off"),
					new Pair<String, Object>("isActionCompleted:", String.format("allowContacts = %b, sendMessage = %b, voiceToText = %b, invite = %b",
						contactsPermission, isSent, isTranscribed, isInvited)));
				return true;
			}
		).firstElement().subscribe());

		/* Handle clicks on tutorial items */
		showTutorialDisposable.add(chatContactAdapter.observeTutorialActions().subscribe(action -> {
				// Item clicks; EXT_CLOSE_TUTORIAL and any other action not listed fall through
				// here and are handled by registerTutorialExit.
				switch (action) {
					case ALLOW_CONTACTS: {
						requestPermissionsForSync();
						break;
					}
					// The flag is set before the chat opens; if no personal contact has been seen
					// yet, the relay carries -1.
					case SEND_VOICE_TO_SELF: {
						TutorialTipsStatus.setShowChatRecordOverlay(true);
						openChatRelay.accept(personalChatId);
						break;
					}
					// Sets both transcription-related tips, then opens the personal chat like the
					// previous item.
					case CONVERT_VOICE: {
						TutorialTipsStatus.setShowAudioItemChangeLocaleTip(true);
						TutorialTipsStatus.setShowAudioItemTranscribeTip(true);
						openChatRelay.accept(personalChatId);
						break;
					}
					case INVITE_FRIENDS: {
						onInviteClick();
						break;
					}
				}
			}
		));
	}

	/* Hide the tutorial */
	private void registerTutorialClosing() {
		//Once all is done - mark onboarding as done
		showTutorialDisposable.add(gatherAllStates()
			.distinctUntilChanged()
			.filter(allSet -> allSet)
			.concatMap(allSet -> configurationManager.updateByKey(new SettingModel("is_onboarding_done", allSet)).toObservable())
			.subscribe(unit -> { }, e -> Timber.e(e, "Failed updating setting"))
		);

		//Choose whether to show or hide tutorial
		showTutorialDisposable.add(configurationManager.observeSettingKey("is_onboarding_closed", SettingModel.EMPTY_BOOL_FALSE)
			.map(Optional::getOrThrow)
			.map(SettingModel::asBoolean)
			.startWith(Boolean.FALSE)
			.distinctUntilChanged()
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(hidden -> {
				// startWith(FALSE) shows the tutorial before the stored value arrives; each change
				// toggles it, and the empty tip is rechecked without animation because tutorial
				// visibility is one of its conditions.
				Timber.d("Hiding tutorial = %b", hidden);
				chatContactAdapter.showTutorial(!hidden);
				changeEmptyContactsTipStatus(false);
			}, throwable -> Timber.d(throwable, "Failed getting settings")));
	}

	/**
	 * Emits true only when all four items are complete, for example invited, transcribed and
	 * permission true but sent false gives false. Each setting starts at false, so combineLatest
	 * emits at once, and keys without a value are filtered out and stay false.
	 * registerTutorialClosing writes is_onboarding_done=true each time this changes to true,
	 * serialised by concatMap.
	 */
	private Observable<Boolean> gatherAllStates() {
		return Observable.combineLatest(
			configurationManager.observeSettingKey("onboarding_user_invited")
				.filter(Optional::hasValue)
				.map(Optional::getOrThrow)
				.map(SettingModel::asBoolean)
				.startWith(Boolean.FALSE)
				.distinctUntilChanged(),
			configurationManager.observeSettingKey("onboarding_audio_transcribed")
				.filter(Optional::hasValue)
				.map(Optional::getOrThrow)
				.map(SettingModel::asBoolean)
				.startWith(Boolean.FALSE)
				.distinctUntilChanged(),
			configurationManager.observeSettingKey("onboarding_audio_sent")
				.filter(Optional::hasValue)
				.map(Optional::getOrThrow)
				.map(SettingModel::asBoolean)
				.startWith(Boolean.FALSE)
				.distinctUntilChanged(),
			permissionsManager.getPermissionResultRelay()
				.map(permissionsResult -> Unit.DEFAULT)
				//Start observe from the beginning
				.startWith(Unit.DEFAULT)
				//Do we have it?
				.map(unit -> permissionsManager.hasPermissions(READ_CONTACTS))
				//Once changed
				.distinctUntilChanged()
			, (isInvited, isTranscribed, isSent, hasContactsPermission) -> hasContactsPermission && isSent && isTranscribed && isInvited);
	}

	/* Set tutorial closed status to true */
	private void registerTutorialExit() {
		// Close handler. It rebuilds the list from the last view state, if one exists, and then
		// stores is_onboarding_closed=true, the key the show/hide observer in
		// registerTutorialClosing reads.
		showTutorialDisposable.add(chatContactAdapter.observeTutorialActions().subscribe(action -> {
				switch (action) {
					case EXT_CLOSE_TUTORIAL: {
						if (activeViewState != null) {
							populateContactsList(activeViewState);
						}
						configurationManager.updateByKey(new SettingModel("is_onboarding_closed", true))
								.subscribe(unit -> { }, e -> Timber.e(e, "Failed updating setting"));
						break;
					}
					default: {
						// Every other action is only logged here; registerTutorialFeedback acts on
						// it.
						Timber.d("Clicked on %s", action.name());
						break;
					}
				}
			}
		));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The last bottom sheet is dismissed allowing state loss, since a new intent may arrive
		// after the activity state was saved.
		if (currentDialog != null) {
			currentDialog.dismissAllowingStateLoss();
		}
		startAudioRecordingIfIntent(intent);
	}

	private void startAudioRecordingIfIntent(Intent intent) {
		// Both a null intent and a null action are skipped, so only an exact
		// START_RECORDING_ACTION starts recording.
		if (intent != null && intent.getAction() != null && intent.getAction().equals(START_RECORDING_ACTION)) {
			mediaRecordingFragment.startRecordingInLockedMode();
		}
	}

	/**
	 * Shared by the invite row and the tutorial's invite item.
	 */
	private void onInviteClick() {
		ContactSelectionActivity.showInInviteMode(this);
		AnalyticsManager.log(EventType.MAIN_SCREEN_INVITE_FRIENDS_BUTTON_TOUCHED);
	}

	private void initializeToolbar() {
		Toolbar toolbar = activityInitDelegate.getViews()
			.getToolbar();
		// Inflated without attaching; listeners are wired first and the layout is added to the
		// toolbar at the end.
		View customToolbarLayout =
			getLayoutInflater().inflate(R.layout.toolbar_main_avatar, toolbar, false);
		avatarView = (AvatarView) customToolbarLayout.findViewById(R.id.avatar_image);
		// Opens the full-screen settings sheet with an editable profile of the current user, and
		// keeps it as currentDialog.
		avatarView.setOnClickListener(v -> {

			BottomSheetDialogFragmentWrapper dialog = new BottomSheetDialogFragmentWrapper();
			dialog.setFullScreen(true);
			dialog.setToolbarTitle(getString(R.string.label_settings));
			dialog.setScrollContents(new ProfileInfoFragment.FragmentConfiguration(this)
				.setUserId(preferencesHolder.getUserId())
				.setEditable(true));
			dialog.setScrollContentsSecondary(new MainUserActionsFragment.FragmentConfiguration(this)
			);
			dialog.show(getSupportFragmentManager(), USER_SETTINGS_TAG);
			currentDialog = dialog;
			AnalyticsManager.log(EventType.MAIN_SCREEN_PROFILE_BUTTON_TOUCHED);
		});

		View buttonPlus = customToolbarLayout.findViewById(R.id.button_plus);
		// The new-chat sheet opens only after contacts permission is granted.
		buttonPlus.setOnClickListener(view -> requestPermissionsForOpenChatSearch());

		searchView = (ToolbarSearchView) customToolbarLayout.findViewById(R.id.search_view);
		searchView.setVisibility(View.VISIBLE);

		// throttleLast applies only the last query in each SEARCH_TIMEOUT window, so typing "a",
		// "an", "ann" within 200 ms applies "ann" only. An empty query removes the filter;
		// otherwise matching rows stay, the invite row excluded, and the list returns to the top.
		register(searchView.observeQuery()
			.throttleLast(SEARCH_TIMEOUT, TimeUnit.MILLISECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(value -> {
				// Guards against a query arriving while the adapter field is still unset.
				if (chatContactAdapter == null) {
					return;
				}

				if (value.isEmpty()) {
					chatContactAdapter.disableFilter();
				} else {
					chatContactAdapter.enableFilter(
						chatContactModel -> chatContactModel.satisfiesQuery(value) && !chatContactModel
							.getType()
							.equals("TYPE_INVITE"));
				}
				contacts.scrollToPosition(0);
			}));
		// Clearing the search also hides the keyboard.
		register(searchView.observeCleared()
			.subscribe(cleared -> KeyboardUtils.hideKeyboard(this)));

		toolbar.addView(customToolbarLayout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The keyboard is hidden and focus cleared, so no field keeps focus on return to this
		// screen.
		KeyboardUtils.hideKeyboard(this);
		View view = getCurrentFocus();
		if (view != null) {
			view.clearFocus();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		AnalyticsManager.log(EventType.APP_CLOSED);
		// connectionErrorText is null when onCreate returned early for a logged-out user, because
		// binding never ran.
		if (connectionErrorText != null) {
			connectionErrorText.unsubscribeFromConnectionStatus();
		}
		// Cancels all tutorial streams and any pending tip reveal.
		RxUtils.dispose(showTutorialDisposable);
		RxUtils.dispose(showTipDisposable);
		super.onDestroy();
	}

	@NonNull
	@Override
	public final MainContactsPresenter createPresenter() {
		// Hands the base class the injected presenter instead of building a new one.
		return mainContactsPresenter;
	}

	@Override
	public final DispatchingAndroidInjector<Activity> activityInjector() {
		return dispatchingActivityInjector;
	}


	@Override
	public DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
		return dispatchingFragmentInjector;
	}

	@Override
	public final Observable<Unit> syncDataWithAddressBookIntent() {
		// Emits when contacts permission is granted, from requestPermissionsForSync.
		return syncDataWithContactsRelay;
	}

	@Override
	public Observable<Long> startChatWithUser() {
		return chatContactAdapter.getStartUserChatRequest();
	}

	@Override
	public Observable<String> sendTextMessage() {
		return mediaRecordingFragment.observeTextMessageOutput();
	}

	@Override
	public Observable<String> sendEmojiMessage() {
		return mediaRecordingFragment.observeEmojiMessageOutput();
	}

	@Override
	public Observable<MediaDataResult> sendImageMessage() {
		return mediaRecordingFragment.observeMediaOutput();
	}

	@Override
	public Observable<Unit> deleteMessage() {
		// Fed by stop events from the uploading progress view.
		return deleteMessageRelay;
	}

	@Override
	public Observable<MediaRecordingFragment.MediaRecordingResult> sendAudioMessage() {
		return mediaRecordingFragment.observeResults();
	}

	@Override
	public Observable<String> filterContact() {
		return searchRequestRelay;
	}

	@Override
	public Observable<MessageSendingModel> sendCreatedMessage() {
		// Fed by onActivityResult after contacts are picked.
		return sendRecordedMessage;
	}

	@Override
	public Observable<Long> markAllMessagesAsRead() {
		return chatContactAdapter.getReadAllRequest();
	}

	@Override
	public Observable<ContactId> markAsFavorite() {
		return chatContactAdapter.getMarkAsFavRequest();
	}

	@Override
	public Observable<ContactId> unmarkAsFavorite() {
		return chatContactAdapter.getUnMarkAsFavRequest();
	}

	@Override
	public Observable<Long> openChat() {
		// Merges adapter clicks with tutorial requests; analytics type is "self" when the id
		// equals personalChatId, for example 42 with personalChatId 42.
		return chatContactAdapter.getShowChatRequest().mergeWith(openChatRelay).doOnNext(id -> {
				AnalyticsManager.log(EventType.MAIN_SCREEN_OPEN_CONTACT,
					new Pair<String, Object>("type", id == personalChatId ? "self" : "other"));
			}
		);
	}

	@Override
	public Observable<Long> openChatInfo() {
		return chatContactAdapter.getShowChatInfoRequest();
	}

	@Override
	public final void render(final MainScreenViewState viewState) {

		// The status view is reset on every state.
		messageStatusView.render(null);

		// An error state only logs and shows a snackbar; the list keeps its previous content.
		if (viewState.getErrorThrowable() != null) {
			Timber.e(viewState.getErrorThrowable(), "View received error");
			Snackbar.make(toolbar, R.string.error_problems_contacts, Snackbar.LENGTH_LONG)
				.show();
			return;
		}

		// The first fully visible position is captured before the list is replaced and restored
		// afterwards; -1 when no item is fully visible, and then no scroll happens.
		int index =
			((LinearLayoutManager) contacts.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

		populateContactsList(viewState);

		if (viewState.getUserContact() != null) {
			avatarView.useName(viewState.getUserContact()
				.getName());
			avatarView.useAvatar(viewState.getUserContact()
				.getAvatar());
		}

		if (index >= 0) {
			contacts.scrollToPosition(index);
		}
	}

	/**
	 * Sorts the contacts, adds section titles, appends an invite row, then passes suggested
	 * avatars to the recording fragment. The invite row is added only when the tutorial is hidden,
	 * search is empty and at least one contact exists. It also records activeViewState and
	 * personalChatId for the tutorial handlers.
	 */
	private void populateContactsList(MainScreenViewState viewState) {
		activeViewState = viewState;
		final List<ContactViewState> mainContacts = viewState.getMainContacts();
		ContactViewStateListPreparator.sortContactsList(mainContacts);
		final List<ContactViewState> titledList =
			ContactViewStateListPreparator.createTitledList(this, mainContacts, false);

		if (!chatContactAdapter.isShouldShowTutorial() &&
			searchView.getSearchText()
				.isEmpty() &&
			mainContacts.size() > 0) {
			titledList.add(ContactViewState.newBuilder()
				.asInvite()
				.build());
		}

		// Suggestions are the first contacts in sorted order with a non-zero chat id, at most
		// MAX_SUGGESTED_CONTACTS.
		final List<AvatarViewState> suggestedUsers = new ArrayList<>(MAX_SUGGESTED_CONTACTS);
		for (int i = 0; i < mainContacts.size(); i++) {
			ContactViewState contactViewState = mainContacts.get(i);
			// A chat id of 0 leaves the contact out of suggestions.
			if (contactViewState.getChatId() != 0) {
				suggestedUsers.add(AvatarViewState.newBuilder()
					.withId(contactViewState.getChatId())
					.withImage(contactViewState.getAvatar())
					.withName(contactViewState.getName())
					.build());
			}

			// Stops as soon as the cap is reached, for example after 8 of 20 contacts with chats.
			if (suggestedUsers.size() >= MAX_SUGGESTED_CONTACTS) {
				break;
			}
		}

		chatContactAdapter.replaceModels(titledList);
		mediaRecordingFragment.setSuggestedUsersAvatars(suggestedUsers);

		// The tip depends on adapter item count, so it is rechecked after models are replaced.
		changeEmptyContactsTipStatus(false);

		// If several contacts are personal the last one wins; with none, the previous id stays.
		for (ContactViewState state : viewState.getMainContacts()) {
			if (state.isPersonal()) {
				personalChatId = state.getChatId();
			}
		}
	}

	@Override
	public final Single<Unit> showRequestPermissionRationale(final String permission) {
		final int permissionMessageResId;
		// Only READ_CONTACTS has a rationale; any other permission throws IllegalStateException.
		switch (permission) {
			case READ_CONTACTS:
				permissionMessageResId = R.string.label_rationale_read_contacts_for_sync;
				break;
			default:
				throw new IllegalStateException(
					String.format("Unknown permission requested: %s", permission));
		}
		return PermissionsManager.getRxPermissionAlertDialog(getHoldingActivity(), permissionMessageResId);
	}

	/**
	 * An empty grant-state list counts as success. The ALLOW_CONTACTS preference is then
	 * initialised to false, which makes the tutorial item's third flag true on its next holder
	 * update, and a sync is requested.
	 */
	private void requestPermissionsForSync() {
		permissionsManager.usePermissions(this, READ_CONTACTS)
			.subscribe(grantStates -> {
				Timber.d("Received state: %s", grantStates);
				if (grantStates.isEmpty()) {
					preferencesHolder.initBool(ALLOW_CONTACTS.name(), false);
					syncDataWithContactsRelay.accept(Unit.DEFAULT);
				} else {
					Timber.d("Failed permission: %s", grantStates);
				}
			}, throwable -> Timber.d(throwable, "Error getting permissions"));
	}

	private void requestPermissionsForOpenChatSearch() {
		permissionsManager.usePermissions(this, READ_CONTACTS)
			.subscribe(grantStates -> {
				Timber.d("Received state: %s", grantStates);
				if (grantStates.isEmpty()) {

					// The new-chat sheet is built only after contacts permission is granted.
					BottomSheetDialogFragmentWrapper dialog = new BottomSheetDialogFragmentWrapper();
					dialog.setFullScreen(true);
					dialog.setToolbarTitle("New chat");
					dialog.setScrollEnabled(false);

					SearchChatFragment.FragmentConfiguration config =
						new SearchChatFragment.FragmentConfiguration(this);

					// The sheet closes when its search content reports an error.
					config.observeError()
						.subscribe(unit -> dialog.dismissAllowingStateLoss());

					dialog.setContents(config);
					// The group action closes the sheet before opening contact selection in group
					// mode.
					dialog.setActionTextEnabled(R.string.label_create_group,
						view -> {
							dialog.dismissAllowingStateLoss();
							ContactSelectionActivity.showInGroupMode(this);
						});

					// It reuses USER_SETTINGS_TAG and replaces currentDialog, so onNewIntent
					// dismisses this sheet.
					dialog.show(getSupportFragmentManager(), USER_SETTINGS_TAG);
					currentDialog = dialog;
					AnalyticsManager.log(EventType.MAIN_SCREEN_PLUS_BUTTON_TOUCHED);
				} else {
					Timber.d("Failed permission: %s", grantStates);
				}
			}, throwable -> Timber.d(throwable, "Error getting permissions"));
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode,
												 @NonNull String[] permissions,
												 @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results also go to permissionsManager; the tutorial streams re-read the permission
		// whenever its result relay emits.
		permissionsManager.permissionsResultCallback(requestCode, permissions, grantResults);
	}

	@Override
	public final AppCompatActivity getHoldingActivity() {
		return this;
	}

	@Override
	public Fragment getHoldingFragment() {
		// The holder is this activity, never a fragment.
		return null;
	}

	@Override
	public ActivityInitDelegate getLayoutDelegate() {
		return activityInitDelegate;
	}

	@Override
	public void openChatInfo(String chatId, int chatType) {
		BottomSheetDialogFragmentWrapper dialog = new BottomSheetDialogFragmentWrapper();
		dialog.setFullScreen(true);
		// The title depends on the chat type: group info for CHAT_TYPE_GROUP, user info otherwise.
		boolean isGroup = chatType == ChatModel.CHAT_TYPE_GROUP;
		dialog.setToolbarTitle(isGroup
			? getString(R.string.title_group_info)
			: getString(R.string.title_user_info));
		dialog.setScrollContents(new ChatInfoFragment.FragmentConfiguration(this).setChatId(chatId));
		dialog.show(getSupportFragmentManager(), ITEM_INFO_TAG);
		currentDialog = dialog;
	}

	@Override
	public void navigateToChat(String remoteId) {
		Timber.d("Navigating to chat %s", remoteId);
		ChatActivity.showChat(this, remoteId);
	}

	@SuppressLint("RestrictedApi")
	@Override
	public void navigateToContactSelection(MessagePreviewParcelable messagePreview) {
		// The chosen contacts return in onActivityResult under PICK_SENDING_TARGETS.
		startActivityForResult(ContactSelectionActivity.startIntent(this, messagePreview), PICK_SENDING_TARGETS, ContactSelectionActivity.getInAnimationBundle(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results send nothing.
		if (resultCode != RESULT_OK) return;

		if (requestCode == PICK_SENDING_TARGETS) {
			// The selected contacts and the message preview are wrapped together and pushed to
			// sendRecordedMessage.
			ArrayList parcelableInfoArrayExtra =
				data.getParcelableArrayListExtra("KEY_SELECTED_CONTACTS");
			MessagePreviewParcelable previewParcelable =
				(MessagePreviewParcelable) data.getParcelableExtra("KEY_MESSAGE_PREVIEW_DATA");

			MessageSendingModel sendingModel = new MessageSendingModel(previewParcelable, parcelableInfoArrayExtra);
			sendRecordedMessage.accept(sendingModel);
		}
	}

	/**
	 * Any pending delayed reveal is cancelled first. The tip is needed only when the keyboard is
	 * closed, no filter is active, the adapter has at most two items, the tutorial is hidden and
	 * search text is empty. For example, two items with the tutorial hidden shows it, while three
	 * items hides it.
	 */
	private void changeEmptyContactsTipStatus(boolean withAnimation) {
		RxUtils.dispose(showTipDisposable);

		boolean needsToShow = !isKeyboardOpen &&
			chatContactAdapter != null &&
			!chatContactAdapter.isFilterEnabled() &&
			chatContactAdapter.getItemCount() <= ITEM_COUNTS_WITHOUT_CHATS &&
			!chatContactAdapter.isShouldShowTutorial() &&
			searchView.getSearchText()
				.isEmpty();

		// Only a hidden tip is revealed, after SHOW_TIP_DELAY when animated; an already visible
		// tip is left alone.
		if (needsToShow && emptyContactsTip.getVisibility() == View.GONE) {
			if (withAnimation) {
				showTipDisposable = Single.just(Unit.DEFAULT)
					.delay(SHOW_TIP_DELAY, TimeUnit.MILLISECONDS)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(u -> emptyContactsTip.setVisibility(
						View.VISIBLE));

				register(showTipDisposable);
			} else {
				emptyContactsTip.setVisibility(View.VISIBLE);
			}
		} else if (!needsToShow) {
			// The tip is hidden immediately whenever any condition fails.
			emptyContactsTip.setVisibility(View.GONE);
		}
	}
}
