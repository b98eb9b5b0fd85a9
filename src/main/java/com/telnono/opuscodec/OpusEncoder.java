/*
 * Wraps three native functions of the telnono-opus-lib library, which the static block loads once
 * when the class is initialized; createOggFile and writeAudioFrame report success only when the
 * native call returns 1.
 */
package com.telnono.opuscodec;

import java.nio.ByteBuffer;

public class OpusEncoder {
    static {
        System.loadLibrary("telnono-opus-lib");
    }

    public OpusEncoder() {

    }

    public boolean createOggFile(String filePath) {
        return startRecord(filePath) == 1;
    }

    public boolean writeAudioFrame(ByteBuffer audioBuffer, int readSize) {
        return writeFrame(audioBuffer, readSize) == 1;
    }

    public void stopRecordOgg() {
        stopRecord();
    }

    private native int startRecord(String filePath);

    private native int writeFrame(ByteBuffer frame, int len);

    private native void stopRecord();
}
