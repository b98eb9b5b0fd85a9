/*
 * Carries a message preview between Android components as a Parcelable: optional text, emoji and
 * three file IDs (video, image, other media), plus a mutable shared flag. The static factories
 * fill only the slots that one kind of message uses. isValid tells whether anything worth showing
 * is present. The two converters turn the preview back into a MediaDataResult for an image or a
 * video.
 */
package com.telnono.messenger.ui.contact.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telnono.commons.utils.ParcelableUtil;
import com.telnono.commons.utils.Preconditions;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.model.MediaDataResult;
import com.telnono.model.inner.MediaType;

public final class MessagePreviewParcelable implements Parcelable {

	@Nullable
	private final String previewText;
	@Nullable
	private final String previewEmoji;
	@Nullable
	private final Long previewVideoFileId;
	@Nullable
	private final Long previewImageFileId;
	@Nullable
	private final Long previewMediaFileId;

	/**
	 * No constructor sets this flag, so it starts false until setShared is called. It is the only
	 * mutable field, and it is also written to the parcel.
	 */
	private boolean isShared;

	@CheckResult
	@NonNull
	public static MessagePreviewParcelable forText(@NonNull String annotationText) {
		return new MessagePreviewParcelable(annotationText, null, null, null, null);
	}

	@CheckResult
	@NonNull
	public static MessagePreviewParcelable forEmoji(@NonNull String annotationEmoji) {
		return new MessagePreviewParcelable(null, annotationEmoji, null, null, null);
	}

	@CheckResult
	@NonNull
	public static MessagePreviewParcelable forImage(@NonNull Long imageFileId) {
		return new MessagePreviewParcelable(null, null, null, imageFileId, null);
	}

	@CheckResult
	@NonNull
	public static MessagePreviewParcelable forImage(@NonNull MediaDataResult mediaDataResult) {
		// For an image, the annotation audio ID goes into the media slot, and toImageDataResult
		// passes it back as its last argument.
		return new MessagePreviewParcelable(mediaDataResult.getAnnotationText(), mediaDataResult.getAnnotationEmoji(), null, mediaDataResult.getFileId(), mediaDataResult.getAnnotationAudioId());
	}

	@CheckResult
	@NonNull
	public static MessagePreviewParcelable forVideo(@NonNull MediaDataResult mediaDataResult) {
		// For a video, the main file ID fills the video slot and the video's preview picture ID
		// fills the image slot, which is why toVideoDataResult requires both.
		return new MessagePreviewParcelable(mediaDataResult.getAnnotationText(), mediaDataResult.getAnnotationEmoji(), mediaDataResult.getFileId(), mediaDataResult.getVideoPreviewFileId(), mediaDataResult
				.getAnnotationAudioId());
	}

	@CheckResult
	@NonNull
	public static MessagePreviewParcelable forMediaFile(@NonNull Long mediaFileId) {
		return new MessagePreviewParcelable(null, null, null, null, mediaFileId);
	}

	/**
	 * The argument order is text, emoji, video, image, media, and the factories rely on it; for
	 * example, forImage(Long) puts its ID in the fourth position.
	 */
	public MessagePreviewParcelable(@Nullable String previewText, @Nullable String previewEmoji, @Nullable Long previewVideoFile, @Nullable Long previewImageFile, @Nullable Long previewMediaFile) {
		this.previewText = previewText;
		this.previewEmoji = previewEmoji;
		this.previewVideoFileId = previewVideoFile;
		this.previewImageFileId = previewImageFile;
		this.previewMediaFileId = previewMediaFile;
	}

	protected MessagePreviewParcelable(Parcel in) {
		// Reads fields in exactly the order writeToParcel writes them, so reordering either side
		// shifts every later field.
		previewText = ParcelableUtil.readString(in);
		previewEmoji = ParcelableUtil.readString(in);
		previewVideoFileId = ParcelableUtil.readLong(in);
		previewImageFileId = ParcelableUtil.readLong(in);
		previewMediaFileId = ParcelableUtil.readLong(in);
		isShared = ParcelableUtil.readBool(in);
	}

	@Nullable
	public String getPreviewText() {
		return previewText;
	}

	@Nullable
	public String getPreviewEmoji() {
		return previewEmoji;
	}

	@Nullable
	public Long getPreviewImageFileId() {
		return previewImageFileId;
	}

	@Nullable
	public Long getPreviewVideoFileId() {
		return previewVideoFileId;
	}

	@Nullable
	public Long getPreviewMediaFileId() {
		return previewMediaFileId;
	}

	public void setShared(boolean isShared) {
		this.isShared = isShared;
	}

	public boolean isShared() {
		return isShared;
	}

	public boolean isValid() {
		// Because && binds tighter than ||, each ID counts only when it is non-null and non-zero.
		// A video ID alone is not enough: a preview whose only set field is previewVideoFileId = 5
		// returns false.
		return !Strings.isNullOrEmpty(previewText) || !Strings.isNullOrEmpty(previewEmoji) || previewImageFileId != null && previewImageFileId != 0L || previewMediaFileId != null && previewMediaFileId != 0L;
	}

	@CheckResult
	@NonNull
	public MediaDataResult toImageDataResult() {
		if (getPreviewImageFileId() == null || getPreviewImageFileId() == 0L) {
			throw new RuntimeException("Must have an image ID");
		}

		// The ordinal depends on the declaration order of the MediaType constants.
		return new MediaDataResult(MediaType.IMAGE.ordinal(), getPreviewImageFileId(), getPreviewText(), getPreviewEmoji(), getPreviewMediaFileId());
	}

	@CheckResult
	@NonNull
	public MediaDataResult toVideoDataResult() {
		Preconditions.checkArgument(getPreviewImageFileId() != null && getPreviewImageFileId() != 0L, "Must have an image ID");
		Preconditions.checkArgument(getPreviewVideoFileId() != null && getPreviewVideoFileId() != 0L, "Must have an video ID");

		// Here the video file ID goes second and the image ID third, matching the slots that
		// forVideo filled.
		return new MediaDataResult(MediaType.VIDEO.ordinal(), getPreviewVideoFileId(), getPreviewImageFileId(), getPreviewText(), getPreviewEmoji(), getPreviewMediaFileId());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelableUtil.write(dest, previewText);
		ParcelableUtil.write(dest, previewEmoji);
		ParcelableUtil.write(dest, previewVideoFileId);
		ParcelableUtil.write(dest, previewImageFileId);
		ParcelableUtil.write(dest, previewMediaFileId);
		ParcelableUtil.write(dest, isShared);
	}

	public static final Parcelable.Creator<MessagePreviewParcelable> CREATOR = new Creator<MessagePreviewParcelable>() {
		@Override
		public MessagePreviewParcelable createFromParcel(Parcel source) {
			return new MessagePreviewParcelable(source);
		}

		@Override
		public MessagePreviewParcelable[] newArray(int size) {
			return new MessagePreviewParcelable[size];
		}
	};
}
