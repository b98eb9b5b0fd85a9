/*
 * Saves the message carried by a message-created event locally. The event data is mapped to
 * MessageModel through MessageMapper; file messages are logged and skipped, and any other message
 * goes to MessageDao.saveOrUpdate with both success and failure logged.
 */
package com.telnono.logic.push.processor;

import com.telnono.logic.dao.MessageDao;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.mapper.MessageMapper;
import com.telnono.model.remote.event.MessageCreatedWsEvent;
import com.telnono.networking.interactor.RemoteMessagesProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class MessageCreatedProcessor extends AbstractWebSocketPostprocessor<MessageCreatedWsEvent> {

    /**
     * Returned by getEventClass so the base class rejects other event types before doProcessing.
     */
    public static final Class<MessageCreatedWsEvent> EVENT_CLASS = MessageCreatedWsEvent.class;

    @Inject
    MessageDao messageDao;
    @Inject
    RemoteMessagesProvider remoteMessagesProvider;

    @Inject
    public MessageCreatedProcessor(){
    }

    @Override
    protected Class<MessageCreatedWsEvent> getEventClass() {
        return EVENT_CLASS;
    }

    @Override
    protected void doProcessing(MessageCreatedWsEvent event) {
        // The mapping runs before the check because isFileMessage is read on the mapped model, not
        // on the raw event data.
        MessageModel message = MessageMapper.INSTANCE.dtoToTo(event.getData());

        // A file message is only logged here; nothing is written to the store for it by this
        // processor.
        if (message.isFileMessage()) {
            Timber.d("Ignoring created message event for filed message %s", event);
        } else {
            // Success logs the saved model and failure logs the error, so neither outcome reaches
            // the caller.
            messageDao.saveOrUpdate(message)
                    .subscribe(messageModel -> Timber.d("Message saved %s", messageModel), error -> Timber.e(error, "Failed message saving"));
        }
    }
}
