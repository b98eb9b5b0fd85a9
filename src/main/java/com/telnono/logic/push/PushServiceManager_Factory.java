/*
 * Builds a PushServiceManager by calling its no-argument constructor and then setting each of its
 * eight injected fields from a Provider through the static setters of
 * PushServiceManager_MembersInjector. Each get() call creates a new object and calls every
 * Provider once, and nothing in this class keeps or reuses an instance.
 */
package com.telnono.logic.push;

import com.telnono.commons.debug.NotificationDebugger;
import com.telnono.logic.chat.MessageStateUpdateInteractor;
import com.telnono.logic.contact.SyncInteractor;
import com.telnono.logic.login.LoginManager;
import com.telnono.logic.misc.AppAvailabilityProvider;
import com.telnono.logic.misc.AppConnectivityProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushServiceManager_Factory implements Factory<PushServiceManager> {
  private final Provider<WebSocketManager> webSocketManagerProvider;
  private final Provider<GcmRegistrationManager> gcmRegistrationManagerProvider;
  private final Provider<MessageStateUpdateInteractor> messageStateUpdateInteractorProvider;
  /**
   * Unlike the other fields, this one and the next lack a Provider suffix, yet each holds a
   * Provider whose get() yields the AppAvailabilityProvider or AppConnectivityProvider.
   */
  private final Provider<AppAvailabilityProvider> appAvailabilityProvider;
  private final Provider<AppConnectivityProvider> appConnectivityProvider;
  private final Provider<NotificationDebugger> notificationDebuggerProvider;
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<SyncInteractor> syncInteractorProvider;

  /**
   * Only stores the providers; none of them is called until get().
   */
  public PushServiceManager_Factory(
      Provider<WebSocketManager> webSocketManagerProvider,
      Provider<GcmRegistrationManager> gcmRegistrationManagerProvider,
      Provider<MessageStateUpdateInteractor> messageStateUpdateInteractorProvider,
      Provider<AppAvailabilityProvider> appAvailabilityProvider,
      Provider<AppConnectivityProvider> appConnectivityProvider,
      Provider<NotificationDebugger> notificationDebuggerProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<SyncInteractor> syncInteractorProvider) {
    this.webSocketManagerProvider = webSocketManagerProvider;
    this.gcmRegistrationManagerProvider = gcmRegistrationManagerProvider;
    this.messageStateUpdateInteractorProvider = messageStateUpdateInteractorProvider;
    this.appAvailabilityProvider = appAvailabilityProvider;
    this.appConnectivityProvider = appConnectivityProvider;
    this.notificationDebuggerProvider = notificationDebuggerProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.syncInteractorProvider = syncInteractorProvider;
  }

  @Override
  public PushServiceManager get() {
    // Fields are set after construction because PushServiceManager uses field injection and its
    // constructor takes no arguments.
    PushServiceManager instance = new PushServiceManager();
    // The order follows the field order and does not matter, since no setter reads another field.
    // The GcmRegistrationManager comes from its own provider, so the two managers share it only if
    // that provider returns one object.
    PushServiceManager_MembersInjector.injectWebSocketManager(instance, webSocketManagerProvider.get());
    PushServiceManager_MembersInjector.injectGcmRegistrationManager(instance, gcmRegistrationManagerProvider.get());
    PushServiceManager_MembersInjector.injectMessageStateUpdateInteractor(instance, messageStateUpdateInteractorProvider.get());
    PushServiceManager_MembersInjector.injectAppAvailabilityProvider(instance, appAvailabilityProvider.get());
    PushServiceManager_MembersInjector.injectAppConnectivityProvider(instance, appConnectivityProvider.get());
    PushServiceManager_MembersInjector.injectNotificationDebugger(instance, notificationDebuggerProvider.get());
    PushServiceManager_MembersInjector.injectLoginManager(instance, loginManagerProvider.get());
    PushServiceManager_MembersInjector.injectSyncInteractor(instance, syncInteractorProvider.get());
    return instance;
  }

  /**
   * Static counterpart of the constructor, taking the same eight providers in the same order.
   */
  public static PushServiceManager_Factory create(
      Provider<WebSocketManager> webSocketManagerProvider,
      Provider<GcmRegistrationManager> gcmRegistrationManagerProvider,
      Provider<MessageStateUpdateInteractor> messageStateUpdateInteractorProvider,
      Provider<AppAvailabilityProvider> appAvailabilityProvider,
      Provider<AppConnectivityProvider> appConnectivityProvider,
      Provider<NotificationDebugger> notificationDebuggerProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<SyncInteractor> syncInteractorProvider) {
    return new PushServiceManager_Factory(webSocketManagerProvider, gcmRegistrationManagerProvider, messageStateUpdateInteractorProvider, appAvailabilityProvider, appConnectivityProvider, notificationDebuggerProvider, loginManagerProvider, syncInteractorProvider);
  }

  /**
   * Returns an instance with all injected fields null, so startServices would fail until they are
   * set.
   */
  public static PushServiceManager newPushServiceManager() {
    return new PushServiceManager();
  }
}
