/*
 * Lets an activity or fragment add a picture or video from the camera or the gallery. After bind,
 * show or showOnlyForImage opens a bottom dialog that calls back onImageMethodSelected. That
 * method requests permissions through PermissionsManager, then starts a capture or pick intent for
 * a result. The host must forward onRequestPermissionsResult and onActivityResult here;
 * onActivityResult pushes the resulting URI string into an image relay or a video relay that
 * callers observe. The camera output URI is kept in lastGeneratedFilepath, and save and restore
 * carry it across a Bundle so a recreated host can still report a captured photo.
 */
package com.telnono.ui.image;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.telnono.commons.permission.PermissionsManager;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.Preconditions;
import com.telnono.model.inner.MediaType;
import com.telnono.persistence.file.FileManager;
import com.telnono.ui.R;
import com.telnono.ui.dialog.BottomMediaTypeDialog;
import com.telnono.ui.dialog.BottomPictureSourceDialog;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;

import javax.inject.Inject;

import timber.log.Timber;

public class ImageAddingDelegate implements BottomPictureSourceDialog.ImageSelectable, PermissionsManager.PermissionsPresentationProvider {

    /**
     * Extra put on capture intents, with value 1, when frontCameraByDefault is set.
     */
    public static final String KEY_CAMERA_FACING = "android.intent.extras.CAMERA_FACING";
    public static final String KEY_LAST_FILEPATH = "ImageAddingDelegate.KEY_LAST_FILEPATH";
    /**
     * File extensions passed to FileManager when the camera output URI is generated.
     */
    public static final String DEFAULT_RESOLUTION_OF_IMAGE = "png";
    public static final String DEFAULT_RESOLUTION_OF_VIDEO = "mp4";

    /**
     * Request codes passed to startActivityForResult. onActivityResult tells the four flows apart
     * by these codes, so they must stay distinct.
     */
    private static final int PICK_IMAGE_GALLERY = 100;
    private static final int PICK_IMAGE_CAMERA = 200;
    private static final int PICK_VIDEO_GALLERY = 300;
    private static final int PICK_VIDEO_CAMERA = 400;

    /**
     * Two minutes, passed as EXTRA_DURATION_LIMIT, which is measured in seconds.
     */
    private static final int VIDEO_DURATION_LIMIT_SEC = 2 * 60;

    @Inject
    Context context;

    @Inject
    PermissionsManager permissionsManager;

    @Inject
    FileManager fileManager;

    private AppCompatActivity activity;

    private Fragment fragment;

    /**
     * Set by either bind overload. show and showOnlyForImage refuse to run until it is true.
     */
    private boolean isBound;
    /**
     * BehaviorRelays replay the latest URI string to each new subscriber, so an observer that
     * subscribes after onActivityResult still receives the result.
     */
    private final BehaviorRelay<String> imageAddedRelay = BehaviorRelay.create();
    private final BehaviorRelay<String> videoAddedRelay = BehaviorRelay.create();
    private boolean frontCameraByDefault;
    /**
     * URI the camera is told to write an image to. onActivityResult emits it for camera images
     * instead of reading the result intent.
     */
    private Uri lastGeneratedFilepath;

    @Inject
    public ImageAddingDelegate() {
    }

    /**
     * The two bind overloads fill separate fields. If both are bound, the fragment is preferred
     * for starting intents and the activity is preferred for dialogs.
     */
    public void bind(AppCompatActivity activity) {
        this.activity = activity;
        isBound = true;
    }

    public void bind(Fragment fragment) {
        this.fragment = fragment;
        isBound = true;
    }

    public void show() {
        Preconditions.checkArgument(isBound, "Must bind activity of fragment first");
        BottomMediaTypeDialog.showFor(getPrimaryActivity(), this);
    }

    public void showOnlyForImage() {
        Preconditions.checkArgument(isBound, "Must bind activity of fragment first");
        BottomPictureSourceDialog.showFor(getPrimaryActivity(), this, MediaType.IMAGE);
    }

    public void setFrontCameraByDefault(boolean value) {
        frontCameraByDefault = value;
    }

    /**
     * Callback from the source dialog. Each recognised constant starts one of the four flows; any
     * other value throws.
     */
    @Override
    public void onImageMethodSelected(int method) {

        // 10 = camera image, 20 = gallery image, 30 = camera video, 40 = gallery video
        switch (method) {

            case BottomPictureSourceDialog.IMAGE_PICK_GALLERY:
                startSelectionFromGallery(MediaType.IMAGE);
                return;

            case BottomPictureSourceDialog.VIDEO_PICK_GALLERY:
                startSelectionFromGallery(MediaType.VIDEO);
                return;

            case BottomPictureSourceDialog.IMAGE_PICK_CAMERA:
                startSelectionFromCamera(MediaType.IMAGE);
                return;

            case BottomPictureSourceDialog.VIDEO_PICK_CAMERA:
                startSelectionFromCamera(MediaType.VIDEO);
                return;

            default:
                throw new IllegalArgumentException("Image pick method is out of bonds");
        }
    }

    private void startSelectionFromCamera(MediaType mediaType) {

        // Asks for camera and storage permissions together. An empty permissionsState is the
        // go-ahead to start capture; a non-empty one only logs a warning, so nothing is emitted.
        permissionsManager
                .usePermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permissionsState -> {

                    Timber.d("Received permission state: %s", permissionsState);

                    if (permissionsState.isEmpty()) {

                        Intent intent = new Intent(mediaType == MediaType.IMAGE ?
                                MediaStore.ACTION_IMAGE_CAPTURE :
                                MediaStore.ACTION_VIDEO_CAPTURE);

                        // A new output URI is generated for both media types and replaces any
                        // earlier one. Only image capture receives it as EXTRA_OUTPUT; the video
                        // location is read from the result intent instead.
                        lastGeneratedFilepath = fileManager.generateUriForPublicPicture(mediaType == MediaType.IMAGE ?
                                DEFAULT_RESOLUTION_OF_IMAGE :
                                DEFAULT_RESOLUTION_OF_VIDEO);

                        Timber.d("Will save photo to %s", lastGeneratedFilepath);

                        if (mediaType != MediaType.VIDEO) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, lastGeneratedFilepath);
                        }

                        if (mediaType == MediaType.VIDEO) {
                            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, VIDEO_DURATION_LIMIT_SEC);
                        }

                        if (frontCameraByDefault) {
                            intent.putExtra(KEY_CAMERA_FACING, 1);
                        }

                        int requestCode = mediaType == MediaType.IMAGE ? PICK_IMAGE_CAMERA : PICK_VIDEO_CAMERA;
                        callStartForResult(intent, requestCode);
                    } else {
                        Timber.w("Failed permission: %s", permissionsState);
                    }

                }, throwable -> {
                    Timber.e(throwable, "Error getting permissions");
                });
    }

    private void startSelectionFromGallery(MediaType mediaType) {

        // Only storage permission is requested here. The pick intent targets the external Images
        // or Video content URI, depending on the media type.
        permissionsManager
                .usePermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permissionsState -> {

                    Timber.d("Received state: %s", permissionsState);

                    if (permissionsState.isEmpty()) {

                        Intent intent = new Intent(Intent.ACTION_PICK,
                                mediaType == MediaType.IMAGE ?
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI :
                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

                        int requestCode = mediaType == MediaType.IMAGE ? PICK_IMAGE_GALLERY : PICK_VIDEO_GALLERY;
                        callStartForResult(intent, requestCode);
                    } else {
                        Timber.w("Failed permission: %s", permissionsState);
                    }

                }, throwable -> {
                    Timber.e(throwable, "Error getting permissions");
                });
    }

    /**
     * The fragment is tried first so the result returns to the fragment's onActivityResult. With
     * neither a fragment nor an activity bound, this throws.
     */
    private void callStartForResult(Intent intent, int requestCode) {
        if (getHoldingFragment() != null) {
            getHoldingFragment().startActivityForResult(intent, requestCode);
        } else if (getHoldingActivity() != null) {
            getHoldingActivity().startActivityForResult(intent, requestCode);
        } else {
            throw new IllegalStateException("Activity or fragment must be binded in order to call");
        }
    }

    @Override
    public AppCompatActivity getHoldingActivity() {
        // When only a fragment is bound, its activity is returned. That activity can be null while
        // the fragment is detached.
        if (fragment != null && activity == null) {
            return (AppCompatActivity) fragment.getActivity();
        }
        return activity;
    }

    @Override
    public Fragment getHoldingFragment() {
        return fragment;
    }

    /**
     * Used as the owner for dialogs. Throws when nothing has been bound.
     */
    public AppCompatActivity getPrimaryActivity() {
        if (getHoldingActivity() != null) {
            return getHoldingActivity();
        } else if (getHoldingFragment() != null) {
            return (AppCompatActivity) getHoldingFragment().getActivity();
        } else {
            throw new IllegalStateException("Activity or fragment must be binded in order to call");
        }
    }

    public Observable<String> observeImageResults() {
        return imageAddedRelay;
    }

    public Observable<String> observeVideoResults() {
        return videoAddedRelay;
    }

    /**
     * Called by PermissionsManager to explain a permission before asking again. Only the two
     * permissions this class requests have rationale text; any other permission throws.
     */
    @Override
    public Single<Unit> showRequestPermissionRationale(String permission) {
        switch (permission) {
            case Manifest.permission.CAMERA:
                return PermissionsManager.getRxPermissionAlertDialog(
                        getPrimaryActivity(),
                        R.string.label_rationale_profile_camera
                );

            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return PermissionsManager.getRxPermissionAlertDialog(
                        getPrimaryActivity(),
                        R.string.label_rationale_profile_gallery
                );

            default:
                throw new IllegalStateException(String.format("Unknown permission requested: %s", permission));
        }
    }

    /**
     * The host must forward its permission results here so PermissionsManager can complete the
     * pending usePermissions stream.
     */
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionsManager.permissionsResultCallback(requestCode, permissions, grantResults);
    }

    /**
     * Results that are not RESULT_OK are dropped. Camera images are emitted before the data null
     * check because their location comes from lastGeneratedFilepath, not from data. Example:
     * requestCode 200 with RESULT_OK emits the stored URI even when data is null. The other three
     * flows need data and are skipped without it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == PICK_IMAGE_CAMERA) {
            imageAddedRelay.accept(lastGeneratedFilepath.toString());
        }

        if (data == null) {
            return;
        }

        if (requestCode == PICK_IMAGE_GALLERY) {
            imageAddedRelay.accept(data.getData().toString());
        } else if (requestCode == PICK_VIDEO_CAMERA) {
            File videoFile = getFileFromVideoCameraResult(data);
            if (videoFile != null) {
                videoAddedRelay.accept(Uri.fromFile(videoFile).toString());
            }
        } else if (requestCode == PICK_VIDEO_GALLERY) {
            videoAddedRelay.accept(data.getData().toString());
        }
    }

    /**
     * Gets the filepath of the video from the camera app's result and
     * returns it as a file.
     */
    private File getFileFromVideoCameraResult(Intent videoCameraResult) {
        String filePath = null;
        Uri videoUri = videoCameraResult.getData();

        // A content URI is resolved by reading the DATA column of the first row. Any other scheme
        // uses the URI path directly. The result is null when there is no URI or no row.
        if (videoUri != null && "content".equals(videoUri.getScheme())) {
            Cursor cursor = context.getContentResolver()
                    .query(videoUri, new String[]{android.provider.MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(0);
                    }
                } finally {
                    // Closed in finally so the cursor is released even if reading it throws.
                    cursor.close();
                }
            }

        } else if (videoUri != null) {
            filePath = videoUri.getPath();
        }

        return filePath != null ? new File(filePath) : null;
    }

    /**
     * Call from the host's saved-state callback. Nothing is written until a camera flow has
     * generated a URI.
     */
    public void save(Bundle bundle) {
        if (lastGeneratedFilepath != null) {
            bundle.putString(KEY_LAST_FILEPATH, lastGeneratedFilepath.toString());
        }
    }

    /**
     * Call with the saved Bundle when the host is recreated. Without it, an image captured while
     * the host was destroyed has no URI to report. If the key is absent, the current value is
     * kept.
     */
    public void restore(Bundle bundle) {
        if (bundle.containsKey(KEY_LAST_FILEPATH)) {
            lastGeneratedFilepath = Uri.parse(bundle.getString(KEY_LAST_FILEPATH));
        }
    }
}
