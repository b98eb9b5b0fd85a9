/*
 * Stand-in for ExoPlayer's AudioAttributes, written for this project: the usage and content type
 * SimpleExoPlayer hands to its MediaPlayer as android.media.AudioAttributes.
 */
package com.google.android.exoplayer2.audio;

public final class AudioAttributes {

    private final int usage;
    private final int contentType;

    private AudioAttributes(int usage, int contentType) {
        this.usage = usage;
        this.contentType = contentType;
    }

    /**
     * Builds a new android.media.AudioAttributes on every call, unlike ExoPlayer, which creates it
     * once and reuses it.
     */
    public android.media.AudioAttributes getAudioAttributesV21() {
        return new android.media.AudioAttributes.Builder().setUsage(usage).setContentType(contentType).build();
    }

    public static final class Builder {

        private int usage = android.media.AudioAttributes.USAGE_MEDIA;
        private int contentType = android.media.AudioAttributes.CONTENT_TYPE_UNKNOWN;

        public Builder setUsage(int usage) {
            this.usage = usage;
            return this;
        }

        public Builder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public AudioAttributes build() {
            return new AudioAttributes(usage, contentType);
        }
    }
}
