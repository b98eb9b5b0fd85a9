/*
 * Handles TranscriptionResultWsEvent events by storing the received transcript on the message it
 * belongs to. doProcessing emits the event's message id and moves to the database scheduler.
 * Inside one transaction it loads the message, maps the event data to a transcript and saves it,
 * unless the message is missing or already has a finished transcript. Failures are only logged.
 */
package com.telnono.logic.push.processor;

import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.inner.MessageTranscript;
import com.telnono.model.mapper.MessageMapper;
import com.telnono.model.remote.event.TranscriptionResultWsEvent;
import com.telnono.persistence.db.MainDatabase;

import io.reactivex.Observable;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class TranscriptionResultProcessor extends AbstractWebSocketPostprocessor<TranscriptionResultWsEvent> {

    public static final Class<TranscriptionResultWsEvent> EVENT_CLASS = TranscriptionResultWsEvent.class;

    @Inject
    MainDatabase mainDatabase;

    @Inject
    public TranscriptionResultProcessor() {
    }

    @Override
    protected Class<TranscriptionResultWsEvent> getEventClass() {
        return EVENT_CLASS;
    }

    @Override
    protected void doProcessing(TranscriptionResultWsEvent event) {

        // Subscribing runs just at once, but observeOn moves the database work to the database
        // scheduler, so doProcessing returns before the update is written.
        Observable.just(event.getData().getMessage())
                .observeOn(AdvancedSchedulers.db())
                .doOnNext(s -> {
                    // The read and the update share one transaction, so the check below and the
                    // save act on the same state of the row.
                    mainDatabase.runInTransaction(() -> {
                        MessageModel messageModel = mainDatabase.messageModelDao().get(event.getData().getMessage());
                        // A message counts as transcribed only when it has a transcript whose
                        // in-progress flag is false. Example: a null transcript gives transcribed
                        // false, so the result is written, while a transcript with inProgress
                        // false blocks the write.
                        boolean transcribed = messageModel != null && messageModel.getTranscript() != null && !messageModel.getTranscript().isInProgress();
                        // An id with no stored message is skipped without error.
                        if (messageModel != null && !transcribed) {
                            MessageTranscript messageTranscript =  MessageMapper.INSTANCE.dtoToTo(event.getData());
                            messageTranscript.setInProgress(true);
                            messageModel.setTranscript(messageTranscript);
                            mainDatabase.messageModelDao().update(messageModel);
                        }
                    });
                }).subscribe(s -> Timber.d("Transcribtion result", s),
                error -> Timber.e(error, "Transcription result failed"));
    }

}
