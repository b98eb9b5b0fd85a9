/*
 * Supplies the API_URL string by calling MessengerModule.provideApiUrl on every get, with no
 * caching.
 */
package com.telnono.messenger.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessengerModule_ProvideApiUrlFactory implements Factory<String> {
  private final MessengerModule module;

  public MessengerModule_ProvideApiUrlFactory(MessengerModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    // getProperty is given a non-null default, so this null check does not trip for this method.
    return Preconditions.checkNotNull(
        module.provideApiUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MessengerModule_ProvideApiUrlFactory create(MessengerModule module) {
    return new MessengerModule_ProvideApiUrlFactory(module);
  }

  /**
   * Static entry for callers that already hold a module instance; it runs the same null check.
   */
  public static String proxyProvideApiUrl(MessengerModule instance) {
    return Preconditions.checkNotNull(
        instance.provideApiUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
