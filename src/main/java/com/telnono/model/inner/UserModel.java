package com.telnono.model.inner;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

import com.telnono.commons.dao.ServerSharedModel;
import com.telnono.commons.utils.Strings;

import java.util.Objects;

@Entity(tableName = "users",
        indices = {
                @Index(unique = true, value = "remoteId"),
                @Index(value = "localUserId"),
                @Index(value = "username"),
                @Index(value = "fullName"),
                @Index(value = "lastSeen")
        })
public final class UserModel implements ServerSharedModel {

    // EMPTY has every field at its default: uid 0, null strings and a null localUserInfo, so
    // isLocal is true for it.
    public static final UserModel EMPTY = new UserModel();

    @PrimaryKey(autoGenerate = true)
    private long          uid;

    private String        remoteId;
    private String        username;
    private String        avatar;
    private String        fullName;
    private String        locale;

    private long          lastSeen;

    private boolean       registered;
    private boolean       favorite;

    // May be null; both display helpers check for null before reading it.
    @Embedded
    private LocalUserInfo localUserInfo;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public LocalUserInfo getLocalUserInfo() {
        return localUserInfo;
    }

    public void setLocalUserInfo(LocalUserInfo localUserInfo) {
        this.localUserInfo = localUserInfo;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    // A null or empty remoteId makes the user local.
    public boolean isLocal() {
        return Strings.isNullOrEmpty(getRemoteId());
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    // Prefers the avatar field, then the avatar from localUserInfo; an empty string counts as
    // missing at each step, and null comes back when neither is set.
    public String getAvailableAvatar() {
        if (!Strings.isNullOrEmpty(getAvatar())) {
            return getAvatar();
        } else {
            if (localUserInfo != null && !Strings.isNullOrEmpty(localUserInfo.getLocalUserAvatar())) {
                return localUserInfo.getLocalUserAvatar();
            } else {
                return null;
            }
        }
    }

    // Tries fullName, then username, then the local user id, skipping null or empty values; for
    // fullName "" and username "ann" it returns "ann", and it gives null when all three are blank
    // or localUserInfo is null with the first two blank.
    public String getAvailableName() {
        String name = getFullName();
        if (!Strings.isNullOrEmpty(name)) {
            return name;
        }

        name = getUsername();
        if (!Strings.isNullOrEmpty(name)) {
            return name;
        }

        // The assignment inside the condition lets the same name variable carry the local id into
        // the return.
        if (localUserInfo != null && !Strings.isNullOrEmpty(name = localUserInfo.getLocalUserId())) {
            return name;
        }

        return null;
    }

    // Equality covers every field including uid, so an unsaved copy with uid 0 does not equal the
    // stored row holding the same data.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserModel userModel = (UserModel) o;
        return uid == userModel.uid &&
               lastSeen == userModel.lastSeen &&
               registered == userModel.registered &&
               favorite == userModel.favorite &&
               Objects.equals(remoteId, userModel.remoteId) &&
               Objects.equals(username, userModel.username) &&
               Objects.equals(avatar, userModel.avatar) &&
               Objects.equals(fullName, userModel.fullName) &&
               Objects.equals(locale, userModel.locale) &&
               Objects.equals(localUserInfo, userModel.localUserInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid, remoteId, username, avatar, fullName, locale, lastSeen, registered, favorite, localUserInfo);
    }

    @Override
    public String toString() {
        return "UserModel{" +
               "uid=" + uid +
               ", remoteId='" + remoteId + '\'' +
               ", username='" + username + '\'' +
               ", avatar='" + avatar + '\'' +
               ", fullName='" + fullName + '\'' +
               ", locale='" + locale + '\'' +
               ", lastSeen=" + lastSeen +
               ", registered=" + registered +
               ", favorite=" + favorite +
               ", localUserInfo=" + localUserInfo +
               '}';
    }
}
