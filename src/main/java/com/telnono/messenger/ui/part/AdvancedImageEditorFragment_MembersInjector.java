/*
 * Assigns the fragment's injected fields. Each injectMembers call takes a Context, an
 * AdvancedImageEditorPresenter and a FileManager from the three providers held since construction
 * and writes them straight into the fragment through the static helpers. Those helpers can also be
 * called on their own with ready-made values.
 */
package com.telnono.messenger.ui.part;

import android.content.Context;

import com.telnono.persistence.file.FileManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdvancedImageEditorFragment_MembersInjector implements MembersInjector<AdvancedImageEditorFragment>  {
  private final Provider<Context> contextProvider;

  private final Provider<AdvancedImageEditorPresenter> advancedImageEditorPresenterProvider;

  private final Provider<FileManager> fileManagerProvider;

  public AdvancedImageEditorFragment_MembersInjector(Provider<Context> contextProvider, Provider<AdvancedImageEditorPresenter> advancedImageEditorPresenterProvider, Provider<FileManager> fileManagerProvider)  {
    this.contextProvider = contextProvider;
    this.advancedImageEditorPresenterProvider = advancedImageEditorPresenterProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  public static MembersInjector<AdvancedImageEditorFragment> create(Provider<Context> contextProvider, Provider<AdvancedImageEditorPresenter> advancedImageEditorPresenterProvider, Provider<FileManager> fileManagerProvider)  {
      return new AdvancedImageEditorFragment_MembersInjector(contextProvider, advancedImageEditorPresenterProvider, fileManagerProvider);
  }

  /**
   * Calls get on each provider once per injection, always in the order context, presenter, file
   * manager. Whether each call returns a new or a shared object depends on the provider passed in.
   */
  @Override
  public void injectMembers(AdvancedImageEditorFragment instance) {
    injectContext(instance, contextProvider.get());
    injectAdvancedImageEditorPresenter(instance, advancedImageEditorPresenterProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
  }

  /**
   * A plain field write with no null check, so a null value leaves the field null.
   */
  public static void injectContext(AdvancedImageEditorFragment instance, Context context) {
    instance.context = context;
  }

  public static void injectAdvancedImageEditorPresenter(AdvancedImageEditorFragment instance, AdvancedImageEditorPresenter advancedImageEditorPresenter) {
    instance.advancedImageEditorPresenter = advancedImageEditorPresenter;
  }

  public static void injectFileManager(AdvancedImageEditorFragment instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }
}
