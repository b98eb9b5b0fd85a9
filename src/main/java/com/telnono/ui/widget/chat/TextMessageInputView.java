package com.telnono.ui.widget.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.rx.Unit;
import com.telnono.ui.R;
import com.telnono.ui.utils.KeyboardUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 * Text input with a row of emoji above it. Sending emits the typed text, tapping an emoji emits
 * that emoji, and the close button or a tap on the catcher view asks the host to close the input.
 * In base mode the emoji row has its default visibility (see {@link #showEmojiPreview}) and
 * nothing is typed.
 */
public class TextMessageInputView extends LinearLayout {

    private static final int EMOJI_TEXT_SIZE_SP = 26;

    private final PublishRelay<String> submitRelay = PublishRelay.create();
    private final PublishRelay<String> emojiSubmitRelay = PublishRelay.create();
    private final PublishRelay<Unit> closeRelay = PublishRelay.create();
    private final BehaviorRelay<Boolean> emojiVisibilityRelay = BehaviorRelay.createDefault(false);

    private final View emojiRow;
    private final LinearLayout emojiHolder;
    private final EditText editText;
    private final TextView emojiToggle;
    private View catcherView;
    private boolean emojiPreview;

    public TextMessageInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_text_message_input, this, true);
        emojiRow = findViewById(R.id.text_input_emoji_row);
        emojiHolder = findViewById(R.id.text_input_emojis);
        editText = findViewById(R.id.text_input_edit);
        emojiToggle = findViewById(R.id.text_input_emoji_toggle);

        findViewById(R.id.text_input_send).setOnClickListener(v -> submit());
        findViewById(R.id.text_input_close).setOnClickListener(v -> closeRelay.accept(Unit.DEFAULT));
        emojiToggle.setOnClickListener(v -> showEmojiRow(emojiRow.getVisibility() != VISIBLE));
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                submit();
                return true;
            }
            return false;
        });
        setUsePlainMode(false);
    }

    private void submit() {
        String text = editText.getText().toString().trim();
        if (!text.isEmpty()) {
            submitRelay.accept(text);
        }
    }

    /**
     * The catcher lies over the screen around the input: it shows together with the input, and a
     * tap on it closes the input.
     */
    public void applyListenersToCatcherView(View catcherView) {
        this.catcherView = catcherView;
        catcherView.setOnClickListener(v -> closeRelay.accept(Unit.DEFAULT));
        catcherView.setVisibility(getVisibility());
    }

    public void initializeEmojis(List<String> emojis) {
        emojiHolder.removeAllViews();
        for (String emoji : emojis) {
            TextView emojiView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_text_input_emoji, emojiHolder, false);
            emojiView.setText(emoji);
            emojiView.setTextSize(TypedValue.COMPLEX_UNIT_SP, EMOJI_TEXT_SIZE_SP);
            emojiView.setOnClickListener(v -> emojiSubmitRelay.accept(emoji));
            emojiHolder.addView(emojiView);
        }
    }

    /**
     * Whether the emoji row shows by default, without the toggle.
     */
    public void showEmojiPreview(boolean show) {
        emojiPreview = show;
        showEmojiRow(show);
    }

    /**
     * Plain mode draws the input without its own background, in white, for use over a picture.
     */
    public void setUsePlainMode(boolean plainMode) {
        setBackgroundResource(plainMode ? 0 : android.R.color.white);
        int color = plainMode ? Color.WHITE : Color.BLACK;
        editText.setTextColor(color);
        editText.setHintTextColor(plainMode ? Color.LTGRAY : Color.GRAY);
    }

    private void showEmojiRow(boolean show) {
        emojiRow.setVisibility(show ? VISIBLE : GONE);
        emojiVisibilityRelay.accept(show && getVisibility() == VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (catcherView != null) {
            catcherView.setVisibility(visibility);
        }
        // The rows are null while the super constructor runs.
        if (emojiRow != null) {
            emojiVisibilityRelay.accept(visibility == VISIBLE && emojiRow.getVisibility() == VISIBLE);
        }
    }

    public void reset() {
        reset(false);
    }

    /**
     * Back to base mode: the text is cleared and the emoji row takes its default visibility. With
     * showKeyboard the text field takes the focus and the keyboard opens, otherwise it closes.
     */
    public void reset(boolean showKeyboard) {
        editText.setText("");
        showEmojiRow(emojiPreview);
        if (showKeyboard) {
            KeyboardUtils.showKeyboard(editText);
        } else {
            KeyboardUtils.hideKeyboard(editText);
        }
    }

    public boolean isInBaseMode() {
        return editText.getText().length() == 0 && (emojiRow.getVisibility() == VISIBLE) == emojiPreview;
    }

    public Observable<String> observeSubmits() {
        return submitRelay;
    }

    public Observable<String> observeEmojiSubmits() {
        return emojiSubmitRelay;
    }

    /**
     * Emits whether the emoji row is on screen, on every change of the row or of this view.
     */
    public Observable<Boolean> observeEmojiVisibility() {
        return emojiVisibilityRelay.distinctUntilChanged();
    }

    public Observable<Unit> observeCloseView() {
        return closeRelay;
    }
}
