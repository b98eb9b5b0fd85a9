/*
 * Produces the map entry for TranscriptionResultWsEvent through
 * LogicModule.provideTranscResultProcessor. get() pulls a TranscriptionResultProcessor from
 * hookProvider every time and passes it to the module. The static proxy method covers callers
 * holding the processor already.
 */
package com.telnono.logic.module;

import com.telnono.logic.push.RemoteEventManager;
import com.telnono.logic.push.processor.TranscriptionResultProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LogicModule_ProvideTranscResultProcessorFactory implements Factory<RemoteEventManager.WebSocketEventPostprocessor> {
  private final LogicModule module;

  private final Provider<TranscriptionResultProcessor> hookProvider;

  public LogicModule_ProvideTranscResultProcessorFactory(LogicModule module,
      Provider<TranscriptionResultProcessor> hookProvider) {
    this.module = module;
    this.hookProvider = hookProvider;
  }

  @Override
  public RemoteEventManager.WebSocketEventPostprocessor get() {
    // Not cached: repeated get() calls repeat the lookup, and a null from the module ends in a
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideTranscResultProcessor(hookProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LogicModule_ProvideTranscResultProcessorFactory create(LogicModule module,
      Provider<TranscriptionResultProcessor> hookProvider) {
    // Construction only records the module and provider references.
    return new LogicModule_ProvideTranscResultProcessorFactory(module, hookProvider);
  }

  public static RemoteEventManager.WebSocketEventPostprocessor proxyProvideTranscResultProcessor(LogicModule instance,
      TranscriptionResultProcessor hook) {
    return Preconditions.checkNotNull(instance.provideTranscResultProcessor(hook), "Cannot return null from a non-@Nullable @Provides method");
  }
}
