/*
 * Builds a ready presenter on each get call. It creates the instance with the no-argument
 * constructor, then fills its four injected fields by passing a fresh get result from each of the
 * four providers to the members injector's static helpers. The providers are stored at
 * construction and reused on every call, so the factory itself keeps no presenter.
 */
package com.telnono.messenger.ui.part;

import android.content.Context;

import com.telnono.logic.media.FilePersistingInteractor;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdvancedImageEditorPresenter_Factory  implements Factory<AdvancedImageEditorPresenter> {
    private final Provider<Context> contextProvider;
    private final Provider<FileManager> fileManagerProvider;
    private final Provider<MainDatabase> mainDatabaseProvider;
    private final Provider<FilePersistingInteractor> filePersistingInteractorProvider;

    public AdvancedImageEditorPresenter_Factory(Provider<Context> contextProvider, Provider<FileManager> fileManagerProvider, Provider<MainDatabase> mainDatabaseProvider, Provider<FilePersistingInteractor> filePersistingInteractorProvider) {
        this.contextProvider = contextProvider;
        this.fileManagerProvider = fileManagerProvider;
        this.mainDatabaseProvider = mainDatabaseProvider;
        this.filePersistingInteractorProvider = filePersistingInteractorProvider;
    }

    /**
     * Field injection happens after construction, so the presenter's constructor must not touch
     * context, fileManager, mainDatabase or filePersistingInteractor.
     */
    @Override
    public AdvancedImageEditorPresenter get() {
        AdvancedImageEditorPresenter instance = newAdvancedImageEditorPresenter();
        AdvancedImageEditorPresenter_MembersInjector.injectContext(instance, contextProvider.get());
        AdvancedImageEditorPresenter_MembersInjector.injectFileManager(instance, fileManagerProvider.get());
        AdvancedImageEditorPresenter_MembersInjector.injectMainDatabase(instance, mainDatabaseProvider.get());
        AdvancedImageEditorPresenter_MembersInjector.injectFilePersistingInteractor(instance, filePersistingInteractorProvider.get());
        return instance;
    }

    /**
     * A static entry point equivalent to calling the constructor with the same providers.
     */
    public static AdvancedImageEditorPresenter_Factory create(Provider<Context> contextProvider, Provider<FileManager> fileManagerProvider, Provider<MainDatabase> mainDatabaseProvider, Provider<FilePersistingInteractor> filePersistingInteractorProvider) {
        return new AdvancedImageEditorPresenter_Factory(contextProvider, fileManagerProvider, mainDatabaseProvider, filePersistingInteractorProvider);
    }

    /**
     * Creates a bare presenter whose injected fields are still null and whose setters have not yet
     * been called.
     */
    public static AdvancedImageEditorPresenter newAdvancedImageEditorPresenter() {
        return new AdvancedImageEditorPresenter();
    }
}
