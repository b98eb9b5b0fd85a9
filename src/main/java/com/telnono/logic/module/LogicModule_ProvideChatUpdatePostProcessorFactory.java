/*
 * Produces the map entry for ChatUpdatedWsEvent through
 * LogicModule.provideChatUpdatePostProcessor. get() resolves a ChatUpdatedProcessor from
 * hookProvider on each call before delegating. The static proxy method accepts a ready processor
 * and module instead.
 */
package com.telnono.logic.module;

import com.telnono.logic.push.RemoteEventManager;
import com.telnono.logic.push.processor.ChatUpdatedProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LogicModule_ProvideChatUpdatePostProcessorFactory implements Factory<RemoteEventManager.WebSocketEventPostprocessor> {
  private final LogicModule module;

  private final Provider<ChatUpdatedProcessor> hookProvider;

  public LogicModule_ProvideChatUpdatePostProcessorFactory(LogicModule module,
      Provider<ChatUpdatedProcessor> hookProvider) {
    this.module = module;
    this.hookProvider = hookProvider;
  }

  @Override
  public RemoteEventManager.WebSocketEventPostprocessor get() {
    // A null result from the module method ends in a NullPointerException carrying this message,
    // not a null map entry.
    return Preconditions.checkNotNull(module.provideChatUpdatePostProcessor(hookProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LogicModule_ProvideChatUpdatePostProcessorFactory create(LogicModule module,
      Provider<ChatUpdatedProcessor> hookProvider) {
    return new LogicModule_ProvideChatUpdatePostProcessorFactory(module, hookProvider);
  }

  /**
   * Skips the provider: the caller passes the processor and the module, and the same null check
   * applies.
   */
  public static RemoteEventManager.WebSocketEventPostprocessor proxyProvideChatUpdatePostProcessor(LogicModule instance,
      ChatUpdatedProcessor hook) {
    return Preconditions.checkNotNull(instance.provideChatUpdatePostProcessor(hook), "Cannot return null from a non-@Nullable @Provides method");
  }
}
