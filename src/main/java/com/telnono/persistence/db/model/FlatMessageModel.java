/*
 * Flattened message row read by Room. Scalar fields map to same-named columns, and the transcript,
 * reply and two media files are filled from groups of columns. The reply and file groups carry the
 * prefixes reply_, relatedFile_ and secondaryFile_, so MediaFileModel can appear twice in one row
 * without its columns colliding. equals and hashCode cover all sixteen fields, and nested parts
 * compare through their own equals.
 */
package com.telnono.persistence.db.model;

import android.arch.persistence.room.Embedded;

import com.telnono.model.inner.MediaFileModel;
import com.telnono.model.inner.MessageTranscript;

import java.util.Objects;

public class FlatMessageModel{

    private long uid;

    private long added;

    private String sender;

    private int status;

    private int messageType;

    /**
     * With no prefix, MessageTranscript's column names share the namespace of this class's own
     * fields, so none of them may repeat a name used here.
     */
    @Embedded()
    private MessageTranscript transcript;

    /**
     * Reply columns must be aliased with the reply_ prefix; for example, a field named text would
     * be read from reply_text.
     */
    @Embedded(prefix = "reply_")
    private FlatReplyMessageModel flatReplyMessageModel;

    /**
     * Room builds each column name from the prefix plus the MediaFileModel field name, so the
     * primary and secondary files are told apart only by relatedFile_ versus secondaryFile_.
     */
    @Embedded(prefix = "relatedFile_")
    private MediaFileModel primaryFile;

    @Embedded(prefix = "secondaryFile_")
    private MediaFileModel secondaryFile;

    private String messageText;

    private int messageServiceType;

    private String serviceText;

    private String senderName;

    private String senderAvatar;

    private boolean unread;

    private boolean shared;

    public void setUid(long uid){
        this.uid = uid;
    }

    public long getUid(){
        return uid;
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

    public MessageTranscript getTranscript(){
        return transcript;
    }

    public void setTranscript(MessageTranscript transcript){
        this.transcript = transcript;
    }

    public String getMessageText(){
        return messageText;
    }

    public int getMessageServiceType(){
        return messageServiceType;
    }

    public void setMessageServiceType(int messageServiceType){
        this.messageServiceType = messageServiceType;
    }

    public void setMessageText(String messageText){
        this.messageText = messageText;
    }

    public String getSenderName(){
        return senderName;
    }

    public void setSenderName(String senderName){
        this.senderName = senderName;
    }

    public String getSenderAvatar(){
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar){
        this.senderAvatar = senderAvatar;
    }

    public void setUnread(boolean unread){
        this.unread = unread;
    }

    public boolean isUnread(){
        return unread;
    }

    public String getServiceText(){
        return serviceText;
    }

    public void setServiceText(String serviceText){
        this.serviceText = serviceText;
    }

    public void setShared(boolean shared){
        this.shared = shared;
    }

    public boolean isShared(){
        return shared;
    }

    public FlatReplyMessageModel getFlatReplyMessageModel(){
        return flatReplyMessageModel;
    }

    public void setFlatReplyMessageModel(FlatReplyMessageModel flatReplyMessageModel){
        this.flatReplyMessageModel = flatReplyMessageModel;
    }

    public MediaFileModel getPrimaryFile(){
        return primaryFile;
    }

    public void setPrimaryFile(MediaFileModel primaryFile){
        this.primaryFile = primaryFile;
    }

    public MediaFileModel getSecondaryFile(){
        return secondaryFile;
    }

    public void setSecondaryFile(MediaFileModel secondaryFile){
        this.secondaryFile = secondaryFile;
    }

    @Override
    public boolean equals(Object o){
        if (this == o){
            return true;
        }
        if (o == null || getClass() != o.getClass()){
            return false;
        }
        FlatMessageModel that = (FlatMessageModel) o;
        // All sixteen fields take part: scalars with != and objects with Objects.equals, so two
        // nulls count as equal. The ternary yields true only when no comparison finds a
        // difference.
        return uid != that.uid ||
                added != that.added ||
                status != that.status ||
                messageType != that.messageType ||
                messageServiceType != that.messageServiceType ||
                unread != that.unread ||
                shared != that.shared ||
                !Objects.equals(sender, that.sender) ||
                !Objects.equals(transcript, that.transcript) ||
                !Objects.equals(flatReplyMessageModel, that.flatReplyMessageModel) ||
                !Objects.equals(primaryFile, that.primaryFile) ||
                !Objects.equals(secondaryFile, that.secondaryFile) ||
                !Objects.equals(messageText, that.messageText) ||
                !Objects.equals(serviceText, that.serviceText) ||
                !Objects.equals(senderName, that.senderName) ||
                !Objects.equals(senderAvatar, that.senderAvatar) ? false : true;
    }

    @Override
    public int hashCode(){
        // Hashes the same sixteen fields that equals compares, so objects equal under equals hash
        // alike, provided the nested types keep their own hashCode consistent with their equals.
        return Objects.hash(uid, added, sender, status, messageType, messageServiceType, transcript, flatReplyMessageModel,
                primaryFile, secondaryFile, messageText, serviceText, senderName,
                senderAvatar, unread, shared);
    }

    @Override
    public String toString(){
        return "FlatMessageModel{" +
                "uid=" + uid +
                ", added=" + added +
                ", sender='" + sender + '\'' +
                ", status=" + status +
                ", messageType=" + messageType +
                ", transcript=" + transcript +
                ", flatReplyMessageModel=" + flatReplyMessageModel +
                ", primaryFile=" + primaryFile +
                ", secondaryFile=" + secondaryFile +
                ", messageText='" + messageText + '\'' +
                ", serviceText='" + serviceText + '\'' +
                ", senderName='" + senderName + '\'' +
                ", senderAvatar='" + senderAvatar + '\'' +
                ", unread=" + unread +
                ", shared=" + shared +
                '}';
    }
}
