/*
 * Builds a SyncInteractor on each get call, for use wherever a Dagger Factory is expected. Four
 * dependencies go through the constructor and five are assigned to fields afterwards with the
 * static methods of SyncInteractor_MembersInjector. All nine come from providers kept in this
 * object. The static create and newSyncInteractor methods offer the wrapping step and the bare
 * constructor call separately.
 */
package com.telnono.logic.contact;

import com.google.gson.Gson;
import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.MessageDao;
import com.telnono.logic.login.LoginManager;
import com.telnono.logic.misc.AppConnectivityProvider;
import com.telnono.networking.api.ChatApi;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.interactor.LocalChatProvider;
import com.telnono.persistence.interactor.LocalMessageProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncInteractor_Factory implements Factory<SyncInteractor> {
  private final Provider<AppConnectivityProvider> appConnectivityProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<ChatDao> chatDaoProvider;

  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<ChatApi> chatApiProvider;

  private final Provider<LocalChatProvider> localChatProvider;

  private final Provider<LocalMessageProvider> localMessageProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Stores the nine providers without calling any of them; values are fetched on each get.
   */
  public SyncInteractor_Factory(
      Provider<AppConnectivityProvider> appConnectivityProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<ChatDao> chatDaoProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<ChatApi> chatApiProvider,
      Provider<LocalChatProvider> localChatProvider,
      Provider<LocalMessageProvider> localMessageProvider,
      Provider<Gson> gsonProvider) {
    this.appConnectivityProvider = appConnectivityProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.chatDaoProvider = chatDaoProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.chatApiProvider = chatApiProvider;
    this.localChatProvider = localChatProvider;
    this.localMessageProvider = localMessageProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SyncInteractor get() {
    // The constructor already subscribes to connectivity and login changes before the five fields
    // below are set. That subscription reaches only syncChats, which uses the constructor's DAOs,
    // so it does not depend on the later assignments.
    SyncInteractor instance = new SyncInteractor(appConnectivityProvider.get(), loginManagerProvider.get(), chatDaoProvider.get(), messageDaoProvider.get());
    // Field providers are asked in this fixed order after construction; if one throws, the already
    // built instance is not returned.
    SyncInteractor_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    SyncInteractor_MembersInjector.injectChatApi(instance, chatApiProvider.get());
    SyncInteractor_MembersInjector.injectLocalChatProvider(instance, localChatProvider.get());
    SyncInteractor_MembersInjector.injectLocalMessageProvider(instance, localMessageProvider.get());
    SyncInteractor_MembersInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }

  /**
   * Only wraps the providers; no instance is built and no provider is asked here.
   */
  public static SyncInteractor_Factory create(
      Provider<AppConnectivityProvider> appConnectivityProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<ChatDao> chatDaoProvider,
      Provider<MessageDao> messageDaoProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<ChatApi> chatApiProvider,
      Provider<LocalChatProvider> localChatProvider,
      Provider<LocalMessageProvider> localMessageProvider,
      Provider<Gson> gsonProvider) {
    return new SyncInteractor_Factory(appConnectivityProvider, loginManagerProvider, chatDaoProvider, messageDaoProvider, mainDatabaseProvider, chatApiProvider, localChatProvider, localMessageProvider, gsonProvider);
  }

  /**
   * Calls the constructor alone, so the connectivity subscription starts but mainDatabase,
   * chatApi, gson and both local providers stay null. syncChatsBootstrap needs these fields and
   * would fail until they are assigned.
   */
  public static SyncInteractor newSyncInteractor(
      AppConnectivityProvider connectivityProvider,
      LoginManager loginManager,
      ChatDao chatDao,
      MessageDao messageDao) {
    return new SyncInteractor(connectivityProvider, loginManager, chatDao, messageDao);
  }
}
