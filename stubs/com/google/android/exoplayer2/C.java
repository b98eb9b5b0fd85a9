/*
 * Stand-in for ExoPlayer's C, written for this project: the audio usage and content-type
 * constants the project passes to AudioAttributes, equal to android.media.AudioAttributes' values.
 */
package com.google.android.exoplayer2;

public final class C {

    public static final int USAGE_MEDIA = android.media.AudioAttributes.USAGE_MEDIA;
    public static final int USAGE_VOICE_COMMUNICATION = android.media.AudioAttributes.USAGE_VOICE_COMMUNICATION;
    public static final int CONTENT_TYPE_MUSIC = android.media.AudioAttributes.CONTENT_TYPE_MUSIC;
    public static final int CONTENT_TYPE_SPEECH = android.media.AudioAttributes.CONTENT_TYPE_SPEECH;

    private C() {
    }
}
