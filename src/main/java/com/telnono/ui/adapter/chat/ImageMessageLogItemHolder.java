/*
 * Binds an image chat message into a list row. While the file is still needed but has no path, or
 * while the message is preparing, it shows a small decoded thumbnail. Once a local path exists it
 * loads the full image with Picasso, and tapping the image opens a full-screen viewer. While
 * sending or downloading it shows a progress ring and, for one load type, a cancel button whose
 * taps are published as message ids. If the message has a secondary path, an AudioMessageDelegate
 * shows a player in the same row, and all playback streams and state calls are forwarded to it.
 */
package com.telnono.ui.adapter.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.AdvancedBitmapUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.misc.AppLocalesProvider;
import com.telnono.model.inner.AudioInnerState;
import com.telnono.model.inner.InnerState;
import com.telnono.model.inner.MessageModel;
import com.telnono.ui.R;
import com.telnono.ui.media.MediaPlayerManager;
import com.telnono.ui.model.view.FullMessageViewState;
import com.telnono.ui.utils.AdvancedDrawableUtils;
import com.telnono.ui.widget.RotatableProgressView;
import com.telnono.ui.widget.chat.state.PlaybackManagerViewState;
import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;

import io.reactivex.Observable;

import java.io.File;

import timber.log.Timber;

/**
 * Row holder for image messages that also acts as a PlayableViewHolder by delegating every
 * player-related call to audioMessageDelegate.
 */
public class ImageMessageLogItemHolder extends BaseChatItemViewHolder implements PlayableViewHolder {
    /**
     * Scales a 0–1 download fraction to the percent range the progress view takes.
     */
    private static final int MAX_PERCENT = 100;
    /**
     * Width and height, in pixels, passed for the int-array thumbnail when decoding it into a
     * drawable.
     */
    public static final int THUMBNAIL_SIZE = 4;
    /**
     * Resolved from the message_size dimension on the first populate; the default 0 marks it as
     * not yet resolved.
     */
    private int imageThumbnailSize;

    private ImageView messageImage;
    private ImageView messagePreviewImage;
    private TextView annotationText;
    private RotatableProgressView loadingProgress;
    private CircularProgressView loadingProgressBack;
    private View stopLoadingButton;

    private final AudioMessageDelegate audioMessageDelegate;
    /**
     * Emits the message id each time the cancel button is tapped; as a PublishRelay it only
     * delivers taps made after subscription.
     */
    private PublishRelay<Long> deleteMessageRelay = PublishRelay.create();

    /**
     * Inflates with attachToRoot false because the list attaches the row itself.
     */
    public static ImageMessageLogItemHolder create(Activity activity,
                                                         ViewGroup parent, AppLocalesProvider localesProvider) {
        View view = activity.getLayoutInflater().inflate(R.layout.list_item_message_image, parent, false);
        return new ImageMessageLogItemHolder(view, localesProvider);
    }

    public ImageMessageLogItemHolder(View itemView, AppLocalesProvider localesProvider) {
        super(itemView);

        // The delegate gets displayAsInProgress as a callback so it can switch the whole row into
        // its in-progress look.
        audioMessageDelegate = new AudioMessageDelegate(itemView, this::displayAsInProgress, localesProvider);
        messagePreviewImage = itemView.findViewById(R.id.image_message_preview);
        messageImage = itemView.findViewById(R.id.image_message);
        annotationText = itemView.findViewById(R.id.text_annotation);
        loadingProgress = itemView.findViewById(R.id.loading_progress);
        loadingProgressBack = itemView.findViewById(R.id.loading_progress_back);
        stopLoadingButton = itemView.findViewById(R.id.button_cancel);
    }

    @Override
    public void populate(Context context, FullMessageViewState msg) {
        super.populate(context, msg);

        // Reading the dimension once per holder avoids a resource lookup on every rebind.
        if (imageThumbnailSize == 0){
            imageThumbnailSize = context.getResources().getDimensionPixelSize(R.dimen.message_size);
        }

        populatePreview(context, msg);
        populateContent(context, msg);

        // A secondary path means the image carries an extra file for the delegate's player;
        // without one the player area is hidden.
        if (msg.getSecondaryPath() != null) {
            audioMessageDelegate.setShowing(true);
            audioMessageDelegate.populateContent(context, msg, true);
        } else {
            audioMessageDelegate.setShowing(false);
        }
        // Every bind starts the player from the EMPTY state; the real playback state arrives later
        // through onPlaybackStateUpdated.
        audioMessageDelegate.showPlayer(PlaybackManagerViewState.EMPTY);
    }

    @Override
    protected void resetView(Context context, FullMessageViewState model) {
        messageImage.setVisibility(View.GONE);

        // When the incoming model is not an image, any pending Picasso load into this view is
        // cancelled and the tag cleared, so a late result cannot land in the row.
        if (model != null && model.getType() != MessageModel.TYPE_IMAGE) {
            Timber.d("Cancel image loading %d", model.getId());
            Picasso.with(context).cancelRequest(messageImage);
            messageImage.setTag(null);
        }
        audioMessageDelegate.reset();
    }

    private void populatePreview(Context context, FullMessageViewState msg) {
        // Example: path null, needsFileToWork true and a thumbnail present gives a visible
        // preview; if any thumbnail is missing it goes INVISIBLE, which keeps its layout space.
        if (((msg.getPath() == null && msg.needsFileToWork()) || msg.isPreparing()) && msg.getThumbnailArray() != null) {
            messagePreviewImage.setVisibility(View.VISIBLE);
            // Keyed by the thumbnail array's string form, so the decode is tied to the tag stored
            // on the view.
            AdvancedBitmapUtils.executeIfOtherTag(messagePreviewImage, msg.getThumbnailArray().toString(), () -> {
                Drawable bitmapDrawable = AdvancedDrawableUtils.bitmapDrawableFromIntArray(context.getResources(),
                        THUMBNAIL_SIZE, THUMBNAIL_SIZE, msg.getThumbnailArray());
                messagePreviewImage.setImageDrawable(bitmapDrawable);
            });
        } else {
            messagePreviewImage.setVisibility(View.INVISIBLE);
        }
    }

    private void populateContent(Context context, FullMessageViewState msg) {
        Timber.d("Image %d with path %s", msg.getId(), msg.getPath());
        messageImage.setVisibility(View.VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getHolderCard().setClipToOutline(true);

        // Progress shows while sending or while no local file exists yet, which covers both upload
        // and download.
        if (msg.getStatus() == MessageModel.STATUS_SENDING || msg.getPath() == null) {
            loadingProgressBack.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.VISIBLE);
            // The cancel button only appears for load type 11; every other type shows progress
            // without a way to cancel.
            stopLoadingButton.setVisibility(msg.getLoadType() == 11 ? View.VISIBLE : View.GONE);
            // Adds 0.1 before scaling, so a fresh download at 0 shows 10 and 0.5 shows 60, keeping
            // the ring from looking empty.
            loadingProgress.setProgress((msg.getDownloadProgress() + 0.1f) * MAX_PERCENT);
        } else {
            loadingProgressBack.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
            stopLoadingButton.setVisibility(View.GONE);
        }

        // Rebound on every populate so the captured id always belongs to the message currently in
        // this recycled row.
        stopLoadingButton.setOnClickListener(v -> deleteMessageRelay.accept(msg.getId()));

        if (!Strings.isNullOrEmpty(msg.getText())) {
            annotationText.setVisibility(View.VISIBLE);
            annotationText.setText(msg.getText());
        } else {
            annotationText.setVisibility(View.GONE);
        }

        if (msg.getPath() != null) {
            Timber.d("Resize image %d", msg.getId());
            // Keyed by absolute path; when the tag already matches, the second callback only logs
            // the skip.
            AdvancedBitmapUtils.executeIfOtherTag(
                    messageImage,
                    msg.getPath().getAbsolutePath(),
                    () -> {
                        Timber.d("Loading image %d", msg.getId());
                        // fit() defers the load until the view is measured; the thumbnail is
                        // decoded again as the placeholder so the row is not blank while loading.
                        Picasso.with(context).load(msg.getPath()).fit().centerCrop()
                                .placeholder(AdvancedDrawableUtils.bitmapDrawableFromIntArray(context.getResources(), THUMBNAIL_SIZE, THUMBNAIL_SIZE, msg.getThumbnailArray())).into(messageImage);
                    },
                    () -> Timber.d("Skipped for %s", msg.getId())
            );

            messageImage.setOnClickListener(v -> {
                Timber.d("Image show enlarged %d (%s)", msg.getId(), msg.getPath());
                // The viewer gets a single file URI, so it shows only this image.
                Uri[] uriList = new Uri[]{Uri.fromFile(msg.getPath())};
                new ImageViewer.Builder<>(context, uriList)
                        .hideStatusBar(false)
                        .setBackgroundColorRes(android.R.color.white)
                        .show();
            });

            // A long press emits the holder's active model id, not the captured msg, on the
            // inherited leftSwipeRelay; returning false leaves the event unconsumed.
            messageImage.setOnLongClickListener(v -> {
                leftSwipeRelay.accept(getActiveModel().getId());
                return false;
            });
        } else {
            // With no file, the image stays in the layout but is invisible. The tag is cleared so
            // a later bind with a path loads again, and taps are disabled.
            Timber.d("Hiding message image %d", msg.getId());
            messageImage.setVisibility(View.INVISIBLE);
            messageImage.setTag(null);
            messageImage.setOnClickListener(null);
        }
    }

    @Override
    protected void onPlaybackStateUpdated() {
        super.onPlaybackStateUpdated();
        // Every playback update is passed on, and the delegate decides whether it concerns the
        // file it is showing.
        audioMessageDelegate.updatePlayerStateIfEqualActiveFile(getActivePlaybackState());
    }

    @Override
    protected void onPlaybackSpeedUpdated(float speed) {
        super.onPlaybackSpeedUpdated(speed);
        audioMessageDelegate.updatePlayerSpeed(speed);
    }

    @Override
    public void forceInnerState(InnerState state) {
        super.forceInnerState(state);
        audioMessageDelegate.applyInnerState(state);
    }

    @Override
    public Observable<AudioInnerState> getInnerStateChangedRelay() {
        return audioMessageDelegate.getInnerStateChangedRelay();
    }

    @Override
    public Observable<String> getOnTextToSpeechClicked() {
        return audioMessageDelegate.getOnTextToSpeechClicked();
    }

    @Override
    public Observable<Pair<String, Runnable>> getOnChooseLanguageClicked() {
        return audioMessageDelegate.getOnChooseLanguageButtonClicked();
    }

    @Override
    public Observable<Unit> getOnTranscribedButtonClicked() {
        return audioMessageDelegate.getOnTranscribedButtonClicked();
    }

    @Override
    public Observable<MediaPlayerManager.PlayRequest> getPlayPressedRelay() {
        // Play and pause presses come from both the delegate's player and the base holder, so the
        // two sources are merged into one stream.
        return Observable.merge(audioMessageDelegate.getPlayPressedRelay(), super.getPlayPressedRelay());
    }

    @Override
    public Observable<File> getPausePressedRelay() {
        return Observable.merge(audioMessageDelegate.getPausePressedRelay(), super.getPausePressedRelay());
    }

    @Override
    public Observable<File> getRewindPressedRelay() {
        return audioMessageDelegate.getRewindPressedRelay();
    }

    @Override
    public Observable<File> getTimePressedRelay() {
        return audioMessageDelegate.getTimePressedRelay();
    }

    @Override
    public Observable<Long> getMessageStartedPlaying() {
        return audioMessageDelegate.getMessageStartedPlaying();
    }

    @Override
    public Observable<Long> getMessageCompletedPlaying() {
        return audioMessageDelegate.getMessageCompletedPlaying();
    }

    @Override
    public Observable<String> getMessageCountryListClicked() {
        return audioMessageDelegate.getTranscriptionCountryListClicked();
    }

    /**
     * Subscribers receive the ids of messages whose loading the user cancelled.
     */
    public Observable<Long> observeDeletePressed() {
        return deleteMessageRelay;
    }
}
