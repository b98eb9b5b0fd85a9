/*
 * Bundles the per-message display data (ids, status flags, sender, text, transcript, attached file
 * paths and download progress, thumbnail, waveform, reply preview, locale) into one value object
 * created through the nested Builder. Callers either start from newBuilder() or copy an existing
 * state with Builder.clone(state), change some fields and call build(), which hands the builder to
 * the private constructor to copy each field. Only downloadProgress and chatLocale can change
 * after construction, through their setters. getEmpty hands out placeholder states cached in a
 * static SparseArray, and isEmpty() reports them as empty because their type is -1.
 */
package com.telnono.ui.model.view;

import android.util.SparseArray;

import com.telnono.model.inner.MessageModel;
import com.telnono.model.inner.MessageTranscript;
import com.telnono.ui.widget.chat.model.ReplyMessageViewState;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;

public final class FullMessageViewState {

    /**
     * Multiplier that combines the Objects.hash result over the other fields with the content hash
     * of thumbnailArray in hashCode().
     */
    public static final int HASH_OFFSET = 31;
    /**
     * Placeholder states from getEmpty, keyed by type minus status; entries are only ever added,
     * and the map is static, so it lasts as long as the class.
     */
    private static final SparseArray<FullMessageViewState> CACHED_EMPTY_STATES = new SparseArray<>();

    /**
     * Returns the placeholder for the given pair, creating and caching it on the first request;
     * later calls with the same key return the very same instance. The placeholder carries the key
     * as its id, type -1 and every other field at its builder default (status 0, flags false,
     * references null), so isEmpty() is true for it whatever the arguments. Because the instance
     * is shared, setDownloadProgress or setChatLocale on it is seen by every later caller with the
     * same key.
     */
    public static FullMessageViewState getEmpty(int type, int status) {
        // Both arguments are folded into one cache key, which also serves as the placeholder id
        type = -(status - type);
        // For example, type 3 and status 1 give key 3 - 1 = 2, while type 1 and status 4 give -3,
        // so placeholder ids can be negative.
        FullMessageViewState cachedState = CACHED_EMPTY_STATES.get(type, null);
        if (cachedState != null) {
            return cachedState;
        }
        // withType(-1) is what makes the state a placeholder: isEmpty() checks type < 0, so even a
        // positive key such as 2 yields an empty state.
        FullMessageViewState state = new FullMessageViewState(FullMessageViewState.newBuilder().withId(type).withType(
                -1));
        // The lookup above found no entry for this key; SparseArray.append is fastest when keys
        // arrive in increasing order and otherwise behaves like put.
        CACHED_EMPTY_STATES.append(type, state);
        return state;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private final boolean hasDate;

    private final long timestamp;

    private final String senderName;

    private final String avatar;

    private final ReplyMessageViewState replyMessageViewState;

    private final long id;

    private final int type;

    private final int status;

    private final boolean fromYou;

    private final boolean isRead;

    private final boolean isShared;

    private final boolean preparing;

    private final String text;

    private final MessageTranscript transcript;

    private final long primaryFileId;

    private final long secondaryFileId;

    private final long duration;

    private final float speed;

    private final String wave;

    private final File path;

    private final File secondaryPath;

    /**
     * Stored by reference, not copied, so later changes to the array's contents by the builder's
     * caller or by a getThumbnailArray caller change this state's equals and hashCode results.
     */
    private final int[] thumbnailArray;

    private final float aspect;
    /**
     * Only set together with downloadProgress, through Builder.withDownloadProgress.
     */
    private final int loadType;

    /**
     * Not final: setDownloadProgress changes it in place, and because equals and hashCode include
     * it, a state must not be changed while it is a key in a hash-based collection.
     */
    private float downloadProgress;
    private final float downloadProgressSecondary;

    /**
     * Also mutable, through setChatLocale, and also part of equals and hashCode, so the same
     * caution about hash-based collections applies.
     */
    private String chatLocale;

    /**
     * Copies each builder field one to one with no validation or defaulting, so unset fields keep
     * the Java defaults (0, false, null). Reference fields such as thumbnailArray, transcript and
     * replyMessageViewState end up shared with the builder.
     */
    private FullMessageViewState(Builder builder) {
        hasDate = builder.hasDate;
        id = builder.id;
        timestamp = builder.timestamp;
        type = builder.type;
        status = builder.status;
        fromYou = builder.fromYou;
        isRead = builder.isRead;
        isShared = builder.isShared;
        preparing = builder.preparing;
        senderName = builder.senderName;
        avatar = builder.avatar;
        text = builder.text;
        transcript = builder.transcript;
        primaryFileId = builder.primaryFileId;
        path = builder.path;
        secondaryFileId = builder.secondaryFileId;
        secondaryPath = builder.secondaryPath;
        duration = builder.duration;
        speed = builder.speed;
        downloadProgress = builder.downloadProgress;
        loadType = builder.loadType;
        downloadProgressSecondary = builder.downloadProgressSecondary;
        thumbnailArray = builder.thumbnailArray;
        aspect = builder.aspect;
        wave = builder.wave;
        replyMessageViewState = builder.replyMessageViewState;
        chatLocale = builder.chatLocale;
    }

    public boolean isHasDate() {
        return hasDate;
    }

    public long getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public boolean isFromYou() {
        return fromYou;
    }

    public boolean isRead() {
        return isRead;
    }

    public boolean isShared() {
        return isShared;
    }

    public boolean isPreparing() {
        return preparing;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getText() {
        return text;
    }

    public MessageTranscript getTranscript() {
        return transcript;
    }

    public File getPath() {
        return path;
    }

    public File getSecondaryPath() {
        return secondaryPath;
    }

    public long getDuration() {
        return duration;
    }

    public float getSpeed() {
        return speed;
    }

    public String getWave() {
        return wave;
    }

    public float getDownloadProgress() {
        return downloadProgress;
    }

    /**
     * Changes this instance instead of producing a new one, so any holder of the same reference
     * sees the new value immediately.
     */
    public void setDownloadProgress(float progress) {
        downloadProgress = progress;
    }

    public int getLoadType() {
        return loadType;
    }

    public float getDownloadProgressSecondary() {
        return downloadProgressSecondary;
    }

    public int[] getThumbnailArray() {
        return thumbnailArray;
    }

    public float getAspect() {
        return aspect;
    }

    public long getPrimaryFileId() {
        return primaryFileId;
    }

    public long getSecondaryFileId() {
        return secondaryFileId;
    }

    public String getChatLocale() {
        return chatLocale;
    }

    public void setChatLocale(String chatLocale) {
        this.chatLocale = chatLocale;
    }

    public ReplyMessageViewState getReplyMessageViewState() {
        return replyMessageViewState;
    }

    /**
     * True only for video, voice and image message types; every other type, including the -1 of
     * getEmpty placeholders, gives false.
     */
    public boolean needsFileToWork() {
        return getType() == MessageModel.TYPE_VIDEO ||
                getType() == MessageModel.TYPE_VOICE ||
                getType() == MessageModel.TYPE_IMAGE;
    }

    /**
     * True only for the sent, delivered and read statuses; any other status value gives false.
     */
    public boolean isOnServer() {
        return getStatus() == MessageModel.STATUS_SENT ||
                getStatus() == MessageModel.STATUS_DELIVERED ||
                getStatus() == MessageModel.STATUS_READ;
    }

    /**
     * Either test is enough: a non-positive id or a negative type. States from getEmpty always
     * have type -1, so they are empty even when their key-derived id is positive. A state built
     * without withId has id 0 and is empty as well.
     */
    public boolean isEmpty() {
        return getId() <= 0 || getType() < 0;
    }

    /**
     * Compares every field, including the mutable downloadProgress and chatLocale. Floats go
     * through Float.compare, so NaN equals NaN and 0.0f differs from -0.0f, which matches how
     * Objects.hash hashes boxed floats. thumbnailArray is compared by content with Arrays.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        FullMessageViewState that = (FullMessageViewState) o;

        return hasDate == that.hasDate
                && id == that.id
                && timestamp == that.timestamp
                && type == that.type
                && status == that.status
                && fromYou == that.fromYou
                && isRead == that.isRead
                && isShared == that.isShared
                && preparing == that.preparing
                && primaryFileId == that.primaryFileId
                && secondaryFileId == that.secondaryFileId
                && duration == that.duration
                && Float.compare(that.speed, speed) == 0
                && Float.compare(that.downloadProgress, downloadProgress) == 0
                && loadType == that.loadType
                && Float.compare(that.downloadProgressSecondary, downloadProgressSecondary) == 0
                && Float.compare(that.aspect, aspect) == 0
                && Objects.equals(senderName, that.senderName)
                && Objects.equals(avatar, that.avatar)
                && Objects.equals(text, that.text)
                && Objects.equals(transcript, that.transcript)
                && Objects.equals(path, that.path)
                && Objects.equals(secondaryPath, that.secondaryPath)
                && Arrays.equals(thumbnailArray, that.thumbnailArray)
                && Objects.equals(wave, that.wave)
                && Objects.equals(chatLocale, that.chatLocale)
                && Objects.equals(replyMessageViewState, that.replyMessageViewState);
    }

    /**
     * Objects.hash would hash the int[] by identity, so thumbnailArray is kept out of it and added
     * through Arrays.hashCode. This keeps the hash consistent with the content-based Arrays.equals
     * in equals. Integer overflow in the multiply-add just wraps.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                hasDate,
                id,
                timestamp,
                type,
                status,
                fromYou,
                isRead,
                isShared,
                preparing,
                senderName,
                avatar,
                text,
                transcript,
                primaryFileId,
                path,
                secondaryFileId,
                secondaryPath,
                duration,
                speed,
                downloadProgress,
                loadType,
                downloadProgressSecondary,
                aspect,
                wave,
                chatLocale,
                replyMessageViewState
        ) * HASH_OFFSET + Arrays.hashCode(thumbnailArray);
    }

    /**
     * Prints every field, using Arrays.toString so that the thumbnail's contents appear rather
     * than an identity string.
     */
    @Override
    public String toString() {
        return "FullMessageViewState{" +
                "hasDate=" + hasDate +
                ", id=" + id +
                ", timestamp=" + timestamp +
                ", type=" + type +
                ", status=" + status +
                ", fromYou=" + fromYou +
                ", isRead=" + isRead +
                ", isShared=" + isShared +
                ", preparing=" + preparing +
                ", senderName='" + senderName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", text='" + text + '\'' +
                ", transcript=" + transcript +
                ", primaryFileId=" + primaryFileId +
                ", path=" + path +
                ", secondaryFileId=" + secondaryFileId +
                ", secondaryPath=" + secondaryPath +
                ", duration=" + duration +
                ", speed=" + speed +
                ", downloadProgress=" + downloadProgress +
                ", loadType=" + loadType +
                ", downloadProgressSecondary=" + downloadProgressSecondary +
                ", thumbnailArray=" + Arrays.toString(thumbnailArray) +
                ", aspect=" + aspect +
                ", wave='" + wave + '\'' +
                ", chatLocale='" + chatLocale + '\'' +
                ", replyMessageViewState=" + replyMessageViewState +
                '}';
    }

    /**
     * Mutable accumulator for a FullMessageViewState. Each with method sets one field
     * (withDownloadProgress sets two) and returns this for chaining. build() does not reset the
     * builder, so the builder can be reused to produce further states that share its reference
     * fields.
     */
    public static final class Builder {

        private boolean hasDate;

        private long id;

        private long timestamp;

        private int type;

        private int status;

        private boolean fromYou;

        private boolean isRead;

        private boolean isShared;

        private boolean preparing;

        private String senderName;

        private String avatar;

        private String text;

        private MessageTranscript transcript;

        private long primaryFileId;

        private long secondaryFileId;

        private long duration;

        private float speed;

        private String wave;

        private float downloadProgress;

        private int loadType;

        private float downloadProgressSecondary;

        private int[] thumbnailArray;

        private File path;

        private File secondaryPath;

        private float aspect;

        private ReplyMessageViewState replyMessageViewState;

        private String chatLocale;

        private Builder() {
        }

        /**
         * Overwrites every builder field with the given state's values, including the current
         * downloadProgress and chatLocale as changed by their setters, so a caller can copy a
         * state, change a few fields and build a new one. References such as thumbnailArray,
         * transcript and replyMessageViewState are shared, not copied. A null state throws
         * NullPointerException on the first field read.
         */
        public Builder clone(FullMessageViewState state) {
            hasDate = state.hasDate;
            id = state.id;
            timestamp = state.timestamp;
            type = state.type;
            status = state.status;
            fromYou = state.fromYou;
            isRead = state.isRead;
            isShared = state.isShared;
            preparing = state.preparing;
            senderName = state.senderName;
            avatar = state.avatar;
            text = state.text;
            transcript = state.transcript;
            primaryFileId = state.primaryFileId;
            path = state.path;
            secondaryFileId = state.secondaryFileId;
            secondaryPath = state.secondaryPath;
            duration = state.duration;
            speed = state.speed;
            downloadProgress = state.downloadProgress;
            loadType = state.loadType;
            downloadProgressSecondary = state.downloadProgressSecondary;
            thumbnailArray = state.thumbnailArray;
            aspect = state.aspect;
            wave = state.wave;
            replyMessageViewState = state.replyMessageViewState;
            chatLocale = state.chatLocale;
            return this;
        }

        public Builder withHasDate(boolean hasDate) {
            this.hasDate = hasDate;
            return this;
        }

        public Builder withId(long id) {
            this.id = id;
            return this;
        }

        public Builder withTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder withType(int type) {
            this.type = type;
            return this;
        }

        public Builder withStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder withFromYou(boolean fromYou) {
            this.fromYou = fromYou;
            return this;
        }

        public Builder withRead(boolean read) {
            isRead = read;
            return this;
        }

        public Builder withShared(boolean isShared) {
            this.isShared = isShared;
            return this;
        }

        public Builder withPreparing(boolean preparing) {
            this.preparing = preparing;
            return this;
        }

        public Builder withSenderName(String senderName) {
            this.senderName = senderName;
            return this;
        }

        public Builder withAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder withText(String text) {
            this.text = text;
            return this;
        }

        public Builder withTranscript(MessageTranscript text) {
            this.transcript = text;
            return this;
        }

        public Builder withPrimaryFileId(long primaryFileId) {
            this.primaryFileId = primaryFileId;
            return this;
        }

        public Builder withPath(File path) {
            this.path = path;
            return this;
        }

        public Builder withSecondaryFileId(long secondaryFileId) {
            this.secondaryFileId = secondaryFileId;
            return this;
        }

        public Builder withSecondaryPath(File secondaryPath) {
            this.secondaryPath = secondaryPath;
            return this;
        }

        public Builder withDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder withSpeed(float speed) {
            this.speed = speed;
            return this;
        }

        public Builder withWave(String wave) {
            this.wave = wave;
            return this;
        }

        /**
         * Progress and loadType are always set together, and there is no separate setter for
         * loadType, so each call also replaces any previous loadType.
         */
        public Builder withDownloadProgress(float downloadProgress, int loadType) {
            this.downloadProgress = downloadProgress;
            this.loadType = loadType;
            return this;
        }

        public Builder withDownloadProgressSecondary(float downloadProgressSecondary) {
            this.downloadProgressSecondary = downloadProgressSecondary;
            return this;
        }

        /**
         * Keeps the caller's array itself, so the built state will hold and expose that same
         * array.
         */
        public Builder withThumbnailArray(int[] thumbnailArray) {
            this.thumbnailArray = thumbnailArray;
            return this;
        }

        public Builder withAspect(float aspect) {
            this.aspect = aspect;
            return this;
        }

        public Builder withReplyMessage(ReplyMessageViewState replyMessageViewState) {
            this.replyMessageViewState = replyMessageViewState;
            return this;
        }

        public Builder withChatLocale(String locale) {
            this.chatLocale = locale;
            return this;
        }

        /**
         * Each call creates a new state from the builder's current values, so two calls without
         * changes in between give distinct instances that compare equal.
         */
        public FullMessageViewState build() {
            return new FullMessageViewState(this);
        }

        /**
         * Lists the same fields as the state's toString, but prints secondaryPath before
         * secondaryFileId.
         */
        @Override
        public String toString() {
            return "Builder{" +
                    "hasDate=" + hasDate +
                    ", id=" + id +
                    ", timestamp=" + timestamp +
                    ", type=" + type +
                    ", status=" + status +
                    ", fromYou=" + fromYou +
                    ", isRead=" + isRead +
                    ", isShared=" + isShared +
                    ", preparing=" + preparing +
                    ", senderName='" + senderName + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", text='" + text + '\'' +
                    ", transcript=" + transcript +
                    ", primaryFileId=" + primaryFileId +
                    ", path=" + path +
                    ", secondaryPath=" + secondaryPath +
                    ", secondaryFileId=" + secondaryFileId +
                    ", duration=" + duration +
                    ", speed=" + speed +
                    ", downloadProgress=" + downloadProgress +
                    ", loadType=" + loadType +
                    ", downloadProgressSecondary=" + downloadProgressSecondary +
                    ", thumbnailArray=" + Arrays.toString(thumbnailArray) +
                    ", aspect=" + aspect +
                    ", wave='" + wave + '\'' +
                    ", chatLocale='" + chatLocale + '\'' +
                    ", replyMessageViewState=" + replyMessageViewState +
                    '}';
        }
    }
}
