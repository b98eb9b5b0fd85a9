package com.telnono.persistence.db.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

/**
 * Membership row: user (a user's remoteId) in chat (a chat's remoteId) with a state: 5 member,
 * 10 member with notifications off, 20 left.
 */
@Entity(tableName = "chatUsers",
        indices = {@Index("chat"), @Index("user")}
)
public class ChatUser{

    @PrimaryKey(autoGenerate = true)
    private long uid;

    private String chat;

    private String user;

    private int state;

    // uid stays 0 until insert assigns one.
    public ChatUser(String chat, String user, int state){
        this.chat = chat;
        this.user = user;
        this.state = state;
    }

    public long getUid(){
        return uid;
    }

    public void setUid(long uid){
        this.uid = uid;
    }

    public String getChat(){
        return chat;
    }

    public String getUser(){
        return user;
    }

    public int getState(){
        return state;
    }

    @Override
    public String toString(){
        return "ChatUser{" +
                "uid=" + uid +
                ", chat='" + chat + '\'' +
                ", user='" + user + '\'' +
                ", state=" + state +
                '}';
    }
}
