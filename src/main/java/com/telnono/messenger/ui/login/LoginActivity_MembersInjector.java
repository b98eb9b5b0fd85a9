/*
 * Assigns LoginActivity's five injected fields from javax.inject Providers. The constructor and
 * create only store the providers. injectMembers calls get on each provider at injection time and
 * passes the result to the matching static setter, in the order the fields are declared. The
 * setters write LoginActivity's package-private fields directly, and any one of them can also be
 * called alone to set a single field.
 */
package com.telnono.messenger.ui.login;

import android.app.Activity;

import com.telnono.logic.contact.ServerContactSyncInteractor;
import com.telnono.logic.login.LoginManager;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  /**
   * One provider per injected field; nothing is fetched until injectMembers runs.
   */
  private final Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider;

  private final Provider<LoginPresenter> loginPresenterProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<ServerContactSyncInteractor> syncProvider;

  public LoginActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider,
      Provider<LoginPresenter> loginPresenterProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<ServerContactSyncInteractor> syncProvider) {
    this.dispatchingActivityInjectorProvider = dispatchingActivityInjectorProvider;
    this.loginPresenterProvider = loginPresenterProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.syncProvider = syncProvider;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<LoginActivity> create(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider,
      Provider<LoginPresenter> loginPresenterProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<ServerContactSyncInteractor> syncProvider) {
    return new LoginActivity_MembersInjector(
        dispatchingActivityInjectorProvider,
        loginPresenterProvider,
        loginManagerProvider,
        preferencesHolderProvider,
        syncProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Each get returns whatever its provider supplies at that moment; whether the instance is
    // shared or new depends on how that provider is bound.
    injectDispatchingActivityInjector(instance, dispatchingActivityInjectorProvider.get());
    injectLoginPresenter(instance, loginPresenterProvider.get());
    injectLoginManager(instance, loginManagerProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
    injectSync(instance, syncProvider.get());
  }

  public static void injectDispatchingActivityInjector(
      LoginActivity instance,
      DispatchingAndroidInjector<Activity> dispatchingActivityInjector) {
    // A plain field assignment with no null check, so a null from a provider lands in the field as
    // is.
    instance.dispatchingActivityInjector = dispatchingActivityInjector;
  }

  public static void injectLoginPresenter(LoginActivity instance, LoginPresenter loginPresenter) {
    instance.loginPresenter = loginPresenter;
  }

  public static void injectLoginManager(LoginActivity instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectPreferencesHolder(
      LoginActivity instance,
      PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }

  public static void injectSync(
      LoginActivity instance,
      ServerContactSyncInteractor sync) {
    instance.sync = sync;
  }
}
