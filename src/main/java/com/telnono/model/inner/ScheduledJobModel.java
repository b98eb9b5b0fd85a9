/*
 * Room entity for a scheduled job in the jobs table, identified by a jobType code plus a target
 * held either as a number in connectedItem or as text in connectedMeta. Static factories build
 * each job kind: the three message-status jobs put the given uid in connectedItem, and the preload
 * job puts a remote chat id in connectedMeta. jobType, connectedItem and connectedMeta are each
 * indexed for lookups.
 */
package com.telnono.model.inner;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

@Entity(
        indices = {
                @Index("jobType"),
                @Index("connectedItem"),
                @Index("connectedMeta")
        },
        tableName = "jobs"
)
public final class ScheduledJobModel {

    // These values are stored as they are in the jobType column, so changing one strands rows
    // already saved with the old code.
    public static final int SEND_MESSAGE_DELIVERED = 10;
    public static final int SEND_MESSAGE_READ = 20;
    public static final int SEND_MESSAGE_UNREAD = 40;
    public static final int PRELOAD_CHAT_LATEST_MESSAGE = 30;

    @PrimaryKey(autoGenerate = true)
    private long uid;
    private int jobType;
    private long connectedItem;
    private String connectedMeta;

    // connectedMeta stays null for this job and for the other two message jobs.
    public static ScheduledJobModel createMarkMessageAsDeliveredJob(long trustedUid) {
        return new ScheduledJobModel(
                SEND_MESSAGE_DELIVERED,
                trustedUid
        );
    }

    public static ScheduledJobModel createMarkMessageAsReadJob(long trustedUid) {
        return new ScheduledJobModel(
                SEND_MESSAGE_READ,
                trustedUid
        );
    }

    public static ScheduledJobModel createMarkMessageAsUnreadJob(long trustedUid) {
        return new ScheduledJobModel(
                SEND_MESSAGE_UNREAD,
                trustedUid
        );
    }

    // connectedItem stays 0 for this job, since only the text target is set.
    public static ScheduledJobModel createPreloadChatJob(String remoteChatId) {
        return new ScheduledJobModel(
                PRELOAD_CHAT_LATEST_MESSAGE,
                remoteChatId
        );
    }

    // Constructor used by Room; the two typed constructors are marked @Ignore.
    public ScheduledJobModel() {
    }

    @Ignore
    public ScheduledJobModel(int jobType, long connectedItem) {
        this.jobType = jobType;
        this.connectedItem = connectedItem;
    }

    @Ignore
    public ScheduledJobModel(int jobType, String connectedMeta) {
        this.jobType = jobType;
        this.connectedMeta = connectedMeta;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getJobType() {
        return jobType;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }

    public long getConnectedItem() {
        return connectedItem;
    }

    public void setConnectedItem(long connectedItem) {
        this.connectedItem = connectedItem;
    }

    public String getConnectedMeta() {
        return connectedMeta;
    }

    public void setConnectedMeta(String connectedMeta) {
        this.connectedMeta = connectedMeta;
    }

    // Not applied to setJobType or the constructors, which accept any int.
    @IntDef({
            SEND_MESSAGE_DELIVERED,
            SEND_MESSAGE_READ, SEND_MESSAGE_UNREAD,
            PRELOAD_CHAT_LATEST_MESSAGE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface JobType {}


    @Override
    public String toString() {
        return "SJM{T=" + jobType + " I=" + connectedItem + " M=" + connectedMeta + " (" + uid + ")}";
    }

    // Includes uid, so a job built by a factory, with uid 0, does not equal the same job after
    // Room assigns an id.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ScheduledJobModel that = (ScheduledJobModel) o;
        return uid == that.uid &&
                jobType == that.jobType &&
                connectedItem == that.connectedItem &&
                Objects.equals(connectedMeta, that.connectedMeta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid, jobType, connectedItem, connectedMeta);
    }
}
