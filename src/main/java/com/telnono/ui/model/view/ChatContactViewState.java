/*
 * Immutable view model of a chat participant holding an id, a remote id, an avatar, a display name
 * and an optional last-seen time. Instances are made only through the Builder, either filled field
 * by field or copied in one step from a UserModel. asAvatarViewState turns one into an
 * AvatarViewState for avatar widgets.
 */
package com.telnono.ui.model.view;

import com.telnono.model.inner.UserModel;
import com.telnono.ui.widget.chat.state.AvatarViewState;

import java.util.Objects;

public final class ChatContactViewState {
    private final long id;
    private final String remoteId;
    private final String avatar;
    private final String name;
    /**
     * Boxed, so it may be null; equals and hashCode handle a null value through Objects.
     */
    private final Long lastSeen;

    private ChatContactViewState(Builder builder) {
        id = builder.id;
        remoteId = builder.remoteId;
        avatar = builder.avatar;
        name = builder.name;
        lastSeen = builder.lastSeen;
    }

    public long getId() {
        return id;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public Long getLastSeen() {
        return lastSeen;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Only id, avatar and name are carried over; remoteId and lastSeen are dropped.
     */
    public AvatarViewState asAvatarViewState() {
        return AvatarViewState.newBuilder()
                .withId(id)
                .withImage(getAvatar())
                .withName(getName())
                .build();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChatContactViewState that = (ChatContactViewState) o;
        return id == that.id &&
                Objects.equals(remoteId, that.remoteId) &&
                Objects.equals(avatar, that.avatar) &&
                Objects.equals(name, that.name) &&
                Objects.equals(lastSeen, that.lastSeen);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, remoteId, avatar, name, lastSeen);
    }

    public static final class Builder {
        private long id;
        private String remoteId;
        private String avatar;
        private String name;
        private Long lastSeen;

        private Builder() {
        }

        /**
         * Overwrites every field with the model's values, so later with* calls can still adjust
         * single fields. The avatar and name come from the model's getAvailableAvatar and
         * getAvailableName results.
         */
        public Builder fromUserModel(UserModel userModel) {
            id = userModel.getUid();
            remoteId = userModel.getRemoteId();
            avatar = userModel.getAvailableAvatar();
            name = userModel.getAvailableName();
            lastSeen = userModel.getLastSeen();
            return this;
        }

        public Builder withId(long id) {
            this.id = id;
            return this;
        }

        public Builder withRemoteId(String remoteId) {
            this.remoteId = remoteId;
            return this;
        }

        public Builder withAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withLastSeen(Long lastSeen) {
            this.lastSeen = lastSeen;
            return this;
        }

        /**
         * Performs no validation: unset fields stay 0 or null.
         */
        public ChatContactViewState build() {
            return new ChatContactViewState(this);
        }
    }
}
