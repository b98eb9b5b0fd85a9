/*
 * Previews a recorded video before it is sent. showVideoPreview packs the video's uid and filename
 * and the preview's uid into the intent. onCreate builds the screen in code, looks up the video
 * file by name off the main thread, then plays it on a loop. Send turns the two uids back into a
 * MediaDataResult for the calling fragment. A failed file lookup or cancel finishes without a
 * result, which the caller receives as RESULT_CANCELED.
 */
package com.telnono.messenger.ui.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.telnono.commons.permission.PermissionsManager;
import com.telnono.logic.model.MediaDataResult;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.part.AdvancedImageEditorFragment;
import com.telnono.messenger.ui.part.MediaRecordingFragment;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.model.inner.MediaType;
import com.telnono.persistence.file.FileManager;

import dagger.android.AndroidInjection;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Shows a picked video, looping, before it is sent. Send returns RESULT_OK with a video
 * MediaDataResult (video and preview image ids) under AdvancedImageEditorFragment.KEY_FILE_DATA;
 * cancel or back returns nothing.
 */
public class VideoPreviewActivity extends AppCompatActivity {

    /**
     * Intent keys shared by showVideoPreview and this activity. The two ids are read back with
     * getLongExtra, so they must be put as long values.
     */
    public static final String KEY_VIDEO_FILE_ID = "key.video.file.id";
    public static final String KEY_VIDEO_FILE_NAME = "key.video.file.name";
    public static final String KEY_PREVIEW_FILE_ID = "key.preview.file.id";

    @Inject
    PermissionsManager permissionsManager;
    @Inject
    FileManager fileManager;

    /**
     * The result goes to the given fragment's onActivityResult under requestCode.
     */
    public static void showVideoPreview(MediaRecordingFragment fragment, MediaFileModel video, MediaFileModel preview, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), VideoPreviewActivity.class)
                        .putExtra(KEY_VIDEO_FILE_ID, video.getUid())
                        .putExtra(KEY_VIDEO_FILE_NAME, video.getFilename())
                        .putExtra(KEY_PREVIEW_FILE_ID, preview.getUid()),
                requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, as in the other activities.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(getResources().getColor(android.R.color.black));
        VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> finish());
        Button send = new Button(this);
        send.setText(R.string.label_send);
        send.setOnClickListener(v -> send());
        // Zero width with weight 1 on each button splits the bar's width equally between cancel
        // and send.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(send, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        // Looping is set on the player once it is prepared, so the video restarts instead of
        // stopping at its end.
        videoView.setOnPreparedListener(player -> player.setLooping(true));
        // FileManager refuses the main thread.
        Single.fromCallable(() -> fileManager.getCachedFile(getIntent().getStringExtra(KEY_VIDEO_FILE_NAME)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    // Runs on the main thread after the io lookup succeeds. Until then the view
                    // stays empty, and a lookup error closes the screen instead.
                    videoView.setVideoURI(Uri.fromFile(file));
                    videoView.start();
                }, error -> finish());
    }

    private void send() {
        // A missing id extra reads as 0. The type is passed as the VIDEO ordinal, so reordering
        // the MediaType constants changes the value that is sent.
        MediaDataResult result = new MediaDataResult(MediaType.VIDEO.ordinal(),
                getIntent().getLongExtra(KEY_VIDEO_FILE_ID, 0),
                getIntent().getLongExtra(KEY_PREVIEW_FILE_ID, 0),
                null, null, null);
        // The result intent carries only KEY_FILE_DATA; finish delivers it to the caller.
        setResult(Activity.RESULT_OK, new Intent().putExtra(AdvancedImageEditorFragment.KEY_FILE_DATA, result));
        finish();
    }
}
