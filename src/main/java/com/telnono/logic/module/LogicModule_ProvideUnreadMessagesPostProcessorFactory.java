/*
 * Produces the map entry for UnreadMessagesChangedWsEvent via
 * LogicModule.provideUnreadMessagesPostProcessor. get() fetches an UnreadMessagesChangedProcessor
 * from hookProvider on every call and forwards it. The static proxy method accepts the module and
 * processor directly and gives the same result.
 */
package com.telnono.logic.module;

import com.telnono.logic.push.RemoteEventManager;
import com.telnono.logic.push.processor.UnreadMessagesChangedProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LogicModule_ProvideUnreadMessagesPostProcessorFactory implements Factory<RemoteEventManager.WebSocketEventPostprocessor> {
  private final LogicModule module;

  private final Provider<UnreadMessagesChangedProcessor> hookProvider;

  public LogicModule_ProvideUnreadMessagesPostProcessorFactory(LogicModule module,
      Provider<UnreadMessagesChangedProcessor> hookProvider) {
    this.module = module;
    this.hookProvider = hookProvider;
  }

  @Override
  public RemoteEventManager.WebSocketEventPostprocessor get() {
    // Each call resolves the processor again; a null from the module becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideUnreadMessagesPostProcessor(hookProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LogicModule_ProvideUnreadMessagesPostProcessorFactory create(LogicModule module,
      Provider<UnreadMessagesChangedProcessor> hookProvider) {
    // Only stores the references; no processor is resolved until get() is called.
    return new LogicModule_ProvideUnreadMessagesPostProcessorFactory(module, hookProvider);
  }

  public static RemoteEventManager.WebSocketEventPostprocessor proxyProvideUnreadMessagesPostProcessor(LogicModule instance,
      UnreadMessagesChangedProcessor hook) {
    // Provider-free path with the same delegation and null check as get().
    return Preconditions.checkNotNull(instance.provideUnreadMessagesPostProcessor(hook), "Cannot return null from a non-@Nullable @Provides method");
  }
}
