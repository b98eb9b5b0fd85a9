/*
 * Dagger members injector for the two package-visible fields of PhoneContactsProvider.
 * injectMembers takes a value from each provider, while the static setters assign an already
 * resolved value and are what PhoneContactsProvider_Factory.get uses.
 */
package com.telnono.logic.contact;

import android.content.Context;

import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhoneContactsProvider_MembersInjector implements MembersInjector<PhoneContactsProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  public PhoneContactsProvider_MembersInjector(
      Provider<Context> contextProvider, Provider<PreferencesHolder> preferencesHolderProvider) {
    this.contextProvider = contextProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
  }

  public static MembersInjector<PhoneContactsProvider> create(
      Provider<Context> contextProvider, Provider<PreferencesHolder> preferencesHolderProvider) {
    return new PhoneContactsProvider_MembersInjector(contextProvider, preferencesHolderProvider);
  }

  /**
   * Replaces both fields on every call, so reinjecting an instance swaps in new provider values.
   */
  @Override
  public void injectMembers(PhoneContactsProvider instance) {
    instance.context = contextProvider.get();
    instance.preferencesHolder = preferencesHolderProvider.get();
  }

  /**
   * Assigns without checks; getAllNewContactsWithPhones needs this context for both the permission
   * check and the content resolver.
   */
  public static void injectContext(
      PhoneContactsProvider instance, Context context) {
    instance.context = context;
  }

  public static void injectPreferencesHolder(
      PhoneContactsProvider instance, PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }
}
