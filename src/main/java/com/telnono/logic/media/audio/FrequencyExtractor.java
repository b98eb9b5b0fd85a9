/*
 * Estimates average peak levels in three frequency bands from 16-bit samples. The first loop
 * splits the samples into runs between sign changes and records the largest positive sample of
 * each run. The second loop treats each gap between neighbouring peaks as one period, converts it
 * to a frequency, and files the earlier peak's value as low, middle or high. The result is the
 * three band averages, or an empty array when there are fewer than two peaks.
 */
package com.telnono.logic.media.audio;

import com.telnono.commons.utils.LowLevelUtils;

import java.util.ArrayList;
import java.util.List;

public class FrequencyExtractor {

    public static final int LOW_FREQ = 140;
    public static final int MED_FREQ = 1840;
    public static final Short[] EMPTY_FREQUENCY = new Short[] {};

    public Short[] extractFrequencies(short[] audioData, int sampleRate) {
        final List<Short> lowFreqLevel = new ArrayList<>();
        final List<Short> midFreqLevel = new ArrayList<>();
        final List<Short> highFreqLevel = new ArrayList<>();

        final List<Integer> peakPositions = new ArrayList<>();
        final List<Short> peakValues = new ArrayList<>();

        // Each pass collects the maximum of one segment between sign changes
        dataLoop:
        for (int prevIdx = 0, idx = 1; ; ) {
            // idx starts at 1 and maxValue at 0, so a run with no positive sample leaves
            // maxPosition at 0, which here means no peak.
            short maxValue = 0;
            int maxPosition = 0;

            // Stops one short of the end because each step compares a sample with the next. A run
            // still open when the data ends is not recorded.
            while (idx < audioData.length - 1) {
                if (audioData[idx] > maxValue) {
                    maxPosition = idx;
                    maxValue = audioData[idx];
                }

                prevIdx = idx;
                idx++;

                if (LowLevelUtils.differentSigns(audioData[prevIdx], audioData[idx])) {
                    if (maxPosition != 0) {
                        peakPositions.add(maxPosition);
                        peakValues.add(maxValue);
                    }
                    continue dataLoop;
                }
            }

            if (peakPositions.size() < 2) {
                return EMPTY_FREQUENCY;
            }

            final double sampleLength = 1d / sampleRate;
            for (int i = 0; i < peakPositions.size() - 1; i++) {
                final int prevPeak = peakPositions.get(i);
                final int nextPeak = peakPositions.get(i + 1);
                final Short peakValue = peakValues.get(i);

                // Example: at 16000 Hz, peaks 100 samples apart give 1 / (100 / 16000) = 160 Hz,
                // which falls in the middle band.
                final double frequency = 1d / ((nextPeak - prevPeak) * sampleLength);

                if (frequency < LOW_FREQ) {
                    lowFreqLevel.add(peakValue);
                } else if (frequency < MED_FREQ) {
                    midFreqLevel.add(peakValue);
                } else {
                    highFreqLevel.add(peakValue);
                }
            }

            return new Short[] {
                    findAverage(lowFreqLevel),
                    findAverage(midFreqLevel),
                    findAverage(highFreqLevel),
            };
        }
    }

    /**
     * Sums into a long so many large shorts cannot overflow; the mean of shorts always fits in a
     * short. An empty band averages to 0.
     */
    private Short findAverage(List<Short> values) {
        if (values.isEmpty()) {
            return ((short) 0);
        } else {
            long sum = 0;
            for (Short value : values) {
                sum += value;
            }
            return (short) (sum / values.size());
        }
    }
}
