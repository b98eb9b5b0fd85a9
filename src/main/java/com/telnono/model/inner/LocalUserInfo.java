/*
 * Mutable pair of the local user's id and avatar string, compared by value on both fields, with
 * nulls equal to each other through Objects.equals.
 */
package com.telnono.model.inner;

import java.util.Objects;

public final class LocalUserInfo {

    private String localUserId;
    private String localUserAvatar;

    public String getLocalUserId() {
        return localUserId;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    public String getLocalUserAvatar() {
        return localUserAvatar;
    }

    public void setLocalUserAvatar(String localUserAvatar) {
        this.localUserAvatar = localUserAvatar;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LocalUserInfo that = (LocalUserInfo) o;
        return Objects.equals(localUserId, that.localUserId) &&
                Objects.equals(localUserAvatar, that.localUserAvatar);
    }

    @Override
    public int hashCode() {
        return Objects.hash(localUserId, localUserAvatar);
    }

    /**
     * Appends Object's default toString, which is the class name plus the hex of the overridden
     * hashCode, so equal instances print the same suffix.
     */
    @Override
    public String toString() {
        return "LocalUserInfo{" +
                "localUserId='" + localUserId + '\'' +
                ", localUserAvatar='" + localUserAvatar + '\'' +
                "} " + super.toString();
    }
}
