/*
 * Fills the six @Inject fields of ServerGcmListenerService. injectMembers asks each held provider
 * for one value and hands it to the matching static setter, in the order Gson, push API, DAO, sync
 * interactor, login manager, notification manager. The setters are public and static, so one field
 * can also be set on its own. Each setter assigns its field directly by name, which is why the
 * service keeps those fields package-private; this class has no other link to the service.
 */
package com.telnono.logic.service;

import com.google.gson.Gson;
import com.telnono.commons.notification.AppNotificationManager;
import com.telnono.logic.contact.SyncInteractor;
import com.telnono.logic.dao.MessageDao;
import com.telnono.logic.login.LoginManager;
import com.telnono.networking.api.PushApi;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets ServerGcmListenerService's package-private injected fields. It lives in the same package so
 * it can reach them.
 */
public final class ServerGcmListenerService_MembersInjector implements MembersInjector<ServerGcmListenerService> {
  private final Provider<Gson> gsonProvider;

  private final Provider<PushApi> pushApiProvider;

  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<SyncInteractor> syncInteractorProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<AppNotificationManager> appNotificationManagerProvider;

  /**
   * Only stores the providers; none is asked for a value until injectMembers runs, so building the
   * injector does no other work.
   */
  public ServerGcmListenerService_MembersInjector(
      Provider<Gson> gsonProvider,
      Provider<PushApi> pushApiProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<SyncInteractor> syncInteractorProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<AppNotificationManager> appNotificationManagerProvider) {
    this.gsonProvider = gsonProvider;
    this.pushApiProvider = pushApiProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.syncInteractorProvider = syncInteractorProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.appNotificationManagerProvider = appNotificationManagerProvider;
  }

  /**
   * Static entry point that passes its six providers to the constructor unchanged and in the same
   * order.
   */
  public static MembersInjector<ServerGcmListenerService> create(
      Provider<Gson> gsonProvider,
      Provider<PushApi> pushApiProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<SyncInteractor> syncInteractorProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<AppNotificationManager> appNotificationManagerProvider) {
    return new ServerGcmListenerService_MembersInjector(
        gsonProvider,
        pushApiProvider,
        messageDaoProvider,
        syncInteractorProvider,
        loginManagerProvider,
        appNotificationManagerProvider);
  }

  @Override
  public void injectMembers(ServerGcmListenerService instance) {
    // Each call takes new values from every provider, so injecting twice replaces all six fields.
    // If a provider throws, the fields after it keep whatever they held before, which is null for
    // a new service.
    injectGson(instance, gsonProvider.get());
    injectPushApi(instance, pushApiProvider.get());
    injectMessageDao(instance, messageDaoProvider.get());
    injectSyncInteractor(instance, syncInteractorProvider.get());
    injectLoginManager(instance, loginManagerProvider.get());
    injectAppNotificationManager(instance, appNotificationManagerProvider.get());
  }

  /**
   * The setters check nothing, so a null argument is stored as it is.
   */
  public static void injectGson(ServerGcmListenerService instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectPushApi(ServerGcmListenerService instance, PushApi pushApi) {
    instance.pushApi = pushApi;
  }

  public static void injectMessageDao(ServerGcmListenerService instance, MessageDao messageDao) {
    instance.messageDao = messageDao;
  }

  public static void injectSyncInteractor(
      ServerGcmListenerService instance, SyncInteractor syncInteractor) {
    instance.syncInteractor = syncInteractor;
  }

  public static void injectLoginManager(ServerGcmListenerService instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectAppNotificationManager(
      ServerGcmListenerService instance, AppNotificationManager appNotificationManager) {
    instance.appNotificationManager = appNotificationManager;
  }
}
