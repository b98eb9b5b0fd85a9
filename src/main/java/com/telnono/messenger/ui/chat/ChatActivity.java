/*
 * Hosts one chat, identified by a remote id taken from the launching Intent. onCreate injects
 * dependencies, builds a toolbar that includes an avatar layout, binds views and reuses or creates
 * the ChatFragment in the content container. It also connects the connection banner and may show a
 * one-time "hold to record" tip overlay. populateToolbar and populateToolbarPlayer render state
 * that callers supply into the toolbar. The lifecycle methods start a background chat sync on
 * start, start push services and block notifications for this chat while it is resumed, lift that
 * block on pause and release subscriptions on destroy. Back presses go to the fragment first.
 */
package com.telnono.messenger.ui.chat;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.notification.AppNotificationManager;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.AdvancedDateUtils;
import com.telnono.commons.utils.AndroidUtils;
import com.telnono.commons.utils.Animation;
import com.telnono.commons.utils.CutCircleShadowDrawable;
import com.telnono.commons.utils.RxUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.contact.SyncInteractor;
import com.telnono.logic.misc.AppConnectivityProvider;
import com.telnono.logic.push.PushServiceManager;
import com.telnono.logic.tutorial.TutorialTipsStatus;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.chat.model.BaseChatInfoViewState;
import com.telnono.messenger.ui.part.ChatInfoFragment;
import com.telnono.messenger.ui.part.ProfileInfoFragment;
import com.telnono.model.inner.ChatModel;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.ui.delegate.ActivityInitDelegate;
import com.telnono.ui.dialog.BottomSheetDialogFragmentWrapper;
import com.telnono.ui.model.view.ChatContactViewState;
import com.telnono.ui.widget.AvatarView;
import com.telnono.ui.widget.ConnectionErrorTextView;
import com.telnono.ui.widget.chat.PlaybackManagerView;
import com.telnono.ui.widget.chat.SlidingControlsView;
import com.telnono.ui.widget.chat.state.PlaybackManagerViewState;

import dagger.android.AndroidInjection;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.support.HasSupportFragmentInjector;

import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class ChatActivity extends AppCompatActivity implements HasActivityInjector, HasSupportFragmentInjector,
		ActivityInitDelegate.HasDelegatedLayout {

	/**
	 * Added to the member list size for the group member count, so the shown number includes the
	 * current user.
	 */
	public static final int SELF_MEMBER_COUNT = 1;

	public static final String CHAT_REMOTE_ID_TO_OPEN = "key.chat.id.remote";

	/**
	 * Both overlay sizes are in dp and are converted to pixels with pxFromDp before they reach the
	 * drawable.
	 */
	public static final int OVERLAY_BOTTOM_PADDING_DP = 9;
	public static final int OVERLAY_CIRCLE_RADIUS_DP = 48;

	/**
	 * Milliseconds: the tip overlay waits 1000 ms, then fades in over 300 ms.
	 */
	public static final int ANIMATION_DELAY = 1000;
	public static final int ANIMATION_DURATION = 300;
	public static final String TAG_USER_CHAT_INFO = "USER_CHAT_INFO";

	private ActivityInitDelegate activityInitDelegate;

	@BindView(R.id.button_back)
	View backButton;
	@BindView(R.id.text_chat_name)
	TextView chatName;
	@BindView(R.id.text_chat_status)
	TextView chatStatus;
	@BindView(R.id.image_chat_avatar)
	AvatarView chatAvatar;
	@BindView(R.id.image_chat_avatar_saved)
	View chatAvatarSaved;
	@BindView(R.id.toolbar_player)
	PlaybackManagerView playbackManagerView;
	@BindView(R.id.connectionErrorText)
	ConnectionErrorTextView connectionErrorText;
	@BindView(R.id.coordinatorLayout)
	CoordinatorLayout mainLayout;

	@Inject
	DispatchingAndroidInjector<Activity> dispatchingActivityInjector;
	@Inject
	DispatchingAndroidInjector<Fragment> dispatchingFragmentInjector;
	@Inject
	PushServiceManager pushServiceManager;
	@Inject
	AppConnectivityProvider connectivityProvider;
	@Inject
	AppNotificationManager appNotificationManager;
	@Inject
	PreferencesHolder preferencesHolder;
	@Inject
	SyncInteractor syncInteractor;

	/**
	 * Either restored by the FragmentManager or created in onCreate; onBackPressed and the avatar
	 * click listener both depend on it.
	 */
	private ChatFragment fragment;

	/**
	 * Passed to the new ChatFragment and to the notification block in onResume; it is null if the
	 * Intent lacks the extra.
	 */
	private String chatId;

	/**
	 * Closes the tip overlay once recording starts; it is disposed when the overlay is tapped away
	 * or when the activity is destroyed.
	 */
	Disposable closeRecordOverlayDisposable;

	public static final void showChat(Activity activity, String remoteId) {
		ActivityOptions options = ActivityOptions.makeCustomAnimation(activity, R.anim.fade_in_book, R.anim.fade_out_book);
		// The fade_in_book and fade_out_book pair used here is matched by the exit pair that
		// finish applies.
		activity.startActivity(new Intent(activity, ChatActivity.class).putExtra(ChatActivity.CHAT_REMOTE_ID_TO_OPEN, remoteId), options.toBundle());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AndroidInjection.inject(this);
		super.onCreate(savedInstanceState);

		activityInitDelegate = ActivityInitDelegate
				.construct(this)
				.withToolbar(R.layout.activity_base_opaque_toolbar_wrap_height, -1)
				.withFullscreenOverlayLayout(R.layout.part_bottom_actions_panel)
				.constructWithContent(R.layout.activity_holder);

		Toolbar toolbar = activityInitDelegate.getViews().getToolbar();
		// The avatar layout is added before ButterKnife.bind because bind looks up the @BindView
		// ids in the activity's current view tree.
		toolbar.addView(getLayoutInflater().inflate(R.layout.toolbar_dialog_avatar, toolbar, false));
		ButterKnife.bind(this);

		playbackManagerView.setButtonsBackground(R.drawable.background_ovaled_rectangle_log_light_gray_circled);

		backButton.setOnClickListener(v -> onBackPressed());

		chatId = getIntent().getStringExtra(CHAT_REMOTE_ID_TO_OPEN);

		// On recreation the restored fragment is kept.
		fragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.content_view);
		// A null result means first creation, so a fresh fragment is committed.
		if (fragment == null) {
			fragment = new ChatFragment.FragmentConfiguration(this)
					.setChatId(chatId)
					.toNewInstance();

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_view, fragment)
					.commit();
		}

		// Undone in onDestroy through unsubscribeFromConnectionStatus.
		connectionErrorText.subscribeToConnectionStatus(connectivityProvider.observeConnectivity());

		showChatRecordOverlayTip();
	}

	@Override
	protected void onStart() {
		super.onStart();

		syncInteractor.syncChatsBackground();
	}

	private void showChatRecordOverlayTip() {
		// The flag is cleared before anything is shown, so the tip appears at most once even if
		// this screen is recreated. It also enables the two audio item tips that follow it.
		if (!TutorialTipsStatus.isShowChatRecordOverlay()) return;

		TutorialTipsStatus.setShowChatRecordOverlay(false);
		TutorialTipsStatus.setShowAudioItemTranscribeTip(true);
		TutorialTipsStatus.setShowAudioItemChangeLocaleTip(true);

		View overlay = LayoutInflater.from(this).inflate(R.layout.chat_record_overlay_tip, mainLayout, false);
		// Starts fully transparent; the delayed fade below brings it to alpha 1.
		overlay.setAlpha(0f);
		mainLayout.addView(overlay);

		CutCircleShadowDrawable overlayDrawable = new CutCircleShadowDrawable(Color.parseColor("#ba000000"));
		overlayDrawable.setVerticalGravity(CutCircleShadowDrawable.VerticalGravity.BOTTOM);
		overlayDrawable.setPaddingBottom(AndroidUtils.pxFromDp(this, OVERLAY_BOTTOM_PADDING_DP));
		overlayDrawable.setRadius(AndroidUtils.pxFromDp(this, OVERLAY_CIRCLE_RADIUS_DP));
		overlay.setBackground(overlayDrawable);

		View.OnClickListener listener = view -> {
			// Taps are ignored until the fade-in has finished, so a tap during the first 1300 ms
			// does nothing.
			if (overlay.getAlpha() != 1f) return;
			mainLayout.removeView(overlay);
			RxUtils.dispose(closeRecordOverlayDisposable);
		};

		overlay.findViewById(R.id.overlay_click_panel_1).setOnClickListener(listener);
		overlay.findViewById(R.id.overlay_click_panel_2).setOnClickListener(listener);
		overlay.findViewById(R.id.overlay_click_panel_3).setOnClickListener(listener);

		// The recording controls are looked up on a later main-thread pass, because the fragment
		// commit in onCreate runs asynchronously and its child views may not exist yet.
		mainLayout.post(() -> {
			SlidingControlsView slidingControlsView = fragment.getMediaRecordingFragment().getSlidingControlsView();
			closeRecordOverlayDisposable = slidingControlsView.observeRecording()
					.filter(it -> it.getEvent() == 0)
					.doOnNext(it -> AnalyticsManager.log(AnalyticsManager.EventType.HOLD_TO_RECORD_TIP_BTN_TOUCHED))
					.subscribe(mediaRecordingState -> {
						mainLayout.removeView(overlay);
					});
		});

		mainLayout.postDelayed(() -> Animation.builder()
				.setDuration(ANIMATION_DURATION)
				.build()
				.show(overlay), ANIMATION_DELAY);

		AnalyticsManager.log(AnalyticsManager.EventType.HOLD_TO_RECORD_TIP_SHOWN);
	}

	public void populateToolbar(BaseChatInfoViewState chatState, List<ChatContactViewState> chatMembers) {
		Timber.d("Populating toolbar with %s", chatState);

		// Compares the chat type against ChatModel's private-chat constant; private chats take
		// their avatar and status from a member, not from the chat.
		boolean isPrivate = chatState.getType() == ChatModel.CHAT_TYPE_PRIVATE;

		chatName.setText(chatState.getName());
		chatStatus.setText("");

		// The mute icon goes at the end of the name. It is removed explicitly otherwise because
		// this method can run repeatedly on the same views.
		if (chatState.isMuted()) {
			Drawable d = AppCompatResources.getDrawable(this, R.drawable.ic_mute_small);
			chatName.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
		} else {
			chatName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}

		// Ends as the last member whose id differs from the current user. With no such member (the
		// notes chat) it stays the current user's own id.
		String userId = preferencesHolder.getUserId();
		if (chatMembers != null) {
			for (ChatContactViewState c : chatMembers) {
				if (!Strings.equals(c.getRemoteId(), preferencesHolder.getUserId())) {
					userId = c.getRemoteId();
				}
			}
		}

		if (isPrivate) {
			if (chatMembers != null && !chatMembers.isEmpty()) {
				// Uses the first list entry for avatar, name and last-seen status, while the
				// profile button uses userId chosen by the loop above.
				ChatContactViewState privateChat = chatMembers.get(0);
				chatAvatar.useName(privateChat.getName());
				chatAvatar.useAvatar(privateChat.getAvatar());

				Timber.d("Setting private settings %s / %s", privateChat.getName(), privateChat.getAvatar());
				if (privateChat.getLastSeen() != null) {
					Timber.d("Setting up last seen");
					String activity = AdvancedDateUtils.getUserActivity(getResources(), privateChat.getLastSeen());
					chatStatus.setText(activity);
				}
			} else {
				Timber.d("Private without a user - using defaults");
				// failsafe, we got a private chat without user -> use defaults
				chatAvatar.useName(chatState.getName());
				chatAvatar.useAvatar(chatState.getAvatar());
			}
		} else {
			Timber.d("Non-private chat %s / %s", chatState.getName(), chatState.getAvatar());
			chatAvatar.useName(chatState.getName());
			chatAvatar.useAvatar(chatState.getAvatar());

			if (chatState.getType() == ChatModel.CHAT_TYPE_GROUP && chatMembers != null) {
				// The count is used both to pick the plural form and as the format argument; for
				// example, 3 listed members gives 3 + 1 = 4.
				chatStatus.setText(getResources().getQuantityString(R.plurals.group_members, chatMembers.size() + SELF_MEMBER_COUNT, chatMembers.size() + SELF_MEMBER_COUNT));
			}
		}

		chatAvatar.setVisibility(View.VISIBLE);
		chatAvatarSaved.setVisibility(View.GONE);

		// Copied into an effectively final local so that the click lambda can capture it.
		final String finalUserId = userId;
		View.OnClickListener listener = v -> {
			// Playback in the chat is paused before the info sheet covers it.
			fragment.pausePlayingRelay.accept(Unit.DEFAULT);
			BottomSheetDialogFragmentWrapper chatInfoDialog = new BottomSheetDialogFragmentWrapper();
			chatInfoDialog.setFullScreen(true);
			chatInfoDialog.setToolbarTitle(getString(chatState.getType() == ChatModel.CHAT_TYPE_GROUP ? R.string.title_group_info : R.string.title_user_info));
			// Group chats open group info by chat id; every other type opens the profile of
			// finalUserId.
			chatInfoDialog.setScrollContents(chatState.getType() == ChatModel.CHAT_TYPE_GROUP ?
					new ChatInfoFragment.FragmentConfiguration(this).setChatId(chatState.getId()) :
					new ProfileInfoFragment.FragmentConfiguration(this).setUserId(finalUserId));
			chatInfoDialog.show(getSupportFragmentManager(), TAG_USER_CHAT_INFO);

			AnalyticsManager.log(AnalyticsManager.EventType.LOG_SCREEN_PROFILE_BUTTON_TOUCHED);
		};

		chatAvatar.setOnClickListener(listener);
		chatAvatarSaved.setOnClickListener(listener);

		// The status line is hidden when no branch above set any text, for example a private chat
		// with no last-seen value.
		if (Strings.isNullOrEmpty(chatStatus.getText().toString())) {
			chatStatus.setVisibility(View.GONE);
		} else {
			chatStatus.setVisibility(View.VISIBLE);
		}
	}

	public PlaybackManagerView getToolbarPlayer() {
		return playbackManagerView;
	}

	public void populateToolbarPlayer(PlaybackManagerViewState state) {
		// A null state leaves the player showing what it last rendered.
		if (state != null) {
			this.playbackManagerView.render(state);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		pushServiceManager.startServicesAsync();
		// Suppresses notifications for this chat only while it is in the foreground; onPause
		// clears the block by passing null.
		appNotificationManager.blockForChat(chatId);
	}

	@Override
	protected void onPause() {
		super.onPause();

		appNotificationManager.blockForChat(null);
	}

	@Override
	protected void onDestroy() {
		// Guards against a banner that was never bound, for example when onCreate did not reach
		// ButterKnife.bind.
		if (connectionErrorText != null) {
			connectionErrorText.unsubscribeFromConnectionStatus();
		}
		RxUtils.dispose(closeRecordOverlayDisposable);
		super.onDestroy();
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	public void onBackPressed() {
		// The fragment gets the first chance; if it returns true the press is consumed and the
		// activity stays open.
		if (fragment != null && fragment.onBackPressed()) return;
		super.onBackPressed();
	}

	@Override
	public ActivityInitDelegate getLayoutDelegate() {
		return this.activityInitDelegate;
	}

	@Override
	public DispatchingAndroidInjector<Activity> activityInjector() {
		return dispatchingActivityInjector;
	}

	@Override
	public DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
		return dispatchingFragmentInjector;
	}

	@Override
	public void finish() {
		super.finish();
		// Must follow super.finish so that the exit transition replaces the default one.
		overridePendingTransition(R.anim.fade_in_book_exit, R.anim.fade_out_book_exit);
	}
}
