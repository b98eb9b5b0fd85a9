/*
 * Fills TutorialActivity's injected preferencesHolder field from a Provider; injectMembers asks
 * the provider for a value on each call and hands it to the static setter, which writes the
 * package-private field directly.
 */
package com.telnono.messenger.ui.tutorial;

import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialActivity_MembersInjector implements MembersInjector<TutorialActivity> {
  private final Provider<PreferencesHolder> preferencesHolderProvider;

  public TutorialActivity_MembersInjector(Provider<PreferencesHolder> preferencesHolderProvider) {
    this.preferencesHolderProvider = preferencesHolderProvider;
  }

  public static MembersInjector<TutorialActivity> create(
      Provider<PreferencesHolder> preferencesHolderProvider) {
    return new TutorialActivity_MembersInjector(preferencesHolderProvider);
  }

  @Override
  public void injectMembers(TutorialActivity instance) {
    // The provider is queried at injection time, not when this injector is built.
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
  }

  public static void injectPreferencesHolder(
      TutorialActivity instance, PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }
}
