/*
 * Builds a ChatInfoPresenter and fills its six injected fields from providers through
 * ChatInfoPresenter_MembersInjector's static setters. The presenter is created with the
 * no-argument constructor, so its fields stay empty until get finishes injecting them.
 * remoteChatId is never set here, so the caller must still call setRemoteChatId before the
 * presenter binds intents.
 */
package com.telnono.messenger.ui.part;

import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.networking.interactor.RemoteChatProvider;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.ui.image.ImagePostprocessor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatInfoPresenter_Factory implements Factory<ChatInfoPresenter> {
  private final Provider<ChatDao> chatDaoProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<ImagePostprocessor> imagePostprocessorProvider;

  private final Provider<RemoteChatProvider> remoteChatProvider;

  public ChatInfoPresenter_Factory(Provider<ChatDao> chatDaoProvider,
      Provider<UserDao> userDaoProvider, Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<ImagePostprocessor> imagePostprocessorProvider,
      Provider<RemoteChatProvider> remoteChatProvider) {
    this.chatDaoProvider = chatDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.imagePostprocessorProvider = imagePostprocessorProvider;
    this.remoteChatProvider = remoteChatProvider;
  }

  @Override
  public ChatInfoPresenter get() {
    ChatInfoPresenter instance = newChatInfoPresenter();
    ChatInfoPresenter_MembersInjector.injectChatDao(instance, chatDaoProvider.get());
    ChatInfoPresenter_MembersInjector.injectUserDao(instance, userDaoProvider.get());
    ChatInfoPresenter_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
    ChatInfoPresenter_MembersInjector.injectPreferencesHolder(instance, preferencesHolderProvider.get());
    ChatInfoPresenter_MembersInjector.injectImagePostprocessor(instance, imagePostprocessorProvider.get());
    ChatInfoPresenter_MembersInjector.injectRemoteChatProvider(instance, remoteChatProvider.get());
    return instance;
  }

  public static ChatInfoPresenter_Factory create(Provider<ChatDao> chatDaoProvider,
      Provider<UserDao> userDaoProvider, Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<ImagePostprocessor> imagePostprocessorProvider,
      Provider<RemoteChatProvider> remoteChatProvider) {
    return new ChatInfoPresenter_Factory(chatDaoProvider, userDaoProvider, mainDatabaseProvider, preferencesHolderProvider, imagePostprocessorProvider, remoteChatProvider);
  }

  /**
   * Constructs the presenter with no injection. A presenter obtained only this way has null DAO,
   * database and helper fields until they are injected.
   */
  public static ChatInfoPresenter newChatInfoPresenter() {
    return new ChatInfoPresenter();
  }
}
