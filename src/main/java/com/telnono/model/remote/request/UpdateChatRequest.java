package com.telnono.model.remote.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Creates or changes a chat. Fields left null are not sent, so a partial update carries only what
 * was set.
 */
public class UpdateChatRequest {
    private String name;
    @SerializedName("chat_type")
    private String chatType;
    private List<Long> members;
    private String locale;

    public UpdateChatRequest() {
    }

    public UpdateChatRequest(String name, String chatType, List<Long> members) {
        this.name = name;
        this.chatType = chatType;
        this.members = members;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
