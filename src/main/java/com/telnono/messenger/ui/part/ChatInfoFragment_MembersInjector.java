/*
 * Fills the injectable fields of a ChatInfoFragment from five providers. The constructor or create
 * stores one Provider per dependency, and injectMembers pulls a value from each and hands it to a
 * matching static inject method that assigns the fragment field directly. The static methods can
 * also set a single field on their own. Because the fields are written directly, they must be
 * reachable from this package.
 */
package com.telnono.messenger.ui.part;

import com.telnono.logic.misc.AppLocalesProvider;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.ui.image.ImageAddingDelegate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatInfoFragment_MembersInjector implements MembersInjector<ChatInfoFragment> {
  private final Provider<ChatInfoPresenter> chatInfoPresenterProvider;

  private final Provider<ImageAddingDelegate> imageAddingDelegateProvider;

  private final Provider<FileManager> fileManagerProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<AppLocalesProvider> appLocalesProvider;

  /**
   * Keeps the providers rather than their values, so no dependency is resolved until injectMembers
   * runs.
   */
  public ChatInfoFragment_MembersInjector(
      Provider<ChatInfoPresenter> chatInfoPresenterProvider,
      Provider<ImageAddingDelegate> imageAddingDelegateProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<AppLocalesProvider> appLocalesProvider) {
    this.chatInfoPresenterProvider = chatInfoPresenterProvider;
    this.imageAddingDelegateProvider = imageAddingDelegateProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.appLocalesProvider = appLocalesProvider;
  }

  public static MembersInjector<ChatInfoFragment> create(
      Provider<ChatInfoPresenter> chatInfoPresenterProvider,
      Provider<ImageAddingDelegate> imageAddingDelegateProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<AppLocalesProvider> appLocalesProvider) {
    return new ChatInfoFragment_MembersInjector(chatInfoPresenterProvider, imageAddingDelegateProvider, fileManagerProvider, preferencesHolderProvider, appLocalesProvider);
  }

  /**
   * Calls get() on every provider once per call, in the order listed, and assigns the presenter
   * first. Whether repeated injections share instances depends on each provider's scope.
   */
  @Override
  public void injectMembers(ChatInfoFragment instance) {
    injectChatInfoPresenter(instance, chatInfoPresenterProvider.get());
    injectImageAddingDelegate(instance, imageAddingDelegateProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
    injectAppLocalesProvider(instance, appLocalesProvider.get());
  }

  /**
   * This is a plain field assignment with no null check, so a null argument leaves the fragment
   * field null.
   */
  public static void injectChatInfoPresenter(ChatInfoFragment instance,
      ChatInfoPresenter chatInfoPresenter) {
    instance.chatInfoPresenter = chatInfoPresenter;
  }

  public static void injectImageAddingDelegate(ChatInfoFragment instance,
      ImageAddingDelegate imageAddingDelegate) {
    instance.imageAddingDelegate = imageAddingDelegate;
  }

  public static void injectFileManager(ChatInfoFragment instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }

  public static void injectPreferencesHolder(ChatInfoFragment instance,
      PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }

  public static void injectAppLocalesProvider(ChatInfoFragment instance,
      AppLocalesProvider appLocalesProvider) {
    instance.appLocalesProvider = appLocalesProvider;
  }
}
