package com.telnono.stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Part of the stand-in messenger server ({@link StandInServer}). Speech-to-text can't be had here, so
 * this is NOT a transcription: the "transcript" is a plain description computed from the uploaded
 * audio file itself, its length in bytes and its duration (read from the last Ogg page's granule
 * position, Opus counting 48000 samples a second; otherwise the duration the app sent in the file's
 * metadata). The server sends it through the usual transcription_started / _result / _complete events.
 */
final class StandInTranscriber {

    private static final byte[] OGG_PAGE = "OggS".getBytes(StandardCharsets.US_ASCII);

    private StandInTranscriber() {
    }

    /**
     * @param audio the stored bytes of the message's audio file.
     * @param metadataDuration the duration in seconds from the message's file metadata.
     * @return the stand-in transcript text.
     */
    static String transcribe(byte[] audio, float metadataDuration) {
        double seconds = oggSeconds(audio);
        if (seconds < 0) {
            seconds = metadataDuration;
        }
        return String.format(Locale.US, "Voice message of %.1f seconds (%d bytes)", seconds, audio.length);
    }

    /** Duration of an Ogg/Opus stream from its last page's granule position, or -1 if not Ogg. */
    private static double oggSeconds(byte[] data) {
        for (int i = data.length - 27; i >= 0; i--) {
            if (data[i] == OGG_PAGE[0] && data[i + 1] == OGG_PAGE[1] && data[i + 2] == OGG_PAGE[2]
                    && data[i + 3] == OGG_PAGE[3]) {
                long granule = 0;
                for (int b = 7; b >= 0; b--) {
                    granule = (granule << 8) | (data[i + 6 + b] & 0xff);
                }
                return granule < 0 ? -1 : granule / 48000.0;
            }
        }
        return -1;
    }
}
