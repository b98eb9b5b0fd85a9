/*
 * Fills the postProcessors field of an existing RemoteEventManager for Dagger. injectMembers
 * fetches the map from its provider on each call, and the static injectPostProcessors does only
 * the field write, so RemoteEventManager_Factory can reuse it.
 */
package com.telnono.logic.push;

import dagger.MembersInjector;

import java.util.Map;

import javax.inject.Provider;

public final class RemoteEventManager_MembersInjector implements MembersInjector<RemoteEventManager> {
  private final Provider<Map<Class<?>, RemoteEventManager.WebSocketEventPostprocessor>> postProcessorsProvider;

  public RemoteEventManager_MembersInjector(
      Provider<Map<Class<?>, RemoteEventManager.WebSocketEventPostprocessor>> postProcessorsProvider) {
    this.postProcessorsProvider = postProcessorsProvider;
  }

  public static MembersInjector<RemoteEventManager> create(
      Provider<Map<Class<?>, RemoteEventManager.WebSocketEventPostprocessor>> postProcessorsProvider) {
    return new RemoteEventManager_MembersInjector(postProcessorsProvider);
  }

  @Override
  public void injectMembers(RemoteEventManager instance) {
    injectPostProcessors(instance, postProcessorsProvider.get());
  }

  public static void injectPostProcessors(RemoteEventManager instance,
      Map<Class<?>, RemoteEventManager.WebSocketEventPostprocessor> postProcessors) {
    // This is a direct assignment with no null check, so the field must be reachable from this
    // package and the manager keeps the map reference it is given.
    instance.postProcessors = postProcessors;
  }
}
