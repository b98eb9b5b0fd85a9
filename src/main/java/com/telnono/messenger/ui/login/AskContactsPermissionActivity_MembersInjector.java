/*
 * Assigns the permission manager and contact-sync dependencies to an
 * AskContactsPermissionActivity. injectMembers reads both providers and writes the package-visible
 * fields through the static setters.
 */
package com.telnono.messenger.ui.login;

import com.telnono.commons.permission.PermissionsManager;
import com.telnono.logic.contact.ServerContactSyncInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AskContactsPermissionActivity_MembersInjector implements MembersInjector<AskContactsPermissionActivity> {
  private final Provider<PermissionsManager> permissionsManagerProvider;

  private final Provider<ServerContactSyncInteractor> syncProvider;

  public AskContactsPermissionActivity_MembersInjector(
      Provider<PermissionsManager> permissionsManagerProvider,
      Provider<ServerContactSyncInteractor> syncProvider) {
    this.permissionsManagerProvider = permissionsManagerProvider;
    this.syncProvider = syncProvider;
  }

  public static MembersInjector<AskContactsPermissionActivity> create(
      Provider<PermissionsManager> permissionsManagerProvider,
      Provider<ServerContactSyncInteractor> syncProvider) {
    return new AskContactsPermissionActivity_MembersInjector(permissionsManagerProvider, syncProvider);
  }

  @Override
  public void injectMembers(AskContactsPermissionActivity instance) {
    // Runs when AndroidInjection.inject is called in onCreate, before any click handler reads
    // these fields.
    injectPermissionsManager(instance, permissionsManagerProvider.get());
    injectSync(instance, syncProvider.get());
  }

  public static void injectPermissionsManager(AskContactsPermissionActivity instance,
      PermissionsManager permissionsManager) {
    instance.permissionsManager = permissionsManager;
  }

  public static void injectSync(AskContactsPermissionActivity instance,
      ServerContactSyncInteractor sync) {
    instance.sync = sync;
  }
}
