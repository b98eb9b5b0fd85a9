/*
 * Creates LoginManager instances for the dagger Factory interface through constructor injection.
 * get takes one value from each of five Providers and passes them in constructor order.
 */
package com.telnono.logic.login;

import com.google.gson.Gson;
import com.telnono.commons.debug.NotificationDebugger;
import com.telnono.networking.api.AuthApi;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginManager_Factory implements Factory<LoginManager> {
  private final Provider<AuthApi> apiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<NotificationDebugger> notificationDebuggerProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  public LoginManager_Factory(
      Provider<AuthApi> apiProvider,
      Provider<Gson> gsonProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<NotificationDebugger> notificationDebuggerProvider,
      Provider<MainDatabase> mainDatabaseProvider) {
    this.apiProvider = apiProvider;
    this.gsonProvider = gsonProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.notificationDebuggerProvider = notificationDebuggerProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
  }

  @Override
  public LoginManager get() {
    // Arguments must follow LoginManager's constructor order: api, gson, preferences, debugger,
    // database. Each call builds a new manager, which reads preferences and seeds its relay again.
    return new LoginManager(apiProvider.get(), gsonProvider.get(), preferencesHolderProvider.get(), notificationDebuggerProvider.get(), mainDatabaseProvider.get());
  }

  /**
   * Only wraps the five Providers without calling them, so no dependency is built until get runs.
   */
  public static LoginManager_Factory create(
      Provider<AuthApi> apiProvider,
      Provider<Gson> gsonProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<NotificationDebugger> notificationDebuggerProvider,
      Provider<MainDatabase> mainDatabaseProvider) {
    return new LoginManager_Factory(apiProvider, gsonProvider, preferencesHolderProvider, notificationDebuggerProvider, mainDatabaseProvider);
  }
}
