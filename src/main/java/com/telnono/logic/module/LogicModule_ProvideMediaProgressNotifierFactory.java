/*
 * Builds the ProgressNotifier through LogicModule.provideMediaProgressNotifier, either from the
 * held module via get() or from a passed module via the static proxy method.
 */
package com.telnono.logic.module;

import com.telnono.commons.ProgressNotifier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LogicModule_ProvideMediaProgressNotifierFactory implements Factory<ProgressNotifier> {
  private final LogicModule module;

  public LogicModule_ProvideMediaProgressNotifierFactory(LogicModule module) {
    this.module = module;
  }

  @Override
  public ProgressNotifier get() {
    // Each call runs the module method again and so yields a new MediaStateProvider; holding one
    // instance for @Singleton must happen in whatever keeps this factory.
    return Preconditions.checkNotNull(module.provideMediaProgressNotifier(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LogicModule_ProvideMediaProgressNotifierFactory create(LogicModule module) {
    return new LogicModule_ProvideMediaProgressNotifierFactory(module);
  }

  public static ProgressNotifier proxyProvideMediaProgressNotifier(LogicModule instance) {
    return Preconditions.checkNotNull(instance.provideMediaProgressNotifier(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
