/*
 * Builds a GcmRegistrationManager by calling its no-argument constructor and then setting each
 * injected field from its Provider through the static setters of
 * GcmRegistrationManager_MembersInjector. Every get() call makes a new object and calls each
 * Provider once, and nothing here caches the result.
 */
package com.telnono.logic.push;

import android.content.Context;

import com.google.gson.Gson;
import com.telnono.commons.debug.NotificationDebugger;
import com.telnono.networking.api.DevicesApi;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GcmRegistrationManager_Factory implements Factory<GcmRegistrationManager> {
  private final Provider<String> apiKeyProvider;
  private final Provider<Context> contextProvider;
  private final Provider<DevicesApi> devicesApiProvider;
  private final Provider<NotificationDebugger> notificationDebuggerProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<PreferencesHolder> preferencesHolderProvider;

  /**
   * Only stores the six providers; none of them is called until get().
   */
  public GcmRegistrationManager_Factory(
      Provider<String> apiKeyProvider,
      Provider<Context> contextProvider,
      Provider<DevicesApi> devicesApiProvider,
      Provider<NotificationDebugger> notificationDebuggerProvider,
      Provider<Gson> gsonProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    this.apiKeyProvider = apiKeyProvider;
    this.contextProvider = contextProvider;
    this.devicesApiProvider = devicesApiProvider;
    this.notificationDebuggerProvider = notificationDebuggerProvider;
    this.gsonProvider = gsonProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
  }

  @Override
  public GcmRegistrationManager get() {
    GcmRegistrationManager instance = new GcmRegistrationManager();
    // The setters write independent fields, so this order, which differs from the field order in
    // the class, has no effect on the result.
    GcmRegistrationManager_MembersInjector.injectApiKey(instance, apiKeyProvider.get());
    GcmRegistrationManager_MembersInjector.injectContext(instance, contextProvider.get());
    GcmRegistrationManager_MembersInjector.injectDevicesApi(instance, devicesApiProvider.get());
    GcmRegistrationManager_MembersInjector.injectNotificationDebugger(instance, notificationDebuggerProvider.get());
    GcmRegistrationManager_MembersInjector.injectGson(instance, gsonProvider.get());
    GcmRegistrationManager_MembersInjector.injectPreferencesHolder(instance, preferencesHolderProvider.get());
    return instance;
  }

  /**
   * Static counterpart of the constructor, taking the providers in the same order: apiKey,
   * context, devicesApi, notificationDebugger, gson, preferencesHolder.
   */
  public static GcmRegistrationManager_Factory create(
      Provider<String> apiKeyProvider,
      Provider<Context> contextProvider,
      Provider<DevicesApi> devicesApiProvider,
      Provider<NotificationDebugger> notificationDebuggerProvider,
      Provider<Gson> gsonProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    return new GcmRegistrationManager_Factory(apiKeyProvider, contextProvider, devicesApiProvider, notificationDebuggerProvider, gsonProvider, preferencesHolderProvider);
  }

  /**
   * Returns an instance with every injected field still null, so it must be injected before any
   * method runs, since isSubscribed, subscribe and unsubscribe dereference those fields.
   */
  public static GcmRegistrationManager newGcmRegistrationManager() {
    return new GcmRegistrationManager();
  }
}
