/*
 * Shows a preview of the message being replied to, inside the inflated reply_item layout. render
 * resets the optional parts, then fills in text, emoji, image, video or voice content according to
 * the message type, along with the date and avatar. For voice messages, renderPlayback and
 * updatePlayback accept player state only when its file id equals the absolute path of the active
 * file. They switch the play and pause icons and keep the label showing either the elapsed time or
 * the full duration. Play and pause presses go to callbacks set from outside, and video thumbnail
 * taps are emitted through observeClickVideoPlay.
 */
package com.telnono.ui.widget.chat;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.text.emoji.widget.EmojiTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.rx.FuncVoid;
import com.telnono.commons.utils.AdvancedBitmapUtils;
import com.telnono.commons.utils.AdvancedDateUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.model.inner.MessageModel;
import com.telnono.ui.R;
import com.telnono.ui.media.MediaPlayerManager;
import com.telnono.ui.widget.AvatarView;
import com.telnono.ui.widget.chat.model.ReplyMessageViewState;
import com.telnono.ui.widget.chat.state.PlaybackManagerViewState;
import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;

import io.reactivex.Observable;

import java.io.File;

import timber.log.Timber;

public class MessageReplyView extends FrameLayout {
  private AvatarView avatar;
  private View container;
  private View audioHolder;
  private View audioHolderPlay;
  private View audioHolderPause;
  private TextView text;
  private TextView date;
  private ImageView imageViewIcon;
  private EmojiTextView emojiText;
  private ImageView playButtonImage;

  /**
   * Set by render and read later by the click handlers and updateVoiceText.
   */
  private ReplyMessageViewState activeState;
  private long activeDuration;
  /**
   * Holds only a state whose file id matched activeFile; click handlers use it to resume from the
   * current progress.
   */
  private PlaybackManagerViewState activePlaybackState;
  /**
   * Only voice messages have their text rewritten by updateVoiceText.
   */
  private boolean isAudioMessage;
  private FuncVoid<MediaPlayerManager.PlayRequest> filePlayPressed;
  private FuncVoid<File> filePausePressed;
  private File activeFile;

  private PublishRelay<ReplyMessageViewState> clickVideoPlayRelay = PublishRelay.create();

  public MessageReplyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initializeView();
  }

  private void initializeView() {
    LayoutInflater.from(getContext()).inflate(R.layout.reply_item, this, true);
    container = findViewById(R.id.container);
    audioHolder = findViewById(R.id.reply_image_player);
    audioHolderPlay = findViewById(R.id.reply_image_play_icon);
    audioHolderPause = findViewById(R.id.reply_image_pause_icon);
    imageViewIcon = (ImageView) findViewById(R.id.reply_image_preview);
    playButtonImage = (ImageView) findViewById(R.id.play_button_image);
    emojiText = (EmojiTextView) findViewById(R.id.reply_message_emoji);
    text = (TextView) findViewById(R.id.text_reply_content);
    date = (TextView) findViewById(R.id.text_reply_date);
    avatar = (AvatarView) findViewById(R.id.avatar_replied_to);
  }

  /**
   * Hides the optional views and clears the text; the play and pause icons are set by
   * renderPlayback instead.
   */
  private void reset() {
    audioHolder.setVisibility(GONE);
    imageViewIcon.setVisibility(GONE);
    playButtonImage.setVisibility(GONE);
    emojiText.setVisibility(GONE);
    text.setText(null);
  }

  public void setFilePlayPressed(FuncVoid<MediaPlayerManager.PlayRequest> filePlayPressed) {
    this.filePlayPressed = filePlayPressed;
  }

  public void setFilePausePressed(FuncVoid<File> filePausePressed) {
    this.filePausePressed = filePausePressed;
  }

  /**
   * Clears the stored state first, so a null or non-matching state shows the play icon and makes a
   * play press start from progress 0.
   */
  public void renderPlayback(@Nullable PlaybackManagerViewState state) {
    activePlaybackState = null;
    // Matching compares the file's absolute path as a string with the state's file id.
    if (state == null || activeFile == null || !activeFile.getAbsolutePath().equals(state.getFileId())) {
      audioHolderPlay.setVisibility(VISIBLE);
      audioHolderPause.setVisibility(GONE);
    } else {
      activePlaybackState = state;
      audioHolderPlay.setVisibility(state.isPlaying() ? GONE : VISIBLE);
      audioHolderPause.setVisibility(state.isPlaying() ? VISIBLE : GONE);

      audioHolderPause.setOnClickListener(v -> {
        if (filePausePressed != null) {
          filePausePressed.invoke(activeFile);
        }
      });
    }
    // Replaced on every call, so a press sends the current activeFile, the message id (0 with no
    // state) and the resume progress.
    audioHolderPlay.setOnClickListener(v -> {
      if (filePlayPressed != null) {
        AnalyticsManager.log(AnalyticsManager.EventType.PLAYER_LOG_ITEM_REPLY_PLAY_BUTTON_TOUCHED);
        filePlayPressed.invoke(new MediaPlayerManager.PlayRequest(
            activeFile,
            activeState == null ? 0L : activeState.getId(),
            this.activePlaybackState != null ? this.activePlaybackState.getCurrentProgress() : 0.0f
        ));
      }
    });
    updateVoiceText();
  }

  /**
   * Unlike renderPlayback, a state for another file is ignored here and the current icons are
   * kept.
   */
  public void updatePlayback(@Nullable PlaybackManagerViewState state) {
    if (state == null || activeFile == null || !activeFile.getAbsolutePath().equals(state.getFileId())) {
      return;
    }
    activePlaybackState = state;
    audioHolderPlay.setVisibility(state.isPlaying() ? GONE : VISIBLE);
    audioHolderPause.setVisibility(state.isPlaying() ? VISIBLE : GONE);

    audioHolderPause.setOnClickListener(v -> {
      if (filePausePressed != null) {
        filePausePressed.invoke(activeFile);
      }
    });
    updateVoiceText();
  }

  /**
   * activeFile, activeDuration and isAudioMessage must be set before the switch, because
   * renderPlayback and updateVoiceText read them.
   */
  public void render(ReplyMessageViewState viewState) {
    activeState = viewState;
    reset();
    if (viewState.getPath() != null) {
      activeFile = viewState.getPath();
    } else {
      activeFile = null;
    }
    activeDuration = viewState.getDuration();
    isAudioMessage = viewState.getType() == MessageModel.TYPE_VOICE;
    switch (viewState.getType()) {
      case MessageModel.TYPE_TEXT: // text
        text.setText(viewState.getText());
        break;
      case MessageModel.TYPE_VOICE: // audio
        audioHolder.setVisibility(View.VISIBLE);
        if (viewState.getPath() != null) {
          // Seeds a matching, not-playing state, so the play icon shows and the play press is
          // wired to this file.
          renderPlayback(
              PlaybackManagerViewState.newBaseBuilder()
                  .withFileId(viewState.getPath().getAbsolutePath())
                  .withCurrentDurationMsec(viewState.getDuration())
                  .withCanPlay(true)
                  .withIsPlaying(false)
                  .build()
          );
        }
        // Also runs when there is no path, so the label still shows the total duration.
        updateVoiceText();
        break;
      case MessageModel.TYPE_IMAGE: // image
        if (viewState.getPath() != null) {
          imageViewIcon.setVisibility(View.VISIBLE);
          // The absolute path is passed as the key, together with one action that loads the image
          // and one that only logs a skip.
          AdvancedBitmapUtils.executeIfOtherTag(
              imageViewIcon,
              viewState.getPath().getAbsolutePath(),
              () -> {
                Timber.d("Loading image %d", viewState.getId());
                Picasso.with(getContext()).load(viewState.getPath()).fit().centerCrop().into(imageViewIcon);
              },
              () -> Timber.d("Skipped for %s", viewState.getId()));
          imageViewIcon.setOnClickListener(
              v -> {
                // A tap opens the single image full-screen on a white background.
                Uri[] uris = new Uri[]{Uri.fromFile(viewState.getPath())};
                new ImageViewer.Builder<>(getContext(), uris)
                    .hideStatusBar(false)
                    .setBackgroundColorRes(android.R.color.white)
                    .show();
              });
        }
        break;
      case MessageModel.TYPE_VIDEO: // video
        audioHolder.setVisibility(View.VISIBLE);
        // The tap listener is set even when there is no thumbnail to show.
        imageViewIcon.setOnClickListener(v -> clickVideoPlayRelay.accept(viewState));
        // The secondary path is used as the thumbnail; the primary path is not read for video.
        if (viewState.getSecondaryPath() != null) {
          imageViewIcon.setVisibility(View.VISIBLE);
          playButtonImage.setVisibility(VISIBLE);
          AdvancedBitmapUtils.executeIfOtherTag(
              imageViewIcon,
              viewState.getSecondaryPath().getAbsolutePath(),
              () -> {
                Timber.d("Loading image %d", viewState.getId());
                Picasso.with(getContext()).load(viewState.getSecondaryPath()).fit().centerCrop().into(imageViewIcon);
              },
              () -> Timber.d("Skipped for %s", viewState.getId()));
        }
        // The label combines the video string resource and the formatted duration.
        String format = String.format("%s %s", getContext().getString(R.string.label_message_video), Strings.getDurationTimeString(viewState.getDuration()));
        text.setText(format);
        break;
      case MessageModel.TYPE_EMOJI: // emoji
        emojiText.setVisibility(View.VISIBLE);
        emojiText.setText(viewState.getText());
        break;
      default:
        // An unknown type throws before the date and avatar are set.
        throw new IllegalStateException("Unsupported message type: " + viewState.getType());
    }
    date.setText(AdvancedDateUtils.createActivityDate(getResources(), viewState.getTimestamp(), true));
    populateAvatar(viewState);
  }

  private void updateVoiceText() {
    if (!isAudioMessage) {
      return;
    }
    boolean isShared = activeState != null && activeState.isShared();
    // Shared recordings use the audio label, and all others use the voice label.
    String recordTitle = isShared ? getContext().getString(R.string.label_message_audio) : getContext().getString(R.string.label_message_voice);
    long duration = activeDuration;
    // Progress is a fraction of the duration. Example: 0.25 × 60000 ms shows 15000 ms. With
    // progress 0 or no matching state, the stored total duration is shown.
    if (activePlaybackState != null && activePlaybackState.getCurrentProgress() > 0.0f) {
      duration = (long) (activePlaybackState.getCurrentProgress() * activePlaybackState.getCurrentDurationMsec());
    }
    String format = String.format("%s %s", recordTitle, Strings.getDurationTimeString(duration));
    text.setText(format);
  }

  public Observable<ReplyMessageViewState> observeClickVideoPlay() {
    // Emits the whole view state of the video reply whose thumbnail was tapped.
    return clickVideoPlayRelay;
  }

  private void populateAvatar(ReplyMessageViewState viewState) {
    avatar.useName(viewState.getSenderName());
    avatar.useAvatar(viewState.getAvatar());
  }
}
