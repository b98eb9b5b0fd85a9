/*
 * Publishes whether the device has an active network that is connected or connecting. The
 * constructor reads the current state once and registers a receiver for CONNECTIVITY_ACTION
 * broadcasts. After that, each broadcast re-reads getActiveNetworkInfo and pushes the result into
 * a BehaviorRelay, which starts out false.
 */
package com.telnono.logic.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class AppConnectivityProvider {

  /**
   * Stays false if there is no active network when the object is built, until a broadcast reports
   * a network.
   */
  private final BehaviorRelay<Boolean> appConnectivity = BehaviorRelay.createDefault(false);
  private final BroadcastReceiver connectivityChangedReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Timber.d("Connectivity intent received: %s", intent);
      try {
        // No active network is reported as false. If reading the state throws, the error is logged
        // and the relay keeps its previous value.
        if (connectivityManager != null) {
          if (connectivityManager.getActiveNetworkInfo() == null) {
            Timber.d("Connectivity state updated: No connection");
            appConnectivity.accept(false);
          } else {
            final boolean connected = connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
            Timber.d("Connectivity state updated: %b", connected);
            appConnectivity.accept(connected);
          }
        }
      } catch (Exception e) {
        Timber.e(e, "Failed getting connectivity");
      }
    }
  };
  private final ConnectivityManager connectivityManager;

  @Inject
  public AppConnectivityProvider(Context context) {
    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    context.registerReceiver(connectivityChangedReceiver,
        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    // Sets the initial value so that subscribers do not have to wait for the first broadcast.
    if (connectivityManager.getActiveNetworkInfo() != null) {
      boolean initialState = connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
      Timber.d("Connectivity state initially updated: %b", initialState);
      appConnectivity.accept(initialState);
    }
  }

  /**
   * The log line runs for each value a subscriber receives, including the replayed current value
   * when it subscribes.
   */
  public Observable<Boolean> observeConnectivity() {
    return appConnectivity
        .doOnNext(connected -> Timber.d("Subscribed for connectivity %b", connected));
  }
}
