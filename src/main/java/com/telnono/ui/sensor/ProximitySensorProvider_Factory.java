/*
 * Dagger factory whose get constructs a new ProximitySensorProvider from the Context that the
 * injected provider returns at that moment.
 */
package com.telnono.ui.sensor;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProximitySensorProvider_Factory implements Factory<ProximitySensorProvider> {
    private final Provider<Context> contextProvider;

    public ProximitySensorProvider_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public ProximitySensorProvider get() {
        return new ProximitySensorProvider(contextProvider.get());
    }

    /**
     * Wraps the given Context provider in a new factory without resolving it; the Context is
     * fetched on each get.
     */
    public static ProximitySensorProvider_Factory create(Provider<Context> contextProvider) {
        return new ProximitySensorProvider_Factory(contextProvider);
    }
}
