package com.telnono.messenger.ui.chat.media;

import static org.junit.Assert.assertEquals;

import com.telnono.commons.utils.AudioWaveUtils;
import com.telnono.logic.media.audio.WaveGenerator;

import org.junit.Test;

/**
 * The wave of a voice message: one amplitude (1..15) per PCM batch from the recorder, stretched so
 * the loudest batch nears 15, resampled to 80 columns and packed one hex digit a column; the
 * message row unpacks it to draw.
 */
public class WaveRulesTest {

    @Test
    public void batchesBecomeEightyPackedColumnsByLoudness() {
        WaveGenerator wave = new WaveGenerator();
        wave.addBatch(pcm(16000, 640));
        wave.addBatch(pcm(4000, 640));
        wave.addBatch(pcm(0, 640));
        byte[] columns = AudioWaveUtils.unpackWave(wave.provideFinalWave());

        assertEquals(80, columns.length);
        assertEquals(15, columns[0]);
        assertEquals(4, columns[40]);
        assertEquals(1, columns[79]);
    }

    @Test
    public void aQuietRecordingIsStretchedAtMostTwice() {
        WaveGenerator quiet = new WaveGenerator();
        quiet.addBatch(pcm(5334, 640));
        quiet.addBatch(pcm(2134, 640));
        byte[] columns = AudioWaveUtils.unpackWave(quiet.provideFinalWave());
        assertEquals(10, columns[0]);
        assertEquals(4, columns[79]);

        WaveGenerator none = new WaveGenerator();
        assertEquals("", none.provideFinalWave());
    }

    /** Little-endian 16-bit samples alternating +amplitude and -amplitude: RMS = amplitude. */
    private static byte[] pcm(int amplitude, int samples) {
        byte[] bytes = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            short value = (short) (i % 2 == 0 ? amplitude : -amplitude);
            bytes[2 * i] = (byte) value;
            bytes[2 * i + 1] = (byte) (value >> 8);
        }
        return bytes;
    }
}
