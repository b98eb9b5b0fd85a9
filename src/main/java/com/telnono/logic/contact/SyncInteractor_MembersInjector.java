/*
 * Assigns the five field dependencies of an already constructed SyncInteractor, as a Dagger
 * MembersInjector. The four constructor dependencies are outside its scope. injectMembers reads
 * each value from a stored provider in a fixed order. The static inject methods write one given
 * value and are also the path SyncInteractor_Factory uses.
 */
package com.telnono.logic.contact;

import com.google.gson.Gson;
import com.telnono.networking.api.ChatApi;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.interactor.LocalChatProvider;
import com.telnono.persistence.interactor.LocalMessageProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncInteractor_MembersInjector implements MembersInjector<SyncInteractor> {
  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<ChatApi> chatApiProvider;

  private final Provider<LocalChatProvider> localChatProvider;

  private final Provider<LocalMessageProvider> localMessageProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Stores the providers only; each injectMembers call asks them again.
   */
  public SyncInteractor_MembersInjector(
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<ChatApi> chatApiProvider,
      Provider<LocalChatProvider> localChatProvider,
      Provider<LocalMessageProvider> localMessageProvider,
      Provider<Gson> gsonProvider) {
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.chatApiProvider = chatApiProvider;
    this.localChatProvider = localChatProvider;
    this.localMessageProvider = localMessageProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<SyncInteractor> create(
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<ChatApi> chatApiProvider,
      Provider<LocalChatProvider> localChatProvider,
      Provider<LocalMessageProvider> localMessageProvider,
      Provider<Gson> gsonProvider) {
    return new SyncInteractor_MembersInjector(mainDatabaseProvider, chatApiProvider, localChatProvider, localMessageProvider, gsonProvider);
  }

  /**
   * These fields are used only by syncChatsBootstrap, so the constructor-started background sync
   * works before this runs. A provider that throws leaves the later fields unset.
   */
  @Override
  public void injectMembers(SyncInteractor instance) {
    injectMainDatabase(instance, mainDatabaseProvider.get());
    injectChatApi(instance, chatApiProvider.get());
    injectLocalChatProvider(instance, localChatProvider.get());
    injectLocalMessageProvider(instance, localMessageProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Each static method writes a non-private field of the target directly and accepts null without
   * checking.
   */
  public static void injectMainDatabase(SyncInteractor instance, MainDatabase mainDatabase) {
    instance.mainDatabase = mainDatabase;
  }

  public static void injectChatApi(SyncInteractor instance, ChatApi chatApi) {
    instance.chatApi = chatApi;
  }

  public static void injectLocalChatProvider(
      SyncInteractor instance, LocalChatProvider localChatProvider) {
    instance.localChatProvider = localChatProvider;
  }

  public static void injectLocalMessageProvider(
      SyncInteractor instance, LocalMessageProvider localMessageProvider) {
    instance.localMessageProvider = localMessageProvider;
  }

  public static void injectGson(SyncInteractor instance, Gson gson) {
    instance.gson = gson;
  }
}
