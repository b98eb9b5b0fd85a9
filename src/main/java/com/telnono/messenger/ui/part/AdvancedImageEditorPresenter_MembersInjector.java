/*
 * Writes the presenter's four injected fields, context, file manager, database and file persisting
 * interactor, from stored providers. injectMembers calls get on each provider and passes the value
 * to the matching static helper. The factory also calls these helpers directly, making the same
 * four writes in the same order after it creates the instance.
 */
package com.telnono.messenger.ui.part;

import android.content.Context;

import com.telnono.logic.media.FilePersistingInteractor;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdvancedImageEditorPresenter_MembersInjector implements MembersInjector<AdvancedImageEditorPresenter> {
    /**
     * Kept for the injector's lifetime; get is called once for each injectMembers call.
     */
    private final Provider<Context> contextProvider;
    private final Provider<FileManager> fileManagerProvider;
    private final Provider<MainDatabase> mainDatabaseProvider;
    private final Provider<FilePersistingInteractor> filePersistingInteractorProvider;

    public AdvancedImageEditorPresenter_MembersInjector(Provider<Context> contextProvider, Provider<FileManager> fileManagerProvider, Provider<MainDatabase> mainDatabaseProvider, Provider<FilePersistingInteractor> filePersistingInteractorProvider) {
        this.contextProvider = contextProvider;
        this.fileManagerProvider = fileManagerProvider;
        this.mainDatabaseProvider = mainDatabaseProvider;
        this.filePersistingInteractorProvider = filePersistingInteractorProvider;
    }

    /**
     * A static entry point equivalent to the constructor.
     */
    public static MembersInjector<AdvancedImageEditorPresenter> create(Provider<Context> contextProvider, Provider<FileManager> fileManagerProvider, Provider<MainDatabase> mainDatabaseProvider, Provider<FilePersistingInteractor> filePersistingInteractorProvider) {
        return new AdvancedImageEditorPresenter_MembersInjector(contextProvider, fileManagerProvider, mainDatabaseProvider, filePersistingInteractorProvider);
    }

    /**
     * Must run before bindIntents, which reads mainDatabase and fileManager; the order here is
     * context, file manager, database, interactor.
     */
    @Override
    public void injectMembers(AdvancedImageEditorPresenter instance) {
        injectContext(instance, contextProvider.get());
        injectFileManager(instance, fileManagerProvider.get());
        injectMainDatabase(instance, mainDatabaseProvider.get());
        injectFilePersistingInteractor(instance, filePersistingInteractorProvider.get());
    }

    /**
     * Each helper overwrites its field with no null check, so calling it again replaces the
     * earlier value.
     */
    public static void injectContext(AdvancedImageEditorPresenter instance, Context context) {
        instance.context = context;
    }

    public static void injectFileManager(AdvancedImageEditorPresenter instance, FileManager fileManager) {
        instance.fileManager = fileManager;
    }

    public static void injectMainDatabase(AdvancedImageEditorPresenter instance, MainDatabase mainDatabase) {
        instance.mainDatabase = mainDatabase;
    }

    public static void injectFilePersistingInteractor(AdvancedImageEditorPresenter instance, FilePersistingInteractor filePersistingInteractor) {
        instance.filePersistingInteractor = filePersistingInteractor;
    }
}
