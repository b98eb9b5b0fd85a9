package com.telnono.ui.widget.chat.state;

import java.util.List;

/**
 * What the sliding controls show while recording: the recorded time and the avatars a recording
 * can be dragged onto. The avatar list may be null when no suggestions are known yet.
 */
public final class SlidingControlsViewState {

    private final long duration;
    private final List<AvatarViewState> suggestedAvatars;

    private SlidingControlsViewState(Builder builder) {
        duration = builder.duration;
        suggestedAvatars = builder.suggestedAvatars;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Recorded time in milliseconds.
     */
    public long getDuration() {
        return duration;
    }

    public List<AvatarViewState> getSuggestedAvatars() {
        return suggestedAvatars;
    }

    public static final class Builder {
        private long duration;
        private List<AvatarViewState> suggestedAvatars;

        private Builder() {
        }

        public Builder withDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder withSuggestedAvatars(List<AvatarViewState> suggestedAvatars) {
            this.suggestedAvatars = suggestedAvatars;
            return this;
        }

        public SlidingControlsViewState build() {
            return new SlidingControlsViewState(this);
        }
    }
}
