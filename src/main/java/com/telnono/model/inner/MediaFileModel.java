/*
 * Room entity for one media file in the mediaFiles table, keyed by a unique fileKey and tracked
 * through integer state and type codes. The state codes fall into three disjoint groups, local
 * preparation, local-for-upload and remote, which isPreparing, isLocalForUpload and isRemote test.
 * The type code drives the file name, extension, postfix and type text. File names are built from
 * the Room-generated uid, so they are only available after the row is inserted and a type is set.
 */
package com.telnono.model.inner;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;
import java.util.Objects;

@Entity(
        indices = {@Index(value = "fileKey", unique = true)},
        tableName = "mediaFiles"
)
public final class MediaFileModel {

    // Multiplier from the float seconds in duration to milliseconds.
    public static final long SECONDS_TO_MILLISECONDS = 1000L;
    public static final double EPSILON = 0.001;

    // Postfixes and type names share the same strings but are separate constants, each used by a
    // different method.
    public static final String IMAGE_POSTFIX = "image";
    public static final String AUDIO_POSTFIX = "audio";
    public static final String VIDEO_POSTFIX = "video";

    public static final String DEFAULT_IMAGE_EXTENSION = "png";
    public static final String DEFAULT_AUDIO_EXTENSION = "ogg";
    public static final String DEFAULT_VIDEO_EXTENSION = "mp4";

    public static final String FILE_TYPE_NAME_IMAGE = "image";
    public static final String FILE_TYPE_NAME_AUDIO = "audio";
    public static final String FILE_TYPE_NAME_VIDEO = "video";
    public static final String FILE_TYPE_NAME_NONE = "none";

    @PrimaryKey(autoGenerate = true)
    private long uid;
    private String fileKey;
    // state starts at STATE_UNDEFINED and type at FILE_TYPE_NONE. A new model therefore counts as
    // remote and has no file name until a type is set.
    private int state = -1;
    private int type = 0;    //0 default, 10 image, 20 audio, 30 video
    private float duration;
    private String preview;
    private String wave;
    private int width;
    private int height;

    // No-argument constructor used by Room; the typed constructor below is hidden from Room by
    // @Ignore.
    public MediaFileModel() {}

    // Sets only the type; state stays STATE_UNDEFINED and uid stays 0 until the row is saved.
    @Ignore
    public MediaFileModel(@FileType int rtcType) {
        type = rtcType;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public int getState() {
        return state;
    }

    // There are no transition checks, so any code can be set and the group checks follow the
    // current value.
    public void setState(@FileState int state) {
        this.state = state;
    }

    @FileType
    public int getType() {
        return type;
    }

    public void setType(@FileType int type) {
        this.type = type;
    }

    public float getDuration() {
        return duration;
    }

    // Truncates rather than rounds: a duration of 2.5 seconds gives 2500, and 1.0005 gives 1000.
    public long getDurationMsec() {
        return (long) (duration * SECONDS_TO_MILLISECONDS);
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getWave() {
        return wave;
    }

    public void setWave(String wave) {
        this.wave = wave;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    // Checks the type before the uid, so a model missing both reports the missing type. For
    // example, uid 42 with the audio type gives "42.ogg".
    public String getFilename() {
        if (type == FILE_TYPE_NONE) {throw new IllegalStateException("No file type defined");}
        if (uid == 0) {throw new IllegalStateException("Can't get when not persisted in DB");}

        return String.format("%s.%s", String.valueOf(uid), getPreferredExtension());
    }

    // Uses Locale.ENGLISH so the uid prints with ASCII digits; uid 42 with the video type gives
    // "42_RAW.mp4".
    public String getRawFilename() {
        if (type == FILE_TYPE_NONE) {throw new IllegalStateException("No file type defined");}
        if (uid == 0) {throw new IllegalStateException("Can't get when not persisted in DB");}

        return String.format(
                Locale.ENGLISH,
                "%d_RAW.%s",
                uid,
                getPreferredExtension()
        );
    }

    // Same mapping as getKindText, but FILE_TYPE_NONE fails with its own message before the
    // switch.
    public String getTypeText() {
        if (type == FILE_TYPE_NONE) {throw new IllegalStateException("No file type defined");}

        switch (type) {
            case FILE_TYPE_IMAGE:
                return FILE_TYPE_NAME_IMAGE;
            case FILE_TYPE_AUDIO:
                return FILE_TYPE_NAME_AUDIO;
            case FILE_TYPE_VIDEO:
                return FILE_TYPE_NAME_VIDEO;
            default:
                throw new IllegalStateException("State mode is wrong " + state);
        }
    }

    // Has no early NONE check, so type 0 lands in the default branch and throws.
    public String getKindText() {
        switch (type) {
            case FILE_TYPE_IMAGE: {
                return FILE_TYPE_NAME_IMAGE;
            }
            case FILE_TYPE_AUDIO: {
                return FILE_TYPE_NAME_AUDIO;
            }
            case FILE_TYPE_VIDEO: {
                return FILE_TYPE_NAME_VIDEO;
            }
            default: {
                throw new IllegalStateException("State mode is wrong " + state);
            }
        }
    }

    // Maps the image, audio and video types to png, ogg and mp4; any other type throws
    // IllegalStateException.
    public String getPreferredExtension() {
        if (type == FILE_TYPE_NONE) {throw new IllegalStateException("No file type defined");}

        switch (type) {
            case FILE_TYPE_IMAGE: {
                return DEFAULT_IMAGE_EXTENSION;
            }
            case FILE_TYPE_AUDIO: {
                return DEFAULT_AUDIO_EXTENSION;
            }
            case FILE_TYPE_VIDEO: {
                return DEFAULT_VIDEO_EXTENSION;
            }
            default: {
                throw new IllegalStateException("State mode is wrong " + state);
            }
        }
    }

    // Like getKindText, any type outside image, audio and video reaches the default branch and
    // throws.
    public String getPreferredPostfix() {
        switch (type) {
            case FILE_TYPE_IMAGE: {
                return IMAGE_POSTFIX;
            }
            case FILE_TYPE_AUDIO: {
                return AUDIO_POSTFIX;
            }
            case FILE_TYPE_VIDEO: {
                return VIDEO_POSTFIX;
            }
            default: {
                throw new IllegalStateException("State mode is wrong " + state);
            }
        }
    }

    public boolean isPreparing() {return isPreparingCheck(state);}

    // Covers the processed, uploading and failed-upload states; STATE_PROCESSED belongs here
    // rather than in isPreparing.
    public boolean isLocalForUpload() {
        return state == STATE_UPLOADING || state == STATE_PROCESSED || state == STATE_FAILED_UPLOADING;
    }

    // Covers the undefined, downloading, ready and failed states. Together with the other two
    // checks, every FileState value falls in exactly one group.
    public boolean isRemote() {
        return state == STATE_UNDEFINED || state == STATE_DOWNLOADING ||
                state == STATE_READY || state == STATE_FAILED;
    }

    public boolean isRemoteAndReady() {return state == STATE_READY;}

    //region ignore
    //not persisted in db

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FILE_TYPE_NONE, FILE_TYPE_IMAGE, FILE_TYPE_AUDIO, FILE_TYPE_VIDEO})
    public @interface FileType {}

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            STATE_UNDEFINED,
            STATE_STARTED_RECORDING, STATE_RECORDED,
            STATE_PROCESSING, STATE_PROCESSED, STATE_UPLOADING, STATE_FAILED_UPLOADING,
            STATE_DOWNLOADING, STATE_READY,
            STATE_FAILED
    })
    public @interface FileState {}

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({FILE_TYPE_NAME_IMAGE, FILE_TYPE_NAME_AUDIO, FILE_TYPE_NAME_VIDEO, FILE_TYPE_NAME_NONE})
    public @interface FileTypeText {}

    // Static so a raw state code can be tested without a model instance. It covers the
    // started-recording, recorded and processing states.
    public static boolean isPreparingCheck(@FileState int state) {
        return state == STATE_STARTED_RECORDING || state == STATE_RECORDED ||
                state == STATE_PROCESSING;
    }

    // Group membership is tested by equality, not by ranges, because the failure codes 200 and 210
    // lie outside the run from 10 to 70.
    public static final int STATE_UNDEFINED = -1;

    // file is processed locally

    public static final int STATE_STARTED_RECORDING = 10;
    public static final int STATE_RECORDED = 20;
    public static final int STATE_PROCESSING = 30;
    public static final int STATE_PROCESSED = 40;

    // file is uploaded to remote server and synchronized

    public static final int STATE_UPLOADING = 50;
    public static final int STATE_FAILED_UPLOADING = 210;
    public static final int STATE_DOWNLOADING = 60;
    public static final int STATE_READY = 70;
    public static final int STATE_FAILED = 200;

    // file type

    public static final int FILE_TYPE_NONE = 0;
    public static final int FILE_TYPE_IMAGE = 10;
    public static final int FILE_TYPE_AUDIO = 20;
    public static final int FILE_TYPE_VIDEO = 30;

    //endregion

    @Override
    public String toString() {
        return "MediaFileModel{" +
                "uid=" + uid +
                ", fileKey='" + fileKey + '\'' +
                ", state=" + state +
                ", type=" + type +
                ", duration=" + duration +
                ", preview='" + preview + '\'' +
                ", wave='" + wave + '\'' +
                '}';
    }

    // Compares duration with Float.compare, so NaN equals NaN and 0.0 differs from -0.0; hashCode
    // covers the same nine fields.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaFileModel that = (MediaFileModel) o;
        return uid == that.uid &&
                state == that.state &&
                type == that.type &&
                Float.compare(that.duration, duration) == 0 &&
                width == that.width &&
                height == that.height &&
                Objects.equals(fileKey, that.fileKey) &&
                Objects.equals(preview, that.preview) &&
                Objects.equals(wave, that.wave);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid, fileKey, state, type, duration, preview, wave, width, height);
    }
}
