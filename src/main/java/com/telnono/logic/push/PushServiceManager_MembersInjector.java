/*
 * Sets the eight injected fields of an existing PushServiceManager, either all at once from stored
 * providers through injectMembers or one at a time through the static inject* setters that
 * PushServiceManager_Factory calls. The fields are package-private, so this class has to live in
 * com.telnono.logic.push. No value is checked, and a null from a provider or a caller is stored as
 * given.
 */
package com.telnono.logic.push;

import com.telnono.commons.debug.NotificationDebugger;
import com.telnono.logic.chat.MessageStateUpdateInteractor;
import com.telnono.logic.contact.SyncInteractor;
import com.telnono.logic.login.LoginManager;
import com.telnono.logic.misc.AppAvailabilityProvider;
import com.telnono.logic.misc.AppConnectivityProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushServiceManager_MembersInjector implements MembersInjector<PushServiceManager> {
  /**
   * Providers are held rather than values, so every injectMembers call asks them again; sharing
   * between instances depends on what each provider returns.
   */
  private final Provider<WebSocketManager> webSocketManagerProvider;
  private final Provider<GcmRegistrationManager> gcmRegistrationManagerProvider;
  private final Provider<MessageStateUpdateInteractor> messageStateUpdateInteractorProvider;
  /**
   * Named like the value type but holds a Provider whose get() yields the AppAvailabilityProvider
   * itself; the next field works the same way.
   */
  private final Provider<AppAvailabilityProvider> appAvailabilityProvider;
  private final Provider<AppConnectivityProvider> appConnectivityProvider;
  private final Provider<NotificationDebugger> notificationDebuggerProvider;
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<SyncInteractor> syncInteractorProvider;

  public PushServiceManager_MembersInjector(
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

  /**
   * Builds the injector and returns it typed as the MembersInjector interface.
   */
  public static MembersInjector<PushServiceManager> create(
      Provider<WebSocketManager> webSocketManagerProvider,
      Provider<GcmRegistrationManager> gcmRegistrationManagerProvider,
      Provider<MessageStateUpdateInteractor> messageStateUpdateInteractorProvider,
      Provider<AppAvailabilityProvider> appAvailabilityProvider,
      Provider<AppConnectivityProvider> appConnectivityProvider,
      Provider<NotificationDebugger> notificationDebuggerProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<SyncInteractor> syncInteractorProvider) {
    return new PushServiceManager_MembersInjector(webSocketManagerProvider, gcmRegistrationManagerProvider, messageStateUpdateInteractorProvider, appAvailabilityProvider, appConnectivityProvider, notificationDebuggerProvider, loginManagerProvider, syncInteractorProvider);
  }

  @Override
  public void injectMembers(PushServiceManager instance) {
    // Each provider's get() runs once per call, and calling this again on the same instance
    // overwrites all eight fields, including any set by the static setters.
    instance.webSocketManager = webSocketManagerProvider.get();
    instance.gcmRegistrationManager = gcmRegistrationManagerProvider.get();
    instance.messageStateUpdateInteractor = messageStateUpdateInteractorProvider.get();
    instance.appAvailabilityProvider = appAvailabilityProvider.get();
    instance.appConnectivityProvider = appConnectivityProvider.get();
    instance.notificationDebugger = notificationDebuggerProvider.get();
    instance.loginManager = loginManagerProvider.get();
    instance.syncInteractor = syncInteractorProvider.get();
  }

  /**
   * The static setters let a caller write one field without any provider, which is how
   * PushServiceManager_Factory fills a freshly constructed instance.
   */
  public static void injectWebSocketManager(PushServiceManager instance, WebSocketManager webSocketManager) {
    instance.webSocketManager = webSocketManager;
  }

  /**
   * startServices and updateToken read this manager's isSubscribed, so the instance set here
   * decides whether they treat GCM as up.
   */
  public static void injectGcmRegistrationManager(PushServiceManager instance, GcmRegistrationManager gcmRegistrationManager) {
    instance.gcmRegistrationManager = gcmRegistrationManager;
  }

  public static void injectMessageStateUpdateInteractor(PushServiceManager instance, MessageStateUpdateInteractor messageStateUpdateInteractor) {
    instance.messageStateUpdateInteractor = messageStateUpdateInteractor;
  }

  public static void injectAppAvailabilityProvider(PushServiceManager instance, AppAvailabilityProvider appAvailabilityProvider) {
    instance.appAvailabilityProvider = appAvailabilityProvider;
  }

  public static void injectAppConnectivityProvider(PushServiceManager instance, AppConnectivityProvider appConnectivityProvider) {
    instance.appConnectivityProvider = appConnectivityProvider;
  }

  public static void injectNotificationDebugger(PushServiceManager instance, NotificationDebugger notificationDebugger) {
    instance.notificationDebugger = notificationDebugger;
  }

  /**
   * loginManager supplies both the login token stream and the isLoggedIn check that gates
   * websocket reconnects.
   */
  public static void injectLoginManager(PushServiceManager instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  /**
   * syncChats on this interactor is what startServices runs after each websocket reconnect.
   */
  public static void injectSyncInteractor(PushServiceManager instance, SyncInteractor syncInteractor) {
    instance.syncInteractor = syncInteractor;
  }
}
