/*
 * Gson target for a chat sent by the server. Having no setters or explicit constructor, it is
 * filled by reflection from JSON and read through the getters.
 */
package com.telnono.model.remote;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * A chat as the server sends it. Member lists hold user remote ids; mute and left describe the
 * current user's state in the chat.
 */
public class ChatRemote {
    private String id;
    /**
     * SerializedName maps the snake_case JSON keys; unannotated fields match keys by their Java
     * names.
     */
    @SerializedName("chat_type")
    private String chatType;
    private List<String> members;
    @SerializedName("dnd_members")
    private List<String> dndMembers;
    @SerializedName("left_members")
    private List<String> leftMembers;
    /**
     * Keys absent from the JSON leave fields at their defaults: null for the lists, strings and
     * date, and false for mute and left. Callers must handle null lists.
     */
    private Date created;
    private String title;
    private String avatar;
    private String description;
    private String locale;
    private boolean mute;
    private boolean left;
    @SerializedName("likely_locales")
    private List<String> likelyLocales;

    public String getId() {
        return id;
    }

    public String getChatType() {
        return chatType;
    }

    public List<String> getMembers() {
        return members;
    }

    public List<String> getDndMembers() {
        return dndMembers;
    }

    public List<String> getLeftMembers() {
        return leftMembers;
    }

    public Date getCreated() {
        return created;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }

    public String getLocale() {
        return locale;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isLeft() {
        return left;
    }

    public List<String> getLikelyLocales() {
        return likelyLocales;
    }

    @Override
    public String toString() {
        // Only id, chat type, members and title are printed.
        return "ChatRemote{" +
                "id='" + id + '\'' +
                ", chatType='" + chatType + '\'' +
                ", members=" + members +
                ", title='" + title + '\'' +
                '}';
    }
}
