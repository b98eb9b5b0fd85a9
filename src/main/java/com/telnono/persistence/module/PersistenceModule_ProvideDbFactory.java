/*
 * Supplies the MainDatabase binding by calling PersistenceModule.provideDb with a Context taken
 * from the graph.
 */
package com.telnono.persistence.module;

import android.content.Context;

import com.telnono.persistence.db.MainDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideDbFactory implements Factory<MainDatabase> {
  private final PersistenceModule module;

  private final Provider<Context> contextProvider;

  public PersistenceModule_ProvideDbFactory(PersistenceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MainDatabase get() {
    // checkNotNull throws a NullPointerException with this message if provideDb returns null,
    // because the binding is not marked nullable.
    return Preconditions.checkNotNull(module.provideDb(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PersistenceModule_ProvideDbFactory create(PersistenceModule module,
      Provider<Context> contextProvider) {
    return new PersistenceModule_ProvideDbFactory(module, contextProvider);
  }

  /**
   * Static path that calls the module directly with an already resolved Context and uses no
   * Provider.
   */
  public static MainDatabase proxyProvideDb(PersistenceModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideDb(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
