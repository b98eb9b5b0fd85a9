/*
 * Exposes the device proximity sensor as an Rx stream of near/far booleans and controls a
 * proximity wake lock that turns the screen off. provideProximityData registers a sensor listener
 * for each subscription and unregisters it on disposal. It returns an empty stream when there is
 * no sensor. disableScreen acquires or releases the wake lock built once in the constructor and
 * records the requested state for isScreenIntentionallyDisabled.
 */
package com.telnono.ui.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.PowerManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Provider for proximity events.
 */

@Singleton
public class ProximitySensorProvider {

    public static final String TAG = "telnono:PSP";
    public static final int WL_PROXIMITY = 0x00000020; // Turn the screen off when the proximity sensor activates
    /**
     * Sampling period in microseconds, passed to registerListener.
     */
    public static final int PERIOD_US = 100;

    private final SensorManager sensorManager;
    /**
     * Null when there is no sensor manager or no proximity sensor, and provideProximityData checks
     * for both cases.
     */
    private Sensor proximitySensor;
    private final PowerManager powerManager;
    private final PowerManager.WakeLock wakeLock;
    private boolean screenIntentionallyDisabled;

    @Inject
    public ProximitySensorProvider(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            Timber.d("Proximity sensor found");
        }

        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Must run after powerManager is assigned, since getProximityWakeLock reads it.
        wakeLock = getProximityWakeLock();
    }

    public Observable<Boolean> provideProximityData() {
        Timber.d("Requested proximity data");
        if (sensorManager == null
                || proximitySensor == null) {
            // no sensor available -- nothing to propagate
            return Observable.empty();
        }
        Timber.d("Sensor detected");
        // Each subscriber gets its own listener. Later in the chain, repeated readings on the same
        // side are collapsed into one emission.
        return Observable.<Boolean>create(subscriber -> {
            InnerEventListener listener = new InnerEventListener();
            listener.setSubscriber(subscriber);
            // remove listener
            subscriber.setCancellable(() -> sensorManager.unregisterListener(listener));

            // register listener
            sensorManager.registerListener(listener, proximitySensor,
                    PERIOD_US);
        })
                .distinctUntilChanged()
                .doOnNext(near -> Timber.v("Proximity is set to %b", near));
    }

    /**
     * true acquires the lock and false releases it only if it is held. The flag is recorded even
     * on devices without a wake lock.
     */
    public void disableScreen(boolean enabled) {
        screenIntentionallyDisabled = enabled; // enabled = turn off screen
        if (wakeLock != null) {
            if (enabled) {
                wakeLock.acquire();
            } else if (wakeLock.isHeld()) {
                wakeLock.release();
            }

        }
    }

    public boolean isScreenIntentionallyDisabled() {
        return screenIntentionallyDisabled;
    }

    public final PowerManager.WakeLock getProximityWakeLock() {
        // isWakeLockLevelSupported exists only from API 21, so older devices get no lock.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        if (powerManager.isWakeLockLevelSupported(WL_PROXIMITY)) {
            PowerManager.WakeLock proximityWakeLock = powerManager.newWakeLock(
                    WL_PROXIMITY,
                    TAG);
            // Without reference counting, several acquires are freed by one release.
            proximityWakeLock.setReferenceCounted(false);
            return proximityWakeLock;
        } else {
            // wake lock level not supported by the device
            return null;
        }
    }

    private class InnerEventListener implements SensorEventListener {

        private ObservableEmitter<Boolean> subscriber;

        public void setSubscriber(ObservableEmitter<Boolean> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // A reading below the maximum range counts as near. Example: a maximum of 5 with a
            // reading of 0 emits true, and a reading of 5 emits false.
            if (event.values[0] < proximitySensor.getMaximumRange()) {
                subscriber.onNext(true);
            } else {
                subscriber.onNext(false);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // don't care
        }
    }
}
