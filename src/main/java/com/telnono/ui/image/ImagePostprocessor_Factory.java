/*
 * Dagger factory for ImagePostprocessor. get creates an instance through the package-private
 * constructor, then sets its context from the provider through ImagePostprocessor_MembersInjector.
 * Each call returns a new instance.
 */
package com.telnono.ui.image;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImagePostprocessor_Factory implements Factory<ImagePostprocessor> {
  private final Provider<Context> contextProvider;

  public ImagePostprocessor_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ImagePostprocessor get() {
    ImagePostprocessor instance = newImagePostprocessor();
    ImagePostprocessor_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static ImagePostprocessor_Factory create(Provider<Context> contextProvider) {
    return new ImagePostprocessor_Factory(contextProvider);
  }

  public static ImagePostprocessor newImagePostprocessor() {
    return new ImagePostprocessor();
  }
}
