/*
 * Extends the base inner state with a flag for whether a transcription is shown. Instances are
 * made through the nested Builder, which inherits the unread-flag handling, adds the transcription
 * flag and passes itself to the private constructor.
 */
package com.telnono.model.inner;

public final class AudioInnerState extends InnerState {

    private boolean showingTranscription;

    private AudioInnerState(Builder builder) {
        super(builder);
        this.showingTranscription = builder.showingTranscription;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isShowingTranscription() {
        return showingTranscription;
    }

    public void setShowingTranscription(boolean showingTranscription) {
        this.showingTranscription = showingTranscription;
    }

    public static final class Builder extends InnerState.Builder {

        private boolean showingTranscription = false;

        /**
         * Calls the base clone first so both the unread and transcription flags are copied. It
         * returns this subclass builder so audio setters can still be chained.
         */
        public Builder clone(AudioInnerState state) {
            super.clone(state);
            this.showingTranscription = state.isShowingTranscription();
            return this;
        }

        public Builder withShowingTranscription(boolean showingTranscription) {
            this.showingTranscription = showingTranscription;
            return this;
        }

        @Override
        public AudioInnerState build() {
            return new AudioInnerState(this);
        }
    }
}
