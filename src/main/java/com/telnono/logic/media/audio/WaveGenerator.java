/*
 * Builds a compact waveform for a recording. addBatch turns each chunk of little-endian 16-bit PCM
 * into one RMS amplitude from 1 to 15. provideFinalWave scales all amplitudes so the loudest one
 * nears 15, averages them into 80 columns and packs them through AudioWaveUtils.
 */
package com.telnono.logic.media.audio;

import android.support.v4.math.MathUtils;

import com.telnono.commons.utils.AudioWaveUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class WaveGenerator {
    private static final int BITS_IN_BYTE = 8;
    public static final int MAX_UNSIGNED_BYTE_VALUE = 255;
    private static final int DEFAULT_WAVE_COLUMN_COUNT = 80;
    private static final float MAXIMUM_ALIGNMENT_AMPLITUDE_RATIO = 2f;
    private static final int MIN_AMPLITUDE = 1;
    private static final int MAX_AMPLITUDE = 15;
    private static final int INITIAL_CAPACITY = 160;
    private static final int AUDIO_MAX_AMPLITUDE = 16000;

    private final List<Integer> amplitudes = new ArrayList<>(INITIAL_CAPACITY);

    public WaveGenerator() {
    }

    /**
     * Example: an RMS of 8000 gives 8000 / 16000 * 15 = 7.5, which rounds to 8. A buffer shorter
     * than 2 bytes leaves counter at 0, so the result is NaN, Math.round returns 0, and clamp
     * raises it to 1.
     */
    public void addBatch(byte[] buffer) {
        double sum = 0;
        int counter = 0;
        for (int i = 0; (i + 1) < buffer.length; i += 2, counter++) {
            final float sound = getShortFromBytes(buffer[i], buffer[i + 1]);
            sum += (sound * sound);
        }

        double ampl = Math.sqrt(sum / counter) / AUDIO_MAX_AMPLITUDE * MAX_AMPLITUDE;
        int soundAmplitude = (int) Math.round(ampl);
        amplitudes.add(MathUtils.clamp(soundAmplitude, MIN_AMPLITUDE, MAX_AMPLITUDE));
    }

    /**
     * Returns an empty string when no batch was added.
     */
    public String provideFinalWave() {
        if (amplitudes.isEmpty()) {
            Timber.e("Received bad aplitudes - empty array");
            return "";
        }

        int upperBound = MAX_AMPLITUDE;
        // Every amplitude is at least 1, so there is no division by zero. The ratio is 15 / max,
        // capped at 2: a maximum of 10 gives 1.5, and a maximum of 5 gives 2. The scaled values
        // therefore never exceed 15.
        float amplitudeRatio = MathUtils.clamp((float) upperBound / Collections.max(amplitudes), 0f,
                MAXIMUM_ALIGNMENT_AMPLITUDE_RATIO);
        byte[] amplitudesNormalized = new byte[amplitudes.size()];

        for (int i = 0; i < amplitudes.size(); i++) {
            amplitudesNormalized[i] = (byte) Math.round((float) amplitudes.get(i) * amplitudeRatio);
        }

        return AudioWaveUtils.packWave(
                AudioWaveUtils.getAverageWave(amplitudesNormalized, DEFAULT_WAVE_COLUMN_COUNT));
    }

    /**
     * Joins two bytes as a little-endian signed sample; for example, 0x34 and 0x12 give 0x1234.
     */
    private short getShortFromBytes(byte bLow, byte bHi) {
        return (short) ((bLow & 0xFF) | (bHi & 0xFF) << BITS_IN_BYTE);
    }
}
