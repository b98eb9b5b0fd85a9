/*
 * Produces the map entry for TranscriptionCompleteWsEvent by delegating to
 * LogicModule.provideTranscCompletedProcessor. get() resolves a TranscriptionCompletedProcessor
 * from hookProvider on each call. The static proxy method applies the same delegation to a module
 * and processor that the caller passes in.
 */
package com.telnono.logic.module;

import com.telnono.logic.push.RemoteEventManager;
import com.telnono.logic.push.processor.TranscriptionCompletedProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LogicModule_ProvideTranscCompletedProcessorFactory implements Factory<RemoteEventManager.WebSocketEventPostprocessor> {
  private final LogicModule module;

  private final Provider<TranscriptionCompletedProcessor> hookProvider;

  public LogicModule_ProvideTranscCompletedProcessorFactory(LogicModule module,
      Provider<TranscriptionCompletedProcessor> hookProvider) {
    this.module = module;
    this.hookProvider = hookProvider;
  }

  @Override
  public RemoteEventManager.WebSocketEventPostprocessor get() {
    // Provider lookup happens first, then the module call; checkNotNull throws a
    // NullPointerException with this message if that call returns null.
    return Preconditions.checkNotNull(module.provideTranscCompletedProcessor(hookProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LogicModule_ProvideTranscCompletedProcessorFactory create(LogicModule module,
      Provider<TranscriptionCompletedProcessor> hookProvider) {
    return new LogicModule_ProvideTranscCompletedProcessorFactory(module, hookProvider);
  }

  /**
   * For callers that already resolved the processor; behaves like get() without the provider.
   */
  public static RemoteEventManager.WebSocketEventPostprocessor proxyProvideTranscCompletedProcessor(LogicModule instance,
      TranscriptionCompletedProcessor hook) {
    return Preconditions.checkNotNull(instance.provideTranscCompletedProcessor(hook), "Cannot return null from a non-@Nullable @Provides method");
  }
}
