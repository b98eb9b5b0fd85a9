/*
 * Holds the data for one avatar as an immutable value. Builder setters are independent and may be
 * called in any order, and the last call wins. The constructor copies six builder fields and fixes
 * imageRes at 0. equals and hashCode use all seven fields.
 */
package com.telnono.ui.widget.chat.state;

import java.util.Objects;

/**
 * Immutable data for one avatar: a chat or user id, its name and image, and for users the phone
 * and last-seen time. It is built only through Builder; any field left unset stays 0 or null.
 */
public final class AvatarViewState {
    private final long id;
    private final String remoteId;
    private final String name;
    private final String image;
    /**
     * A drawable shown instead of the image. No builder sets it, so it stays 0.
     */
    private final int imageRes;
    private final String phone;
    private final long lastActive;

    /**
     * Copies the builder's values into final fields. imageRes is assigned 0 here because Builder
     * has no field for it.
     */
    private AvatarViewState(Builder builder) {
        id = builder.id;
        remoteId = builder.remoteId;
        name = builder.name;
        image = builder.image;
        imageRes = 0;
        phone = builder.phone;
        lastActive = builder.lastActive;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public long getId() {
        return id;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getPhone() {
        return phone;
    }

    public long getLastActive() {
        return lastActive;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AvatarViewState that = (AvatarViewState) o;
        // Every instance has imageRes 0, so in practice equality rests on the other six fields.
        // Null strings compare equal to each other through Objects.equals.
        return id == that.id &&
                imageRes == that.imageRes &&
                lastActive == that.lastActive &&
                Objects.equals(remoteId, that.remoteId) &&
                Objects.equals(name, that.name) &&
                Objects.equals(image, that.image) &&
                Objects.equals(phone, that.phone);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal avatars hash equally.
        return Objects.hash(id, remoteId, name, image, imageRes, phone, lastActive);
    }

    /**
     * Keeps mutable values until build. Each build copies them, so one builder can produce several
     * independent states.
     */
    public static final class Builder {
        private long id;
        private String remoteId;
        private String name;
        private String image;
        private String phone;
        private long lastActive;

        private Builder() {
        }

        public Builder withId(long id) {
            this.id = id;
            return this;
        }

        public Builder withRemoteId(String remoteId) {
            this.remoteId = remoteId;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withImage(String image) {
            this.image = image;
            return this;
        }

        public Builder withPhone(String phone) {
            this.phone = phone;
            return this;
        }

        /**
         * 0 means no activity is known.
         */
        public Builder withLastActive(long lastActive) {
            this.lastActive = lastActive;
            return this;
        }

        /**
         * Returns a new state from the current builder values, and may be called repeatedly.
         */
        public AvatarViewState build() {
            return new AvatarViewState(this);
        }
    }
}
