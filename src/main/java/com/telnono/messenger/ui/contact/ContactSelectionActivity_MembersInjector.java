/*
 * Fills the six injectable fields of a ContactSelectionActivity from javax.inject Providers. The
 * providers are passed in once, through the constructor or the equivalent static create, and kept
 * for the injector's lifetime. Each injectMembers call asks every provider for a value and writes
 * it straight into the matching activity field through one of the static inject methods, which can
 * also be called on their own to set a single field. Because the fields are written directly from
 * this class, the activity must declare them with at least package visibility.
 */
package com.telnono.messenger.ui.contact;

import android.app.Activity;

import com.telnono.logic.misc.AppConnectivityProvider;
import com.telnono.logic.misc.ConfigurationManager;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.ui.media.MediaPlayerManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ContactSelectionActivity_MembersInjector implements MembersInjector<ContactSelectionActivity> {
  /**
   * One provider per activity field. get() is called again on every injectMembers run, so whether
   * the activity receives a shared or a fresh object depends on how each provider was bound, not
   * on this class.
   */
  private final Provider<AppConnectivityProvider> connectivityProvider;

  private final Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider;

  private final Provider<ContactSelectionPresenter> contactSelectionPresenterProvider;

  private final Provider<MediaPlayerManager> mediaPlayerManagerProvider;

  private final Provider<ConfigurationManager> configurationManagerProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  public ContactSelectionActivity_MembersInjector(
      Provider<AppConnectivityProvider> connectivityProvider,
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider,
      Provider<ContactSelectionPresenter> contactSelectionPresenterProvider,
      Provider<MediaPlayerManager> mediaPlayerManagerProvider,
      Provider<ConfigurationManager> configurationManagerProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    this.connectivityProvider = connectivityProvider;
    this.dispatchingActivityInjectorProvider = dispatchingActivityInjectorProvider;
    this.contactSelectionPresenterProvider = contactSelectionPresenterProvider;
    this.mediaPlayerManagerProvider = mediaPlayerManagerProvider;
    this.configurationManagerProvider = configurationManagerProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
  }

  /**
   * Does the same as the constructor but returns the injector typed as MembersInjector, so callers
   * need not depend on this concrete class.
   */
  public static MembersInjector<ContactSelectionActivity> create(
      Provider<AppConnectivityProvider> connectivityProvider,
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider,
      Provider<ContactSelectionPresenter> contactSelectionPresenterProvider,
      Provider<MediaPlayerManager> mediaPlayerManagerProvider,
      Provider<ConfigurationManager> configurationManagerProvider,
      Provider<PreferencesHolder> preferencesHolderProvider) {
    return new ContactSelectionActivity_MembersInjector(connectivityProvider, dispatchingActivityInjectorProvider, contactSelectionPresenterProvider, mediaPlayerManagerProvider, configurationManagerProvider, preferencesHolderProvider);
  }

  @Override
  public void injectMembers(ContactSelectionActivity instance) {
    // Fields are set one after another in this order; if a provider's get() throws, the fields
    // after it stay unset on the instance.
    injectConnectivityProvider(instance, connectivityProvider.get());
    injectDispatchingActivityInjector(instance, dispatchingActivityInjectorProvider.get());
    injectContactSelectionPresenter(instance, contactSelectionPresenterProvider.get());
    injectMediaPlayerManager(instance, mediaPlayerManagerProvider.get());
    injectConfigurationManager(instance, configurationManagerProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
  }

  /**
   * The static setters ignore the stored providers and hold no state, so they can set one field to
   * any value, including null, without building an injector.
   */
  public static void injectConnectivityProvider(ContactSelectionActivity instance,
      AppConnectivityProvider connectivityProvider) {
    instance.connectivityProvider = connectivityProvider;
  }

  public static void injectDispatchingActivityInjector(ContactSelectionActivity instance,
      DispatchingAndroidInjector<Activity> dispatchingActivityInjector) {
    instance.dispatchingActivityInjector = dispatchingActivityInjector;
  }

  public static void injectContactSelectionPresenter(ContactSelectionActivity instance,
      ContactSelectionPresenter contactSelectionPresenter) {
    instance.contactSelectionPresenter = contactSelectionPresenter;
  }

  public static void injectMediaPlayerManager(ContactSelectionActivity instance,
      MediaPlayerManager mediaPlayerManager) {
    instance.mediaPlayerManager = mediaPlayerManager;
  }

  public static void injectConfigurationManager(ContactSelectionActivity instance,
      ConfigurationManager configurationManager) {
    instance.configurationManager = configurationManager;
  }

  public static void injectPreferencesHolder(ContactSelectionActivity instance,
      PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }
}
