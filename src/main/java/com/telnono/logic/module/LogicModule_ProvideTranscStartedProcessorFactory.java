/*
 * Produces the map entry for TranscriptionStartedWsEvent by passing a
 * TranscriptionStartedProcessor to LogicModule.provideTranscStartedProcessor. get() asks
 * hookProvider for the processor on each call. The static proxy method does the same work for a
 * module and processor that are given directly.
 */
package com.telnono.logic.module;

import com.telnono.logic.push.RemoteEventManager;
import com.telnono.logic.push.processor.TranscriptionStartedProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LogicModule_ProvideTranscStartedProcessorFactory implements Factory<RemoteEventManager.WebSocketEventPostprocessor> {
  private final LogicModule module;

  private final Provider<TranscriptionStartedProcessor> hookProvider;

  public LogicModule_ProvideTranscStartedProcessorFactory(LogicModule module,
      Provider<TranscriptionStartedProcessor> hookProvider) {
    this.module = module;
    this.hookProvider = hookProvider;
  }

  @Override
  public RemoteEventManager.WebSocketEventPostprocessor get() {
    // Because the module method is not @Nullable, checkNotNull throws a NullPointerException with
    // this message rather than let null through.
    return Preconditions.checkNotNull(module.provideTranscStartedProcessor(hookProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LogicModule_ProvideTranscStartedProcessorFactory create(LogicModule module,
      Provider<TranscriptionStartedProcessor> hookProvider) {
    return new LogicModule_ProvideTranscStartedProcessorFactory(module, hookProvider);
  }

  public static RemoteEventManager.WebSocketEventPostprocessor proxyProvideTranscStartedProcessor(LogicModule instance,
      TranscriptionStartedProcessor hook) {
    // Same null check as get(), applied to the caller's own processor.
    return Preconditions.checkNotNull(instance.provideTranscStartedProcessor(hook), "Cannot return null from a non-@Nullable @Provides method");
  }
}
