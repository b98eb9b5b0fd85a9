/*
 * Holds a media type together with a file id, an optional video preview file id and optional text,
 * emoji and audio annotations, as an immutable value that Android can pass through a Parcel. All
 * three public constructors end in the six-argument one. The Parcel constructor and writeToParcel
 * must handle the six fields in the same order (mediaType, fileId, videoPreviewFileId,
 * annotationText, annotationEmoji, annotationAudioId), or values land in the wrong fields.
 */
package com.telnono.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnono.commons.utils.ParcelableUtil;

public class MediaDataResult implements Parcelable {

   /**
    * Stored boxed even though every public constructor takes a primitive int; getMediaType unboxes
    * it on return.
    */
   private final Integer mediaType;
   private final Long fileId;
   private final Long videoPreviewFileId;
   private final String annotationText;
   private final String annotationEmoji;
   private final Long annotationAudioId;

    public MediaDataResult(int mediaType, long fileId) {
        // Result with no preview and no annotations: videoPreviewFileId becomes 0 and the three
        // annotation fields become null.
        this(mediaType, fileId, 0, null, null, null);
    }

    public MediaDataResult(int mediaType, long fileId, String annotationText, String annotationEmoji, Long annotationAudioId) {
        // Passes 0 as videoPreviewFileId, so getVideoPreviewFileId returns 0, not null, for
        // results built this way.
        this(mediaType, fileId, 0, annotationText, annotationEmoji, annotationAudioId);
    }

    public MediaDataResult(int mediaType, long fileId, long videoPreviewFileId, String annotationText, String annotationEmoji, Long annotationAudioId) {
        this.mediaType = mediaType;
        this.fileId = fileId;
        this.videoPreviewFileId = videoPreviewFileId;
        this.annotationText = annotationText;
        this.annotationEmoji = annotationEmoji;
        this.annotationAudioId = annotationAudioId;
    }

    /**
     * Rebuilds the fields in exactly the order writeToParcel wrote them; reordering either side
     * shifts every later value into the wrong field.
     */
    protected MediaDataResult(Parcel in) {
        mediaType = ParcelableUtil.readInt(in);
        fileId = ParcelableUtil.readLong(in);
        videoPreviewFileId = ParcelableUtil.readLong(in);
        annotationText = ParcelableUtil.readString(in);
        annotationEmoji = ParcelableUtil.readString(in);
        annotationAudioId = ParcelableUtil.readLong(in);
    }

    /**
     * Android calls this to recreate instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<MediaDataResult> CREATOR = new Creator<MediaDataResult>() {
        @Override
        public MediaDataResult createFromParcel(Parcel in) {
            return new MediaDataResult(in);
        }

        @Override
        public MediaDataResult[] newArray(int size) {
            return new MediaDataResult[size];
        }
    };

    public int getMediaType() {
        return mediaType;
    }

    public Long getFileId() {
        return fileId;
    }

    public Long getVideoPreviewFileId() {
        return videoPreviewFileId;
    }

    public String getAnnotationText() {
        return annotationText;
    }

    public String getAnnotationEmoji() {
        return annotationEmoji;
    }

    public Long getAnnotationAudioId() {
        return annotationAudioId;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor reads back.
        ParcelableUtil.write(dest, mediaType);
        ParcelableUtil.write(dest, fileId);
        ParcelableUtil.write(dest, videoPreviewFileId);
        ParcelableUtil.write(dest, annotationText);
        ParcelableUtil.write(dest, annotationEmoji);
        ParcelableUtil.write(dest, annotationAudioId);
    }
}
