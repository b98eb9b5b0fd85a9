/*
 * Dagger factory that builds a LoginPresenter with its empty constructor. It then fills the
 * presenter's three injected fields from the held providers through the static setters of
 * LoginPresenter_MembersInjector.
 */
package com.telnono.messenger.ui.login;

import com.telnono.logic.login.LoginManager;
import com.telnono.networking.interactor.RemoteUserProvider;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<RemoteUserProvider> remoteUserProvider;

  public LoginPresenter_Factory(
      Provider<LoginManager> loginManagerProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<RemoteUserProvider> remoteUserProvider) {
    this.loginManagerProvider = loginManagerProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.remoteUserProvider = remoteUserProvider;
  }

  /**
   * Calls each provider once per get(), so whether presenters share a LoginManager or other
   * dependency depends on how those providers are scoped.
   */
  @Override
  public LoginPresenter get() {
    LoginPresenter instance = new LoginPresenter();
    LoginPresenter_MembersInjector.injectLoginManager(instance, loginManagerProvider.get());
    LoginPresenter_MembersInjector.injectPreferencesHolder(
        instance, preferencesHolderProvider.get());
    LoginPresenter_MembersInjector.injectRemoteUserProvider(
        instance, remoteUserProvider.get());
    return instance;
  }

  public static LoginPresenter_Factory create(
      Provider<LoginManager> loginManagerProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<RemoteUserProvider> remoteUserProvider) {
    return new LoginPresenter_Factory(
        loginManagerProvider, preferencesHolderProvider, remoteUserProvider);
  }

  /**
   * Returns a presenter with none of its fields set; loginManager, preferencesHolder and
   * remoteUserProvider must be injected before the presenter is used.
   */
  public static LoginPresenter newLoginPresenter() {
    return new LoginPresenter();
  }
}
