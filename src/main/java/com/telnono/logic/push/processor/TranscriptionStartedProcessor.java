/*
 * Handles TranscriptionStartedWsEvent events by storing a transcript marked as in progress on the
 * matching message. doProcessing emits the event's message id and switches to the database
 * scheduler. Inside a transaction it loads the message, maps the event data to a transcript, sets
 * the in-progress flag and updates the row. Errors are only logged.
 */
package com.telnono.logic.push.processor;

import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.inner.MessageTranscript;
import com.telnono.model.mapper.MessageMapper;
import com.telnono.model.remote.event.TranscriptionStartedWsEvent;
import com.telnono.persistence.db.MainDatabase;

import io.reactivex.Observable;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class TranscriptionStartedProcessor extends AbstractWebSocketPostprocessor<TranscriptionStartedWsEvent> {

    public static final Class<TranscriptionStartedWsEvent> EVENT_CLASS = TranscriptionStartedWsEvent.class;

    @Inject
    MainDatabase mainDatabase;

    @Inject
    public TranscriptionStartedProcessor() {
    }

    @Override
    protected Class<TranscriptionStartedWsEvent> getEventClass() {
        return EVENT_CLASS;
    }

    @Override
    protected void doProcessing(TranscriptionStartedWsEvent event) {
        // Subscribing starts the chain at once, but the database steps run later on the database
        // scheduler, so the caller cannot wait for the write to finish.
        Observable.just(event.getData().getMessage()).observeOn(AdvancedSchedulers.db())
                .doOnNext(s -> mainDatabase.runInTransaction(() -> {
                    MessageModel messageModel = mainDatabase.messageModelDao().get(event.getData().getMessage());
                    // Unlike the result handler, this branch does not check for an existing
                    // finished transcript, so any stored transcript is replaced. A missing message
                    // is skipped.
                    if (messageModel != null) {
                        MessageTranscript messageTranscript = MessageMapper.INSTANCE.dtoToTo(event.getData());
                        messageTranscript.setInProgress(true);
                        messageModel.setTranscript(messageTranscript);
                        mainDatabase.messageModelDao().update(messageModel);
                    }
                }))
                .subscribe(s -> Timber.d("Transcribtion started", s),
                        error -> Timber.e(error, "Transcrption start failed"));

    }

}
