/*
 * Dagger factory that builds a NotificationDebugger from an injected Context provider. Each get
 * call fetches the Context and constructs a new instance, and the factory itself caches nothing.
 */
package com.telnono.commons.debug;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationDebugger_Factory implements Factory<NotificationDebugger> {
    private final Provider<Context> contextProvider;

    public NotificationDebugger_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public NotificationDebugger get() {
        return new NotificationDebugger(contextProvider.get());
    }

    /**
     * Static entry point that wraps the given provider in a new factory.
     */
    public static NotificationDebugger_Factory create(Provider<Context> contextProvider) {
        return new NotificationDebugger_Factory(contextProvider);
    }
}
