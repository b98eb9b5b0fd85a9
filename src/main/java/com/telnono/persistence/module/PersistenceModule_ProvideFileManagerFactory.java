/*
 * Supplies the FileManager binding by passing a Context from the graph to
 * PersistenceModule.provideFileManager.
 */
package com.telnono.persistence.module;

import android.content.Context;

import com.telnono.persistence.file.FileManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideFileManagerFactory implements Factory<FileManager> {
  private final PersistenceModule module;

  private final Provider<Context> contextProvider;

  public PersistenceModule_ProvideFileManagerFactory(PersistenceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FileManager get() {
    // The Context is fetched from its provider on every call, and a null result from the module is
    // rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideFileManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PersistenceModule_ProvideFileManagerFactory create(PersistenceModule module,
      Provider<Context> contextProvider) {
    return new PersistenceModule_ProvideFileManagerFactory(module, contextProvider);
  }

  /**
   * Applies the same null check as get, but the caller supplies the module instance and the
   * Context directly.
   */
  public static FileManager proxyProvideFileManager(PersistenceModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideFileManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
