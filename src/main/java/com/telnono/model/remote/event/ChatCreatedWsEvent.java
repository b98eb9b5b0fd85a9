/*
 * Names the "chat_created" web socket event, typed by ChatRemote.
 */
package com.telnono.model.remote.event;

import com.telnono.model.remote.ChatRemote;

public class ChatCreatedWsEvent extends WebSocketEvent<ChatRemote> {
	public static final String TYPE = "chat_created";
}
