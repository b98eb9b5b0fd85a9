/*
 * Declares the persistence bindings: the file manager, the single Room database, and two interface
 * bindings that reuse objects already in the graph.
 */
package com.telnono.persistence.module;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.telnono.commons.LocalFileProvider;
import com.telnono.commons.TokenProvider;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class PersistenceModule {

    @Provides
    @Singleton
    FileManager provideFileManager(Context context) {
        return new FileManager(context);
    }

    @Provides
    @Singleton
    MainDatabase provideDb(Context context) {
        // The database file opens as primary-db with every migration step from version 1 to 10
        // registered. Room needs a chain of steps from the stored version to the current one, so
        // leaving out a step makes opening an older database fail. Write-ahead logging lets reads
        // proceed while a write is in progress.
        return Room.databaseBuilder(context, MainDatabase.class, "primary-db")
                .addMigrations(MainDatabase.MIGRATION_1_2)
                .addMigrations(MainDatabase.MIGRATION_2_3)
                .addMigrations(MainDatabase.MIGRATION_3_4)
                .addMigrations(MainDatabase.MIGRATION_4_5)
                .addMigrations(MainDatabase.MIGRATION_5_6)
                .addMigrations(MainDatabase.MIGRATION_6_7)
                .addMigrations(MainDatabase.MIGRATION_7_8)
                .addMigrations(MainDatabase.MIGRATION_8_9)
                .addMigrations(MainDatabase.MIGRATION_9_10)
                .setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING)
                .build();
    }

    @Provides
    @Singleton
    LocalFileProvider provideLocalFileProvider(FileManager fileManager) {
        // The FileManager singleton is exposed as LocalFileProvider instead of a second object
        // being built.
        return fileManager;
    }

    @Provides
    @Singleton
    TokenProvider provideTokenProvider(PreferencesHolder preferencesHolder) {
        // PreferencesHolder is handed out as the TokenProvider, so both bindings refer to the same
        // object.
        return preferencesHolder;
    }
}
