/*
 * Holds the preview of a quoted message as one immutable value that is built only through Builder.
 * A fromMessage overload fills nine fields from a message model and reduces its primary file to a
 * duration and an id. The two local file paths are set separately with withPath and
 * withSecondaryPath. equals and hashCode cover all eleven fields, paths included, so the same
 * message gives a different state once a file path is known.
 */
package com.telnono.ui.widget.chat.model;

import com.telnono.model.inner.MediaFileModel;
import com.telnono.persistence.db.model.FlatMessageModel;
import com.telnono.persistence.db.model.FlatReplyMessageModel;

import java.io.File;
import java.util.Objects;

/**
 * Immutable preview of a quoted message, as MessageReplyView shows it. Type codes are the message
 * types: 0 text, 10 emoji, 20 audio, 30 video, 40 image. The paths are the local files of the
 * primary and secondary file, null until they are on disk.
 */
public final class ReplyMessageViewState {

    private final long id;
    private final int type;
    private final String text;
    private final String senderName;
    private final String avatar;
    private final long timestamp;
    private final boolean shared;
    private final long duration;
    private final long primaryFileId;
    private final File path;
    private final File secondaryPath;

    /**
     * Copies each builder field once, so later calls on the same Builder do not change a state
     * that is already built.
     */
    private ReplyMessageViewState(Builder builder) {
        id = builder.id;
        type = builder.type;
        text = builder.text;
        senderName = builder.senderName;
        avatar = builder.avatar;
        timestamp = builder.timestamp;
        shared = builder.shared;
        duration = builder.duration;
        primaryFileId = builder.primaryFileId;
        path = builder.path;
        secondaryPath = builder.secondaryPath;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isShared() {
        return shared;
    }

    /**
     * Duration of the primary file in milliseconds, 0 without one.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Id of the primary file, 0 without one.
     */
    public long getPrimaryFileId() {
        return primaryFileId;
    }

    public File getPath() {
        return path;
    }

    public File getSecondaryPath() {
        return secondaryPath;
    }

    /**
     * Compares every field, paths included. For example, a state with a null path and one with the
     * downloaded File are unequal even when the id, type and text match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReplyMessageViewState that = (ReplyMessageViewState) o;
        return id == that.id &&
                type == that.type &&
                timestamp == that.timestamp &&
                shared == that.shared &&
                duration == that.duration &&
                primaryFileId == that.primaryFileId &&
                Objects.equals(text, that.text) &&
                Objects.equals(senderName, that.senderName) &&
                Objects.equals(avatar, that.avatar) &&
                Objects.equals(path, that.path) &&
                Objects.equals(secondaryPath, that.secondaryPath);
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, so equal states always get equal
        // hashes.
        return Objects.hash(id, type, text, senderName, avatar, timestamp, shared, duration, primaryFileId, path, secondaryPath);
    }

    @Override
    public String toString() {
        // Prints only the id, type, file id and paths, and leaves out the text, sender and avatar.
        return "ReplyMessageViewState{" +
                "id=" + id +
                ", type=" + type +
                ", primaryFileId=" + primaryFileId +
                ", path=" + path +
                ", secondaryPath=" + secondaryPath +
                '}';
    }

    /**
     * Starts with every field at 0, false or null. fromMessage overwrites the nine message fields
     * but neither path, so withPath and withSecondaryPath may be called before or after it.
     */
    public static final class Builder {
        private long id;
        private int type;
        private String text;
        private String senderName;
        private String avatar;
        private long timestamp;
        private boolean shared;
        private long duration;
        private long primaryFileId;
        private File path;
        private File secondaryPath;

        private Builder() {
        }

        /**
         * Takes the message itself as the quoted one, as when the user picks it to reply to.
         */
        public Builder fromMessage(FlatMessageModel message) {
            return from(message.getUid(), message.getMessageType(), message.getMessageText(), message.getSenderName(),
                    message.getSenderAvatar(), message.getAdded(), message.isShared(), message.getPrimaryFile());
        }

        /**
         * Reads the same getters as the other overload, so both kinds of model fill the builder in
         * the same way.
         */
        public Builder fromMessage(FlatReplyMessageModel message) {
            return from(message.getUid(), message.getMessageType(), message.getMessageText(), message.getSenderName(),
                    message.getSenderAvatar(), message.getAdded(), message.isShared(), message.getPrimaryFile());
        }

        /**
         * Both overloads funnel into this method, so one place decides how a message becomes a
         * preview, including the defaults used when there is no file.
         */
        private Builder from(long id, int type, String text, String senderName, String avatar, long timestamp,
                             boolean shared, MediaFileModel primaryFile) {
            this.id = id;
            this.type = type;
            this.text = text;
            this.senderName = senderName;
            this.avatar = avatar;
            this.timestamp = timestamp;
            this.shared = shared;
            // A null primary file gives 0 for both the duration and the file id. A text message
            // with no file therefore ends with duration 0 and primaryFileId 0.
            this.duration = primaryFile == null ? 0 : primaryFile.getDurationMsec();
            this.primaryFileId = primaryFile == null ? 0 : primaryFile.getUid();
            return this;
        }

        /**
         * Passing null, or never calling this method, leaves the path null, which means the file
         * is not on disk.
         */
        public Builder withPath(File path) {
            this.path = path;
            return this;
        }

        public Builder withSecondaryPath(File secondaryPath) {
            this.secondaryPath = secondaryPath;
            return this;
        }

        /**
         * May be called more than once, and each call returns a new state built from the builder's
         * current values.
         */
        public ReplyMessageViewState build() {
            return new ReplyMessageViewState(this);
        }
    }
}
