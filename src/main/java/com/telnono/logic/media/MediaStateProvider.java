/*
 * Publishes media transfer events to subscribers through a relay that keeps the latest event.
 * Upload-progress events are throttled so that, for each subscriber, one passes only if more than
 * 15 ms have elapsed since the last event passed.
 */
package com.telnono.logic.media;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.telnono.commons.ProgressNotifier;

import io.reactivex.Observable;

public class MediaStateProvider implements ProgressNotifier {
    public static final int PROGRESS_INTERVAL_DURATION = 15; //ms

    /**
     * The BehaviorRelay replays the most recent event to each new subscriber and never terminates,
     * so posting never fails and subscribers never complete.
     */
    private final BehaviorRelay<MediaTransferEvent> downloadingStates = BehaviorRelay.create();
    private final Observable<MediaTransferEvent> downloadingStatesObservable;

    {
        // progress events (type 11) are throttled; all other events pass through
        downloadingStatesObservable = Observable.defer(() -> {
            // Because of defer, each subscriber gets its own one-element array, so one
            // subscriber's throttling does not affect another. The array lets the lambda update a
            // captured value.
            long[] lastPassTime = {0};
            return downloadingStates.filter(mediaTransferEvent -> {
                boolean result = true;
                long currentTime = System.currentTimeMillis();
                // With the last pass at 100 ms, a progress event at 110 is dropped (10 is not more
                // than 15), while one at 116 passes (16 is more than 15).
                if (mediaTransferEvent.getType() == TYPE_FILE_UPLOADING_PROGRESS_CHANGED) {
                    result = currentTime - lastPassTime[0] > PROGRESS_INTERVAL_DURATION;
                }

                // Any event that passes resets the timer, including non-progress events, so a
                // progress event arriving within 15 ms after a state event is dropped.
                if (result) {
                    lastPassTime[0] = currentTime;
                }
                return result;
            });
        });
    }

    @Override
    public Observable<ProgressNotifier.MediaTransferEvent> observeProgress() {
        return downloadingStatesObservable;
    }

    @Override
    public void postEvent(long mediaId, long messageId, String conversationId, String messageImageUrl, String url, float progress, long timeLeft, int state) {
        postEvent(new MediaTransferEvent(mediaId, messageId, conversationId, messageImageUrl, url, progress, timeLeft, state));
    }

    @Override
    public void postEvent(MediaTransferEvent event) {
        downloadingStates.accept(event);
    }

    @Override
    public void remove(long mediaId) {
        // Removal is signalled as a downloaded event with progress 1, no time left, message id -1
        // and null strings, rather than by clearing the relay.
        postEvent(mediaId, -1, null, null, null, 1, 0, TYPE_DOWNLOADED);
    }

}
