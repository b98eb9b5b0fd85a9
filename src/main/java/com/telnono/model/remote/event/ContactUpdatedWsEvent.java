/*
 * Names the "contact_updated" web socket event, typed by UserRemote.
 */
package com.telnono.model.remote.event;

import com.telnono.model.remote.UserRemote;

public class ContactUpdatedWsEvent extends WebSocketEvent<UserRemote> {
	public static final String TYPE = "contact_updated";
}
