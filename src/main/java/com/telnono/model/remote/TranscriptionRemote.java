package com.telnono.model.remote;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of the transcription websocket events. message is the remote id of the transcribed
 * message.
 */
public class TranscriptionRemote {
    private String message;
    @SerializedName("language_code")
    private String languageCode;
    private String transcript;
    private float confidence;

    public String getMessage() {
        return message;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getTranscript() {
        return transcript;
    }

    public float getConfidence() {
        return confidence;
    }
}
