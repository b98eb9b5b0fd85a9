/*
 * Fills the three injected fields of an already built LoginPresenter. It can do this all at once
 * from stored providers through injectMembers, or one field at a time through the static setters,
 * which LoginPresenter_Factory also calls. The setters write package-private fields directly, so
 * this class must share the presenter's package.
 */
package com.telnono.messenger.ui.login;

import com.telnono.logic.login.LoginManager;
import com.telnono.networking.interactor.RemoteUserProvider;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginPresenter_MembersInjector implements MembersInjector<LoginPresenter> {
  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<RemoteUserProvider> remoteUserProvider;

  public LoginPresenter_MembersInjector(
      Provider<LoginManager> loginManagerProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<RemoteUserProvider> remoteUserProvider) {
    this.loginManagerProvider = loginManagerProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.remoteUserProvider = remoteUserProvider;
  }

  public static MembersInjector<LoginPresenter> create(
      Provider<LoginManager> loginManagerProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<RemoteUserProvider> remoteUserProvider) {
    return new LoginPresenter_MembersInjector(
        loginManagerProvider, preferencesHolderProvider, remoteUserProvider);
  }

  /**
   * Pulls a fresh value from each provider on every call and assigns the fields in declaration
   * order. If a provider throws, the fields after it stay unset.
   */
  @Override
  public void injectMembers(LoginPresenter instance) {
    injectLoginManager(instance, loginManagerProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
    injectRemoteUserProvider(instance, remoteUserProvider.get());
  }

  /**
   * Plain field assignment with no null check, so a null argument leaves the presenter without
   * that dependency.
   */
  public static void injectLoginManager(LoginPresenter instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectPreferencesHolder(
      LoginPresenter instance, PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }

  public static void injectRemoteUserProvider(
      LoginPresenter instance, RemoteUserProvider remoteUserProvider) {
    instance.remoteUserProvider = remoteUserProvider;
  }
}
