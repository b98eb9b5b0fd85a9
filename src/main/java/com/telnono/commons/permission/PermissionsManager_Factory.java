/*
 * Builds PermissionsManager instances for Dagger: get() calls the no-argument constructor and then
 * sets the Context field through the members injector, taking a Context from the provider on every
 * call. newPermissionsManager() only constructs, so its Context stays unset until injection runs.
 */
package com.telnono.commons.permission;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionsManager_Factory implements Factory<PermissionsManager> {
  private final Provider<Context> contextProvider;

  public PermissionsManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionsManager get() {
    PermissionsManager instance = new PermissionsManager();
    PermissionsManager_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static PermissionsManager_Factory create(Provider<Context> contextProvider) {
    return new PermissionsManager_Factory(contextProvider);
  }

  /** Proxies {@link PermissionsManager#PermissionsManager()}. */
  public static PermissionsManager newPermissionsManager() {
    return new PermissionsManager();
  }
}
