/*
 * Produces the AppNotificationDataProvider by handing the current Context to
 * MessengerModule.provideNotificationDataProvider. Each get returns a new lambda that captures
 * that Context, so the intents it later builds target MainContactsActivity in that context.
 */
package com.telnono.messenger.injection;

import android.content.Context;

import com.telnono.commons.notification.AppNotificationDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MessengerModule_ProvideNotificationDataProviderFactory
    implements Factory<AppNotificationDataProvider> {
  private final MessengerModule module;

  /**
   * Resolved lazily; the Context is requested only inside get.
   */
  private final Provider<Context> contextProvider;

  public MessengerModule_ProvideNotificationDataProviderFactory(
      MessengerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppNotificationDataProvider get() {
    // A lambda is never null, so this check passes; it only guards the non-@Nullable contract.
    return Preconditions.checkNotNull(
        module.provideNotificationDataProvider(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MessengerModule_ProvideNotificationDataProviderFactory create(
      MessengerModule module, Provider<Context> contextProvider) {
    return new MessengerModule_ProvideNotificationDataProviderFactory(module, contextProvider);
  }

  /**
   * Used when the Context is already known; it skips the Provider and applies the same check.
   */
  public static AppNotificationDataProvider proxyProvideNotificationDataProvider(
      MessengerModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideNotificationDataProvider(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
