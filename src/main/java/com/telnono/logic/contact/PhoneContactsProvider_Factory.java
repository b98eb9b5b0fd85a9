/*
 * Dagger factory for PhoneContactsProvider. get constructs it with the no-argument constructor,
 * then sets its context and preferences fields through PhoneContactsProvider_MembersInjector,
 * taking a fresh value from each provider.
 */
package com.telnono.logic.contact;

import android.content.Context;

import com.telnono.persistence.preference.PreferencesHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneContactsProvider_Factory implements Factory<PhoneContactsProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  /**
   * Keeps the providers uncalled until get.
   */
  public PhoneContactsProvider_Factory(
      Provider<Context> contextProvider, Provider<PreferencesHolder> preferencesHolderProvider) {
    this.contextProvider = contextProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
  }

  /**
   * Returns a new instance on every call; nothing caches it, and the fields are set only after
   * construction.
   */
  @Override
  public PhoneContactsProvider get() {
    PhoneContactsProvider instance = newPhoneContactsProvider();
    PhoneContactsProvider_MembersInjector.injectContext(instance, contextProvider.get());
    PhoneContactsProvider_MembersInjector.injectPreferencesHolder(instance, preferencesHolderProvider.get());
    return instance;
  }

  public static PhoneContactsProvider_Factory create(
      Provider<Context> contextProvider, Provider<PreferencesHolder> preferencesHolderProvider) {
    return new PhoneContactsProvider_Factory(contextProvider, preferencesHolderProvider);
  }

  /**
   * Bare construction; both fields stay null until injected.
   */
  public static PhoneContactsProvider newPhoneContactsProvider() {
    return new PhoneContactsProvider();
  }
}
