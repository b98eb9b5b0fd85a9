package com.telnono.model.remote;

import com.google.gson.annotations.SerializedName;

/**
 * The transcript carried inside a message. language is the language asked for, languageCode the
 * one the text is in.
 */
public class MessageTranscriptionRemote {
    private String language;
    @SerializedName("language_code")
    private String languageCode;
    private String text;
    private float confidence;

    public String getLanguage() {
        return language;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getText() {
        return text;
    }

    public float getConfidence() {
        return confidence;
    }
}
