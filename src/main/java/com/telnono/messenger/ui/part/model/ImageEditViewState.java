/*
 * Immutable state for editing a media attachment: an image, a video with a preview, audio with a
 * duration, and a caption that is either text or emoji. Each factory Builder carries a merger, and
 * mergeWithPrevious applies it to fold a partial update into the previous state. It does so by
 * copying the previous state and overwriting only the factory's fields. Here clone also copies the
 * merger, so a merged result carries the previous state's merger rather than the one that produced
 * it.
 */
package com.telnono.messenger.ui.part.model;

import com.telnono.commons.rx.Func2;
import com.telnono.commons.utils.Strings;

import java.io.File;
import java.util.Objects;

public final class ImageEditViewState {

    private final File image;
    private final File video;
    private final File audio;
    private final long audioDuration;
    private final String text;
    private final String emoji;
    private final File preview;
    private final boolean imageIsBeingProcessed;
    /**
     * Set by the factory and then overwritten by clone with the previous state's merger whenever a
     * merged state is built.
     */
    private final Func2<ImageEditViewState, ImageEditViewState, ImageEditViewState> merger;

    public static Builder newBuilder() {
        // Pass-through merger: the new state replaces the previous one entirely.
        return new Builder((current, previous) -> current);
    }

    /**
     * Updates only the processing flag and keeps the files and caption from the previous state.
     */
    public static Builder newLoadingState() {
        return new Builder((current, previous) -> newBuilder()
                .clone(previous)
                .withImageIsBeingProcessed(current.isImageIsBeingProcessed())
                .build());
    }

    /**
     * Replaces only the image file, keeping video, audio and caption.
     */
    public static Builder newImageFile() {
        return new Builder((current, previous) -> newBuilder()
                .clone(previous)
                .withImage(current.getImage())
                .build());
    }

    /**
     * Takes video and preview together from the new state, so a null preview there clears the
     * previous one.
     */
    public static Builder newVideoFile() {
        return new Builder((current, previous) -> newBuilder()
                .clone(previous)
                .withVideo(current.getVideo())
                .withPreview(current.getPreview())
                .build());
    }

    /**
     * Text and emoji exclude each other, so setting text clears emoji. Example: a previous state
     * with emoji set, merged with new text "hello", gives text "hello" and emoji null.
     */
    public static Builder newText() {
        return new Builder((current, previous) -> newBuilder()
                .clone(previous)
                .withText(current.getText())
                .withEmoji(null)
                .build());
    }

    /**
     * Takes audio file and duration together from the new state.
     */
    public static Builder newAudio() {
        return new Builder((current, previous) -> newBuilder().clone(previous)
                .withAudio(current.getAudio()).withAudioDuration(current.getAudioDuration())
                .build());
    }

    /**
     * Mirror of newText: sets emoji from the new state and clears text.
     */
    public static Builder newEmoji() {
        return new Builder((current, previous) -> newBuilder()
                .clone(previous)
                .withText(null)
                .withEmoji(current.getEmoji())
                .build());
    }

    private ImageEditViewState(Builder builder) {
        image = builder.image;
        video = builder.video;
        audio = builder.audio;
        audioDuration = builder.audioDuration;
        text = builder.text;
        emoji = builder.emoji;
        preview = builder.preview;
        imageIsBeingProcessed = builder.imageIsBeingProcessed;
        merger = builder.merger;
    }

    public File getImage() {
        return image;
    }

    public File getVideo() {
        return video;
    }

    public File getAudio() {
        return audio;
    }

    public long getAudioDuration() {
        return audioDuration;
    }

    public String getText() {
        return text;
    }

    public String getEmoji() {
        return emoji;
    }

    public File getPreview() {
        return preview;
    }

    /**
     * Returns the text when it is non-null and non-empty, otherwise the emoji, which may be null.
     * Example: text "" with an emoji set returns the emoji.
     */
    public String getPresentedText() {
        if (!Strings.isNullOrEmpty(getText())) {
            return getText();
        } else {
            return getEmoji();
        }
    }

    public boolean isImageIsBeingProcessed() {
        return imageIsBeingProcessed;
    }

    /**
     * Runs this state's merger with prev as the previous state. Every merger except newBuilder's
     * reads prev through clone, so prev must be non-null for them.
     */
    public ImageEditViewState mergeWithPrevious(final ImageEditViewState prev) {
        return merger.invoke(this, prev);
    }

    @Override
    public String toString() {
        // Includes the merger, which prints as the lambda object's default string.
        return "ImageEditViewState{" +
                "imageIsBeingProcessed=" + imageIsBeingProcessed +
                ", image=" + image +
                ", video=" + video +
                ", audio=" + audio +
                ", text='" + text + '\'' +
                ", emoji='" + emoji + '\'' +
                ", preview=" + preview +
                ", audioDuration=" + audioDuration+
                ", merger=" + merger +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final ImageEditViewState that = (ImageEditViewState) o;
        // Any differing field, merger included, makes the result false; otherwise it is true.
        return imageIsBeingProcessed != that.imageIsBeingProcessed ||
                audioDuration != that.audioDuration ||
                !Objects.equals(image, that.image) ||
                !Objects.equals(video, that.video) ||
                !Objects.equals(audio, that.audio) ||
                !Objects.equals(text, that.text) ||
                !Objects.equals(emoji, that.emoji) ||
                !Objects.equals(preview, that.preview) ||
                !Objects.equals(merger, that.merger)
                ? false : true;
    }

    @Override
    public int hashCode() {
        // Covers the same fields as equals, so equal states hash alike.
        return Objects.hash(imageIsBeingProcessed, image, video, audio, text, emoji, preview, audioDuration, merger);
    }

    public static final class Builder {
        private File image;
        private File video;
        private File audio;
        private long audioDuration;
        private String text;
        private String emoji;
        private File preview;
        private boolean imageIsBeingProcessed;
        /**
         * Non-final so that clone can replace it with the previous state's merger.
         */
        private Func2<ImageEditViewState, ImageEditViewState, ImageEditViewState> merger;

        private Builder(final Func2<ImageEditViewState, ImageEditViewState, ImageEditViewState> merger) {
            this.merger = merger;
        }

        /**
         * Copies all fields, merger included. After clone, the merger passed to the constructor is
         * gone, so the factory's choice only affects the merge being performed, not how the merged
         * result merges later.
         */
        public Builder clone(final ImageEditViewState previous) {
            image = previous.image;
            video = previous.video;
            audio = previous.audio;
            text = previous.text;
            emoji = previous.emoji;
            preview = previous.preview;
            imageIsBeingProcessed = previous.imageIsBeingProcessed;
            audioDuration = previous.audioDuration;
            merger = previous.merger;
            return this;
        }

        public Builder withImage(final File image) {
            this.image = image;
            return this;
        }

        public Builder withVideo(File video) {
            this.video = video;
            return this;
        }

        public Builder withAudio(File audio) {
            this.audio = audio;
            return this;
        }

        public Builder withAudioDuration(long audioDuration){
            this.audioDuration = audioDuration;
            return this;
        }

        public Builder withText(final String text) {
            this.text = text;
            return this;
        }

        public Builder withEmoji(final String emoji) {
            this.emoji = emoji;
            return this;
        }

        public Builder withPreview(final File preview) {
            this.preview = preview;
            return this;
        }


        public Builder withImageIsBeingProcessed(final boolean imageIsBeingProcessed) {
            this.imageIsBeingProcessed = imageIsBeingProcessed;
            return this;
        }

        public ImageEditViewState build() {
            return new ImageEditViewState(this);
        }

        /**
         * Prints every builder field except audioDuration.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Builder{");
            sb.append("image=").append(image);
            sb.append(", video=").append(video);
            sb.append(", audio=").append(audio);
            sb.append(", text='").append(text).append('\'');
            sb.append(", emoji='").append(emoji).append('\'');
            sb.append(", preview=").append(preview);
            sb.append(", imageIsBeingProcessed=").append(imageIsBeingProcessed);
            sb.append(", merger=").append(merger);
            sb.append('}');
            return sb.toString();
        }
    }
}
