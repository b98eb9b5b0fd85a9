package com.telnono.ui.widget.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.utils.AndroidUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.ui.R;
import com.telnono.ui.widget.AnimatedCircledAudioVisualizer;
import com.telnono.ui.widget.AvatarView;
import com.telnono.ui.widget.chat.state.AvatarViewState;
import com.telnono.ui.widget.chat.state.SlidingControlsViewState;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Hold-to-record control with a side button on each hand. Pressing the record button starts a
 * recording and releasing it finishes one. While the finger is down it can slide onto the cancel
 * button (left), the lock button (right, recording goes on after release until the record button
 * is tapped), a suggested avatar or the contacts button, which become the recording's target.
 * Every change is emitted as a {@link RecordingEvent}.
 */
public class SlidingControlsView extends FrameLayout {

    public static final int EVENT_STARTED = 0;
    public static final int EVENT_FINISHED = 10;
    public static final int EVENT_CANCELLED = 20;
    /**
     * Target of a recording released over no target: the current chat, or the contact picker where
     * there is none.
     */
    public static final long TARGET_DEFAULT = 0L;
    /**
     * Target of a recording released over the contacts button: it goes through the contact picker.
     */
    public static final long TARGET_CONTACTS = -10L;

    private static final int AVATARS_IN_ROW = 4;
    private static final int AVATAR_SIZE_DP = 44;
    private static final int AVATAR_MARGIN_DP = 6;
    private static final int SIDE_BUTTON_ELEVATION_DP = 4;
    private static final float HOVER_SCALE = 1.25f;

    private final PublishRelay<RecordingEvent> recordingRelay = PublishRelay.create();
    private final PublishRelay<Boolean> lockRelay = PublishRelay.create();

    private final View bottomShadow;
    private final View controlsRow;
    private final View suggestionsHolder;
    private final LinearLayout firstAvatarsRow;
    private final LinearLayout secondAvatarsRow;
    private final TextView contactsTarget;
    private final View recordingInfo;
    private final AvatarView userAvatar;
    private final TextView durationText;
    private final TextView tipText;
    private final ImageView leftButton;
    private final ImageView leftSecondaryButton;
    private final ImageView rightButton;
    private final ImageView rightSecondaryButton;
    private final ImageView recordButton;
    private final AnimatedCircledAudioVisualizer visualizer;

    private boolean recording;
    private boolean locked;
    /**
     * Set at touch down when the recording was already locked: lifting the finger then finishes.
     */
    private boolean tapToStop;
    private boolean showSecondRow;
    private boolean showAvatarInfo = true;
    private boolean useRecordRipple;
    private boolean backgroundDisabled;
    private String userAvatarUrl;
    @StringRes
    private int draggingTip = R.string.label_release_to_stop;
    @StringRes
    private int holdingTip = R.string.lable_tap_to_stop;
    @DrawableRes
    private int recordIcon = R.drawable.ic_mic_black;
    @DrawableRes
    private int recordSecondIcon = R.drawable.ic_stop_white;
    private List<AvatarViewState> suggestedAvatars;
    private final List<View> avatarTargets = new ArrayList<>();

    public SlidingControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_sliding_controls, this, true);
        bottomShadow = findViewById(R.id.sliding_bottom_shadow);
        controlsRow = findViewById(R.id.sliding_controls_row);
        suggestionsHolder = findViewById(R.id.sliding_suggestions);
        firstAvatarsRow = findViewById(R.id.sliding_avatars_first_row);
        secondAvatarsRow = findViewById(R.id.sliding_avatars_second_row);
        contactsTarget = findViewById(R.id.sliding_contacts_target);
        recordingInfo = findViewById(R.id.sliding_recording_info);
        userAvatar = findViewById(R.id.sliding_user_avatar);
        durationText = findViewById(R.id.sliding_duration);
        tipText = findViewById(R.id.sliding_tip);
        leftButton = findViewById(R.id.sliding_left_button);
        leftSecondaryButton = findViewById(R.id.sliding_left_secondary_button);
        rightButton = findViewById(R.id.sliding_right_button);
        rightSecondaryButton = findViewById(R.id.sliding_right_secondary_button);
        recordButton = findViewById(R.id.sliding_record_button);
        visualizer = findViewById(R.id.sliding_visualizer);

        initListeners();
        showSideButtonsShadow(true);
        render();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        recordButton.setOnTouchListener((v, event) -> onRecordButtonTouch(event));
        // Taps on the targets act only in locked mode; while dragging, the finger's release picks
        // the target instead.
        leftSecondaryButton.setOnClickListener(v -> {
            if (locked) cancel();
        });
        contactsTarget.setOnClickListener(v -> {
            if (locked) finish(TARGET_CONTACTS);
        });
    }

    private boolean onRecordButtonTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tapToStop = recording && locked;
                if (!recording) {
                    start(false);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording && !locked) {
                    drag(event.getRawX(), event.getRawY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (recording && tapToStop) {
                    finish(TARGET_DEFAULT);
                } else if (recording && !locked) {
                    release(event.getRawX(), event.getRawY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (recording && !locked) {
                    cancel();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Sliding onto the lock button locks at once; the other targets only grow while the finger
     * is over them.
     */
    private void drag(float rawX, float rawY) {
        if (isUnder(rightSecondaryButton, rawX, rawY)) {
            lock();
            return;
        }
        highlight(leftSecondaryButton, rawX, rawY);
        highlight(contactsTarget, rawX, rawY);
        for (View target : avatarTargets) {
            highlight(target, rawX, rawY);
        }
    }

    private void release(float rawX, float rawY) {
        if (isUnder(leftSecondaryButton, rawX, rawY)) {
            cancel();
            return;
        }
        if (isUnder(contactsTarget, rawX, rawY)) {
            finish(TARGET_CONTACTS);
            return;
        }
        for (View target : avatarTargets) {
            if (isUnder(target, rawX, rawY)) {
                // The avatars follow the suggestions' order (AvatarView keeps its own tag).
                finish(suggestedAvatars.get(avatarTargets.indexOf(target)).getId());
                return;
            }
        }
        finish(TARGET_DEFAULT);
    }

    private static void highlight(View view, float rawX, float rawY) {
        float scale = isUnder(view, rawX, rawY) ? HOVER_SCALE : 1f;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    private static boolean isUnder(View view, float rawX, float rawY) {
        if (!view.isShown()) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return rawX >= location[0] && rawX < location[0] + view.getWidth()
                && rawY >= location[1] && rawY < location[1] + view.getHeight();
    }

    /**
     * State and views change before the event goes out, because a subscriber may cancel the
     * recording from inside its handler.
     */
    private void start(boolean lockedMode) {
        recording = true;
        locked = lockedMode;
        render();
        recordingRelay.accept(new RecordingEvent(EVENT_STARTED, TARGET_DEFAULT));
        if (lockedMode && locked) {
            lockRelay.accept(true);
        }
    }

    private void lock() {
        locked = true;
        render();
        lockRelay.accept(true);
    }

    private void finish(long targetId) {
        stop();
        recordingRelay.accept(new RecordingEvent(EVENT_FINISHED, targetId));
    }

    private void cancel() {
        stop();
        recordingRelay.accept(new RecordingEvent(EVENT_CANCELLED, TARGET_DEFAULT));
    }

    private void stop() {
        boolean wasLocked = locked;
        recording = false;
        locked = false;
        durationText.setText(Strings.getDurationTimeString(0L));
        render();
        if (wasLocked) {
            lockRelay.accept(false);
        }
    }

    /**
     * Shows the side buttons when idle, and the cancel and lock buttons, the recording info and
     * the targets while recording.
     */
    private void render() {
        leftButton.setVisibility(recording ? GONE : VISIBLE);
        rightButton.setVisibility(recording ? GONE : VISIBLE);
        leftSecondaryButton.setVisibility(recording ? VISIBLE : GONE);
        rightSecondaryButton.setVisibility(recording && !locked ? VISIBLE : GONE);
        recordingInfo.setVisibility(recording ? VISIBLE : GONE);
        userAvatar.setVisibility(showAvatarInfo && !Strings.isNullOrEmpty(userAvatarUrl) ? VISIBLE : GONE);
        suggestionsHolder.setVisibility(recording && showAvatarInfo ? VISIBLE : GONE);
        secondAvatarsRow.setVisibility(showSecondRow && secondAvatarsRow.getChildCount() > 0 ? VISIBLE : GONE);
        visualizer.setVisibility(recording && useRecordRipple ? VISIBLE : GONE);
        recordButton.setImageResource(locked ? recordSecondIcon : recordIcon);
        tipText.setText(locked ? holdingTip : draggingTip);
        leftSecondaryButton.setScaleX(1f);
        leftSecondaryButton.setScaleY(1f);
        contactsTarget.setScaleX(1f);
        contactsTarget.setScaleY(1f);
        for (View target : avatarTargets) {
            target.setScaleX(1f);
            target.setScaleY(1f);
        }
    }

    /**
     * Applies the recorded time and the suggested avatars; ignored when no recording runs.
     */
    public void setup(SlidingControlsViewState state) {
        if (!recording) {
            return;
        }
        durationText.setText(Strings.getDurationTimeString(state.getDuration()));
        if (!Objects.equals(suggestedAvatars, state.getSuggestedAvatars())) {
            suggestedAvatars = state.getSuggestedAvatars();
            populateAvatars();
            render();
        }
    }

    private void populateAvatars() {
        firstAvatarsRow.removeAllViews();
        secondAvatarsRow.removeAllViews();
        avatarTargets.clear();
        if (suggestedAvatars == null) {
            return;
        }
        int size = (int) AndroidUtils.pxFromDp(getContext(), AVATAR_SIZE_DP);
        int margin = (int) AndroidUtils.pxFromDp(getContext(), AVATAR_MARGIN_DP);
        for (int i = 0; i < suggestedAvatars.size() && i < AVATARS_IN_ROW * 2; i++) {
            AvatarViewState avatarState = suggestedAvatars.get(i);
            AvatarView avatar = new AvatarView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            avatar.setLayoutParams(params);
            avatar.useName(avatarState.getName());
            avatar.useAvatar(avatarState.getImage());
            avatar.setOnClickListener(v -> {
                if (locked) finish(avatarState.getId());
            });
            (i < AVATARS_IN_ROW ? firstAvatarsRow : secondAvatarsRow).addView(avatar);
            avatarTargets.add(avatar);
        }
    }

    public Observable<RecordingEvent> observeRecording() {
        return recordingRelay;
    }

    /**
     * Emits true when a recording gets locked and false when a locked recording ends.
     */
    public Observable<Boolean> observeLockRecording() {
        return lockRelay;
    }

    public void cancelIfRecording() {
        if (recording) {
            cancel();
        }
    }

    /**
     * Posted: called from the host's onCreate, the recorder's presenter (attached in onStart) would
     * miss the start; once the view is attached it listens.
     */
    public void startRecordingInLockedMode() {
        post(() -> {
            if (!recording) {
                start(true);
            }
        });
    }

    public View getLeftActionButton() {
        return leftButton;
    }

    public View getRightActionButton() {
        return rightButton;
    }

    public AnimatedCircledAudioVisualizer getAnimatedCircledAudioVisualizer() {
        return visualizer;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
        userAvatar.useAvatar(userAvatarUrl);
        render();
    }

    /**
     * A second row of suggested avatars, for tall screens.
     */
    public void showSecondRaw(boolean show) {
        showSecondRow = show;
        render();
    }

    public void showRecordingAvatarInfo(boolean show) {
        showAvatarInfo = show;
        render();
    }

    public void enableBaseBackground(boolean enable) {
        if (!backgroundDisabled) {
            controlsRow.setBackgroundResource(enable ? android.R.color.white : 0);
        }
    }

    /**
     * Removes the base background and the bottom shadow for good.
     */
    public void disableBackground() {
        backgroundDisabled = true;
        controlsRow.setBackgroundResource(0);
        bottomShadow.setVisibility(GONE);
    }

    public void setBottomShadowBackgroundResource(@DrawableRes int res) {
        bottomShadow.setBackgroundResource(res);
    }

    public void showBottomShadow(boolean show) {
        bottomShadow.setVisibility(show && !backgroundDisabled ? VISIBLE : GONE);
    }

    public void showSideButtonsShadow(boolean show) {
        float elevation = show ? AndroidUtils.pxFromDp(getContext(), SIDE_BUTTON_ELEVATION_DP) : 0f;
        ViewCompat.setElevation(leftButton, elevation);
        ViewCompat.setElevation(rightButton, elevation);
        ViewCompat.setElevation(leftSecondaryButton, elevation);
        ViewCompat.setElevation(rightSecondaryButton, elevation);
    }

    public void setRecordingTextColor(@ColorInt int color) {
        durationText.setTextColor(color);
        tipText.setTextColor(color);
    }

    /**
     * Tip shown while the finger holds the record button.
     */
    public void setDraggingStateTip(@StringRes int tip) {
        draggingTip = tip;
        render();
    }

    /**
     * Tip shown while a locked recording runs.
     */
    public void setHoldingStateTip(@StringRes int tip) {
        holdingTip = tip;
        render();
    }

    public void setLeftButtonIcon(@DrawableRes int res) {
        leftButton.setImageResource(res);
    }

    public void setLeftButtonBackground(@DrawableRes int res) {
        leftButton.setBackgroundResource(res);
    }

    public void setLeftSecondaryButtonIcon(@DrawableRes int res) {
        leftSecondaryButton.setImageResource(res);
    }

    public void setLeftSecondaryButtonBackground(@DrawableRes int res) {
        leftSecondaryButton.setBackgroundResource(res);
    }

    public void setRightButtonIcon(@DrawableRes int res) {
        rightButton.setImageResource(res);
    }

    public void setRightButtonBackground(@DrawableRes int res) {
        rightButton.setBackgroundResource(res);
    }

    public void setRightSecondaryButtonIcon(@DrawableRes int res) {
        rightSecondaryButton.setImageResource(res);
    }

    public void setRightSecondaryButtonBackground(@DrawableRes int res) {
        rightSecondaryButton.setBackgroundResource(res);
    }

    public void setRecordButtonIcon(@DrawableRes int res) {
        recordIcon = res;
        render();
    }

    /**
     * Icon of the record button while a locked recording runs.
     */
    public void setRecordButtonSecondIcon(@DrawableRes int res) {
        recordSecondIcon = res;
        render();
    }

    public void setRecordButtonBackground(@DrawableRes int res) {
        recordButton.setBackgroundResource(res);
    }

    /**
     * With the ripple, the audio visualizer's circles show around the record button while
     * recording.
     */
    public void setUseRecordRipple(boolean use) {
        useRecordRipple = use;
        render();
    }

    /**
     * One change of the recording: {@link #EVENT_STARTED}, {@link #EVENT_FINISHED} with the target
     * it was released on (a local chat id above 0, {@link #TARGET_DEFAULT} or
     * {@link #TARGET_CONTACTS}), or {@link #EVENT_CANCELLED}.
     */
    public static final class RecordingEvent {
        private final int event;
        private final long targetId;

        RecordingEvent(int event, long targetId) {
            this.event = event;
            this.targetId = targetId;
        }

        public int getEvent() {
            return event;
        }

        public long getTargetId() {
            return targetId;
        }

        @Override
        public String toString() {
            return "RecordingEvent{event=" + event + ", targetId=" + targetId + '}';
        }
    }
}
