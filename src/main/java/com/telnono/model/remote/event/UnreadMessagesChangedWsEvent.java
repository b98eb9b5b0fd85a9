/*
 * Names the "unread_messages_changed" web socket event, typed by a list of strings.
 */
package com.telnono.model.remote.event;

import java.util.List;

public class UnreadMessagesChangedWsEvent extends WebSocketEvent<List<String>> {
	public static final String TYPE = "unread_messages_changed";
}
