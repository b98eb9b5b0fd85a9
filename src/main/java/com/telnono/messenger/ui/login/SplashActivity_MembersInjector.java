/*
 * Sets the five injected fields of a SplashActivity from stored providers. It can do this all at
 * once through injectMembers or one field at a time through the static setters. SplashActivity
 * requests injection inside its routing chain, off the main thread, so its fields are only usable
 * after that step.
 */
package com.telnono.messenger.ui.login;

import android.app.Activity;

import com.telnono.logic.contact.ServerContactSyncInteractor;
import com.telnono.logic.login.LoginManager;
import com.telnono.logic.misc.ConfigurationManager;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  /**
   * Held as a provider, so each injectMembers call fetches its own value; the same holds for the
   * four providers below.
   */
  private final Provider<DispatchingAndroidInjector<Activity>>
      dispatchingActivityInjectorProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<ConfigurationManager> configurationManagerProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<ServerContactSyncInteractor> serverContactSyncInteractorProvider;

  /**
   * Only stores the providers; none of them is called until injectMembers runs.
   */
  public SplashActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<ConfigurationManager> configurationManagerProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<ServerContactSyncInteractor> serverContactSyncInteractorProvider) {
    this.dispatchingActivityInjectorProvider = dispatchingActivityInjectorProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.configurationManagerProvider = configurationManagerProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.serverContactSyncInteractorProvider = serverContactSyncInteractorProvider;
  }

  /**
   * Same as calling the constructor, but returns the MembersInjector interface type so callers
   * depend only on that.
   */
  public static MembersInjector<SplashActivity> create(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<ConfigurationManager> configurationManagerProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<ServerContactSyncInteractor> serverContactSyncInteractorProvider) {
    return new SplashActivity_MembersInjector(
        dispatchingActivityInjectorProvider,
        loginManagerProvider,
        configurationManagerProvider,
        preferencesHolderProvider,
        serverContactSyncInteractorProvider);
  }

  /**
   * Makes one provider call per field, in declaration order, and overwrites whatever each field
   * held. A second call therefore replaces every dependency with fresh provider values, and a
   * provider that throws leaves the later fields unchanged.
   */
  @Override
  public void injectMembers(SplashActivity instance) {
    injectDispatchingActivityInjector(instance, dispatchingActivityInjectorProvider.get());
    injectLoginManager(instance, loginManagerProvider.get());
    injectConfigurationManager(instance, configurationManagerProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
    injectServerContactSyncInteractor(instance, serverContactSyncInteractorProvider.get());
  }

  /**
   * Each static setter writes a package-private field of SplashActivity directly, with no null
   * check. The activity's fields must stay non-private and in this package for these setters to
   * compile.
   */
  public static void injectDispatchingActivityInjector(
      SplashActivity instance, DispatchingAndroidInjector<Activity> dispatchingActivityInjector) {
    instance.dispatchingActivityInjector = dispatchingActivityInjector;
  }

  public static void injectLoginManager(SplashActivity instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectConfigurationManager(
      SplashActivity instance, ConfigurationManager configurationManager) {
    instance.configurationManager = configurationManager;
  }

  public static void injectPreferencesHolder(
      SplashActivity instance, PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }

  public static void injectServerContactSyncInteractor(
      SplashActivity instance, ServerContactSyncInteractor serverContactSyncInteractor) {
    instance.serverContactSyncInteractor = serverContactSyncInteractor;
  }
}
