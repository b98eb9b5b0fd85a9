/*
 * Assigns MediaPlayerManager's two field-injected members, fileManager and
 * proximitySensorProvider, for Dagger. The static methods write the package-private fields
 * directly, which only works from the same package.
 */
package com.telnono.ui.media;

import com.telnono.commons.LocalFileProvider;
import com.telnono.ui.sensor.ProximitySensorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaPlayerManager_MembersInjector implements MembersInjector<MediaPlayerManager> {
    private final Provider<LocalFileProvider> fileManagerProvider;

    private final Provider<ProximitySensorProvider> proximitySensorProvider;

    public MediaPlayerManager_MembersInjector(
            Provider<LocalFileProvider> fileManagerProvider,
            Provider<ProximitySensorProvider> proximitySensorProvider) {
        this.fileManagerProvider = fileManagerProvider;
        this.proximitySensorProvider = proximitySensorProvider;
    }

    public static MembersInjector<MediaPlayerManager> create(
            Provider<LocalFileProvider> fileManagerProvider,
            Provider<ProximitySensorProvider> proximitySensorProvider) {
        return new MediaPlayerManager_MembersInjector(fileManagerProvider, proximitySensorProvider);
    }

    /**
     * Takes a fresh value from each provider and assigns the file provider before the proximity
     * provider.
     */
    @Override
    public void injectMembers(MediaPlayerManager instance) {
        injectFileManager(instance, fileManagerProvider.get());
        injectProximitySensorProvider(instance, proximitySensorProvider.get());
    }

    /**
     * Plain assignment: any earlier value is overwritten and null is not rejected.
     */
    public static void injectFileManager(MediaPlayerManager instance, LocalFileProvider fileManager) {
        instance.fileManager = fileManager;
    }

    public static void injectProximitySensorProvider(
            MediaPlayerManager instance, ProximitySensorProvider proximitySensorProvider) {
        instance.proximitySensorProvider = proximitySensorProvider;
    }
}
