/*
 * Answer to a share request; Gson maps the JSON key short_url onto shortUrl.
 */
package com.telnono.model.remote.response;

import com.google.gson.annotations.SerializedName;

public class MessageShareResponse {
    @SerializedName("short_url")
    private String shortUrl;

    public String getShortUrl() {
        return shortUrl;
    }
}
