/*
 * Offers a camera-or-gallery choice in a bottom sheet and reports it as one of four pick codes.
 * The code depends on the media type given at construction. showFor builds and shows the dialog in
 * one call, and the chosen code reaches ImageSelectable before the dialog dismisses itself.
 */
package com.telnono.ui.dialog;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.telnono.model.inner.MediaType;
import com.telnono.ui.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BottomPictureSourceDialog extends BottomSheetDialog {

    public static final int IMAGE_PICK_CAMERA = 10;
    public static final int IMAGE_PICK_GALLERY = 20;
    public static final int VIDEO_PICK_CAMERA = 30;
    public static final int VIDEO_PICK_GALLERY = 40;

    /**
     * Limits annotated ints to the four pick codes for lint checks only; SOURCE retention means
     * the annotation is gone at runtime.
     */
    @IntDef({IMAGE_PICK_CAMERA, IMAGE_PICK_GALLERY, VIDEO_PICK_CAMERA, VIDEO_PICK_GALLERY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImagePickMethod {
    }

    private final ImageSelectable callback;
    private final MediaType mediaType;

    public static void showFor(Context context, ImageSelectable callback, MediaType mediaType) {
        new BottomPictureSourceDialog(context, callback, mediaType).show();
    }

    public BottomPictureSourceDialog(@NonNull Context context, ImageSelectable callback, MediaType mediaType) {
        super(context);
        this.callback = callback;
        this.mediaType = mediaType;
        init(context);
    }

    private void init(Context context) {
        View dialogView = View.inflate(context, R.layout.dialog_pick_image_source, null);
        dialogView.findViewById(R.id.dlg_option_camera).setOnClickListener(v -> {
            // Any media type other than IMAGE maps to the video codes, so tapping camera for a
            // non-image type reports VIDEO_PICK_CAMERA (30).
            callback.onImageMethodSelected(mediaType == MediaType.IMAGE ? IMAGE_PICK_CAMERA : VIDEO_PICK_CAMERA);
            dismiss();
        });
        dialogView.findViewById(R.id.dlg_option_gallery).setOnClickListener(v -> {
            callback.onImageMethodSelected(mediaType == MediaType.IMAGE ? IMAGE_PICK_GALLERY : VIDEO_PICK_GALLERY);
            dismiss();
        });
        setContentView(dialogView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public interface ImageSelectable {
        void onImageMethodSelected(@ImagePickMethod int method);
    }
}
