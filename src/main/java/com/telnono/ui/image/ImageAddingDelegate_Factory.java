/*
 * Dagger factory that builds an ImageAddingDelegate. get creates it through the no-argument
 * constructor, then sets the context, permissions manager and file manager from the three
 * providers, using the members injector's static setters. Each call yields a new, fully injected
 * instance.
 */
package com.telnono.ui.image;

import android.content.Context;

import com.telnono.commons.permission.PermissionsManager;
import com.telnono.persistence.file.FileManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageAddingDelegate_Factory implements Factory<ImageAddingDelegate> {
  private final Provider<Context> contextProvider;

  private final Provider<PermissionsManager> permissionsManagerProvider;

  private final Provider<FileManager> fileManagerProvider;

  public ImageAddingDelegate_Factory(
      Provider<Context> contextProvider,
      Provider<PermissionsManager> permissionsManagerProvider,
      Provider<FileManager> fileManagerProvider) {
    this.contextProvider = contextProvider;
    this.permissionsManagerProvider = permissionsManagerProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  @Override
  public ImageAddingDelegate get() {
    // Dependencies are set after construction because the delegate uses field injection and its
    // constructor takes nothing.
    ImageAddingDelegate instance = newImageAddingDelegate();
    ImageAddingDelegate_MembersInjector.injectContext(instance, contextProvider.get());
    ImageAddingDelegate_MembersInjector.injectPermissionsManager(
        instance, permissionsManagerProvider.get());
    ImageAddingDelegate_MembersInjector.injectFileManager(instance, fileManagerProvider.get());
    return instance;
  }

  /**
   * Static entry point, equivalent to calling the constructor with the same three providers.
   */
  public static ImageAddingDelegate_Factory create(
      Provider<Context> contextProvider,
      Provider<PermissionsManager> permissionsManagerProvider,
      Provider<FileManager> fileManagerProvider) {
    return new ImageAddingDelegate_Factory(
        contextProvider, permissionsManagerProvider, fileManagerProvider);
  }

  public static ImageAddingDelegate newImageAddingDelegate() {
    return new ImageAddingDelegate();
  }
}
