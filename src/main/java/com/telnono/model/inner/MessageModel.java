package com.telnono.model.inner;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

import com.telnono.commons.dao.ServerSharedModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A chat message. uid is local, remoteId is the server's id and is unique when present, uuid is
 * the server's echo of customRemoteId, the id the client gives a message it creates. Files are
 * not a column: they are linked through the messageFiles table.
 */
@Entity(tableName = "messages",
        indices = {
                @Index(value = "remoteId", unique = true),
                @Index("chat"),
                @Index("uuid"),
                @Index("added"),
                @Index("updated"),
                @Index("sender"),
                @Index("customRemoteId"),
                @Index("repliedToUuid")
        })
public final class MessageModel implements ServerSharedModel {

    // Stored in messageType; the wire names are the ones MessageMapper converts.
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_EMOJI = 10;
    public static final int TYPE_VOICE = 20;
    public static final int TYPE_VIDEO = 30;
    public static final int TYPE_IMAGE = 40;
    public static final int TYPE_SERVICE = 50;

    // Stored in status. 10, 20 and 210 are local states; the others come from the server.
    public static final int STATUS_CREATED = 10;
    public static final int STATUS_SENDING = 20;
    public static final int STATUS_SENT = 30;
    public static final int STATUS_DELIVERED = 40;
    public static final int STATUS_READ = 50;
    public static final int STATUS_DELETED = 200;
    public static final int STATUS_FAILED = 210;

    @PrimaryKey(autoGenerate = true)
    private long uid;

    private String uuid;
    private String remoteId;
    private String repliedToUuid;
    private long added;
    private long updated;
    private String chat;
    private String sender;
    private int status;
    private boolean unread;
    private boolean shared;

    // Filled for service messages (group created, joined, left).
    private String serviceUserId;
    private String serviceText;
    private String serviceName;
    private String serviceFullName;
    private int serviceMemberCount;

    private int messageType;
    private int messageServiceType;
    private String messageText;
    private String customRemoteId;

    // Null when all five transcript columns are null.
    @Embedded
    private MessageTranscript transcript;

    @Ignore
    private List<MediaFileModel> files = new ArrayList<>();

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getRepliedToUuid() {
        return repliedToUuid;
    }

    public void setRepliedToUuid(String repliedToUuid) {
        this.repliedToUuid = repliedToUuid;
    }

    public long getAdded() {
        return added;
    }

    public void setAdded(long added) {
        this.added = added;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public String getServiceUserId() {
        return serviceUserId;
    }

    public void setServiceUserId(String serviceUserId) {
        this.serviceUserId = serviceUserId;
    }

    public String getServiceText() {
        return serviceText;
    }

    public void setServiceText(String serviceText) {
        this.serviceText = serviceText;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceFullName() {
        return serviceFullName;
    }

    public void setServiceFullName(String serviceFullName) {
        this.serviceFullName = serviceFullName;
    }

    public int getServiceMemberCount() {
        return serviceMemberCount;
    }

    public void setServiceMemberCount(int serviceMemberCount) {
        this.serviceMemberCount = serviceMemberCount;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageServiceType() {
        return messageServiceType;
    }

    public void setMessageServiceType(int messageServiceType) {
        this.messageServiceType = messageServiceType;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getCustomRemoteId() {
        return customRemoteId;
    }

    public void setCustomRemoteId(String customRemoteId) {
        this.customRemoteId = customRemoteId;
    }

    public MessageTranscript getTranscript() {
        return transcript;
    }

    public void setTranscript(MessageTranscript transcript) {
        this.transcript = transcript;
    }

    public List<MediaFileModel> getFiles() {
        return files;
    }

    public void setFiles(List<MediaFileModel> files) {
        this.files = files;
    }

    public void addFile(MediaFileModel file) {
        files.add(file);
    }

    public void clearFiles() {
        files.clear();
    }

    public String getMessageTypeAsText() {
        return getMessageTypeByNumber(messageType);
    }

    // Voice, video and image messages carry files; the others carry none.
    public boolean isFileMessage() {
        return messageType == TYPE_VOICE || messageType == TYPE_VIDEO || messageType == TYPE_IMAGE;
    }

    // True while any file is still being recorded or processed locally.
    public boolean isBeingPrepared() {
        for (MediaFileModel file : files) {
            if (file.isPreparing()) {
                return true;
            }
        }
        return false;
    }

    // The file the message type is about: the audio of a voice message, the video of a video
    // message, the image of an image message. Null when there is none.
    public MediaFileModel getRelatedFile() {
        for (MediaFileModel file : files) {
            if (isPrimaryForMessage(this, file)) {
                return file;
            }
        }
        return null;
    }

    // The first image file: the picture of an image message or the preview of a video.
    public MediaFileModel getImageFile() {
        for (MediaFileModel file : files) {
            if (file.getType() == MediaFileModel.FILE_TYPE_IMAGE) {
                return file;
            }
        }
        return null;
    }

    public boolean hasImageFile() {
        return getImageFile() != null;
    }

    /**
     * A new unsaved message with this one's content (type, text, shared flag and the same files),
     * to be sent again. Ids, chat, sender, times and status are left for the sender to set.
     */
    public MessageModel copyToTemplate() {
        MessageModel template = new MessageModel();
        template.setMessageType(messageType);
        template.setMessageText(messageText);
        template.setShared(shared);
        template.setUnread(true);
        template.setFiles(new ArrayList<>(files));
        return template;
    }

    // Wire name of a message type, as MessageMapper sends it; unknown numbers are text.
    public static String getMessageTypeByNumber(int messageType) {
        switch (messageType) {
            case TYPE_EMOJI: return "emoji";
            case TYPE_VOICE: return "voice";
            case TYPE_VIDEO: return "video";
            case TYPE_IMAGE: return "image";
            case TYPE_SERVICE: return "service";
            default: return "text";
        }
    }

    // Voice and video messages count as read once played; the other types once shown.
    public static boolean isInstantReadMessage(int messageType) {
        return messageType != TYPE_VOICE && messageType != TYPE_VIDEO;
    }

    public static boolean isNotYetOnServer(int status) {
        return status == STATUS_CREATED || status == STATUS_SENDING || status == STATUS_FAILED;
    }

    public static boolean isPrimaryForMessage(MessageModel message, MediaFileModel file) {
        switch (message.getMessageType()) {
            case TYPE_VOICE: return file.getType() == MediaFileModel.FILE_TYPE_AUDIO;
            case TYPE_VIDEO: return file.getType() == MediaFileModel.FILE_TYPE_VIDEO;
            case TYPE_IMAGE: return file.getType() == MediaFileModel.FILE_TYPE_IMAGE;
            default: return false;
        }
    }

    // The preview image of a video message, or the voice annotation of an image message.
    public static boolean isSecondaryForMessage(MessageModel message, MediaFileModel file) {
        switch (message.getMessageType()) {
            case TYPE_VIDEO: return file.getType() == MediaFileModel.FILE_TYPE_IMAGE;
            case TYPE_IMAGE: return file.getType() == MediaFileModel.FILE_TYPE_AUDIO;
            default: return false;
        }
    }

    // Compares the stored columns only. files is left out, because the list is refilled in place
    // from the link table and a reloaded row must equal the one it replaces.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MessageModel that = (MessageModel) o;
        return uid == that.uid &&
                added == that.added &&
                updated == that.updated &&
                status == that.status &&
                unread == that.unread &&
                shared == that.shared &&
                serviceMemberCount == that.serviceMemberCount &&
                messageType == that.messageType &&
                messageServiceType == that.messageServiceType &&
                Objects.equals(uuid, that.uuid) &&
                Objects.equals(remoteId, that.remoteId) &&
                Objects.equals(repliedToUuid, that.repliedToUuid) &&
                Objects.equals(chat, that.chat) &&
                Objects.equals(sender, that.sender) &&
                Objects.equals(serviceUserId, that.serviceUserId) &&
                Objects.equals(serviceText, that.serviceText) &&
                Objects.equals(serviceName, that.serviceName) &&
                Objects.equals(serviceFullName, that.serviceFullName) &&
                Objects.equals(messageText, that.messageText) &&
                Objects.equals(customRemoteId, that.customRemoteId) &&
                Objects.equals(transcript, that.transcript);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid, uuid, remoteId, repliedToUuid, added, updated, chat, sender, status, unread,
                shared, serviceUserId, serviceText, serviceName, serviceFullName, serviceMemberCount, messageType,
                messageServiceType, messageText, customRemoteId, transcript);
    }

    @Override
    public String toString() {
        return "MessageModel{" +
                "uid=" + uid +
                ", remoteId='" + remoteId + '\'' +
                ", customRemoteId='" + customRemoteId + '\'' +
                ", chat='" + chat + '\'' +
                ", sender='" + sender + '\'' +
                ", added=" + added +
                ", status=" + status +
                ", unread=" + unread +
                ", messageType=" + messageType +
                ", messageText='" + messageText + '\'' +
                ", transcript=" + transcript +
                ", files=" + files +
                '}';
    }
}
