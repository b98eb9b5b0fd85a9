package com.telnono.persistence.db.model;

/**
 * Sender and unread flag of one message, enough to decide whether to mark it read.
 */
public class BasicMessageModel{

    private String sender;

    private boolean unread;

    public String getSender(){
        return sender;
    }

    public void setSender(String sender){
        this.sender = sender;
    }

    public boolean isUnread(){
        return unread;
    }

    public void setUnread(boolean unread){
        this.unread = unread;
    }

    @Override
    public String toString(){
        return "BasicMessageModel{" +
                "sender='" + sender + '\'' +
                ", unread=" + unread +
                '}';
    }
}
