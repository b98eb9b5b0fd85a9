/*
 * Tracks whether any non-excluded activity of the application is started and publishes that as a
 * Boolean stream. A counter goes up on each onActivityStarted and down on each onActivityStopped,
 * except for activities whose exact class is in the exclusion list. After every change the counter
 * is clamped at zero and the result is pushed to a BehaviorRelay, which replays the latest value
 * to new subscribers.
 */
package com.telnono.logic.misc;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class AppAvailabilityProvider {

  /**
   * Matched by exact class, so subclasses of an excluded activity are still counted. Starts empty,
   * so every activity is counted until setExcludedActivities is called.
   */
  private Class[] excludedActivities;
  private BehaviorRelay<Boolean> appAvailability;

  /**
   * Started minus stopped, for counted activities only. For example, A starts (1), B starts (2), A
   * stops (1) and B stops (0). This emits true, true, true, false.
   */
  private int activeActivities = 0;

  @Inject
  public AppAvailabilityProvider(Application application) {
    Timber.d("Creating");
    excludedActivities = new Class[0];
    appAvailability = BehaviorRelay.createDefault(false);

    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // doing nothing
      }

      @Override
      public void onActivityStarted(Activity activity) {
        // Excluded activities change neither the count nor the published value.
        if (isIgnored(activity)) {
          return;
        }
        ++activeActivities;
        Timber.d("Found starting activity: %s (%d)", activity, activeActivities);
        updateShowingState();
      }

      @Override
      public void onActivityResumed(Activity activity) {
        // doing nothing
      }

      @Override
      public void onActivityPaused(Activity activity) {
        // doing nothing
      }

      @Override
      public void onActivityStopped(Activity activity) {
        if (isIgnored(activity)) {
          return;
        }
        --activeActivities; // will be negative number if started in ignored mode
        Timber.d("Found stopping activity: %s (%d)", activity, activeActivities);
        updateShowingState();
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // doing nothing
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        // doing nothing
      }
    });
  }

  /**
   * Replaces the whole list rather than adding to it. Calling it while a now-excluded activity is
   * started leaves that start unmatched, so the count stays above zero.
   */
  public void setExcludedActivities(Class... activitiesToBeExcluded) {
    excludedActivities = activitiesToBeExcluded;
  }

  private boolean isIgnored(Activity activity) {
    for (Class excludedActivity : excludedActivities) {
      if (activity.getClass() == excludedActivity) {
        return true;
      }
    }
    return false;
  }

  /**
   * Emits on every start and stop, even when the Boolean has not changed, so subscribers may
   * receive repeated true values.
   */
  private void updateShowingState() {
    if (activeActivities < 0) {
      activeActivities = 0;
      Timber.w("Active activities were less than a zero");
    }

    final boolean isAvailable = activeActivities > 0;
    Timber.d("Posting app availability: %b", isAvailable);
    appAvailability.accept(isAvailable);
  }

  /**
   * Subscribers get the current value at once. Before any activity starts, that value is the
   * default false.
   */
  public Observable<Boolean> observeAvailability() {
    return appAvailability;
  }
}
