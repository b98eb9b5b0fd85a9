/*
 * Builds CrashlyticsReporter instances for Dagger from two providers. The providers are stored
 * without being called, so LoginManager and RemoteUserProvider are only resolved when get runs.
 */
package com.telnono.messenger.reporting;

import com.telnono.logic.login.LoginManager;
import com.telnono.networking.interactor.RemoteUserProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CrashlyticsReporter_Factory implements Factory<CrashlyticsReporter> {
    private final Provider<LoginManager> loginManagerProvider;

    private final Provider<RemoteUserProvider> remoteUserProvider;

    public CrashlyticsReporter_Factory(
            Provider<LoginManager> loginManagerProvider,
            Provider<RemoteUserProvider> remoteUserProvider) {
        this.loginManagerProvider = loginManagerProvider;
        this.remoteUserProvider = remoteUserProvider;
    }

    @Override
    public CrashlyticsReporter get() {
        // Every call builds a new reporter, and each new reporter opens its own login subscription
        // in its constructor.
        return new CrashlyticsReporter(loginManagerProvider.get(), remoteUserProvider.get());
    }

    public static CrashlyticsReporter_Factory create(
            Provider<LoginManager> loginManagerProvider,
            Provider<RemoteUserProvider> remoteUserProvider) {
        // Static construction helper; it behaves the same as the public constructor.
        return new CrashlyticsReporter_Factory(loginManagerProvider, remoteUserProvider);
    }
}
