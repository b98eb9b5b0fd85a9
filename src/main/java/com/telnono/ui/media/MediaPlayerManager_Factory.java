/*
 * Builds MediaPlayerManager for Dagger: get() calls the constructor with a Context and
 * PreferencesHolder, then fills the two field-injected members through
 * MediaPlayerManager_MembersInjector. Because field injection comes after construction, code run
 * from the constructor sees those fields unset.
 */
package com.telnono.ui.media;

import android.content.Context;

import com.telnono.commons.LocalFileProvider;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.ui.sensor.ProximitySensorProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaPlayerManager_Factory implements Factory<MediaPlayerManager> {
    private final Provider<Context> contextProvider;

    private final Provider<PreferencesHolder> preferencesHolderProvider;

    private final Provider<LocalFileProvider> fileManagerProvider;

    private final Provider<ProximitySensorProvider> proximitySensorProvider;

    public MediaPlayerManager_Factory(
            Provider<Context> contextProvider,
            Provider<PreferencesHolder> preferencesHolderProvider,
            Provider<LocalFileProvider> fileManagerProvider,
            Provider<ProximitySensorProvider> proximitySensorProvider) {
        this.contextProvider = contextProvider;
        this.preferencesHolderProvider = preferencesHolderProvider;
        this.fileManagerProvider = fileManagerProvider;
        this.proximitySensorProvider = proximitySensorProvider;
    }

    /**
     * Each call asks every provider for a value and builds a new instance, passing the constructor
     * arguments first and then setting the file provider and proximity provider fields.
     */
    @Override
    public MediaPlayerManager get() {
        MediaPlayerManager instance =
                newMediaPlayerManager(contextProvider.get(), preferencesHolderProvider.get());
        MediaPlayerManager_MembersInjector.injectFileManager(instance, fileManagerProvider.get());
        MediaPlayerManager_MembersInjector.injectProximitySensorProvider(
                instance, proximitySensorProvider.get());
        return instance;
    }

    /**
     * Only stores the providers; nothing is built until get() is called.
     */
    public static MediaPlayerManager_Factory create(
            Provider<Context> contextProvider,
            Provider<PreferencesHolder> preferencesHolderProvider,
            Provider<LocalFileProvider> fileManagerProvider,
            Provider<ProximitySensorProvider> proximitySensorProvider) {
        return new MediaPlayerManager_Factory(
                contextProvider,
                preferencesHolderProvider,
                fileManagerProvider,
                proximitySensorProvider);
    }

    /**
     * Constructs without field injection, so callers must inject the members themselves.
     */
    public static MediaPlayerManager newMediaPlayerManager(Context context, PreferencesHolder preferencesHolder) {
        return new MediaPlayerManager(context, preferencesHolder);
    }
}
