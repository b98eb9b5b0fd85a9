/*
 * Bottom sheet offering image or video. Either option opens BottomPictureSourceDialog with the
 * same ImageSelectable callback and the matching MediaType, then dismisses this sheet. showFor
 * builds and shows the sheet in one call.
 */
package com.telnono.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.telnono.model.inner.MediaType;
import com.telnono.ui.R;

public class BottomMediaTypeDialog extends BottomSheetDialog {

    private final BottomPictureSourceDialog.ImageSelectable callback;

    public static void showFor(Context context, BottomPictureSourceDialog.ImageSelectable callback) {
        new BottomMediaTypeDialog(context, callback).show();
    }

    public BottomMediaTypeDialog(@NonNull Context context, BottomPictureSourceDialog.ImageSelectable callback) {
        super(context);
        this.callback = callback;
        init(context);
    }

    private void init(Context context) {
        View contentView = View.inflate(context, R.layout.dialog_media_type, null);
        contentView.findViewById(R.id.dlg_option_image).setOnClickListener((v) -> {
            // The next dialog is created from the constructor's context and shown before this
            // sheet dismisses, so the two sheets overlap briefly rather than leaving a gap.
            BottomPictureSourceDialog.showFor(context, callback, MediaType.IMAGE);
            dismiss();
        });
        contentView.findViewById(R.id.dlg_option_video).setOnClickListener((v) -> {
            BottomPictureSourceDialog.showFor(context, callback, MediaType.VIDEO);
            dismiss();
        });
        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
