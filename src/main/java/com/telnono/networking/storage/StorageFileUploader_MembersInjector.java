/*
 * Assigns the four @Inject fields of StorageFileUploader. injectMembers fills every field of an
 * existing instance from its provider. The static inject methods each set a single field and are
 * also called by StorageFileUploader_Factory.get(). They write the package-private fields
 * directly, so this class and StorageFileUploader must stay in the same package.
 */
package com.telnono.networking.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.telnono.networking.api.InnerStorageApi;
import com.telnono.networking.api.StorageApi;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * @see StorageFileUploader_Factory
 */
public final class StorageFileUploader_MembersInjector implements MembersInjector<StorageFileUploader> {
  private final Provider<InnerStorageApi> innerStorageApiProvider;

  private final Provider<StorageApi> storageApiProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public StorageFileUploader_MembersInjector(
      Provider<InnerStorageApi> innerStorageApiProvider,
      Provider<StorageApi> storageApiProvider,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    this.innerStorageApiProvider = innerStorageApiProvider;
    this.storageApiProvider = storageApiProvider;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Each call asks every provider again and overwrites any values the instance already holds.
   */
  @Override
  public void injectMembers(StorageFileUploader instance) {
    injectInnerStorageApi(instance, innerStorageApiProvider.get());
    injectStorageApi(instance, storageApiProvider.get());
    injectContext(instance, contextProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Wraps the four providers without calling them.
   */
  public static MembersInjector<StorageFileUploader> create(
      Provider<InnerStorageApi> innerStorageApiProvider,
      Provider<StorageApi> storageApiProvider,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new StorageFileUploader_MembersInjector(innerStorageApiProvider, storageApiProvider, contextProvider, gsonProvider);
  }

  /**
   * Plain field assignment with no check, so a null argument leaves the field null.
   */
  public static void injectInnerStorageApi(StorageFileUploader instance, InnerStorageApi innerStorageApi) {
    instance.innerStorageApi = innerStorageApi;
  }

  public static void injectStorageApi(StorageFileUploader instance, StorageApi storageApi) {
    instance.storageApi = storageApi;
  }

  public static void injectContext(StorageFileUploader instance, Context context) {
    instance.context = context;
  }

  public static void injectGson(StorageFileUploader instance, Gson gson) {
    instance.gson = gson;
  }
}
