/*
 * Shows a loading overlay that cannot be cancelled and is driven only through enable, with
 * animated entry and exit. show and hide throw, which keeps isShowingAndActive in step with the
 * window. enable calls the Dialog's own show and hide instead. The slide distance is loaded in
 * onStart, which the Dialog's show runs before enable applies the starting offset.
 */
package com.telnono.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.telnono.ui.R;

public class LoadingProgressModalDialog extends Dialog {

    public static final float ALPHA_DISABLED = 0.25f;
    private View view;
    private int offset;
    public static final int DURATION = 200;
    private boolean isShowingAndActive;

    public LoadingProgressModalDialog(@NonNull Context context) {
        // The false argument makes the dialog non-cancelable from the start; init repeats this and
        // also ignores touches outside.
        super(context, false, (DialogInterface.OnCancelListener) null);
        init(context);
    }

    private void init(Context context) {
        view = View.inflate(context, R.layout.dialog_loading_modal, null);
        setContentView(view);
        setCancelable(false);

        setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the inflated layout visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    protected void onStart() {
        super.onStart();
        offset = getContext().getResources().getDimensionPixelSize(R.dimen.padding_default_eigth);
    }

    @Override
    public void show() {
        throw new IllegalStateException("Use enable function");
    }

    @Override
    public void hide() {
        throw new IllegalStateException("Use enable function");
    }

    public void enable(boolean value) {

        // Hiding slides down by offset and fades to 0.25 over 200 ms, then hides. The flag clears
        // at once, so a show during the animation cancels it before its end action hides the
        // dialog. Repeating the current state does nothing.
        if (isShowingAndActive && !value) {
            isShowingAndActive = false;
            view.animate().cancel();
            view.animate().setDuration(DURATION).setInterpolator(new AccelerateInterpolator()).translationY(offset).alpha
                    (ALPHA_DISABLED).withEndAction(() -> {
                // Calls the Dialog's own hide, because this class's hide override throws.
                super.hide();
            }).start();
        } else if (!isShowingAndActive && value) {
            // super.show runs onStart first, so offset is loaded before the view is placed offset
            // pixels above and faded to 0.25, then animated down to 0 and full opacity over 200
            // ms.
            super.show();
            view.setAlpha(ALPHA_DISABLED);
            view.setTranslationY(-offset);
            view.animate().cancel();
            view.animate().setDuration(DURATION).setInterpolator(new DecelerateInterpolator()).translationY(0).alpha(1f)
                    .start();
            isShowingAndActive = true;
        }


    }
}
