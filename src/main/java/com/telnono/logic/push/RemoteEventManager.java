/*
 * Passes each incoming WebSocketEvent to the postprocessor registered in the injected map under
 * the event's runtime class, and logs an error and drops events that have no entry.
 */
package com.telnono.logic.push;

import com.telnono.model.remote.event.WebSocketEvent;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class RemoteEventManager {

    @Inject Map<Class<?>, WebSocketEventPostprocessor> postProcessors;

    @Inject
    public RemoteEventManager() {
    }

    public interface WebSocketEventPostprocessor {
        void postprocess(WebSocketEvent eventRemote);
    }

    public void processEvent(final WebSocketEvent eventRemote) {
        Timber.d("Remote event received received %s", eventRemote);
        // The lookup uses the exact runtime class, so a subclass never matches its parent's key.
        if (postProcessors.containsKey(eventRemote.getClass())) {
            postProcessors.get(eventRemote.getClass()).postprocess(eventRemote);
        } else {
            Timber.e("No postprocessor for class %s", eventRemote.getClass());
        }
    }
}
