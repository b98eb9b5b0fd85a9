/*
 * Names the "transcription_complete" web socket event, typed by TranscriptionRemote.
 */
package com.telnono.model.remote.event;

import com.telnono.model.remote.TranscriptionRemote;

public class TranscriptionCompleteWsEvent extends WebSocketEvent<TranscriptionRemote> {
	public static final String TYPE = "transcription_complete";
}
