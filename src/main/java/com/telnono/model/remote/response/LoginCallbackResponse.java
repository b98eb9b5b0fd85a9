package com.telnono.model.remote.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a code request: the id the SMS code is later confirmed against.
 */
public class LoginCallbackResponse {
    @SerializedName("callback_id")
    private String callbackId;

    public String getCallbackId() {
        return callbackId;
    }
}
