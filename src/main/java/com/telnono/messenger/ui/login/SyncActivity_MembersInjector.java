/*
 * Sets the five injected fields of a SyncActivity from stored providers. It can do this all at
 * once through injectMembers or one field at a time through the static setters. SyncActivity
 * requests injection at the start of onCreate, so the fields are in place before executeSync reads
 * permissionsManager and the two sync interactors.
 */
package com.telnono.messenger.ui.login;

import android.app.Activity;

import com.telnono.commons.permission.PermissionsManager;
import com.telnono.logic.contact.ServerContactSyncInteractor;
import com.telnono.logic.contact.SyncInteractor;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SyncActivity_MembersInjector implements MembersInjector<SyncActivity> {
  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<PermissionsManager> permissionsManagerProvider;

  private final Provider<SyncInteractor> syncInteractorProvider;

  private final Provider<ServerContactSyncInteractor> serverContactSyncInteractorProvider;

  private final Provider<DispatchingAndroidInjector<Activity>>
      dispatchingActivityInjectorProvider;

  /**
   * Only stores the providers; none of them is called until injectMembers runs.
   */
  public SyncActivity_MembersInjector(
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<PermissionsManager> permissionsManagerProvider,
      Provider<SyncInteractor> syncInteractorProvider,
      Provider<ServerContactSyncInteractor> serverContactSyncInteractorProvider,
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider) {
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.permissionsManagerProvider = permissionsManagerProvider;
    this.syncInteractorProvider = syncInteractorProvider;
    this.serverContactSyncInteractorProvider = serverContactSyncInteractorProvider;
    this.dispatchingActivityInjectorProvider = dispatchingActivityInjectorProvider;
  }

  /**
   * Same as calling the constructor, but returns the MembersInjector interface type.
   */
  public static MembersInjector<SyncActivity> create(
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<PermissionsManager> permissionsManagerProvider,
      Provider<SyncInteractor> syncInteractorProvider,
      Provider<ServerContactSyncInteractor> serverContactSyncInteractorProvider,
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider) {
    return new SyncActivity_MembersInjector(
        preferencesHolderProvider,
        permissionsManagerProvider,
        syncInteractorProvider,
        serverContactSyncInteractorProvider,
        dispatchingActivityInjectorProvider);
  }

  /**
   * Calls each provider once per invocation, in field order, and overwrites whatever the fields
   * held. A second call therefore replaces every dependency with fresh provider values. If a
   * provider throws, the fields after it keep their old values.
   */
  @Override
  public void injectMembers(SyncActivity instance) {
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
    injectPermissionsManager(instance, permissionsManagerProvider.get());
    injectSyncInteractor(instance, syncInteractorProvider.get());
    injectServerContactSyncInteractor(instance, serverContactSyncInteractorProvider.get());
    injectDispatchingActivityInjector(instance, dispatchingActivityInjectorProvider.get());
  }

  /**
   * Direct assignment to a package-private field with no null check. The activity's fields must
   * remain non-private and in this package for the setters to compile.
   */
  public static void injectPreferencesHolder(
      SyncActivity instance, PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }

  public static void injectPermissionsManager(
      SyncActivity instance, PermissionsManager permissionsManager) {
    instance.permissionsManager = permissionsManager;
  }

  public static void injectSyncInteractor(
      SyncActivity instance, SyncInteractor syncInteractor) {
    instance.syncInteractor = syncInteractor;
  }

  public static void injectServerContactSyncInteractor(
      SyncActivity instance, ServerContactSyncInteractor serverContactSyncInteractor) {
    instance.serverContactSyncInteractor = serverContactSyncInteractor;
  }

  /**
   * SyncActivity returns this value from activityInjector, so it must be set before anything asks
   * the activity for its injector.
   */
  public static void injectDispatchingActivityInjector(
      SyncActivity instance, DispatchingAndroidInjector<Activity> dispatchingActivityInjector) {
    instance.dispatchingActivityInjector = dispatchingActivityInjector;
  }
}
