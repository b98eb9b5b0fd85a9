/*
 * Fills the injected fields of an existing GcmRegistrationManager in two ways: injectMembers pulls
 * a value from each of its six providers, while the static inject* setters write one given value
 * each and are what GcmRegistrationManager_Factory uses. No value is checked, so a null from a
 * provider or a caller is stored as given.
 */
package com.telnono.logic.push;

import android.content.Context;

import com.google.gson.Gson;
import com.telnono.commons.debug.NotificationDebugger;
import com.telnono.networking.api.DevicesApi;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes the injected fields directly. Those fields have package access, so this class has to stay
 * in com.telnono.logic.push.
 */
public final class GcmRegistrationManager_MembersInjector implements MembersInjector<GcmRegistrationManager> {
  /**
   * Providers are held rather than values, so each injectMembers call asks them again; whether
   * objects are shared between instances depends on what the providers return.
   */
  private final Provider<String> apiKeyProvider;
  private final Provider<Context> contextProvider;
  private final Provider<DevicesApi> devicesApiProvider;
  private final Provider<NotificationDebugger> notificationDebuggerProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<PreferencesHolder> preferencesHolderProvider;

  public GcmRegistrationManager_MembersInjector(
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

  /**
   * Builds the injector and returns it typed as the MembersInjector interface.
   */
  public static MembersInjector<GcmRegistrationManager> create(
      Provider<String> apiKeyProvider,
      Provider<Context> contextProvider,
      Provider<DevicesApi> devicesApiProvider,
      Provider<NotificationDebugger> notificationDebuggerProvider,
      Provider<Gson> gsonProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    return new GcmRegistrationManager_MembersInjector(apiKeyProvider, contextProvider, devicesApiProvider, notificationDebuggerProvider, gsonProvider, preferencesHolderProvider);
  }

  @Override
  public void injectMembers(GcmRegistrationManager instance) {
    // Each provider's get() runs once per call, and calling this again on the same instance
    // overwrites all six fields.
    instance.apiKey = apiKeyProvider.get();
    instance.context = contextProvider.get();
    instance.devicesApi = devicesApiProvider.get();
    instance.notificationDebugger = notificationDebuggerProvider.get();
    instance.gson = gsonProvider.get();
    instance.preferencesHolder = preferencesHolderProvider.get();
  }

  /**
   * The apiKey field holds the GCM sender id that subscribe and unsubscribe pass to InstanceID.
   */
  public static void injectApiKey(GcmRegistrationManager instance, String apiKey) {
    instance.apiKey = apiKey;
  }

  /**
   * The Context is used only to obtain the InstanceID.
   */
  public static void injectContext(GcmRegistrationManager instance, Context context) {
    instance.context = context;
  }

  public static void injectDevicesApi(GcmRegistrationManager instance, DevicesApi devicesApi) {
    instance.devicesApi = devicesApi;
  }

  public static void injectNotificationDebugger(GcmRegistrationManager instance, NotificationDebugger notificationDebugger) {
    instance.notificationDebugger = notificationDebugger;
  }

  public static void injectGson(GcmRegistrationManager instance, Gson gson) {
    instance.gson = gson;
  }

  /**
   * preferencesHolder is where the token that decides isSubscribed is read and written.
   */
  public static void injectPreferencesHolder(GcmRegistrationManager instance, PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }
}
