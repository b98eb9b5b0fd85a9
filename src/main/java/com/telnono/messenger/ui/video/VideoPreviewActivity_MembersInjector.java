/*
 * Sets VideoPreviewActivity's two injected fields, permissionsManager and fileManager, from
 * providers given at construction or through create. injectMembers calls each provider's get on
 * every call and passes the value to the matching static setter. onCreate reads fileManager, so
 * injection has to finish before the file lookup starts.
 */
package com.telnono.messenger.ui.video;

import com.telnono.commons.permission.PermissionsManager;
import com.telnono.persistence.file.FileManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPreviewActivity_MembersInjector implements MembersInjector<VideoPreviewActivity> {
  private final Provider<PermissionsManager> permissionsManagerProvider;

  private final Provider<FileManager> fileManagerProvider;

  public VideoPreviewActivity_MembersInjector(
      Provider<PermissionsManager> permissionsManagerProvider,
      Provider<FileManager> fileManagerProvider) {
    this.permissionsManagerProvider = permissionsManagerProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  public static MembersInjector<VideoPreviewActivity> create(
      Provider<PermissionsManager> permissionsManagerProvider,
      Provider<FileManager> fileManagerProvider) {
    return new VideoPreviewActivity_MembersInjector(permissionsManagerProvider, fileManagerProvider);
  }

  @Override
  public void injectMembers(VideoPreviewActivity instance) {
    // Order follows the field declarations; an exception from the first provider leaves both
    // fields unset.
    injectPermissionsManager(instance, permissionsManagerProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
  }

  public static void injectPermissionsManager(VideoPreviewActivity instance,
      PermissionsManager permissionsManager) {
    instance.permissionsManager = permissionsManager;
  }

  public static void injectFileManager(VideoPreviewActivity instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }
}
