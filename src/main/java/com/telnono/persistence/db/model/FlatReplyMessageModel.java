/*
 * Holds the columns of a replied-to message, which Room fills through the setters, with two nested
 * file groups read under their own column prefixes. Equality and hash cover all ten fields, so two
 * loads of the same reply can be compared by value, while toString gives a shorter form for logs.
 */
package com.telnono.persistence.db.model;

import android.arch.persistence.room.Embedded;

import com.telnono.model.inner.MediaFileModel;

import java.util.Objects;

/**
 * The message another message replies to, as FlatMessageModel embeds it (prefix reply_): what a
 * reply preview shows, with the same two file links as FlatMessageModel.
 */
public class FlatReplyMessageModel{

    private long uid;

    private long added;

    private String sender;

    private String senderName;

    private String senderAvatar;

    private int messageType;

    private String messageText;

    private boolean shared;

    /**
     * The columns for this file carry the relatedFile_ prefix, so the field name and the column
     * names differ. When this class is itself embedded with a prefix, Room joins the two prefixes
     * in front of each column name.
     */
    @Embedded(prefix = "relatedFile_")
    private MediaFileModel primaryFile;

    /**
     * Room leaves an embedded object null when all of its columns are null, so either file can be
     * null for a reply that has no attachment.
     */
    @Embedded(prefix = "secondaryFile_")
    private MediaFileModel secondaryFile;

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

    public boolean isShared(){
        return shared;
    }

    public void setShared(boolean shared){
        this.shared = shared;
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
        FlatReplyMessageModel that = (FlatReplyMessageModel) o;
        // All fields take part, so a changed sender name, avatar or shared flag makes two loads
        // with the same uid unequal. The file comparison rests on MediaFileModel's own equals.
        return uid == that.uid &&
                added == that.added &&
                messageType == that.messageType &&
                shared == that.shared &&
                Objects.equals(sender, that.sender) &&
                Objects.equals(senderName, that.senderName) &&
                Objects.equals(senderAvatar, that.senderAvatar) &&
                Objects.equals(messageText, that.messageText) &&
                Objects.equals(primaryFile, that.primaryFile) &&
                Objects.equals(secondaryFile, that.secondaryFile);
    }

    @Override
    public int hashCode(){
        // Hashes the same ten fields that equals compares, so equal objects get equal hashes. A
        // field added to one must be added to the other.
        return Objects.hash(uid, added, sender, senderName, senderAvatar, messageType, messageText, shared,
                primaryFile, secondaryFile);
    }

    @Override
    public String toString(){
        // Leaves out senderName, senderAvatar and shared, so two unequal objects can print the
        // same.
        return "FlatReplyMessageModel{" +
                "uid=" + uid +
                ", added=" + added +
                ", sender='" + sender + '\'' +
                ", messageType=" + messageType +
                ", messageText='" + messageText + '\'' +
                ", primaryFile=" + primaryFile +
                ", secondaryFile=" + secondaryFile +
                '}';
    }
}
