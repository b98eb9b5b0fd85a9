package com.telnono.model.remote.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a confirmed SMS code: the API token and the remote id of the logged-in user.
 */
public class AuthCallbackResponse {
    private String token;
    @SerializedName("user_id")
    private String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
