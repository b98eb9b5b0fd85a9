/*
 * Returns the GCM_SENDER_ID string from MessengerModule.provideGcmApiKey on every get, with no
 * caching.
 */
package com.telnono.messenger.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessengerModule_ProvideGcmApiKeyFactory implements Factory<String> {
  private final MessengerModule module;

  public MessengerModule_ProvideGcmApiKeyFactory(MessengerModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    // The module returns a string literal, so the null check cannot fail here.
    return Preconditions.checkNotNull(
        module.provideGcmApiKey(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MessengerModule_ProvideGcmApiKeyFactory create(MessengerModule module) {
    return new MessengerModule_ProvideGcmApiKeyFactory(module);
  }

  /**
   * Static variant taking the module directly, with the same null check.
   */
  public static String proxyProvideGcmApiKey(MessengerModule instance) {
    return Preconditions.checkNotNull(
        instance.provideGcmApiKey(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
