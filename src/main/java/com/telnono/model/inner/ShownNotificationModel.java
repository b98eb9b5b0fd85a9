package com.telnono.model.inner;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the information about a shown notification.
 *
 */
@Entity(tableName = "notifications")
public class ShownNotificationModel {

    /**
     * Returns the first entry with a non-zero notificationId, or null when every entry has 0 or
     * the list is empty.
     */
    public static ShownNotificationModel findGroup(List<ShownNotificationModel> notifications) {
        for (ShownNotificationModel n : notifications) {
            if (n.getNotificationId() != 0) {
                return n;
            }
        }

        return null;
    }

    /**
     * When no group entry exists, the same list instance is returned rather than a copy. Otherwise
     * only entries with notificationId 0 are kept, so every non-zero entry is dropped, not just
     * the first; for ids [5, 0, 0] the result holds the two zeros.
     */
    public static List<ShownNotificationModel> exceptGroup(List<ShownNotificationModel> notifications) {
        ShownNotificationModel group = findGroup(notifications);
        if (group == null) {
            return notifications;
        }

        List<ShownNotificationModel> result = new ArrayList<>(notifications.size() - 1);
        for (ShownNotificationModel n : notifications) {
            if (n.getNotificationId() == 0) {
                result.add(n);
            }
        }

        return result;
    }

    @PrimaryKey(autoGenerate = true)
    private long   uid;

    private int    notificationId;
    private String remoteChatId;
    private String sender;
    private String text;
    private String file;

    public ShownNotificationModel() {
    }

    @Ignore
    public ShownNotificationModel(int notificationId, String remoteChatId) {
        this.notificationId = notificationId;
        this.remoteChatId = remoteChatId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getRemoteChatId() {
        return remoteChatId;
    }

    public void setRemoteChatId(String remoteChatId) {
        this.remoteChatId = remoteChatId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    @Override
    public String toString() {
        return "ShownNotificationModel{" +
               "uid=" + uid +
               ", notificationId=" + notificationId +
               ", remoteChatId='" + remoteChatId + '\'' +
               ", sender='" + sender + '\'' +
               ", text='" + text + '\'' +
               ", file='" + file + '\'' +
               '}';
    }
}
