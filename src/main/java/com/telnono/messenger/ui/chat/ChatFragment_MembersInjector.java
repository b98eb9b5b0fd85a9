/*
 * Sets the seven dependencies of a ChatFragment through Dagger's MembersInjector. The injector
 * holds one Provider per dependency, fixed at construction. injectMembers asks each provider for a
 * value and hands it to a matching static setter, which writes the fragment field directly. Each
 * static setter can also be called on its own to set a single field.
 */
package com.telnono.messenger.ui.chat;

import com.telnono.commons.ProgressNotifier;
import com.telnono.logic.misc.AppLocalesProvider;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.ui.media.MediaPlayerManager;
import com.telnono.ui.sensor.ProximitySensorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final Provider<FileManager> fileManagerProvider;

  private final Provider<ChatPresenter> chatPresenterProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<MediaPlayerManager> mediaPlayerManagerProvider;

  private final Provider<ProgressNotifier> progressNotifierProvider;

  private final Provider<AppLocalesProvider> appLocalesProvider;

  private final Provider<ProximitySensorProvider> proximitySensorProvider;

  /**
   * Stores the providers without calling them; no value is fetched until injectMembers runs, so
   * creating the injector creates none of the dependencies.
   */
  public ChatFragment_MembersInjector(
      Provider<FileManager> fileManagerProvider,
      Provider<ChatPresenter> chatPresenterProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<MediaPlayerManager> mediaPlayerManagerProvider,
      Provider<ProgressNotifier> progressNotifierProvider,
      Provider<AppLocalesProvider> appLocalesProvider,
      Provider<ProximitySensorProvider> proximitySensorProvider) {
    this.fileManagerProvider = fileManagerProvider;
    this.chatPresenterProvider = chatPresenterProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.mediaPlayerManagerProvider = mediaPlayerManagerProvider;
    this.progressNotifierProvider = progressNotifierProvider;
    this.appLocalesProvider = appLocalesProvider;
    this.proximitySensorProvider = proximitySensorProvider;
  }

  /**
   * Static equivalent of the constructor, taking the providers in the same order; all seven
   * parameter types differ, so a misordered call fails to compile rather than injecting the wrong
   * object.
   */
  public static MembersInjector<ChatFragment> create(
      Provider<FileManager> fileManagerProvider,
      Provider<ChatPresenter> chatPresenterProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<MediaPlayerManager> mediaPlayerManagerProvider,
      Provider<ProgressNotifier> progressNotifierProvider,
      Provider<AppLocalesProvider> appLocalesProvider,
      Provider<ProximitySensorProvider> proximitySensorProvider) {
    return new ChatFragment_MembersInjector(
        fileManagerProvider,
        chatPresenterProvider,
        mainDatabaseProvider,
        mediaPlayerManagerProvider,
        progressNotifierProvider,
        appLocalesProvider,
        proximitySensorProvider);
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    // Calls get() on each provider once per injection, in field order; whether a call yields a new
    // object or a shared one depends on how that provider is bound, so two injected fragments may
    // or may not share instances.
    injectFileManager(instance, fileManagerProvider.get());
    injectChatPresenter(instance, chatPresenterProvider.get());
    injectMainDatabase(instance, mainDatabaseProvider.get());
    injectMediaPlayerManager(instance, mediaPlayerManagerProvider.get());
    injectProgressNotifier(instance, progressNotifierProvider.get());
    injectAppLocalesProvider(instance, appLocalesProvider.get());
    injectProximitySensorProvider(instance, proximitySensorProvider.get());
  }

  /**
   * Writes the field directly, so ChatFragment's field must be visible from this package, not
   * private; there is no null check, so a null argument simply leaves the field null.
   */
  public static void injectFileManager(ChatFragment instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }

  /**
   * Same direct assignment as the other setters; calling it again replaces the presenter the
   * fragment holds.
   */
  public static void injectChatPresenter(ChatFragment instance, ChatPresenter chatPresenter) {
    instance.chatPresenter = chatPresenter;
  }

  public static void injectMainDatabase(ChatFragment instance, MainDatabase mainDatabase) {
    instance.mainDatabase = mainDatabase;
  }

  public static void injectMediaPlayerManager(
      ChatFragment instance, MediaPlayerManager mediaPlayerManager) {
    instance.mediaPlayerManager = mediaPlayerManager;
  }

  public static void injectProgressNotifier(
      ChatFragment instance, ProgressNotifier progressNotifier) {
    instance.progressNotifier = progressNotifier;
  }

  public static void injectAppLocalesProvider(
      ChatFragment instance, AppLocalesProvider appLocalesProvider) {
    instance.appLocalesProvider = appLocalesProvider;
  }

  public static void injectProximitySensorProvider(
      ChatFragment instance, ProximitySensorProvider proximitySensorProvider) {
    instance.proximitySensorProvider = proximitySensorProvider;
  }
}
