/*
 * Produces the map entry for ContactUpdatedWsEvent by handing a ContactUpdatedProcessor to
 * LogicModule.provideContactUpdatePostProcessor. get() fetches a processor from hookProvider each
 * time it is called. The static proxy method serves callers that already have both the module and
 * the processor.
 */
package com.telnono.logic.module;

import com.telnono.logic.push.RemoteEventManager;
import com.telnono.logic.push.processor.ContactUpdatedProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LogicModule_ProvideContactUpdatePostProcessorFactory implements Factory<RemoteEventManager.WebSocketEventPostprocessor> {
  private final LogicModule module;

  private final Provider<ContactUpdatedProcessor> hookProvider;

  public LogicModule_ProvideContactUpdatePostProcessorFactory(LogicModule module,
      Provider<ContactUpdatedProcessor> hookProvider) {
    this.module = module;
    this.hookProvider = hookProvider;
  }

  @Override
  public RemoteEventManager.WebSocketEventPostprocessor get() {
    // Nothing is cached; each call repeats the provider lookup, and checkNotNull rejects a null
    // return from the module.
    return Preconditions.checkNotNull(module.provideContactUpdatePostProcessor(hookProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LogicModule_ProvideContactUpdatePostProcessorFactory create(LogicModule module,
      Provider<ContactUpdatedProcessor> hookProvider) {
    // Construction only stores the two references.
    return new LogicModule_ProvideContactUpdatePostProcessorFactory(module, hookProvider);
  }

  public static RemoteEventManager.WebSocketEventPostprocessor proxyProvideContactUpdatePostProcessor(LogicModule instance,
      ContactUpdatedProcessor hook) {
    return Preconditions.checkNotNull(instance.provideContactUpdatePostProcessor(hook), "Cannot return null from a non-@Nullable @Provides method");
  }
}
