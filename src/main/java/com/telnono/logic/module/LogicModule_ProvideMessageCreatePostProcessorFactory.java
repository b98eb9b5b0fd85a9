/*
 * Produces the map entry for MessageCreatedWsEvent by passing a MessageCreatedProcessor to
 * LogicModule.provideMessageCreatePostProcessor. get() asks hookProvider for the processor on
 * every call, so whether instances are shared depends on that provider. The static proxy method
 * takes an existing module and processor.
 */
package com.telnono.logic.module;

import com.telnono.logic.push.RemoteEventManager;
import com.telnono.logic.push.processor.MessageCreatedProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LogicModule_ProvideMessageCreatePostProcessorFactory implements Factory<RemoteEventManager.WebSocketEventPostprocessor> {
  private final LogicModule module;

  private final Provider<MessageCreatedProcessor> hookProvider;

  public LogicModule_ProvideMessageCreatePostProcessorFactory(LogicModule module,
      Provider<MessageCreatedProcessor> hookProvider) {
    this.module = module;
    this.hookProvider = hookProvider;
  }

  @Override
  public RemoteEventManager.WebSocketEventPostprocessor get() {
    // checkNotNull turns a null return from the non-@Nullable module method into a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideMessageCreatePostProcessor(hookProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LogicModule_ProvideMessageCreatePostProcessorFactory create(LogicModule module,
      Provider<MessageCreatedProcessor> hookProvider) {
    return new LogicModule_ProvideMessageCreatePostProcessorFactory(module, hookProvider);
  }

  public static RemoteEventManager.WebSocketEventPostprocessor proxyProvideMessageCreatePostProcessor(LogicModule instance,
      MessageCreatedProcessor hook) {
    // Same delegation and null check as get(), with no provider involved.
    return Preconditions.checkNotNull(instance.provideMessageCreatePostProcessor(hook), "Cannot return null from a non-@Nullable @Provides method");
  }
}
