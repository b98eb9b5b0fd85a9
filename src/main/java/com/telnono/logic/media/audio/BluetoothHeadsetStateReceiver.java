/*
 * Reports whether a Bluetooth headset is connected as a stream of booleans. Two sources feed one
 * relay. onReceive maps headset connection-state broadcasts, and checkHeadsetEnabled asks the
 * headset profile proxy once for its connected devices. observeHeadsetConnectedStatus exposes that
 * relay with repeats removed.
 */
package com.telnono.logic.media.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;

import timber.log.Timber;

public class BluetoothHeadsetStateReceiver extends BroadcastReceiver {

    /**
     * A PublishRelay keeps no last value, so a subscriber sees only values emitted after it
     * subscribes.
     */
    private final PublishRelay<Boolean> isHeadsetConnectedRelay = PublishRelay.create();

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action != null && action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
            // A missing state extra counts as disconnected. Every state other than
            // STATE_CONNECTED, connecting included, maps to false.
            final int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED);

            final boolean isConnected = state == BluetoothHeadset.STATE_CONNECTED;
            Timber.d("Bluetooth headset is %s", isConnected ? "connected" : "disconnected");
            isHeadsetConnectedRelay.accept(isConnected);
        }
    }

    public void checkHeadsetEnabled(Context context) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth gives a null adapter, and then nothing is emitted.
        if (adapter != null) {
            final BluetoothProfile.ServiceListener listener = new BluetoothProfile.ServiceListener() {
                private boolean closed;

                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    // Any connected device on the headset profile counts as a headset.
                    final boolean hasHeadset = proxy.getConnectedDevices().size() > 0;
                    Timber.d("Bluetooth headset is %s", hasHeadset ? "connected" : "disconnected");
                    isHeadsetConnectedRelay.accept(proxy.getConnectedDevices().size() > 0);
                    // Closing calls onServiceDisconnected at once, which is no headset loss.
                    closed = true;
                    adapter.closeProfileProxy(profile, proxy);
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    if (closed) {
                        return;
                    }
                    Timber.d("Bluetooth headset is disconnected");
                    isHeadsetConnectedRelay.accept(false);
                }
            };

            adapter.getProfileProxy(context, listener, BluetoothProfile.HEADSET);
        }
    }

    /**
     * Repeats are dropped per subscriber, so the sequence true, true, false reaches it as true,
     * false.
     */
    public Observable<Boolean> observeHeadsetConnectedStatus() {
        return isHeadsetConnectedRelay.distinctUntilChanged();
    }
}
