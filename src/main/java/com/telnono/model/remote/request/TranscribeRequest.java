/*
 * Carries the language code for a message transcription and is sent to both the transcribe and the
 * transcription_language endpoints. The second field is serialized as single_message.
 */
package com.telnono.model.remote.request;

import com.google.gson.annotations.SerializedName;

public class TranscribeRequest {
    @SerializedName("language")
    private String languageCode;
    /**
     * Stores the opposite of the caller's flag. For example, TranscribeRequest("en", true) sends
     * single_message false, and passing false sends true.
     */
    @SerializedName("single_message")
    private boolean notChangeChatLanguage;

    /**
     * Leaves the flag false, which equals passing changeChatLanguage as true.
     */
    public TranscribeRequest(String languageCode) {
        this.languageCode = languageCode;
    }

    public TranscribeRequest(String languageCode, boolean changeChatLanguage) {
        this.languageCode = languageCode;
        this.notChangeChatLanguage = !changeChatLanguage;
    }

    @Override
    public String toString() {
        return "TranscribeRequest{" +
                "languageCode='" + languageCode + '\'' +
                ", notChangeChatLanguage=" + notChangeChatLanguage +
                '}';
    }
}
