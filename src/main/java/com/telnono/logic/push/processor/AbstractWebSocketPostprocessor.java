/*
 * Checks that an incoming web-socket event has the subclass's declared event class before handing
 * it on. Subclasses name that class in getEventClass and handle the narrowed event in
 * doProcessing; postprocess is final, so the check always runs first.
 */
package com.telnono.logic.push.processor;

import com.telnono.logic.push.RemoteEventManager;
import com.telnono.model.remote.event.WebSocketEvent;

public abstract class AbstractWebSocketPostprocessor<T extends WebSocketEvent> implements RemoteEventManager.WebSocketEventPostprocessor {

    protected abstract Class<T> getEventClass();

    protected abstract void doProcessing(T event);

    @Override
    @SuppressWarnings("unchecked") //safe
    public final void postprocess(WebSocketEvent event) {
        // isInstance also accepts subclasses of the declared event class, so those pass through to
        // doProcessing.
        if (!getEventClass().isInstance(event)) {
            throw new IllegalArgumentException(String.format("Event is of WRONG type %s", event.getClass()));
        }
        doProcessing((T) event);
    }
}
