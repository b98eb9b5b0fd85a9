package com.telnono.commons.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.telnono.logic.media.audio.WaveGenerator;

import java.util.Arrays;

import org.junit.Test;

/** The wave string a recording gets from WaveGenerator, unpacked and packed again. */
public class AudioWaveUtilsTest {

    @Test
    public void waveOfARecordingUnpacksToItsColumnsAndPacksBack() {
        WaveGenerator generator = new WaveGenerator();
        for (int i = 0; i < 160; i++) {
            // 80 loud batches (RMS 16000 -> 15), then 80 quiet ones (RMS 4000 -> 4).
            generator.addBatch(pcm(i < 80 ? 16000 : 4000));
        }
        String wave = generator.provideFinalWave();

        byte[] columns = AudioWaveUtils.unpackWave(wave);
        byte[] expected = new byte[80];
        Arrays.fill(expected, 0, 40, (byte) 15);
        Arrays.fill(expected, 40, 80, (byte) 4);
        assertArrayEquals(expected, columns);
        assertEquals(wave, AudioWaveUtils.packWave(columns));
    }

    /** A 1280-byte PCM16 little-endian batch of a square wave of the given amplitude. */
    private static byte[] pcm(int amplitude) {
        byte[] batch = new byte[1280];
        for (int i = 0; i < batch.length; i += 2) {
            short sample = (short) ((i / 2) % 2 == 0 ? amplitude : -amplitude);
            batch[i] = (byte) sample;
            batch[i + 1] = (byte) (sample >> 8);
        }
        return batch;
    }
}
