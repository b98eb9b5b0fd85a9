/*
 * Binds a video message into a list row with an optional caption, a preview image loaded from the
 * secondary path, a duration label and a play button. Play taps publish the whole model, and
 * cancel taps publish the message id, each through its own relay. The play button only responds
 * when a local path exists. Progress is shown unless the message is not sending and already has a
 * path, and the cancel button appears only while sending.
 */
package com.telnono.ui.adapter.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.utils.AdvancedBitmapUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.model.inner.MessageModel;
import com.telnono.ui.R;
import com.telnono.ui.model.view.FullMessageViewState;
import com.telnono.ui.widget.RotatableProgressView;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;

public class VideoMessageLogItemHolder extends BaseChatItemViewHolder {

    private ImageView previewImage;
    private ImageView playButton;
    private TextView videoDuration;
    private TextView videoSubtitle;
    private RotatableProgressView loadingProgress;
    private CircularProgressView loadingProgressBack;
    private View stopLoadingButton;

    /**
     * Emits the full model on play tap so subscribers get the path and other fields without a
     * lookup.
     */
    private PublishRelay<FullMessageViewState> playPressedRelay = PublishRelay.create();
    /**
     * Emits the message id when the user cancels sending.
     */
    private PublishRelay<Long> deleteMessageRelay = PublishRelay.create();

    public static VideoMessageLogItemHolder create(Activity activity, ViewGroup parent) {
        View view = activity.getLayoutInflater().inflate(R.layout.list_item_message_video, parent, false);
        return new VideoMessageLogItemHolder(view);
    }

    public VideoMessageLogItemHolder(View itemView) {
        super(itemView);

        previewImage = itemView.findViewById(R.id.preview_image);
        playButton = itemView.findViewById(R.id.play_button);
        videoDuration = itemView.findViewById(R.id.video_duration);
        videoSubtitle = itemView.findViewById(R.id.video_title);
        loadingProgress = itemView.findViewById(R.id.loading_progress);
        loadingProgressBack = itemView.findViewById(R.id.loading_progress_back);
        stopLoadingButton = itemView.findViewById(R.id.button_cancel);
    }

    @Override
    public void populate(Context context, FullMessageViewState msg) {
        super.populate(context, msg);

        // An empty caption is removed from the layout with GONE rather than left as blank space.
        if (Strings.isNullOrEmpty(msg.getText())) {
            videoSubtitle.setVisibility(View.GONE);
        } else {
            videoSubtitle.setVisibility(View.VISIBLE);
            videoSubtitle.setText(msg.getText());
        }

        // The secondary path holds the preview picture. Without it, or while preparing, the
        // preview is INVISIBLE so the row keeps its size.
        if (msg.getSecondaryPath() == null || msg.isPreparing()) {
            previewImage.setVisibility(View.INVISIBLE);
        } else {
            previewImage.setVisibility(View.VISIBLE);
            // Keyed by the preview's absolute path, so a rebind to the same preview can skip the
            // Picasso request.
            AdvancedBitmapUtils.executeIfOtherTag(previewImage, msg.getSecondaryPath().getAbsolutePath(), () ->
                    Picasso.with(context).load(msg.getSecondaryPath())
                            .fit().centerCrop()
                            .into(previewImage));
        }

        // Duration is formatted by Strings.getDurationTimeString for display.
        videoDuration.setText(Strings.getDurationTimeString(msg.getDuration()));
        // A null listener when there is no local file means taps do nothing until the video is
        // available.
        playButton.setOnClickListener(msg.getPath() == null ? null : v -> playPressedRelay.accept(msg));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getHolderCard().setClipToOutline(true);

        // Progress is hidden only when the message is not sending and has a file. A received video
        // with no path yet shows progress but no cancel button, because cancel depends only on
        // STATUS_SENDING.
        if (msg.getStatus() != MessageModel.STATUS_SENDING && msg.getPath() != null){
            loadingProgress.setVisibility(View.GONE);
            loadingProgressBack.setVisibility(View.GONE);

            stopLoadingButton.setVisibility(View.GONE);
        } else {
            loadingProgress.setVisibility(View.VISIBLE);
            loadingProgressBack.setVisibility(View.VISIBLE);

            stopLoadingButton.setVisibility(msg.getStatus() == MessageModel.STATUS_SENDING ? View.VISIBLE : View.GONE);
        }

        // Rebound on every populate so a recycled row cancels the message it currently shows.
        stopLoadingButton.setOnClickListener(v -> deleteMessageRelay.accept(msg.getId()));
    }

    public Observable<FullMessageViewState> observePlayPressed() {
        return playPressedRelay;
    }

    /**
     * Subscribers receive ids of messages whose sending the user cancelled.
     */
    public Observable<Long> observeDeletePressed() {
        return deleteMessageRelay;
    }
}
