/*
 * Encodes a raw recorded temp file into an AAC track inside an MPEG-4 file in the cache, and
 * records progress on the media model. encodeSync marks the model as processing, opens the raw
 * input, recreates the output file and builds a started AAC encoder and an MPEG-4 muxer.
 * processSync streams the raw bytes through the encoder into the muxer and stores the derived
 * duration on the model. encodeSync then releases everything, marks the model processed and writes
 * it back. A failure releases what was opened, marks the model failed and rethrows.
 */
package com.telnono.logic.media.audio;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.support.annotation.NonNull;

import com.telnono.commons.debug.TimedDebug;
import com.telnono.commons.utils.AssertUtils;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class AudioEncoder
{
    // AAC
    public static final String CODEC_FORMAT = "audio/mp4a-latm";

    // 64 Kbit/s
    public static final int ENCODING_BITRATE = 64000;

    /**
     * Zero makes dequeueInputBuffer non-blocking, so output keeps being drained while no input
     * slot is free.
     */
    private static final long TIMEOUT_US = 0;

    public static final String ENCODER_PROFILE = "AudioEncoder_FILE_ENCODING";
    /**
     * Cap on the read chunk; processSync reads min(first input buffer capacity, 4096) bytes at a
     * time, so a 2048-byte capacity gives 2048.
     */
    public static final int BUFFER_SIZE = 4096;
    public static final int SECOND_TO_MILLISECOND = 1000;
    public static final float MS_TO_FLOAT_SECONDS = 1000.f;
    public static final int SECOND_TO_MICROSECOND = 1000000;

    @Inject
    FileManager fileManager;

    @Inject
    MainDatabase mainDatabase;

    @Inject
    public AudioEncoder()
    {}

    /**
     * Synchronized, so one instance encodes a single file at a time. The type check throws before
     * any state is written. After that, every exception leaves the model in the failed state and
     * is rethrown, and the profile is dumped only on success.
     */
    public synchronized void encodeSync(MediaFileModel media) throws IOException
    {
        Timber.d("Encoding sync for %s", media);
        TimedDebug.startSplit(ENCODER_PROFILE);

        // 20 is the audio media type
        if(media.getType() != MediaFileModel.FILE_TYPE_AUDIO)
        {
            throw new IllegalArgumentException("Can encode only audio files");
        }

        FileInputStream fileIn = null;
        MediaCodec codec = null;
        MediaMuxer mux = null;

        try
        {
            AssertUtils.checkNotMainThread();

            // 30: encoding in progress
            setModelState(media, MediaFileModel.STATE_PROCESSING);

            File input = fileManager.getTempFile(media.getRawFilename());
            File output = fileManager.getCachedFile(media.getFilename());

            Timber.d("Encoding from %s to %s", input.getAbsolutePath(), output.getAbsolutePath());

            fileIn = new FileInputStream(input);

            // The output is deleted and created again so the muxer starts from an empty file; the
            // exists check afterwards turns a failed creation into an IOException before any codec
            // is allocated.
            if(output.exists())
            {
                output.delete();
            }

            output.createNewFile();

            if(!output.exists())
            {
                throw new IOException("Failed creating file for audio " + media);
            }

            codec = provideCodec(provideMediaFormat());
            mux = provideMuxer(output);

            TimedDebug.addSplit(ENCODER_PROFILE, "Setup");

            processSync(media, fileIn, codec, mux);

            TimedDebug.addSplit(ENCODER_PROFILE, "Encoding");

            // The muxer is stopped before the codec so the MPEG-4 file is finalized; stop needs
            // the muxer that processSync started on the first output format change.
            mux.stop();
            mux.release();

            codec.stop();
            codec.release();

            fileIn.close();

            Timber.d("Encoding finished %s", output.getAbsolutePath());
            TimedDebug.addSplit(ENCODER_PROFILE, "Finished");

            // 40: encoded
            setModelState(media, MediaFileModel.STATE_PROCESSED);

            // A full update persists the duration that processSync set on the model, which
            // setModelState alone does not write.
            mainDatabase.mediaModelDao().update(media);

            TimedDebug.addSplit(ENCODER_PROFILE, "DB population");
        }
        catch(Exception ex)
        {
            // Each resource stays null until created, so only those opened before the failure are
            // released. A release that throws skips the remaining ones but is only logged, so the
            // original exception is still rethrown.
            try
            {
                if(codec != null)
                {
                    codec.release();
                }
                if(fileIn != null)
                {
                    fileIn.close();
                }
                if(mux != null)
                {
                    mux.release();
                }
            }
            catch(Exception releaseEx)
            {
                Timber.w(releaseEx, "Problems while releasing encoder resources");
            }

            // 200: encoding failed
            setModelState(media, MediaFileModel.STATE_FAILED);

            Timber.e(ex, "Problems while encoding");

            throw ex;
        }

        TimedDebug.dumpAndRemove(ENCODER_PROFILE);
    }

    /**
     * Reads the raw file in fixed chunks, treated by the arithmetic here as two bytes per sample
     * on one channel, and queues each chunk with a timestamp derived from the bytes already read.
     * Every encoded buffer is written to the muxer track, and the duration is stored when the
     * codec reports end-of-stream.
     */
    private void processSync(MediaFileModel media, FileInputStream fileIn, MediaCodec codec, MediaMuxer mux) throws IOException
    {
        ByteBuffer[] codecInputBuffers  = codec.getInputBuffers();
        ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();

        int size = Math.min(codecInputBuffers[0].capacity(), BUFFER_SIZE);

        byte data[] = new byte[size];

        Timber.d("Encoding buffer size set to %d", size);

        MediaCodec.BufferInfo outputBufferInfo = new MediaCodec.BufferInfo();

        long totalInputRead = 0;
        int outputTrackIndex = -1;

        Timber.d("Starting ecoding");

        boolean sawInputEOS = false;

        while(true)
        {
            if(!sawInputEOS)
            {
                int inputBufferId = codec.dequeueInputBuffer(TIMEOUT_US);

                if(inputBufferId >= 0)
                {
                    ByteBuffer inputBuffer = codecInputBuffers[inputBufferId];

                    int sampleSize = fileIn.read(data);

                    // The timestamp is derived from the bytes already queued. For example,
                    // 32,000 bytes read gives 1000000 × 32000 / 2 / 16000 = 1,000,000
                    // µs, which is one second.
                    long presentationTimeUs = SECOND_TO_MICROSECOND * totalInputRead / 2 / RawRecordingManager.SAMPLE_RATE;

                    if(sampleSize > 0)
                    {
                        inputBuffer.position(0);
                        inputBuffer.put(data, 0, sampleSize);

                        codec.queueInputBuffer(inputBufferId, 0, sampleSize, presentationTimeUs, 0);
                        totalInputRead += sampleSize;
                    }
                    else
                    {
                        Timber.d("End of stream reached");
                        codec.queueInputBuffer(inputBufferId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);

                        sawInputEOS = true;
                    }
                }
            }

            int res = codec.dequeueOutputBuffer(outputBufferInfo, sawInputEOS ? -1 : 0);

            if((outputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
            {
                Timber.d("Finished ecoding bytes read %d", totalInputRead);

                // Duration in milliseconds derived from the number of bytes read
                long duration = totalInputRead * SECOND_TO_MILLISECOND / 2 / RawRecordingManager.SAMPLE_RATE;

                Timber.d("Converted file length: %d milliseconds", duration);
                // Integer division truncates to whole milliseconds first. With a rate of 16,000,
                // for instance, 50,000 bytes gives 50,000,000 / 2 / 16,000 = 1,562 ms, stored as
                // 1.562 seconds.
                media.setDuration(duration / MS_TO_FLOAT_SECONDS);

                break;
            }
            else
            {
                if(res >= 0)
                {
                    int outputBufIndex = res;
                    ByteBuffer outBuf = codecOutputBuffers[outputBufIndex];

                    // Output cannot be muxed before the format change has added the track and
                    // started the muxer, so a data buffer that arrives earlier aborts the encode.
                    if(outputTrackIndex == -1)
                    {
                        throw new IllegalStateException("Uninitialized Muxer");
                    }

                    mux.writeSampleData(outputTrackIndex, outBuf, outputBufferInfo);

                    codec.releaseOutputBuffer(outputBufIndex, false);
                }
                else if(res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
                {
                    codecOutputBuffers = codec.getOutputBuffers();
                }
                else if(res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
                {
                    MediaFormat outputFormat = codec.getOutputFormat();

                    Timber.d("encoder output format changed: %s", outputFormat);
                    // The track must be added and the muxer started here, from the codec's actual
                    // output format, before any sample can be written.
                    outputTrackIndex = mux.addTrack(outputFormat);
                    mux.start();

                    Timber.d("Format changed: " + codec.getOutputFormat());
                }
            }
        }
    }

    @NonNull
    private MediaMuxer provideMuxer(File output) throws IOException
    {
        return new MediaMuxer(output.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    /**
     * Creates an AAC encoder, configures it with the encode flag and starts it; the caller owns
     * stopping and releasing it.
     */
    @NonNull
    private MediaCodec provideCodec(MediaFormat format) throws IOException
    {
        MediaCodec codec = MediaCodec.createEncoderByType(CODEC_FORMAT);

        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        Timber.d("Configured codec: " + codec.getName());

        codec.start();

        return codec;
    }

    /**
     * Describes the target stream: AAC Low Complexity, mono, at the recording sample rate and 64
     * kbit/s; channel count 1 matches the two-bytes-per-sample arithmetic in processSync.
     */
    @NonNull
    private MediaFormat provideMediaFormat()
    {
        MediaFormat format = new MediaFormat();

        format.setString(MediaFormat.KEY_MIME, CODEC_FORMAT);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, RawRecordingManager.SAMPLE_RATE);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        format.setInteger(MediaFormat.KEY_BIT_RATE, ENCODING_BITRATE);

        return format;
    }

    /**
     * Sets the state on the in-memory model and writes it to the database by uid at once, so state
     * changes are stored even if encoding later fails.
     */
    private void setModelState(MediaFileModel media, int state)
    {
        media.setState(state);

        Timber.d("Model %s state changed to %d", media, state);

        mainDatabase.mediaModelDao().updateRemoteFileState(media.getUid(), state);
    }
}
