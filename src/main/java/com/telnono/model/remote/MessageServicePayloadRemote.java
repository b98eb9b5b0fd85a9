package com.telnono.model.remote;

import com.google.gson.annotations.SerializedName;

/**
 * Data of a service message (group created, joined, left): the user it concerns and the group's
 * name and size.
 */
public class MessageServicePayloadRemote {
    private String user;
    private String text;
    private String name;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("members_count")
    private int membersCount;

    public String getUser() {
        return user;
    }

    public String getText() {
        return text;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public int getMembersCount() {
        return membersCount;
    }
}
