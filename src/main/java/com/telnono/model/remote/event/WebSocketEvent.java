package com.telnono.model.remote.event;

/**
 * Base of the websocket events. The "event" label picks the subclass when parsing, and the
 * payload of the type the subclass names sits under "data".
 */
public abstract class WebSocketEvent<T> {
    private T data;

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{data=" + data + '}';
    }
}
