/*
 * Holds the compact data for one message: id, timestamp, type, status, preview text, sender name
 * and three flags. Instances are created only through the nested Builder, whose values the
 * constructor copies into final fields, so a built state cannot change. equals and hashCode cover
 * all nine fields, so two states built from the same values compare equal.
 */
package com.telnono.ui.model.view;

import java.util.Objects;

public final class ShortMessageViewState {
    public static final int WORD_OFFSET = 32;

    public static Builder newBuilder() {
        return new Builder();
    }

    private final long id;

    private final long timestamp;

    private final int type;

    private final int status;

    private final String previewText;

    private final boolean fromYou;

    private final boolean isRead;

    private final boolean isShared;

    private final String senderName;

    /**
     * Copies the builder's values one to one without validation. Fields left unset keep the Java
     * defaults, so a state built without withId has id 0 and reports isEmpty().
     */
    private ShortMessageViewState(Builder builder) {
        id = builder.id;
        timestamp = builder.timestamp;
        type = builder.type;
        status = builder.status;
        previewText = builder.previewText;
        fromYou = builder.fromYou;
        isRead = builder.isRead;
        isShared = builder.isShared;
        senderName = builder.senderName;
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

    public String getPreviewText() {
        return previewText;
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

    public String getSenderName() {
        return senderName;
    }

    /**
     * Only an id of exactly 0 counts as empty; negative ids do not, unlike
     * FullMessageViewState.isEmpty, which also treats negative ids and negative types as empty.
     */
    public boolean isEmpty() {
        return getId() == 0L;
    }

    /**
     * The two strings go through Objects.equals, so a null preview text or sender name equals null
     * on the other side; every other field is a primitive compared with ==.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ShortMessageViewState that = (ShortMessageViewState) o;

        return id == that.id && timestamp == that.timestamp && type == that.type && status == that.status && fromYou == that.fromYou && isRead == that.isRead && isShared == that.isShared && Objects.equals(
                previewText,
                that.previewText
        ) && Objects.equals(senderName, that.senderName);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, boxing the primitives, so equal states
        // always produce equal hash codes.
        return Objects.hash(id, timestamp, type, status, previewText, fromYou, isRead, isShared, senderName);
    }

    @Override
    public String toString() {
        return "ShortMessageViewState{" +
                "id=" + id +
                ", timestamp=" + timestamp +
                ", type=" + type +
                ", status=" + status +
                ", previewText='" + previewText + '\'' +
                ", fromYou=" + fromYou +
                ", isRead=" + isRead +
                ", isShared=" + isShared +
                ", senderName='" + senderName + '\'' +
                '}';
    }

    /**
     * Each with method sets one field and returns this for chaining. build() leaves the builder
     * unchanged, so it can be reused for further states.
     */
    public static final class Builder {

        private long id;

        private long timestamp;

        private int type;

        private int status;

        private String previewText;

        private boolean fromYou;

        private boolean isRead;

        private boolean isShared;

        private String senderName;

        private Builder() {
        }

        /**
         * Overwrites every builder field with the given state's values; being private, it can only
         * be called from within ShortMessageViewState, and a null state throws
         * NullPointerException.
         */
        private Builder clone(ShortMessageViewState state) {
            id = state.id;
            timestamp = state.timestamp;
            type = state.type;
            status = state.status;
            previewText = state.previewText;
            fromYou = state.fromYou;
            isRead = state.isRead;
            isShared = state.isShared;
            senderName = state.senderName;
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

        public Builder withPreviewText(String text) {
            previewText = text;
            return this;
        }

        public Builder withFromYou(boolean fromYou) {
            this.fromYou = fromYou;
            return this;
        }

        public Builder withShared(boolean isShared) {
            this.isShared = isShared;
            return this;
        }

        public Builder withIsRead(boolean read) {
            isRead = read;
            return this;
        }

        public Builder withSenderName(String senderName) {
            this.senderName = senderName;
            return this;
        }

        public ShortMessageViewState build() {
            return new ShortMessageViewState(this);
        }
    }
}
