/*
 * Applies a message-updated event to local storage. If the event's status equals "deleted", the
 * message is removed by id through LocalMessageProvider; for any other status the event data is
 * mapped to MessageModel and written through MessageDao.saveOrUpdate. Both branches subscribe with
 * success and failure callbacks that only log, so nothing is reported back to the caller.
 */
package com.telnono.logic.push.processor;

import com.telnono.commons.utils.LowLevelUtils;
import com.telnono.logic.dao.MessageDao;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.mapper.MessageMapper;
import com.telnono.model.remote.MessageRemote;
import com.telnono.model.remote.event.MessageUpdatedWsEvent;
import com.telnono.persistence.interactor.LocalMessageProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class MessageUpdatedProcessor extends AbstractWebSocketPostprocessor<MessageUpdatedWsEvent> {

    /**
     * Returned by getEventClass so the base class rejects other event types before doProcessing
     * runs.
     */
    public static final Class<MessageUpdatedWsEvent> EVENT_CLASS = MessageUpdatedWsEvent.class;

    @Inject
    MessageDao messageDao;

    @Inject
    LocalMessageProvider localMessageProvider;

    @Inject
    public MessageUpdatedProcessor() {
    }

    @Override
    protected Class<MessageUpdatedWsEvent> getEventClass() {
        return EVENT_CLASS;
    }

    @Override
    protected void doProcessing(MessageUpdatedWsEvent event) {
        MessageRemote messageRemote = event.getData();
        // Only a status string equal to "deleted" takes the delete path; every other status value
        // is treated as an update and saved.
        if (LowLevelUtils.equals(messageRemote.getStatus(), "deleted")) {
            // Deletion needs only the id, so the rest of the event data is ignored here; the
            // emitted isDeleted value is not checked, and the success callback logs the deletion
            // whatever it holds.
            localMessageProvider.deleteItem(messageRemote.getId())
                    .subscribe(isDeleted -> Timber.d("Deleted message %s", messageRemote.getId()),
                            error -> Timber.e(error, "Failed message saving"));
        } else {
            // Mapping happens only in the update branch, so deleted events never go through
            // MessageMapper.
            MessageModel message = MessageMapper.INSTANCE.dtoToTo(messageRemote);
            // The start and finished log lines bracket the save for the same event, so their
            // timestamps show how long the write took.
            Timber.d("WSE: Start for %s", event);
            messageDao.saveOrUpdate(message)
                    .subscribe(messageModel -> {
                        Timber.d("WSE: finished for %s", event);
                        Timber.d("Message saved %s", messageModel);
                    }, error -> Timber.e(error, "Failed message saving"));
        }
    }
}
