/*
 * Fills in the package-visible Context field that PermissionsManager marks with @Inject.
 * injectMembers reads the provider each time it runs, while the static injectContext writes a
 * given Context directly; the factory calls injectContext right after it constructs a manager.
 */
package com.telnono.commons.permission;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PermissionsManager_MembersInjector
    implements MembersInjector<PermissionsManager> {
  private final Provider<Context> contextProvider;

  public PermissionsManager_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<PermissionsManager> create(Provider<Context> contextProvider) {
    return new PermissionsManager_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(PermissionsManager instance) {
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(PermissionsManager instance, Context context) {
    instance.context = context;
  }
}
