/*
 * Marks a message's transcription as finished when a transcription-complete event arrives. The
 * work moves to the database scheduler, where one transaction loads the message named in the
 * event, clears its transcript's in-progress flag, reports the end of transcription to
 * AnalyticsManager and AppsFlyer, and writes the message back. An unknown message id leaves
 * everything unchanged, and the subscribe callbacks only log, so the caller never sees success or
 * failure.
 */
package com.telnono.logic.push.processor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.util.Pair;

import com.appsflyer.AppsFlyerLib;
import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Unit;
import com.telnono.logic.dao.MessageDao;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.remote.event.TranscriptionCompleteWsEvent;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.preference.PreferencesHolder;

import io.reactivex.Single;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class TranscriptionCompletedProcessor extends AbstractWebSocketPostprocessor<TranscriptionCompleteWsEvent> {

    /**
     * AppsFlyer event name used when the transcribed message is shared.
     */
    public static final String AF_EXTERNAL_MESSAGE_TRANSCRIBED = "af_external_message_transcribed";
    /**
     * AppsFlyer event name used for every transcribed message that is not shared.
     */
    public static final String AF_TRANSCRIPTION_DONE = "af_transcription_done";

    public static final Class<TranscriptionCompleteWsEvent> EVENT_CLASS = TranscriptionCompleteWsEvent.class;

    @Inject
    MessageDao messageDao;
    @Inject
    MainDatabase mainDatabase;
    @Inject
    PreferencesHolder preferencesHolder;
    /**
     * Needed only as the first argument to the AppsFlyer trackEvent call.
     */
    @Inject
    Context context;

    @Inject
    public TranscriptionCompletedProcessor() {}

    @Override
    protected Class<TranscriptionCompleteWsEvent> getEventClass() {
        return EVENT_CLASS;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void doProcessing(TranscriptionCompleteWsEvent event) {
        Timber.d("WSE: Start for %s", event);

        // Single.just emits a placeholder value at once, and observeOn moves the doOnSuccess block
        // onto the database scheduler, so the calling thread never runs the transaction.
        Single.just(Unit.DEFAULT)
                .observeOn(AdvancedSchedulers.db())
                .doOnSuccess(unit -> {
                    // The read and the write below run in one transaction, so no other write lands
                    // on the row between loading the message and updating it.
                    mainDatabase.runInTransaction(() -> {
                        // The message is looked up by the id carried in the event data, straight
                        // from the database DAO rather than through MessageDao.
                        MessageModel message2 = mainDatabase.messageModelDao().get(event.getData().getMessage());

                        // A missing message is skipped without an error: nothing is written and no
                        // analytics are sent.
                        if (message2 != null) {
                            // Analytics are sent only when a transcript object exists, but the
                            // update below runs for any message that was found.
                            if (message2.getTranscript() != null) {
                                message2.getTranscript().setInProgress(false);

                                // Reports the transcription's language code and its confidence, as
                                // a Float, with the end-of-transcription event.
                                AnalyticsManager.log(AnalyticsManager.EventType.PLAYER_TRANSCRIPTION_END,
                                        new Pair<String, Object>("language", event.getData().getLanguageCode()),
                                        new Pair<String, Object>("rate", Float.valueOf(event.getData().getConfidence()))
                                );

                                // Chooses the event name by the shared flag: a shared message
                                // sends AF_EXTERNAL_MESSAGE_TRANSCRIBED, any other sends
                                // AF_TRANSCRIPTION_DONE, and no extra values are attached.
                                AppsFlyerLib.getInstance().trackEvent(context, message2.isShared()? AF_EXTERNAL_MESSAGE_TRANSCRIBED : AF_TRANSCRIPTION_DONE, null);
                            }
                            // Writes the message back even when it has no transcript, in which
                            // case the row is rewritten with no field changed.
                            mainDatabase.messageModelDao().update(message2);
                        }
                    });
                })
                .subscribe(unit -> Timber.d("Transcribtion completed", unit), thr -> Timber.e(thr, "Transcribtion failed"));
    }
}
