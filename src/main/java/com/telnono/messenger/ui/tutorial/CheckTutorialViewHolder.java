/*
 * Shows a checklist card of four tutorial tasks, each row a tutorial_check_item inflated once in
 * the constructor, and reports taps on rows and on the close button to a callback as
 * TutorialAction values. A row's position, its checkedStatuses index and its enum ordinal are the
 * same number, so the first four TutorialAction constants must stay in the order of
 * ITEM_TITLE_RESOURCES. Callers drive the check marks through checkItem, which stores the new
 * state, redraws the title and switches the row's check views either with animation or at once.
 */
package com.telnono.messenger.ui.tutorial;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.utils.Animation;
import com.telnono.logic.tutorial.TutorialTipsStatus;
import com.telnono.messenger.R;
import com.telnono.ui.adapter.PopulatableViewHolder;
import com.telnono.ui.model.view.ContactViewState;

import java.util.Arrays;

import timber.log.Timber;

public final class CheckTutorialViewHolder extends PopulatableViewHolder<ContactViewState> {

    /**
     * Label for each row in display order; its length (4) sizes checkedStatuses and sets how many
     * rows are inflated.
     */
    public static final int[] ITEM_TITLE_RESOURCES = new int[]{
            R.string.tutorial_item_label_1,
            R.string.tutorial_item_label_2,
            R.string.tutorial_item_label_3,
            R.string.tutorial_item_label_4};

    /**
     * Used for every check-mark and text-color animation in checkItem.
     */
    public static final int ANIMATION_DURATION_MS = 800;
    private final TextView titleText;
    private final LinearLayout itemHolderLayout;
    /**
     * Checked state per row, all false at first; checkItem uses it to skip repeated states and
     * setTitleText uses it to tell when every row is done.
     */
    private final boolean[] checkedStatuses = new boolean[ITEM_TITLE_RESOURCES.length];

    private CheckTutorialViewHolder(View itemView, Animation.Callback<TutorialAction> callback) {
        super(itemView);
        itemHolderLayout = (LinearLayout) itemView.findViewById(R.id.item_holder_layout);
        titleText = (TextView) itemView.findViewById(R.id.title_text);
        // Logs the four states, reading the last one through checkedStatuses.length - 1, then
        // forwards EXT_CLOSE_TUTORIAL, which has no row of its own.
        itemView.findViewById(R.id.close_button).setOnClickListener(v -> {
            AnalyticsManager.log(AnalyticsManager.EventType.TUTORIAL_CLOSED, new Pair<String, Object>("isActionCompleted:",
                    String.format("allowContacts = %b, sendMessage = %b, voiceToText = %b, invite = %b",
                            checkedStatuses[0], checkedStatuses[1], checkedStatuses[2], checkedStatuses[checkedStatuses.length - 1])));
            callback.callback(TutorialAction.EXT_CLOSE_TUTORIAL);
        });
        for (int i = 0; i < ITEM_TITLE_RESOURCES.length; i++) {
            // Inflated against itemHolderLayout only for its layout params and added by hand on
            // the next line, so child order matches i.
            View child = LayoutInflater.from(itemView.getContext())
                    .inflate(R.layout.tutorial_check_item, itemHolderLayout, false);
            itemHolderLayout.addView(child);
            // Maps row i to the enum constant with ordinal i, e.g. row 2 to CONVERT_VOICE.
            TutorialAction tutorialAction = TutorialAction.values()[i];
            child.setOnClickListener(view -> {
                // The callback gets the action before the analytics event is logged.
                callback.callback(tutorialAction);
                switch (tutorialAction) {
                    case ALLOW_CONTACTS:
                        AnalyticsManager.log(AnalyticsManager.EventType.TUTORIAL_ALLOW_CONTACTS_TOUCHED);
                        break;
                    case SEND_VOICE_TO_SELF:
                        AnalyticsManager.log(AnalyticsManager.EventType.TUTORIAL_SEND_VOICE_MESSAGE_TOUCHED);
                        break;
                    case CONVERT_VOICE:
                        AnalyticsManager.log(AnalyticsManager.EventType.TUTORIAL_VOICE_TO_TEXT_TOUCHED);
                        break;
                    case INVITE_FRIENDS:
                        AnalyticsManager.log(AnalyticsManager.EventType.TUTORIAL_INVITE_TOUCHED);
                        break;
                    default:
                        break;
                }
            });
            TextView textView = (TextView) child.findViewById(R.id.check_text);
            textView.setText(ITEM_TITLE_RESOURCES[i]);
        }
    }

    public static CheckTutorialViewHolder create(ViewGroup parent,
                                                 Animation.Callback<TutorialAction> callback) {
        // The parent supplies layout params only; the view is not attached here.
        return new CheckTutorialViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.tutorial_check_view, parent, false), callback);
    }

    public void checkItem(TutorialAction key, boolean isChecked, boolean animated) {
        // values() is in declaration order and enums compare by ordinal, so the search yields the
        // key's ordinal, e.g. CONVERT_VOICE gives 2.
        int index = Arrays.binarySearch(TutorialAction.values(), key);
        // These tip flags are cleared before the index and no-change checks, so they are turned
        // off even when the row was already checked.
        if (isChecked && key.equals(TutorialAction.SEND_VOICE_TO_SELF)) {
            TutorialTipsStatus.setShowChatRecordOverlay(false);
        }
        if (isChecked && key.equals(TutorialAction.CONVERT_VOICE)) {
            TutorialTipsStatus.setShowAudioItemTranscribeTip(false);
            TutorialTipsStatus.setShowAudioItemChangeLocaleTip(false);
        }
        if (index < 0) {
            Timber.e("Wrong tutorial key searched %s", key);
            return;
        }

        // A repeated state returns here without touching the views, so calling with the current
        // value replays no animation.
        if (checkedStatuses[index] == isChecked) {
            return;
        }
        checkedStatuses[index] = isChecked;
        setTitleText();

        View checkViewRoot = itemHolderLayout.getChildAt(index);
        TextView checkText = (TextView) checkViewRoot.findViewById(R.id.check_text);
        View checkOnView = checkViewRoot.findViewById(R.id.check_on);
        View checkOffView = checkViewRoot.findViewById(R.id.check_off);
        View strokeView = checkViewRoot.findViewById(R.id.item_stroke);

        int blackColor = ContextCompat.getColor(checkViewRoot.getContext(), R.color.basic_black);
        int grayColor = ContextCompat.getColor(checkViewRoot.getContext(), R.color.basic_gray);

        // Both branches end in the same look: checked shows check_on, hides check_off and shows
        // the stroke at full scale with gray text; unchecked reverses each of these with black
        // text.
        if (animated) {
            if (isChecked) {
                Animation.builder()
                        .setDuration(ANIMATION_DURATION_MS)
                        .build()
                        .show(checkOnView);
                // Only this hide sets setGoneVisibility(false); the non-animated branch likewise
                // makes check_off INVISIBLE rather than GONE when checked.
                Animation.builder()
                        .setDuration(ANIMATION_DURATION_MS)
                        .setGoneVisibility(false)
                        .build()
                        .hide(checkOffView);
                Animation.builder()
                        .setScale(1.f)
                        .setDuration(ANIMATION_DURATION_MS)
                        .build()
                        .show(strokeView);

            } else {
                Animation.builder()
                        .setDuration(ANIMATION_DURATION_MS)
                        .build()
                        .hide(checkOnView);
                Animation.builder()
                        .setDuration(ANIMATION_DURATION_MS)
                        .build()
                        .show(checkOffView);
                Animation.builder()
                        .setScale(0.f)
                        .setDuration(ANIMATION_DURATION_MS)
                        .build()
                        .hide(strokeView);
            }
            // textColor is a packed ARGB int, so ArgbEvaluator blends each channel separately
            // instead of counting through the raw int; checking fades black to gray, unchecking
            // gray to black.
            ObjectAnimator scaleAnimation = ObjectAnimator.ofInt(checkText,
                    "textColor", isChecked ? blackColor : grayColor, isChecked ? grayColor : blackColor)
                    .setDuration(ANIMATION_DURATION_MS);
            scaleAnimation.setEvaluator(new ArgbEvaluator());
            scaleAnimation.start();
        } else {
            // The stroke's scale is set along with its visibility, to the value the animated
            // branch ends at.
            strokeView.setScaleX(isChecked ? 1 : 0);
            strokeView.setScaleY(isChecked ? 1 : 0);
            checkOnView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            checkOffView.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
            strokeView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            checkText.setTextColor(isChecked ? grayColor : blackColor);
        }
    }

    private void setTitleText() {
        // Completed only when no row is false; with all four checked the title shows the done
        // label, and unchecking any row switches it back.
        boolean isCompleted = true;
        for (boolean isDone : checkedStatuses) {
            if (!isDone) {
                isCompleted = false;
                break;
            }
        }
        if (isCompleted) {
            titleText.setText(R.string.tutorial_check_title_label_done);
        } else {
            titleText.setText(R.string.tutorial_check_title_label);
        }
    }

    /**
     * The card shows no per-item data, so nothing is bound from ContactViewState.
     */
    @Override
    public void populate(Context context, ContactViewState obj) {
    }

    /**
     * Position is a row index from 0 to 3; anything outside throws ArrayIndexOutOfBoundsException.
     */
    public boolean isItemChecked(int position) {
        return checkedStatuses[position];
    }

    /**
     * The first four constants are in row order; EXT_CLOSE_TUTORIAL is sent only by the close
     * button.
     */
    public enum TutorialAction {
        ALLOW_CONTACTS,
        SEND_VOICE_TO_SELF,
        CONVERT_VOICE,
        INVITE_FRIENDS,
        EXT_CLOSE_TUTORIAL
    }
}
