/*
 * Produces the map entry for ChatCreatedWsEvent by delegating to
 * LogicModule.provideChatCreatedPostProcessor. get() asks hookProvider for a ChatCreatedProcessor
 * on every call and passes it through the module. The static proxy method does the same with a
 * processor the caller already holds.
 */
package com.telnono.logic.module;

import com.telnono.logic.push.RemoteEventManager;
import com.telnono.logic.push.processor.ChatCreatedProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LogicModule_ProvideChatCreatedPostProcessorFactory implements Factory<RemoteEventManager.WebSocketEventPostprocessor> {
  private final LogicModule module;

  private final Provider<ChatCreatedProcessor> hookProvider;

  public LogicModule_ProvideChatCreatedPostProcessorFactory(LogicModule module,
      Provider<ChatCreatedProcessor> hookProvider) {
    this.module = module;
    this.hookProvider = hookProvider;
  }

  @Override
  public RemoteEventManager.WebSocketEventPostprocessor get() {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null, because the binding is not marked @Nullable.
    return Preconditions.checkNotNull(module.provideChatCreatedPostProcessor(hookProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LogicModule_ProvideChatCreatedPostProcessorFactory create(LogicModule module,
      Provider<ChatCreatedProcessor> hookProvider) {
    // Only stores the module and provider; no processor is requested until get() runs.
    return new LogicModule_ProvideChatCreatedPostProcessorFactory(module, hookProvider);
  }

  public static RemoteEventManager.WebSocketEventPostprocessor proxyProvideChatCreatedPostProcessor(LogicModule instance,
      ChatCreatedProcessor hook) {
    return Preconditions.checkNotNull(instance.provideChatCreatedPostProcessor(hook), "Cannot return null from a non-@Nullable @Provides method");
  }
}
