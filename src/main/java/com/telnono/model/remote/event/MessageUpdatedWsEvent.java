/*
 * Names the "message_updated" web socket event, typed by MessageRemote.
 */
package com.telnono.model.remote.event;

import com.telnono.model.remote.MessageRemote;

public class MessageUpdatedWsEvent extends WebSocketEvent<MessageRemote> {
	public static final String TYPE = "message_updated";
}
