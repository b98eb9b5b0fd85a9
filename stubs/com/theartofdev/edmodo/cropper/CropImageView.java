/*
 * Stand-in for Android-Image-Cropper's CropImageView, written for this project: only the option
 * enums the project passes to CropImage.ActivityBuilder (the stand-in crops without a crop view).
 */
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        ON
    }

    public enum CropShape {
        OVAL
    }
}
