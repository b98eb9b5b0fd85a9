package com.telnono.messenger.ui.chat.media;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The phone's microphone under the host: a 440 Hz tone swelling over two seconds, as 16 kHz mono
 * 16-bit PCM, handed to the app's AudioRecord reads at the pace a real microphone fills them.
 */
final class Microphone implements ShadowAudioRecord.AudioRecordSource {

    private static final int BYTES_PER_SECOND = 16000 * 2;

    private final AtomicLong samples = new AtomicLong();

    static Microphone install() {
        Microphone microphone = new Microphone();
        ShadowAudioRecord.setSourceProvider(record -> microphone);
        return microphone;
    }

    /** How much has been recorded so far, in milliseconds. */
    long recordedMs() {
        return samples.get() * 1000 / 16000;
    }

    /** Lets the microphone give ms more of sound, the app's clock moving with it; false if it stalls. */
    boolean record(long ms) throws InterruptedException {
        long seen = recordedMs();
        long until = seen + ms;
        for (int i = 0; seen < until && i < 1000; i++) {
            Thread.sleep(20);
            long now = recordedMs();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - seen));
            seen = now;
        }
        return seen >= until;
    }

    @Override
    public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
        try {
            Thread.sleep(sizeInBytes * 1000L / BYTES_PER_SECOND);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 0;
        }
        buffer.rewind();
        for (int i = 0; i < sizeInBytes / 2; i++) {
            long n = samples.getAndIncrement();
            double loudness = 1000 + 13000 * Math.min(1, n / 32000.0);
            short sample = (short) (loudness * Math.sin(2 * Math.PI * 440 * n / 16000.0));
            buffer.put((byte) sample).put((byte) (sample >> 8));
        }
        return sizeInBytes / 2 * 2;
    }
}
