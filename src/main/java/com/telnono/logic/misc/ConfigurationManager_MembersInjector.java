/*
 * Fills the four injected fields of an existing ConfigurationManager. injectMembers takes one
 * value from each provider and passes it to the matching static setter. The factory calls those
 * setters directly after construction. They write the fields directly, which needs the fields to
 * be non-private and this class to share their package.
 */
package com.telnono.logic.misc;

import com.google.gson.Gson;
import com.telnono.networking.api.SettingsApi;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfigurationManager_MembersInjector implements MembersInjector<ConfigurationManager> {
  private final Provider<SettingsApi> apiProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<Gson> gsonProvider;

  public ConfigurationManager_MembersInjector(
      Provider<SettingsApi> apiProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<Gson> gsonProvider) {
    this.apiProvider = apiProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<ConfigurationManager> create(
      Provider<SettingsApi> apiProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<Gson> gsonProvider) {
    return new ConfigurationManager_MembersInjector(
        apiProvider, preferencesHolderProvider, mainDatabaseProvider, gsonProvider);
  }

  @Override
  public void injectMembers(ConfigurationManager instance) {
    injectApi(instance, apiProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
    injectMainDatabase(instance, mainDatabaseProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Plain assignment with no null check, so a null value from a provider leaves the field null.
   */
  public static void injectApi(ConfigurationManager instance, SettingsApi api) {
    instance.api = api;
  }

  public static void injectPreferencesHolder(
      ConfigurationManager instance, PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }

  public static void injectMainDatabase(ConfigurationManager instance, MainDatabase mainDatabase) {
    instance.mainDatabase = mainDatabase;
  }

  public static void injectGson(ConfigurationManager instance, Gson gson) {
    instance.gson = gson;
  }
}
