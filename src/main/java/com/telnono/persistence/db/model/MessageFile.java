/*
 * Room entity for the messageFiles table. Each row links a message uid to a file uid, with an int
 * linkType. Both link columns are indexed so lookups from either side avoid full scans, and
 * nothing stops a message from linking to several files.
 */
package com.telnono.persistence.db.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Entity(tableName = "messageFiles",
        indices = { @Index("message"), @Index("file")}
)
public class MessageFile{

    // Plain int link-type values. Nothing in this class checks that linkType holds one of them.
    public static final int PRIMARY_FILE = 0;
    public static final int SECONDARY_FILE = 10;

    public static final int UNKNOWN_CONNECTION = -10;

    @Retention(RetentionPolicy.SOURCE)
    public @interface FileLinkType{
    }

    @PrimaryKey(autoGenerate = true)
    private long uid;

    private long message;

    private long file;

    private int linkType;

    // Room builds rows through this no-argument constructor and the setters. The other constructor
    // is marked @Ignore, so Room does not consider it.
    public MessageFile(){
    }

    // Leaves uid at 0, which autoGenerate treats as unset, so inserting the object gets a fresh
    // key from the database.
    @Ignore
    public MessageFile(long message, long file, @FileLinkType int linkType){
        this.message = message;
        this.file = file;
        this.linkType = linkType;
    }

    public long getUid(){
        return uid;
    }

    public void setUid(long uid){
        this.uid = uid;
    }

    public long getMessage(){
        return message;
    }

    public void setMessage(long message){
        this.message = message;
    }

    public long getFile(){
        return file;
    }

    public void setFile(long file){
        this.file = file;
    }

    public int getLinkType(){
        return linkType;
    }

    public void setLinkType(int linkType){
        this.linkType = linkType;
    }

    @Override
    public String toString(){
        return "MessageFile{" +
                "uid=" + uid +
                ", message=" + message +
                ", file=" + file +
                ", linkType=" + linkType +
                '}';
    }

}
