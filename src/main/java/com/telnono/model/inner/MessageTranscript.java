/*
 * Mutable holder for a message transcript: detected language, text, confidence, a progress flag
 * and a favoriteLanguage value. Its constructors make an empty holder, a detected result, or a
 * holder seeded only with favoriteLanguage. hasNoText and hasOrInProgress sum up these fields for
 * callers.
 */
package com.telnono.model.inner;

import com.telnono.commons.utils.Strings;

import java.util.Objects;

public final class MessageTranscript {
    private String language;
    private String transcript;
    private float confidence;
    private boolean inProgress;
    private String favoriteLanguage;

    public MessageTranscript() {
    }

    /**
     * Leaves confidence at 0 and favoriteLanguage null.
     */
    public MessageTranscript(String detectedLanguage, String transcript, boolean inProgress) {
        this.language = detectedLanguage;
        this.transcript = transcript;
        this.inProgress = inProgress;
    }

    /**
     * Sets only favoriteLanguage; language, transcript, confidence and inProgress keep their
     * defaults of null, null, 0 and false.
     */
    public MessageTranscript(String favoriteLanguage) {
        this.favoriteLanguage = favoriteLanguage;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getFavoriteLanguage() {
        return favoriteLanguage;
    }

    public void setFavoriteLanguage(String favoriteLanguage) {
        this.favoriteLanguage = favoriteLanguage;
    }

    public String getTranscript() {
        return transcript;
    }

    public void setTranscript(String transcript) {
        this.transcript = transcript;
    }

    public float getConfidence() {
        return confidence;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    /**
     * An in-progress transcript never counts as empty: inProgress true returns false whatever the
     * text. Only a finished transcript with no text returns true.
     */
    public boolean hasNoText() {
        return !inProgress && Strings.isNullOrEmpty(this.transcript);
    }

    /**
     * True if language, transcript or the progress flag is set. Confidence and favoriteLanguage
     * are ignored, so a holder with only favoriteLanguage counts as having nothing.
     */
    public boolean hasOrInProgress() {
        return !Strings.isNullOrEmpty(getLanguage()) ||
                !Strings.isNullOrEmpty(getTranscript()) ||
                isInProgress();
    }

    @Override
    public String toString() {
        return "MessageTranscript{" +
                "language='" + language + '\'' +
                ", transcript='" + transcript + '\'' +
                ", confidence=" + confidence +
                ", inProgress=" + inProgress +
                ", favoriteLanguage=" + favoriteLanguage +
                '}';
    }

    /**
     * Float.compare makes NaN confidences equal to each other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MessageTranscript that = (MessageTranscript) o;
        return Float.compare(that.confidence, confidence) == 0 &&
                inProgress == that.inProgress &&
                Objects.equals(language, that.language) &&
                Objects.equals(transcript, that.transcript) &&
                Objects.equals(favoriteLanguage, that.favoriteLanguage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(language, transcript, confidence, inProgress, favoriteLanguage);
    }
}
