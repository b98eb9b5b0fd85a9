/*
 * Contract for publishing and observing progress of media transfers, meaning file downloads and
 * message uploads. Events reach subscribers through observeProgress, and postEvent sends either a
 * ready MediaTransferEvent or one given field by field. remove takes a media file id. The int
 * constants say what kind of change an event reports, and EventType marks the ints that hold them.
 */
package com.telnono.commons;

import io.reactivex.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Контракт для классов прогресс которых необходимо отобразить
 */
public interface ProgressNotifier {

    /**
     * Download event types, where 1 means still downloading and 2 means finished.
     */
    int TYPE_DOWNLOADING = 1;
    int TYPE_DOWNLOADED = 2;

    /**
     * Message upload event types start at 10, so they never collide with the download values 1 and
     * 2.
     */
    int TYPE_MESSAGE_SENDING_STARTED = 10;
    int TYPE_FILE_UPLOADING_PROGRESS_CHANGED = 11;
    int TYPE_MESSAGE_UPLOADED = 12;
    int TYPE_MESSAGE_UPLOADING_FAILED = 13;
    int TYPE_MESSAGE_UPLOADING_ENDED = 14;

    Observable<MediaTransferEvent> observeProgress();

    /**
     * The parameters match the MediaTransferEvent constructor one for one and in the same order.
     */
    void postEvent(long mediaFileId, long messageModelId, String chatRemoteId,
                   String avatarUrl, String name, float progress, long fileLength, @EventType int type);

    void postEvent(MediaTransferEvent event);

    void remove(long mediaFileId);

    /**
     * Value holder whose fields are all set once in the constructor and read only through getters,
     * since it has no setters.
     */
    class MediaTransferEvent {
        private long mediaFileId;

        private long messageModelId;

        private String chatRemoteId;

        private String avatarUrl;

        private String name;

        private float progress;

        private long fileLength;

        @EventType
        private int type;

        @SuppressWarnings("WeakerAccess")
        public MediaTransferEvent(long mediaFileId, long messageModelId, String chatRemoteId,
                                  String avatarUrl, String name, float progress, long fileLength,
                                  int type) {
            this.mediaFileId = mediaFileId;
            this.messageModelId = messageModelId;
            this.chatRemoteId = chatRemoteId;
            this.avatarUrl = avatarUrl;
            this.name = name;
            this.progress = progress;
            this.fileLength = fileLength;
            this.type = type;
        }

        public long getMediaFileId() {
            return mediaFileId;
        }

        public long getMessageModelId() {
            return messageModelId;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getName() {
            return name;
        }

        public String getChatRemoteId() {
            return chatRemoteId;
        }

        public float getProgress() {
            return progress;
        }

        public long getFileLength() {
            return fileLength;
        }

        @EventType
        public int getType() {
            return type;
        }

        /**
         * Meant for logging: string fields are wrapped in single quotes, and a null string prints
         * as the bare word null.
         */
        @Override
        public String toString() {
            return "MediaTransferEvent{" +
                    "mediaFileId=" + mediaFileId +
                    ", messageModelId=" + messageModelId +
                    ", chatRemoteId='" + chatRemoteId + '\'' +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    ", name='" + name + '\'' +
                    ", progress=" + progress +
                    ", fileLength=" + fileLength +
                    ", type=" + type +
                    '}';
        }
    }

    /**
     * With SOURCE retention the annotation is gone after compiling, so it marks int parameters and
     * fields only in source and is never checked at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface EventType {
    }
}
