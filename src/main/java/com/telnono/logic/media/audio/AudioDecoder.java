/*
 * Decodes a cached audio media file into one in-memory byte array. decodeSync checks the media
 * type, resolves the cached file and asks provideCodec for a DecoderHolder. In that holder the
 * extractor has the first audio track selected and the decoder is already configured and started.
 * processSync pumps compressed samples from the extractor into the codec and collects decoded
 * output until the end-of-stream flag appears. decodeSync then stops and releases the codec and
 * the extractor, whether or not decoding succeeded, and TimedDebug records each phase under one
 * profile key.
 */
package com.telnono.logic.media.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.support.annotation.NonNull;

import com.telnono.commons.debug.TimedDebug;
import com.telnono.commons.utils.AssertUtils;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.persistence.file.FileManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class AudioDecoder
{
    /**
     * Zero makes dequeueInputBuffer return at once instead of waiting, so the loop keeps polling
     * output while no input slot is free.
     */
    private static final long TIMEOUT_US = 0;

    public static final String DECODER_PROFILE = "AudioDecoder_PROFILING";

    /**
     * Upper bound on the working buffer size; processSync takes the smaller of this and the first
     * input buffer's capacity, so a capacity of 8192 gives 4096.
     */
    public static final int BUFFER_SIZE = 4096;

    @Inject
    FileManager fileManager;

    @Inject
    public AudioDecoder()
    {
    }

    /**
     * Synchronized, so one instance runs a single decode at a time. Non-audio media throws
     * IllegalArgumentException before any resource is opened. Any later exception is logged and
     * rethrown unchanged, and the profile is dumped only when decoding completes.
     */
    public synchronized byte[] decodeSync(MediaFileModel media) throws IOException
    {
        Timber.d("Decoding sync for %s", media);
        TimedDebug.startSplit(DECODER_PROFILE);

        byte[] bytes;

        // 20 is the audio media type
        if(media.getType() != MediaFileModel.FILE_TYPE_AUDIO)
        {
            throw new IllegalArgumentException("Can decode only audio files");
        }

        try
        {
            AssertUtils.checkNotMainThread();

            File file = fileManager.getCachedFile(media.getFilename());

            Timber.d("Decoding from %s", file.getAbsolutePath());

            DecoderHolder holder = provideCodec(file);

            TimedDebug.addSplit(DECODER_PROFILE, "Setup");

            try
            {
                bytes = processSync(holder);
            }
            finally
            {
                // Stop sits in its own try so that the codec and the extractor are still released
                // when stop throws.
                try
                {
                    holder.getCodec().stop();
                }
                finally
                {
                    holder.getCodec().release();

                    holder.getExtractor().release();
                }
            }

            TimedDebug.addSplit(DECODER_PROFILE, "Encoding");

            Timber.d("Decoding finished %s", file.getAbsolutePath());
            TimedDebug.addSplit(DECODER_PROFILE, "Finished");

        }
        catch(Exception ex)
        {
            Timber.e(ex, "Problems while decoding");

            throw ex;
        }

        TimedDebug.dumpAndRemove(DECODER_PROFILE);

        return bytes;
    }

    /**
     * Drives the codec on the calling thread: each pass offers at most one input sample and polls
     * once for output. The loop exits only when an output BufferInfo carries the end-of-stream
     * flag, so the codec must already be started by provideCodec.
     */
    private byte[] processSync(DecoderHolder holder) throws IOException
    {
        MediaCodec codec = holder.getCodec();
        MediaExtractor extractor = holder.getExtractor();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        ByteBuffer[] codecInputBuffers  = codec.getInputBuffers();
        ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();

        int size = Math.min(codecInputBuffers[0].capacity(), BUFFER_SIZE);

        Timber.d("Decoding buffer size set to %d", size);

        MediaCodec.BufferInfo outputBufferInfo = new MediaCodec.BufferInfo();

        Timber.d("Starting decoding");

        long inputChunks = 0;
        long outputChunks = 0;

        boolean sawInputEOS = false;

        while(true)
        {
            if(!sawInputEOS)
            {
                int inputBufferId = codec.dequeueInputBuffer(TIMEOUT_US);

                if(inputBufferId >= 0)
                {
                    ByteBuffer inputBuffer = codecInputBuffers[inputBufferId];

                    int sampleSize = extractor.readSampleData(inputBuffer, 0);

                    // A return of -1 from readSampleData marks the end of the selected track, and
                    // zero is handled the same way: an empty buffer flagged end-of-stream is
                    // queued so the codec can drain.
                    if(sampleSize > 0)
                    {
                        Timber.d("Part with IB: putting %d to %d", sampleSize, inputBuffer.capacity());

                        // The presentation time comes from the extractor, so it must be read
                        // before advance moves to the next sample.
                        codec.queueInputBuffer(inputBufferId, 0, sampleSize, extractor.getSampleTime(), 0);

                        extractor.advance();

                        inputChunks += sampleSize;
                    }
                    else
                    {
                        Timber.d("End of stream reached");

                        codec.queueInputBuffer(inputBufferId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);

                        sawInputEOS = true;
                    }
                }
            }

            // Once input is finished, a timeout of -1 blocks until the codec returns something, so
            // the loop waits for the end-of-stream buffer instead of spinning.
            int res = codec.dequeueOutputBuffer(outputBufferInfo, sawInputEOS ? -1 : 0);

            if((outputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
            {
                Timber.d("Part with OB: Finished");
                break;
            }
            else
            {
                if(res >= 0)
                {
                    Timber.d("Part with OB: reading %d", outputBufferInfo.size);

                    int outputBufIndex = res;
                    ByteBuffer buf = codecOutputBuffers[outputBufIndex];

                    final byte[] chunk = new byte[outputBufferInfo.size];
                    buf.get(chunk, outputBufferInfo.offset, outputBufferInfo.size - outputBufferInfo.offset);

                    baos.write(chunk, 0, outputBufferInfo.size);

                    outputChunks += outputBufferInfo.size - outputBufferInfo.offset;

                    codec.releaseOutputBuffer(outputBufIndex, false);
                }
                else if(res == MediaCodec.INFO_TRY_AGAIN_LATER)
                {
                    Timber.d("Part with OB: Try again later called");
                }
                else if(res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
                {
                    Timber.d("Part with OB: changed buffers");

                    // Indices returned after this refer to the new buffer array, so the cached
                    // array must be replaced before the next read.
                    codecOutputBuffers = codec.getOutputBuffers();
                }
                else if(res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
                {
                    Timber.d("Decoder output format changed: %s", codec.getOutputFormat());
                    Timber.d("Format changed: " + codec.getOutputFormat());
                }
            }
        }

        Timber.d("Finished decoding: %d to %d bytes", inputChunks, outputChunks);

        return baos.toByteArray();
    }

    /**
     * Opens the file with a MediaExtractor, selects the first track whose MIME type starts with
     * audio/, and creates a decoder for that MIME type from the track's own format. If no track
     * qualifies, the extractor is released and IllegalStateException is thrown. The returned codec
     * is already started, and the caller owns stopping and releasing it and the extractor.
     */
    @NonNull
    private DecoderHolder provideCodec(File file) throws IOException
    {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(file.getAbsolutePath());

        MediaFormat format = null;

        for(int i = 0; i < extractor.getTrackCount(); i++)
        {
            MediaFormat trackFormat = extractor.getTrackFormat(i);

            String mime = trackFormat.getString(MediaFormat.KEY_MIME);

            if(mime.startsWith("audio/"))
            {
                extractor.selectTrack(i);

                format = trackFormat;

                break;
            }

            Timber.d("Found format: %s", trackFormat);
        }

        if(format == null)
        {
            extractor.release();
            throw new IllegalStateException("Wrong");
        }

        String mime = format.getString(MediaFormat.KEY_MIME);

        Timber.d("Found MIME type: %s", mime);

        MediaCodec codec = MediaCodec.createDecoderByType(mime);

        codec.configure(format, null, null, 0);

        Timber.d("Configured codec: %s", codec.getName());

        codec.start();

        return new DecoderHolder(file, codec, extractor);
    }

    /**
     * Groups the started decoder, its extractor and the source file so that decodeSync can pass
     * them as one value and release them in one place.
     */
    public static class DecoderHolder
    {
        private MediaCodec codec;
        private MediaExtractor extractor;
        private File file;

        public DecoderHolder(File file, MediaCodec codec, MediaExtractor extractor)
        {
            this.file = file;
            this.codec = codec;
            this.extractor = extractor;
        }

        public MediaCodec getCodec()
        {
            return codec;
        }

        public MediaExtractor getExtractor()
        {
            return extractor;
        }

        public File getFile()
        {
            return file;
        }
    }
}
