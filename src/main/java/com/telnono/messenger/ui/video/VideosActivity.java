/*
 * Full-screen playback of a file path. playVideo starts the activity with the path as an extra,
 * and onCreate builds a black frame holding a centred VideoView, attaches media controls and
 * starts playing. Finishing on completion means the screen closes by itself when the video ends.
 */
package com.telnono.messenger.ui.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.telnono.commons.permission.PermissionsManager;

import dagger.android.AndroidInjection;

import java.io.File;

import javax.inject.Inject;

/**
 * Plays one local video file full-screen with the system media controls and closes when it ends.
 */
public class VideosActivity extends AppCompatActivity {

    public static final String KEY_VIDEO_PATH = "key.video.path";

    @Inject
    PermissionsManager permissionsManager;

    /**
     * Uses a plain startActivity, so no result comes back to the caller.
     */
    public static void playVideo(FragmentActivity activity, String path) {
        activity.startActivity(new Intent(activity, VideosActivity.class).putExtra(KEY_VIDEO_PATH, path));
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
        setContentView(root);

        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        // Set before playback starts, so the first completion closes the screen; nothing loops
        // here.
        videoView.setOnCompletionListener(player -> finish());
        // The extra must hold a path; new File throws NullPointerException when it is missing.
        videoView.setVideoURI(Uri.fromFile(new File(getIntent().getStringExtra(KEY_VIDEO_PATH))));
        videoView.start();
    }
}
