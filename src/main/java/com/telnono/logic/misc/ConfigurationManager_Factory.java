/*
 * Builds ConfigurationManager instances for Dagger. get() calls the constructor with a
 * LoginManager and then assigns the four field-injected dependencies through
 * ConfigurationManager_MembersInjector. Each call to get() makes a new instance and asks every
 * provider for a value. The static create and newConfigurationManager helpers return a factory or
 * a bare constructed instance.
 */
package com.telnono.logic.misc;

import com.google.gson.Gson;
import com.telnono.logic.login.LoginManager;
import com.telnono.networking.api.SettingsApi;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigurationManager_Factory implements Factory<ConfigurationManager> {
  /**
   * Holds one provider per dependency. Only loginManagerProvider feeds the constructor; the other
   * four fill fields after construction.
   */
  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<SettingsApi> apiProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<Gson> gsonProvider;

  public ConfigurationManager_Factory(
      Provider<LoginManager> loginManagerProvider,
      Provider<SettingsApi> apiProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<Gson> gsonProvider) {
    this.loginManagerProvider = loginManagerProvider;
    this.apiProvider = apiProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ConfigurationManager get() {
    // Construction comes first, so the login subscription is already live before the fields are
    // set. The subscription delays each login by INIT_DELAY before it can reach them through
    // updateConfig.
    ConfigurationManager instance = newConfigurationManager(loginManagerProvider.get());
    ConfigurationManager_MembersInjector.injectApi(instance, apiProvider.get());
    ConfigurationManager_MembersInjector.injectPreferencesHolder(
        instance, preferencesHolderProvider.get());
    ConfigurationManager_MembersInjector.injectMainDatabase(
        instance, mainDatabaseProvider.get());
    ConfigurationManager_MembersInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }

  public static ConfigurationManager_Factory create(
      Provider<LoginManager> loginManagerProvider,
      Provider<SettingsApi> apiProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<Gson> gsonProvider) {
    return new ConfigurationManager_Factory(
        loginManagerProvider,
        apiProvider,
        preferencesHolderProvider,
        mainDatabaseProvider,
        gsonProvider);
  }

  /**
   * Constructs without field injection, so api, preferencesHolder, mainDatabase and gson stay null
   * until they are set separately.
   */
  public static ConfigurationManager newConfigurationManager(LoginManager loginManager) {
    return new ConfigurationManager(loginManager);
  }
}
