/*
 * Builds RemoteEventManager instances for Dagger. get calls the no-argument constructor and then
 * sets the postProcessors field from the map provider, so every manager that get returns already
 * has that field filled.
 */
package com.telnono.logic.push;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class RemoteEventManager_Factory implements Factory<RemoteEventManager> {
  private final Provider<Map<Class<?>, RemoteEventManager.WebSocketEventPostprocessor>> postProcessorsProvider;

  public RemoteEventManager_Factory(
      Provider<Map<Class<?>, RemoteEventManager.WebSocketEventPostprocessor>> postProcessorsProvider) {
    this.postProcessorsProvider = postProcessorsProvider;
  }

  @Override
  public RemoteEventManager get() {
    // The object is built first because the map is written into a field of the finished instance
    // rather than passed to the constructor.
    RemoteEventManager instance = newRemoteEventManager();
    RemoteEventManager_MembersInjector.injectPostProcessors(instance, postProcessorsProvider.get());
    return instance;
  }

  public static RemoteEventManager_Factory create(
      Provider<Map<Class<?>, RemoteEventManager.WebSocketEventPostprocessor>> postProcessorsProvider) {
    return new RemoteEventManager_Factory(postProcessorsProvider);
  }

  public static RemoteEventManager newRemoteEventManager() {
    return new RemoteEventManager();
  }
}
