package com.telnono.commons.utils;

/**
 * Waveforms are arrays of column heights from 0 to 15. Packed, each height is one hex digit, so 80
 * columns make an 80-character string such as "1a3f...".
 */
public final class AudioWaveUtils {

    private static final int HEX_RADIX = 16;
    private static final int MAX_VALUE = HEX_RADIX - 1;

    private AudioWaveUtils() {
    }

    /**
     * Heights outside 0..15 are clamped.
     */
    public static String packWave(byte[] wave) {
        final StringBuilder packed = new StringBuilder(wave.length);
        for (byte value : wave) {
            packed.append(Character.forDigit(Math.max(0, Math.min(MAX_VALUE, value)), HEX_RADIX));
        }
        return packed.toString();
    }

    /**
     * The reverse of packWave; a character that isn't a hex digit gives 0.
     */
    public static byte[] unpackWave(String packed) {
        final byte[] wave = new byte[packed.length()];
        for (int i = 0; i < wave.length; i++) {
            wave[i] = (byte) Math.max(0, Character.digit(packed.charAt(i), HEX_RADIX));
        }
        return wave;
    }

    /**
     * Resamples wave to count columns: each column is the rounded mean of its share of the input,
     * or the nearest input value when the input is shorter than count. Empty input or a count
     * under 1 gives an empty array.
     */
    public static byte[] getAverageWave(byte[] wave, int count) {
        if (wave.length == 0 || count < 1) {
            return new byte[0];
        }
        final byte[] result = new byte[count];
        for (int i = 0; i < count; i++) {
            final int from = (int) ((long) i * wave.length / count);
            final int to = Math.max(from + 1, (int) ((long) (i + 1) * wave.length / count));
            int sum = 0;
            for (int j = from; j < to; j++) {
                sum += wave[j];
            }
            result[i] = (byte) Math.round((float) sum / (to - from));
        }
        return result;
    }
}
