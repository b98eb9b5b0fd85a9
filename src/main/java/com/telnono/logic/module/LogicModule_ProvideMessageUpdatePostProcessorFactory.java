/*
 * Produces the map entry for MessageUpdatedWsEvent via
 * LogicModule.provideMessageUpdatePostProcessor. get() obtains a MessageUpdatedProcessor from
 * hookProvider each time and forwards it to the module. The static proxy method does the same for
 * a processor supplied directly.
 */
package com.telnono.logic.module;

import com.telnono.logic.push.RemoteEventManager;
import com.telnono.logic.push.processor.MessageUpdatedProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LogicModule_ProvideMessageUpdatePostProcessorFactory implements Factory<RemoteEventManager.WebSocketEventPostprocessor> {
  private final LogicModule module;

  private final Provider<MessageUpdatedProcessor> hookProvider;

  public LogicModule_ProvideMessageUpdatePostProcessorFactory(LogicModule module,
      Provider<MessageUpdatedProcessor> hookProvider) {
    this.module = module;
    this.hookProvider = hookProvider;
  }

  @Override
  public RemoteEventManager.WebSocketEventPostprocessor get() {
    // Any null coming back from the module raises a NullPointerException here, so the multibound
    // map never receives a null value from this factory.
    return Preconditions.checkNotNull(module.provideMessageUpdatePostProcessor(hookProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LogicModule_ProvideMessageUpdatePostProcessorFactory create(LogicModule module,
      Provider<MessageUpdatedProcessor> hookProvider) {
    // Stores the module and provider; resolving the processor is deferred to get().
    return new LogicModule_ProvideMessageUpdatePostProcessorFactory(module, hookProvider);
  }

  public static RemoteEventManager.WebSocketEventPostprocessor proxyProvideMessageUpdatePostProcessor(LogicModule instance,
      MessageUpdatedProcessor hook) {
    return Preconditions.checkNotNull(instance.provideMessageUpdatePostProcessor(hook), "Cannot return null from a non-@Nullable @Provides method");
  }
}
