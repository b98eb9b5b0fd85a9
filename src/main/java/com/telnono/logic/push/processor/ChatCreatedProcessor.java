/*
 * Stores the chat carried by a chat-created event locally: the event data is mapped to the inner
 * chat type by ChatMapper and handed to ChatDao.saveOrUpdate, whose result is subscribed to with
 * no callbacks.
 */
package com.telnono.logic.push.processor;

import com.telnono.logic.dao.ChatDao;
import com.telnono.model.mapper.ChatMapper;
import com.telnono.model.remote.event.ChatCreatedWsEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ChatCreatedProcessor extends AbstractWebSocketPostprocessor<ChatCreatedWsEvent> {

    /**
     * Returned by getEventClass so the base class rejects any other event type before doProcessing
     * runs.
     */
    public static final Class<ChatCreatedWsEvent> EVENT_CLASS = ChatCreatedWsEvent.class;

    @Inject
    ChatDao chatDao;

    @Inject
    public ChatCreatedProcessor(){
    }

    @Override
    protected Class<ChatCreatedWsEvent> getEventClass() {
        return EVENT_CLASS;
    }

    @Override
    protected void doProcessing(ChatCreatedWsEvent event) {
        chatDao.saveOrUpdate(ChatMapper.INSTANCE.dtoToTo(event.getData()))
                .subscribe();
    }
}
