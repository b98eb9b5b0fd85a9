/*
 * Supplies LocalFileProvider by resolving FileManager and passing it through
 * PersistenceModule.provideLocalFileProvider, which returns it under the interface type.
 */
package com.telnono.persistence.module;

import com.telnono.commons.LocalFileProvider;
import com.telnono.persistence.file.FileManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideLocalFileProviderFactory implements Factory<LocalFileProvider> {
  private final PersistenceModule module;

  private final Provider<FileManager> fileManagerProvider;

  public PersistenceModule_ProvideLocalFileProviderFactory(PersistenceModule module,
      Provider<FileManager> fileManagerProvider) {
    this.module = module;
    this.fileManagerProvider = fileManagerProvider;
  }

  @Override
  public LocalFileProvider get() {
    // The FileManager is taken from its provider first, so this binding yields whatever instance
    // that provider gives; a null return becomes a NullPointerException.
    return Preconditions.checkNotNull(module.provideLocalFileProvider(fileManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PersistenceModule_ProvideLocalFileProviderFactory create(PersistenceModule module,
      Provider<FileManager> fileManagerProvider) {
    return new PersistenceModule_ProvideLocalFileProviderFactory(module, fileManagerProvider);
  }

  /**
   * Static variant that takes the module and the FileManager as arguments and applies the same
   * null check.
   */
  public static LocalFileProvider proxyProvideLocalFileProvider(PersistenceModule instance,
      FileManager fileManager) {
    return Preconditions.checkNotNull(instance.provideLocalFileProvider(fileManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
