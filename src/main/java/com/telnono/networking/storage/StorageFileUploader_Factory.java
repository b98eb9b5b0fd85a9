/*
 * Builds StorageFileUploader instances for Dagger. The constructor takes no arguments, so get()
 * first creates the object and then sets each injected field from its provider through the members
 * injector. Every get() call asks all four providers again, so whether instances share their
 * dependencies depends on how those providers are scoped.
 */
package com.telnono.networking.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.telnono.networking.api.InnerStorageApi;
import com.telnono.networking.api.StorageApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageFileUploader_Factory implements Factory<StorageFileUploader> {
  private final Provider<InnerStorageApi> innerStorageApiProvider;

  private final Provider<StorageApi> storageApiProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public StorageFileUploader_Factory(
      Provider<InnerStorageApi> innerStorageApiProvider,
      Provider<StorageApi> storageApiProvider,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    this.innerStorageApiProvider = innerStorageApiProvider;
    this.storageApiProvider = storageApiProvider;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public StorageFileUploader get() {
    // The object exists before any dependency is set, so nothing in its constructor can use the
    // injected fields.
    StorageFileUploader instance = new StorageFileUploader();
    StorageFileUploader_MembersInjector.injectInnerStorageApi(instance, innerStorageApiProvider.get());
    StorageFileUploader_MembersInjector.injectStorageApi(instance, storageApiProvider.get());
    StorageFileUploader_MembersInjector.injectContext(instance, contextProvider.get());
    StorageFileUploader_MembersInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }

  /**
   * Static entry point that wraps the four providers; no provider is called until get().
   */
  public static StorageFileUploader_Factory create(
      Provider<InnerStorageApi> innerStorageApiProvider,
      Provider<StorageApi> storageApiProvider,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new StorageFileUploader_Factory(innerStorageApiProvider, storageApiProvider, contextProvider, gsonProvider);
  }

  /** Proxies {@link StorageFileUploader#StorageFileUploader()}. */
  public static StorageFileUploader newStorageFileUploader() {
    return new StorageFileUploader();
  }
}
