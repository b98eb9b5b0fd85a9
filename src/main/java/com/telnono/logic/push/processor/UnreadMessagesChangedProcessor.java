/*
 * Receives UnreadMessagesChangedWsEvent events. doProcessing only writes a debug log line and
 * changes no stored data.
 */
package com.telnono.logic.push.processor;

import com.telnono.logic.dao.MessageDao;
import com.telnono.model.remote.event.UnreadMessagesChangedWsEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class UnreadMessagesChangedProcessor extends AbstractWebSocketPostprocessor<UnreadMessagesChangedWsEvent> {

    public static final Class<UnreadMessagesChangedWsEvent> EVENT_CLASS = UnreadMessagesChangedWsEvent.class;

    @Inject
    MessageDao messageDao;

    @Inject
    public UnreadMessagesChangedProcessor() {
    }

    @Override
    protected Class<UnreadMessagesChangedWsEvent> getEventClass() {
        return EVENT_CLASS;
    }

    @Override
    protected void doProcessing(UnreadMessagesChangedWsEvent event) {
        // No database or DAO call happens here, so the event's contents are dropped after logging.
        Timber.d("Unread messages received - ignored in processor");
    }

}
