/*
 * Builds a row of digit boxes for entering a fixed-length numeric code. One hidden, transparent
 * EditText receives all typing, and a length filter caps it at codeSize characters. Its text
 * watcher copies each character into the matching visible box and clears the boxes past the end.
 * It also pulses the box that just got a new character and pushes the full code to the
 * valueEntered relay once every box is filled. The visible boxes cannot take focus, so tapping one
 * calls focus() to move input back to the hidden field and open the keyboard, while setValue and
 * getValue work on the hidden field and so pass through the same watcher.
 */
package com.telnono.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.ui.R;
import com.telnono.ui.adapter.TextWatcherAdapter;
import com.telnono.ui.utils.KeyboardUtils;

import io.reactivex.Observable;

public class EditCodeView extends LinearLayout {

    /**
     * Number of boxes used when the size attribute is absent, and also in the layout editor, where
     * attributes are not read.
     */
    private static final int DEFAULT_SIZE = 4;

    private EditText[] fields;
    private EditText focusEditText;
    /**
     * Must hold its final value before initViews runs, because both the fields array and the
     * hidden input's length filter are sized from it.
     */
    private int codeSize = DEFAULT_SIZE;
    /**
     * Emits the complete code each time the hidden text reaches codeSize characters; setting the
     * same full value again emits it again.
     */
    private PublishRelay<String> valueEntered = PublishRelay.create();
    private int animationTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

    public EditCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initViews();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (isInEditMode()) return;

        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditCodeView, 0, 0);
        try {
            codeSize = typedArray.getInt(R.styleable.EditCodeView_size, DEFAULT_SIZE);
        } finally {
            typedArray.recycle();
        }
    }

    public void focus() {
        focusEditText.requestFocus();
        // Places the cursor after the existing digits so further typing appends rather than
        // inserting at the start.
        focusEditText.setSelection(focusEditText.getText().length());
        KeyboardUtils.showKeyboard(focusEditText);
    }

    public void setValue(String value) {
        // Text longer than codeSize is cut by the length filter before the watcher mirrors it into
        // the boxes.
        focusEditText.setText(value);
    }

    public String getValue() {
        return focusEditText.getText().toString();
    }

    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        fields = new EditText[codeSize];

        // Invisible input holding the whole code; the visible fields only mirror its characters
        focusEditText = new EditText(getContext());
        focusEditText.setFocusable(true);
        focusEditText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(codeSize),
        });
        focusEditText.setMaxWidth(1);
        focusEditText.setMaxLines(1);
        focusEditText.setTextSize(1);
        focusEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        focusEditText.setBackgroundColor(Color.TRANSPARENT);
        focusEditText.setTextColor(Color.TRANSPARENT);
        focusEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example with codeSize 4 and text "12": boxes 0 and 1 show 1 and 2, and the
                // second loop blanks boxes 2 and 3. The length filter keeps s no longer than
                // codeSize, so the index stays within fields.
                for (int i = 0; i < s.length(); i++) {
                    fields[i].setText(String.valueOf(s.charAt(i)));
                }

                for (int i = s.length(); i < codeSize; i++) {
                    fields[i].setText("");
                }

                if (s.length() == codeSize) {
                    valueEntered.accept(s.toString());
                }

                // Only growth of the text pulses the last filled box; deleting a digit plays
                // nothing. Because count exceeds before here, s is non-empty and s.length() - 1 is
                // a valid index.
                if (before < count) {
                    YoYo.with(Techniques.Pulse).duration(animationTime).playOn(fields[s.length() - 1]);
                }
            }
        });

        for (int i = 0; i < codeSize; i++) {
            EditText editText = (EditText) LayoutInflater.from(getContext())
                    .inflate(R.layout.include_edit_text_code, this, false);
            fields[i] = editText;

            // Boxes are not focusable, so a tap routes focus and the keyboard to the hidden input
            // instead.
            editText.setOnClickListener(v -> focus());
            editText.setFocusable(false);
            editText.setCursorVisible(false);
        }

        for (EditText field : fields) {
            addView(field);
        }
        // The hidden input is added after all boxes, with one-pixel text and transparent colours,
        // so it takes almost no visible space while holding focus.
        addView(focusEditText);
    }

    public Observable<String> getValueEntered() {
        return valueEntered;
    }
}
