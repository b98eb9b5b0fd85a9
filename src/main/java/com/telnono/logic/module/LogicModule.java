/*
 * Dagger module that supplies one ProgressNotifier, backed by a MediaStateProvider, and registers
 * nine web socket event postprocessors in a multibound map keyed by event class. Each @IntoMap
 * method returns its injected processor unchanged. From these entries Dagger assembles a
 * Map<Class<?>, RemoteEventManager.WebSocketEventPostprocessor>, so the processor for an event
 * type can be found by that type's class. Handling a new event type means adding one more method
 * of the same shape with its own @ClassKey; Dagger rejects two entries with the same key when it
 * builds the graph.
 */
package com.telnono.logic.module;

import com.telnono.commons.ProgressNotifier;
import com.telnono.logic.media.MediaStateProvider;
import com.telnono.logic.push.RemoteEventManager;
import com.telnono.logic.push.processor.ChatCreatedProcessor;
import com.telnono.logic.push.processor.ChatUpdatedProcessor;
import com.telnono.logic.push.processor.ContactUpdatedProcessor;
import com.telnono.logic.push.processor.MessageCreatedProcessor;
import com.telnono.logic.push.processor.MessageUpdatedProcessor;
import com.telnono.logic.push.processor.TranscriptionCompletedProcessor;
import com.telnono.logic.push.processor.TranscriptionResultProcessor;
import com.telnono.logic.push.processor.TranscriptionStartedProcessor;
import com.telnono.logic.push.processor.UnreadMessagesChangedProcessor;
import com.telnono.model.remote.event.ChatCreatedWsEvent;
import com.telnono.model.remote.event.ChatUpdatedWsEvent;
import com.telnono.model.remote.event.ContactUpdatedWsEvent;
import com.telnono.model.remote.event.MessageCreatedWsEvent;
import com.telnono.model.remote.event.MessageUpdatedWsEvent;
import com.telnono.model.remote.event.TranscriptionCompleteWsEvent;
import com.telnono.model.remote.event.TranscriptionResultWsEvent;
import com.telnono.model.remote.event.TranscriptionStartedWsEvent;
import com.telnono.model.remote.event.UnreadMessagesChangedWsEvent;

import dagger.Provides;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import javax.inject.Singleton;

@dagger.Module
public class LogicModule {

    @Provides
    @Singleton
    ProgressNotifier provideMediaProgressNotifier() {
        return new MediaStateProvider();
    }

    /**
     * Dagger supplies the ChatCreatedProcessor passed in as hook. The method only exposes it as
     * the postprocessor interface and files it under ChatCreatedWsEvent.class.
     */
    @Provides
    @IntoMap
    @ClassKey(ChatCreatedWsEvent.class)
    RemoteEventManager.WebSocketEventPostprocessor provideChatCreatedPostProcessor(ChatCreatedProcessor hook) {
        return hook;
    }

    /**
     * Same pattern, keyed by MessageCreatedWsEvent; creation and update of messages get separate
     * processors.
     */
    @Provides
    @IntoMap
    @ClassKey(MessageCreatedWsEvent.class)
    RemoteEventManager.WebSocketEventPostprocessor provideMessageCreatePostProcessor(MessageCreatedProcessor hook) {
        return hook;
    }

    @Provides
    @IntoMap
    @ClassKey(MessageUpdatedWsEvent.class)
    RemoteEventManager.WebSocketEventPostprocessor provideMessageUpdatePostProcessor(MessageUpdatedProcessor hook) {
        return hook;
    }

    /**
     * Each of the three transcription events has its own key and processor, so started, complete
     * and result messages are routed separately.
     */
    @Provides
    @IntoMap
    @ClassKey(TranscriptionStartedWsEvent.class)
    RemoteEventManager.WebSocketEventPostprocessor provideTranscStartedProcessor(TranscriptionStartedProcessor hook) {
        return hook;
    }

    @Provides
    @IntoMap
    @ClassKey(TranscriptionCompleteWsEvent.class)
    RemoteEventManager.WebSocketEventPostprocessor provideTranscCompletedProcessor(TranscriptionCompletedProcessor hook) {
        return hook;
    }

    @Provides
    @IntoMap
    @ClassKey(TranscriptionResultWsEvent.class)
    RemoteEventManager.WebSocketEventPostprocessor provideTranscResultProcessor(TranscriptionResultProcessor hook) {
        return hook;
    }

    @Provides
    @IntoMap
    @ClassKey(UnreadMessagesChangedWsEvent.class)
    RemoteEventManager.WebSocketEventPostprocessor provideUnreadMessagesPostProcessor(UnreadMessagesChangedProcessor hook) {
        return hook;
    }

    @Provides
    @IntoMap
    @ClassKey(ChatUpdatedWsEvent.class)
    RemoteEventManager.WebSocketEventPostprocessor provideChatUpdatePostProcessor(ChatUpdatedProcessor hook) {
        return hook;
    }

    /**
     * Last of the nine map entries; the contact update event is keyed separately from the chat
     * events.
     */
    @Provides
    @IntoMap
    @ClassKey(ContactUpdatedWsEvent.class)
    RemoteEventManager.WebSocketEventPostprocessor provideContactUpdatePostProcessor(ContactUpdatedProcessor hook) {
        return hook;
    }
}
