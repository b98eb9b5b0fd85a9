/*
 * Wraps an inflated search input and clear button in a horizontal row that starts hidden and
 * reports its state as RxJava streams. Showing the view through setVisibility publishes true on
 * observeVisible, focuses the input and opens the keyboard, and hiding it publishes false. While
 * the view is attached, a clear click empties and unfocuses the input and emits on observeCleared,
 * and text changes toggle the clear button. observeQuery and observeFocused bind directly to the
 * input on each subscription.
 */
package com.telnono.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.RxUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.ui.R;
import com.telnono.ui.utils.KeyboardUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

public class ToolbarSearchView extends LinearLayout {

    private EditText inputField;
    private View clearButton;

    /**
     * Field initializers run before the constructor body, so the relay already exists when
     * initLayout calls setVisibility(GONE); a PublishRelay with no subscribers drops that false.
     */
    private PublishRelay<Boolean> activationRelay = PublishRelay.create();
    private PublishRelay<Unit> clearButtonClickRelay = PublishRelay.create();

    private CompositeDisposable compositeDisposable;

    public ToolbarSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public ToolbarSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public void setSearchText(String searchText){
        inputField.setText(searchText);
    }

    public String getSearchText(){
        return inputField.getText().toString();
    }

    private void initLayout() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_custom_search, this, true);

        inputField = (EditText) view.findViewById(R.id.sv_edit_text_input);
        clearButton = view.findViewById(R.id.sv_button_clear);

        setOrientation(HORIZONTAL);
        setVisibility(GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Emits on every call, including repeats of the same value, so subscribers can see
        // duplicates.
        activationRelay.accept(visibility == VISIBLE);

        if (visibility == VISIBLE) {
            inputField.requestFocus();
            // Casts the context to Activity, so showing a view built with any other context throws
            // ClassCastException.
            KeyboardUtils.showKeyboard((Activity)getContext(), inputField);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Disposes the previous set first so a repeated attach does not stack a second click
        // handler and text watcher.
        RxUtils.dispose(compositeDisposable);
        compositeDisposable = new CompositeDisposable();

        compositeDisposable.add(RxView.clicks(clearButton)
                .subscribe(o -> {
                    inputField.setText("");
                    inputField.clearFocus();

                    clearButtonClickRelay.accept(Unit.DEFAULT);
                }));

        // afterTextChangeEvents emits the current text on subscribe, so the clear button is set at
        // once: INVISIBLE while empty, which keeps its space in the row, and VISIBLE otherwise.
        compositeDisposable.add(RxTextView.afterTextChangeEvents(inputField)
                .map(event -> event.editable() == null || Strings.isNullOrEmpty(event.editable().toString()))
                .subscribe(b -> clearButton.setVisibility(b ? INVISIBLE : VISIBLE)));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        RxUtils.dispose(compositeDisposable);
        compositeDisposable = null;
    }

    public Observable<Boolean> observeVisible() {
        return activationRelay;
    }

    /**
     * Each subscriber adds its own text watcher, which is not tied to this view's attach
     * lifecycle, so the caller must dispose it; the first value is the current text, and a null
     * editable maps to an empty string.
     */
    public Observable<String> observeQuery() {
        return RxTextView.afterTextChangeEvents(inputField)
                .map(event -> event.editable() == null ? "" : event.editable().toString());
    }

    public Observable<Boolean> observeFocused() {
        return RxView.focusChanges(inputField);
    }

    public Observable<Unit> observeCleared() {
        return clearButtonClickRelay;
    }
}
