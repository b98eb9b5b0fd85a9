/*
 * Provides app-wide notification and locale objects plus two named configuration strings. The
 * notification manager takes an AppNotificationDataProvider, which in this graph comes from the
 * method below, so notification intents open MainContactsActivity.
 */
package com.telnono.messenger.injection;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.telnono.commons.notification.AppNotificationDataProvider;
import com.telnono.commons.notification.AppNotificationManager;
import com.telnono.logic.dao.MessageDao;
import com.telnono.logic.media.sync.StorageFileDownloader;
import com.telnono.logic.misc.AppLocalesProvider;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.main.MainContactsActivity;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.ui.notification.CommonAppNotificationManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class MessengerModule {

    @Provides
    @Singleton
    AppNotificationManager provideNotificationManager(
            Context context,
            MainDatabase database,
            PreferencesHolder preferencesHolder,
            AppNotificationDataProvider dataProvider,
            StorageFileDownloader storageFileDownloader,
            MessageDao messageDao,
            FileManager fileManager
    ) {
        // Consumers see only the AppNotificationManager interface, so this concrete class can be
        // swapped here alone.
        return new CommonAppNotificationManager(
                context,
                database,
                preferencesHolder,
                dataProvider,
                storageFileDownloader,
                messageDao,
                fileManager);
    }

    @Provides
    @Singleton
    AppNotificationDataProvider provideNotificationDataProvider(Context context) {
        // Each call builds a new Intent and puts forwardValue under the "key.chat.forward" extra,
        // which the target activity must read with the same key.
        return forwardValue -> new Intent(context, MainContactsActivity.class).putExtra("key.chat.forward", forwardValue);
    }

    @Provides
    @Singleton
    AppLocalesProvider provideAppLocaleProvider(Context context, Gson gson) {
        // The locale list is read from the raw resource supported_locales and parsed with the
        // shared Gson.
        return new AppLocalesProvider(context, gson, R.raw.supported_locales);
    }

    /* Those are configuration values */

    @Provides
    @Named("API_URL")
    String provideApiUrl() {
        // A system property set before the graph is built overrides the base URL; when it is
        // unset, the built-in default is returned.
        return System.getProperty("telnono.api.url", "https://api.messenger-backend.example/api/v1/");
    }

    @Provides
    @Named("GCM_SENDER_ID")
    String provideGcmApiKey() {
        // Returns a fixed string for the GCM_SENDER_ID key; it is not read from configuration.
        return "YOUR_GCM_SENDER_ID";
    }
}
