package com.telnono.model.remote.request;

import com.google.gson.annotations.SerializedName;

/**
 * Changes the profile. Fields left null are not sent, so a partial update carries only what was
 * set.
 */
public class UserEditRequest {
    @SerializedName("full_name")
    private String name;
    private String locale;

    public UserEditRequest() {
    }

    public UserEditRequest(String name, String locale) {
        this.name = name;
        this.locale = locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
