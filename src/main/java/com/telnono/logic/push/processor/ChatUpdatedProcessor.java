/*
 * Stores the chat carried by a chat-updated event locally: it logs the event, maps its data to the
 * inner chat type through ChatMapper and passes it to ChatDao.saveOrUpdate, subscribing with no
 * callbacks. Insert and update both go through saveOrUpdate.
 */
package com.telnono.logic.push.processor;

import com.telnono.logic.dao.ChatDao;
import com.telnono.model.mapper.ChatMapper;
import com.telnono.model.remote.event.ChatUpdatedWsEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class ChatUpdatedProcessor extends AbstractWebSocketPostprocessor<ChatUpdatedWsEvent> {

    public static final Class<ChatUpdatedWsEvent> EVENT_CLASS = ChatUpdatedWsEvent.class;

    @Inject
    ChatDao chatDao;

    @Inject
    public ChatUpdatedProcessor(){
    }

    @Override
    protected Class<ChatUpdatedWsEvent> getEventClass() {
        return EVENT_CLASS;
    }

    @Override
    protected void doProcessing(ChatUpdatedWsEvent event) {
        // Logs the whole event through its toString at debug level before the save starts.
        Timber.d("Processing chat update: %s", event);
        chatDao.saveOrUpdate(ChatMapper.INSTANCE.dtoToTo(event.getData()))
                .subscribe();
    }
}
