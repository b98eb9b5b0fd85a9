package com.telnono.logic.media.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;

import timber.log.Timber;

/**
 * Publishes wired headset plug state from ACTION_HEADSET_PLUG broadcasts. That broadcast is
 * sticky, so registering the receiver delivers the current state at once.
 */
public class WiredHeadsetStateReceiver extends BroadcastReceiver {

    private static final String EXTRA_STATE = "state";

    private final PublishRelay<Boolean> isHeadsetConnectedRelay = PublishRelay.create();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // state is 1 when plugged and 0 when unplugged; a missing extra counts as unplugged.
            final boolean isConnected = intent.getIntExtra(EXTRA_STATE, 0) == 1;
            Timber.d("Wired headset is %s", isConnected ? "connected" : "disconnected");
            isHeadsetConnectedRelay.accept(isConnected);
        }
    }

    public Observable<Boolean> observeHeadsetConnectedStatus() {
        return isHeadsetConnectedRelay.distinctUntilChanged();
    }
}
