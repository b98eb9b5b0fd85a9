/*
 * Fills the five @Inject fields of MainApplication from five javax.inject providers. The providers
 * are taken once, at construction or through create, and each injectMembers call asks every
 * provider for a value and hands it to one static setter per field. The setters write the
 * package-private fields directly, which is why this class must stay in MainApplication's package.
 * activityInjector and serviceInjector of MainApplication return two of these fields, so those
 * fields stay null until injection has run.
 */
package com.telnono.messenger;

import android.app.Activity;
import android.app.Service;

import com.telnono.commons.debug.NotificationDebugger;
import com.telnono.logic.misc.AppAvailabilityProvider;
import com.telnono.messenger.reporting.CrashlyticsReporter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Sets MainApplication's package-private injected fields. It lives in the same package so it can
 * reach them.
 */
public final class MainApplication_MembersInjector implements MembersInjector<MainApplication> {
  /**
   * One provider per injected field. They are only read, and get is called on each of them again
   * every time injectMembers runs.
   */
  private final Provider<DispatchingAndroidInjector<Activity>> injectorProvider;

  private final Provider<DispatchingAndroidInjector<Service>> injectorServiceProvider;

  private final Provider<CrashlyticsReporter> crashlyticsReporterProvider;

  private final Provider<NotificationDebugger> notificationDebuggerProvider;

  private final Provider<AppAvailabilityProvider> appAvailabilityProvider;

  public MainApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> injectorProvider,
      Provider<DispatchingAndroidInjector<Service>> injectorServiceProvider,
      Provider<CrashlyticsReporter> crashlyticsReporterProvider,
      Provider<NotificationDebugger> notificationDebuggerProvider,
      Provider<AppAvailabilityProvider> appAvailabilityProvider) {
    this.injectorProvider = injectorProvider;
    this.injectorServiceProvider = injectorServiceProvider;
    this.crashlyticsReporterProvider = crashlyticsReporterProvider;
    this.notificationDebuggerProvider = notificationDebuggerProvider;
    this.appAvailabilityProvider = appAvailabilityProvider;
  }

  /**
   * Takes the same arguments in the same order as the constructor and returns the injector typed
   * as the MembersInjector interface.
   */
  public static MembersInjector<MainApplication> create(
      Provider<DispatchingAndroidInjector<Activity>> injectorProvider,
      Provider<DispatchingAndroidInjector<Service>> injectorServiceProvider,
      Provider<CrashlyticsReporter> crashlyticsReporterProvider,
      Provider<NotificationDebugger> notificationDebuggerProvider,
      Provider<AppAvailabilityProvider> appAvailabilityProvider) {
    return new MainApplication_MembersInjector(
        injectorProvider,
        injectorServiceProvider,
        crashlyticsReporterProvider,
        notificationDebuggerProvider,
        appAvailabilityProvider);
  }

  @Override
  public void injectMembers(MainApplication instance) {
    // Fields are set in declaration order; a provider that throws stops the run and leaves the
    // later fields unset.
    injectInjector(instance, injectorProvider.get());
    injectInjectorService(instance, injectorServiceProvider.get());
    injectCrashlyticsReporter(instance, crashlyticsReporterProvider.get());
    injectNotificationDebugger(instance, notificationDebuggerProvider.get());
    injectAppAvailabilityProvider(instance, appAvailabilityProvider.get());
  }

  /**
   * These static setters let a caller inject one field into an existing instance without building
   * this injector; each stores the value as given, null included.
   */
  public static void injectInjector(
      MainApplication instance, DispatchingAndroidInjector<Activity> injector) {
    instance.injector = injector;
  }

  public static void injectInjectorService(
      MainApplication instance, DispatchingAndroidInjector<Service> injectorService) {
    instance.injectorService = injectorService;
  }

  public static void injectCrashlyticsReporter(
      MainApplication instance, CrashlyticsReporter crashlyticsReporter) {
    instance.crashlyticsReporter = crashlyticsReporter;
  }

  public static void injectNotificationDebugger(
      MainApplication instance, NotificationDebugger notificationDebugger) {
    instance.notificationDebugger = notificationDebugger;
  }

  public static void injectAppAvailabilityProvider(
      MainApplication instance, AppAvailabilityProvider appAvailabilityProvider) {
    instance.appAvailabilityProvider = appAvailabilityProvider;
  }
}
