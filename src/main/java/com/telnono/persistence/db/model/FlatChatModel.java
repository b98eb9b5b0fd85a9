/*
 * Flattened row shape for a chat-list query. Room fills the two embedded parts, the chat and its
 * last message, from the columns of a single result row. Neither part has a prefix, so every
 * column alias in the query must match a field or ColumnInfo name in one of the parts. Each part
 * defines value-based equals and hashCode over all of its fields. The outer class combines the two
 * results.
 */
package com.telnono.persistence.db.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Embedded;

import com.telnono.commons.utils.LowLevelUtils;
import com.telnono.commons.utils.Strings;

import java.util.Objects;

public class FlatChatModel{

    /**
     * With no prefix, Room reads this part's columns by the ColumnInfo names declared in
     * FlatChatInfo.
     */
    @Embedded
    private FlatChatInfo chat;

    /**
     * These columns share one namespace with chat's columns. That is why the two uid fields are
     * renamed to messageUid and chatUid: two columns named uid would collide.
     */
    @Embedded
    private FlatLastMessage message;

    public FlatChatInfo getChat(){
        return chat;
    }

    public void setChat(FlatChatInfo chat){
        this.chat = chat;
    }

    public FlatLastMessage getMessage(){
        return message;
    }

    public void setMessage(FlatLastMessage message){
        this.message = message;
    }

    @Override
    public String toString(){
        // Delegates to each part's toString, and string concatenation prints "null" for a part
        // that was never set.
        return "FlatChatModel{"
                + "chat=" + chat +
                ", message=" + message +
                '}';
    }

    @Override
    public boolean equals(Object o){
        if (this == o){
            return true;
        }
        if (o == null || getClass() != o.getClass()){
            return false;
        }
        FlatChatModel that = (FlatChatModel) o;
        // Delegates each part to LowLevelUtils.equals. The ternary yields false as soon as either
        // part differs, and true only when both match.
        return !LowLevelUtils.equals(chat, that.chat)
                || !LowLevelUtils.equals(message, that.message)
                ? false
                : true;
    }

    @Override
    public int hashCode(){
        // Adds the two part hashes, with Objects.hashCode giving 0 for a null part; for example, a
        // chat hash of 7 with a null message gives 7.
        return Objects.hashCode(chat) + Objects.hashCode(message);
    }

    /**
     * Last-message columns of a chat row. Apart from uid, which reads the column messageUid, each
     * field maps to a column of its own name, so the query must alias message columns to these
     * exact names.
     */
    public static class FlatLastMessage{

        @ColumnInfo(name = "messageUid")
        private long uid;


        private long added;

        private String sender;

        private String messageSenderAvatar;

        private String messageSenderName;

        private int status;

        private int messageType;

        private String messageText;

        private String serviceText;

        private float relatedFileDuration;

        private boolean messageUnread;

        private boolean shared;

        public long getUid(){
            return uid;
        }

        public void setUid(long uid){
            this.uid = uid;
        }

        public long getAdded(){
            return added;
        }

        public void setAdded(long added){
            this.added = added;
        }

        public String getSender(){
            return sender;
        }

        public void setSender(String sender){
            this.sender = sender;
        }

        public int getStatus(){
            return status;
        }

        public void setStatus(int status){
            this.status = status;
        }

        public int getMessageType(){
            return messageType;
        }

        public void setMessageType(int messageType){
            this.messageType = messageType;
        }

        public String getMessageText(){
            return messageText;
        }

        public void setMessageText(String messageText){
            this.messageText = messageText;
        }

        public String getServiceText(){
            return serviceText;
        }

        public void setServiceText(String serviceText){
            this.serviceText = serviceText;
        }

        public String getMessageSenderAvatar(){
            return messageSenderAvatar;
        }

        public void setMessageSenderAvatar(String messageSenderAvatar){
            this.messageSenderAvatar = messageSenderAvatar;
        }

        public String getMessageSenderName(){
            return messageSenderName;
        }

        public void setMessageSenderName(String messageSenderName){
            this.messageSenderName = messageSenderName;
        }

        public float getRelatedFileDuration(){
            return relatedFileDuration;
        }

        public void setRelatedFileDuration(float relatedFileDuration){
            this.relatedFileDuration = relatedFileDuration;
        }

        public boolean isMessageUnread(){
            return messageUnread;
        }

        public void setMessageUnread(boolean messageUnread){
            this.messageUnread = messageUnread;
        }

        public void setShared(boolean shared){
            this.shared = shared;
        }

        public boolean isShared(){
            return shared;
        }

        @Override
        public String toString(){
            return "FlatLastMessage{" +
                    "uid=" + uid +
                    ", added=" + added +
                    ", sender='" + sender + '\'' +
                    ", messageSenderAvatar='" + messageSenderAvatar + '\'' +
                    ", messageSenderName='" + messageSenderName + '\'' +
                    ", status=" + status +
                    ", messageType=" + messageType +
                    ", messageText='" + messageText + '\'' +
                    ", serviceText='" + serviceText + '\'' +
                    ", relatedFileDuration=" + relatedFileDuration +
                    ", messageUnread=" + messageUnread +
                    ", shared=" + shared +
                    '}';
        }

        @Override
        public boolean equals(Object o){
            if (this == o){
                return true;
            }
            if (o == null || getClass() != o.getClass()){
                return false;
            }
            FlatLastMessage that = (FlatLastMessage) o;
            // Compares all twelve fields, and the first difference yields false. The float goes
            // through Float.compare, so NaN equals NaN and 0.0f differs from -0.0f, unlike with
            // ==. Strings use Objects.equals, so two nulls count as equal.
            return uid != that.uid ||
                    added != that.added ||
                    status != that.status ||
                    messageType != that.messageType ||
                    Float.compare(that.relatedFileDuration, relatedFileDuration) != 0 ||
                    messageUnread != that.messageUnread ||
                    shared != that.shared ||
                    !Objects.equals(sender, that.sender) ||
                    !Objects.equals(messageSenderAvatar, that.messageSenderAvatar) ||
                    !Objects.equals(messageSenderName, that.messageSenderName) ||
                    !Objects.equals(messageText, that.messageText) ||
                    !Objects.equals(serviceText, that.serviceText) ? false : true;
        }

        @Override
        public int hashCode(){
            // Hashes the same twelve fields that equals compares. The boxed Float hashes the same
            // way Float.compare judges equality, so objects that are equal always share a hash.
            return Objects.hash(uid, added, sender, messageSenderAvatar, messageSenderName, status,
                    messageType, messageText, serviceText, relatedFileDuration, messageUnread, shared);
        }
    }

    /**
     * Chat part of the row. Every field is renamed through ColumnInfo, so the query must alias its
     * columns as chatUid, chatRemoteId, chatType, chatTitle and so on. The fields for the other
     * user come from the columns userLastActive, userAvatar, userOtherId and userOtherName.
     */
    public static class FlatChatInfo{

        @ColumnInfo(name = "chatUid")
        private long uid;

        @ColumnInfo(name = "chatRemoteId")
        private String remoteId;

        @ColumnInfo(name = "chatType")
        private int chatType;

        @ColumnInfo(name = "chatTitle")
        private String title;

        @ColumnInfo(name = "chatAvatar")
        private String avatar;

        @ColumnInfo(name = "chatFavorite")
        private boolean favorite;

        @ColumnInfo(name = "chatCreated")
        private long created;

        /**
         * From here down the fields are public, while those above are private. Room fills the
         * private ones through their setters and the public ones directly.
         */
        @ColumnInfo(name = "chatUnread")
        public int unread;

        @ColumnInfo(name = "chatMute")
        public boolean mute;

        @ColumnInfo(name = "userLastActive")
        public long userLastActive;

        @ColumnInfo(name = "userAvatar")
        public String otherUserAvatar;

        @ColumnInfo(name = "userOtherId")
        public long otherUserId;

        @ColumnInfo(name = "userOtherName")
        public String otherUserName;

        public long getUid(){
            return uid;
        }

        public void setUid(long uid){
            this.uid = uid;
        }

        public String getRemoteId(){
            return remoteId;
        }

        public void setRemoteId(String remoteId){
            this.remoteId = remoteId;
        }

        public int getChatType(){
            return chatType;
        }

        public void setChatType(int chatType){
            this.chatType = chatType;
        }

        public String getTitle(){
            return title;
        }

        public void setTitle(String title){
            this.title = title;
        }

        public String getAvatar(){
            return avatar;
        }

        public void setAvatar(String avatar){
            this.avatar = avatar;
        }

        public boolean isFavorite(){
            return favorite;
        }

        public void setFavorite(boolean favorite){
            this.favorite = favorite;
        }

        public boolean isMute(){
            return mute;
        }

        public void setMute(boolean mute){
            this.mute = mute;
        }

        public long getCreated(){
            return created;
        }

        public void setCreated(long created){
            this.created = created;
        }

        public int getUnread(){
            return unread;
        }

        public void setUnread(int unread){
            this.unread = unread;
        }

        public long getUserLastActive(){
            return userLastActive;
        }

        public void setUserLastActive(long userLastActive){
            this.userLastActive = userLastActive;
        }

        public String getOtherUserAvatar(){
            return otherUserAvatar;
        }

        public void setOtherUserAvatar(String otherUserAvatar){
            this.otherUserAvatar = otherUserAvatar;
        }

        public long getOtherUserId(){
            return otherUserId;
        }

        public void setOtherUserId(long otherUserId){
            this.otherUserId = otherUserId;
        }

        public String getOtherUserName(){
            return otherUserName;
        }

        public void setOtherUserName(String otherUserName){
            this.otherUserName = otherUserName;
        }

        /**
         * Case-insensitive substring match on the title only. query must be non-null, since
         * toLowerCase is called on it. A title rejected by Strings.isNullOrEmpty never matches,
         * and for any other title an empty query matches, because every string contains "".
         * Example: title "Team Chat" and query "CHAT" lower to "team chat" and "chat", so the
         * title matches.
         */
        public boolean suitsQuery(String query){
            String lowQ = query.toLowerCase();
            return !Strings.isNullOrEmpty(getTitle()) && (getTitle().toLowerCase().contains(lowQ));

        }

        @Override
        public String toString(){
            return "FlatChatInfo{"
                    + "uid=" + uid +
                    ", remoteId='" + remoteId + '\'' +
                    ", chatType=" + chatType +
                    ", title='" + title + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", favorite=" + favorite +
                    ", created=" + created +
                    ", unread=" + unread +
                    ", mute=" + mute +
                    ", userLastActive=" + userLastActive +
                    ", otherUserAvatar='" + otherUserAvatar + '\'' +
                    ", otherUserId=" + otherUserId +
                    ", otherUserName='" + otherUserName + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object o){
            if (this == o){
                return true;
            }
            if (o == null || getClass() != o.getClass()){
                return false;
            }
            FlatChatInfo that = (FlatChatInfo) o;
            // Compares all thirteen fields: primitives with != and objects with Objects.equals.
            // The ternary yields true only when none differ.
            return uid != that.uid ||
                    chatType != that.chatType ||
                    favorite != that.favorite ||
                    created != that.created ||
                    unread != that.unread ||
                    userLastActive != that.userLastActive ||
                    mute != that.mute ||
                    otherUserId != that.otherUserId ||
                    !Objects.equals(otherUserName, that.otherUserName) ||
                    !Objects.equals(remoteId, that.remoteId) ||
                    !Objects.equals(title, that.title) ||
                    !Objects.equals(avatar, that.avatar) ||
                    !Objects.equals(otherUserAvatar, that.otherUserAvatar) ? false : true;
        }

        @Override
        public int hashCode(){
            // Uses the same thirteen fields as equals, in a different order. The order changes the
            // hash value but keeps hashCode consistent with equals.
            return Objects.hash(uid, remoteId, chatType, title, avatar, mute, favorite, created, unread, userLastActive, otherUserAvatar, otherUserId, otherUserName);
        }
    }

}
