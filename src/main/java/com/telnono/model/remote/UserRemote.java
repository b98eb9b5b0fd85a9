package com.telnono.model.remote;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A user as the server sends it. username holds the phone number; registered tells a user of the
 * service from a phone-book entry the server only knows by number.
 */
public class UserRemote {
    private String id;
    private String username;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("profile_picture")
    private String profilePicture;
    private boolean registered;
    private String locale;
    @SerializedName("last_seen")
    private Date lastSeen;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public boolean isRegistered() {
        return registered;
    }

    public String getLocale() {
        return locale;
    }

    public Date getLastSeen() {
        return lastSeen;
    }

    @Override
    public String toString() {
        return "UserRemote{" +
                "id='" + id + '\'' +
                ", username='" + username + '\'' +
                ", fullName='" + fullName + '\'' +
                '}';
    }
}
