package com.telnono.model.remote.response;

/**
 * Where to open the event socket: its URL and the channel it serves.
 */
public class WebSocketResponse {
    private String url;
    private String channel;

    public String getUrl() {
        return url;
    }

    public String getChannel() {
        return channel;
    }
}
