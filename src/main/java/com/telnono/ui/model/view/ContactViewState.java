/*
 * Row model for a contact or chat list, covering real entries built from a user or a chat as well
 * as decorative title and invite rows. The Builder fills fields from a UserModel, from a flat chat
 * record or field by field. build rejects non-decorative rows that lack both ids. Lists can key
 * rows by getUniqueId, filter them with satisfiesQuery and map them back to a ContactId. Apart
 * from avatar and name, which have setters, all fields are fixed at construction.
 */
package com.telnono.ui.model.view;

import com.telnono.commons.utils.Strings;
import com.telnono.model.inner.ChatModel;
import com.telnono.model.inner.ContactId;
import com.telnono.model.inner.UserModel;
import com.telnono.persistence.db.model.FlatChatModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class ContactViewState {
    private final long chatId;
    private final long userId;
    private final String type;
    /**
     * avatar and name are the only mutable fields, and both take part in equals and hashCode, so
     * changing them alters the object's hash.
     */
    private String avatar;
    private final String phoneNumber;
    private final int newMessagesCount;
    private final long created;
    private final boolean isFavorite;
    private final boolean isPersonal;
    private final boolean muted;
    private final int chatType;
    private final ShortMessageViewState lastMessage;
    private final long lastActive;
    private String name;

    public static final String TYPE_LOCAL = "TYPE_LOCAL";
    public static final String TYPE_CHAT = "TYPE_CHAT";
    public static final String TYPE_TITLE = "TYPE_TITLE";
    public static final String TYPE_INVITE = "TYPE_INVITE";
    /**
     * Bytes per long, 64 / 8 = 8, which sizes the buffer in getUniqueId.
     */
    public static final int LONG_BYTES = Long.SIZE / Byte.SIZE;

    /**
     * Title rows are decorative, so build accepts them with both ids left at 0.
     */
    public static ContactViewState newTitle(String title) {
        return newBuilder().asTitle(title).build();
    }

    private ContactViewState(Builder builder) {
        chatId = builder.chatId;
        userId = builder.userId;
        avatar = builder.avatar;
        name = builder.name;
        phoneNumber = builder.phoneNumber;
        type = builder.type;
        newMessagesCount = builder.newMessagesCount;
        created = builder.created;
        isFavorite = builder.isFavorite;
        isPersonal = builder.isPersonal;
        muted = builder.muted;
        chatType = builder.chatType;
        lastMessage = builder.lastMessage;
        lastActive = builder.lastActive;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public long getChatId() {
        return chatId;
    }

    public long getUserId() {
        return userId;
    }

    @ContactStateType
    public String getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public long getCreated() {
        return created;
    }

    public int getNewMessagesCount() {
        return newMessagesCount;
    }

    public long getLastActive() {
        return lastActive;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isPersonal() {
        return isPersonal;
    }

    public boolean isMuted() {
        return muted;
    }

    public int getChatType() {
        return chatType;
    }

    public ShortMessageViewState getLastMessage() {
        return lastMessage;
    }

    /**
     * Either id may be 0; a row built by fromUser alone keeps chatId at 0.
     */
    public ContactId asContactId() {
        return new ContactId(getChatId(), getUserId());
    }

    /**
     * Packs chat and user ids into one long; entries without ids fall back to name and type hashes.
     */
    public long getUniqueId() {
        // The low 32 bits of chatId become the high half and the low 32 bits of userId the low
        // half. For example, chatId 1 and userId 2 give 0x0000000100000002, that is 4294967298.
        // Ids beyond the int range are truncated by the casts.
        if (chatId > 0 || userId > 0) {
            return ByteBuffer
                    .allocate(LONG_BYTES)
                    .putInt((int) chatId)
                    .putInt((int) userId)
                    .getLong(0);
        }
        // Rows without ids, such as titles, get the int sum of the name and type hashes, widened
        // to long. A null or empty name or type counts as 0, so two title rows with the same text
        // get the same id.
        int nameHash = Strings.isNullOrEmpty(getName()) ? 0 : getName().hashCode();
        int typeHash = Strings.isNullOrEmpty(getType()) ? 0 : getType().hashCode();
        return nameHash + typeHash;
    }

    /**
     * A null or empty query matches every row. Otherwise the name and then the phone number are
     * checked for the query as a case-insensitive substring, so query "ann" matches name "Joanna".
     * A row with neither field never matches.
     */
    public boolean satisfiesQuery(String query) {
        if (Strings.isNullOrEmpty(query)) {
            return true;
        }
        if (!Strings.isNullOrEmpty(getName())) {
            if (getName().toLowerCase().contains(query.toLowerCase())) {
                return true;
            }
        }
        if (!Strings.isNullOrEmpty(getPhoneNumber())) {
            // Reached only when the name is empty or did not contain the query.
            return getPhoneNumber().toLowerCase().contains(query.toLowerCase());
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ContactViewState that = (ContactViewState) o;
        return chatId == that.chatId &&
                userId == that.userId &&
                newMessagesCount == that.newMessagesCount &&
                created == that.created &&
                isFavorite == that.isFavorite &&
                isPersonal == that.isPersonal &&
                muted == that.muted &&
                chatType == that.chatType &&
                lastActive == that.lastActive &&
                Objects.equals(type, that.type) &&
                Objects.equals(avatar, that.avatar) &&
                Objects.equals(name, that.name) &&
                Objects.equals(phoneNumber, that.phoneNumber) &&
                Objects.equals(lastMessage, that.lastMessage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(chatId, userId, type, avatar, name, muted, phoneNumber, newMessagesCount, created, isFavorite, isPersonal, lastMessage, lastActive, chatType);
    }

    @Override
    public String toString() {
        return "ContactViewState{" +
                "chatId=" + chatId +
                ", userId=" + userId +
                ", type='" + type + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", newMessagesCount=" + newMessagesCount +
                ", created=" + created +
                ", isFavorite=" + isFavorite +
                ", isPersonal=" + isPersonal +
                ", muted=" + muted +
                ", chatType=" + chatType +
                ", lastMessage=" + lastMessage +
                ", lastActive=" + lastActive +
                ", avatar='" + avatar + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    public static final class Builder {
        private long chatId;
        private long userId;
        private String type;
        private String avatar;
        private String name;
        private boolean muted;
        private String phoneNumber;
        private int newMessagesCount;
        private ShortMessageViewState lastMessage;
        private long lastActive;
        private long created;
        private boolean isFavorite;
        private boolean isPersonal;
        private int chatType;

        private Builder() {
        }

        /**
         * Sets only user fields, so chatId keeps whatever it had. The phone number is taken from
         * the username, muted is forced to false, and the type is TYPE_LOCAL for local users and
         * TYPE_CHAT otherwise.
         */
        public Builder fromUser(UserModel userModel) {
            userId = userModel.getUid();
            name = userModel.getFullName();
            avatar = userModel.getAvailableAvatar();
            phoneNumber = userModel.getUsername();
            isFavorite = userModel.isFavorite();
            muted = false;
            lastActive = userModel.getLastSeen();
            type = userModel.isLocal() ? TYPE_LOCAL : TYPE_CHAT;
            return this;
        }

        /**
         * Copies the chat record, including the other participant's id and last-active time, and
         * always sets TYPE_CHAT.
         */
        public Builder fromChat(FlatChatModel.FlatChatInfo chat) {
            chatId = chat.getUid();
            userId = chat.getOtherUserId();
            name = chat.getTitle();
            avatar = chat.getAvatar();
            newMessagesCount = chat.getUnread();
            type = TYPE_CHAT;
            chatType = chat.getChatType();
            isFavorite = chat.isFavorite();
            muted = chat.isMute();
            lastActive = chat.getUserLastActive();
            created = chat.getCreated();
            // personal chats show the other participant's avatar and name
            if (!Strings.isNullOrEmpty(chat.getOtherUserName()) && chat.getChatType() == ChatModel.CHAT_TYPE_PRIVATE) {
                avatar = chat.getOtherUserAvatar();
                name = chat.getOtherUserName();
            }
            return this;
        }

        /**
         * Marks the row as decorative, so it can be built without ids.
         */
        public Builder asTitle(String title) {
            name = title;
            type = TYPE_TITLE;
            return this;
        }

        /**
         * Invite rows are decorative too and need no ids or name.
         */
        public Builder asInvite() {
            type = TYPE_INVITE;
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

        public Builder withPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder withNewMessagesCount(int newMessagesCount) {
            this.newMessagesCount = newMessagesCount;
            return this;
        }

        public Builder withLastMessage(ShortMessageViewState shortMessageViewState) {
            this.lastMessage = shortMessageViewState;
            return this;
        }

        public Builder withLastActive(long timestamp) {
            this.lastActive = timestamp;
            return this;
        }

        public Builder withFavorite(boolean favorite) {
            isFavorite = favorite;
            return this;
        }

        public Builder withChatType(int chatType) {
            this.chatType = chatType;
            return this;
        }

        public Builder withMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder withPersonal(boolean personal) {
            isPersonal = personal;
            return this;
        }

        /**
         * Non-decorative rows need a nonzero chat or user id, or an IllegalStateException is
         * thrown; negative ids pass this check.
         */
        public ContactViewState build() {
            if (!isDecorative() && userId == 0 && chatId == 0) {
                throw new IllegalStateException("IDs not set");
            }
            return new ContactViewState(this);
        }

        /**
         * Title and invite rows are decorative. type is dereferenced here, so it must be set
         * before build is called.
         */
        public boolean isDecorative() {
            return type.equals(TYPE_TITLE) || type.equals(TYPE_INVITE);
        }
    }

    /**
     * Marker applied to getType; SOURCE retention means it is discarded after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContactStateType {
    }
}
