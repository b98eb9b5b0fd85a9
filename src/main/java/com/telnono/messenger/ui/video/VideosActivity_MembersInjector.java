/*
 * Injects VideosActivity's single field, permissionsManager. Each injectMembers call takes a value
 * from the held provider's get and stores it through the static setter, which also lets a caller
 * set the field directly.
 */
package com.telnono.messenger.ui.video;

import com.telnono.commons.permission.PermissionsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideosActivity_MembersInjector implements MembersInjector<VideosActivity> {
  private final Provider<PermissionsManager> permissionsManagerProvider;

  public VideosActivity_MembersInjector(Provider<PermissionsManager> permissionsManagerProvider) {
    this.permissionsManagerProvider = permissionsManagerProvider;
  }

  public static MembersInjector<VideosActivity> create(
      Provider<PermissionsManager> permissionsManagerProvider) {
    return new VideosActivity_MembersInjector(permissionsManagerProvider);
  }

  @Override
  public void injectMembers(VideosActivity instance) {
    injectPermissionsManager(instance, permissionsManagerProvider.get());
  }

  /**
   * Writes the value as given, null included. The field is package-private, so this class must
   * share its package.
   */
  public static void injectPermissionsManager(VideosActivity instance,
      PermissionsManager permissionsManager) {
    instance.permissionsManager = permissionsManager;
  }
}
