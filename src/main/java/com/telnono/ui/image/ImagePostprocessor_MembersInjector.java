/*
 * Sets the context field of an existing ImagePostprocessor. injectMembers takes one value from the
 * provider and passes it to injectContext, the same static setter that ImagePostprocessor_Factory
 * uses after construction. The field is assigned directly, so this class must stay in
 * ImagePostprocessor's package.
 */
package com.telnono.ui.image;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImagePostprocessor_MembersInjector implements MembersInjector<ImagePostprocessor> {
  private final Provider<Context> contextProvider;

  public ImagePostprocessor_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ImagePostprocessor> create(Provider<Context> contextProvider) {
    return new ImagePostprocessor_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(ImagePostprocessor instance) {
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(ImagePostprocessor instance, Context context) {
    instance.context = context;
  }
}
