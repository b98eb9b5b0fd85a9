/*
 * Fills the three @Inject fields of an existing ImageAddingDelegate. injectMembers takes one value
 * from each provider and hands it to a static setter; ImageAddingDelegate_Factory also calls these
 * setters directly. The setters assign package-private fields, so this class must stay in the
 * delegate's package.
 */
package com.telnono.ui.image;

import android.content.Context;

import com.telnono.commons.permission.PermissionsManager;
import com.telnono.persistence.file.FileManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageAddingDelegate_MembersInjector
    implements MembersInjector<ImageAddingDelegate> {
  private final Provider<Context> contextProvider;

  private final Provider<PermissionsManager> permissionsManagerProvider;

  private final Provider<FileManager> fileManagerProvider;

  public ImageAddingDelegate_MembersInjector(
      Provider<Context> contextProvider,
      Provider<PermissionsManager> permissionsManagerProvider,
      Provider<FileManager> fileManagerProvider) {
    this.contextProvider = contextProvider;
    this.permissionsManagerProvider = permissionsManagerProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  public static MembersInjector<ImageAddingDelegate> create(
      Provider<Context> contextProvider,
      Provider<PermissionsManager> permissionsManagerProvider,
      Provider<FileManager> fileManagerProvider) {
    return new ImageAddingDelegate_MembersInjector(
        contextProvider, permissionsManagerProvider, fileManagerProvider);
  }

  /**
   * Use this for instances that the factory did not create. Whether each get returns a new object
   * or a shared one depends on the provider's binding.
   */
  @Override
  public void injectMembers(ImageAddingDelegate instance) {
    injectContext(instance, contextProvider.get());
    injectPermissionsManager(instance, permissionsManagerProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
  }

  /**
   * Each setter overwrites any previous value without checks, so a null is stored as given.
   */
  public static void injectContext(ImageAddingDelegate instance, Context context) {
    instance.context = context;
  }

  public static void injectPermissionsManager(
      ImageAddingDelegate instance, PermissionsManager permissionsManager) {
    instance.permissionsManager = permissionsManager;
  }

  public static void injectFileManager(ImageAddingDelegate instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }
}
