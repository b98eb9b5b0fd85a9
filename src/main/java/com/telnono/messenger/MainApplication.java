package com.telnono.messenger;

import android.app.Activity;
import android.app.Application;
import android.app.Service;

import com.telnono.commons.debug.NotificationDebugger;
import com.telnono.commons.logger.ErrorLoggingTree;
import com.telnono.logic.misc.AppAvailabilityProvider;
import com.telnono.messenger.injection.DaggerMessengerComponent;
import com.telnono.messenger.reporting.CrashlyticsReporter;
import com.telnono.messenger.reporting.TimberCrashlyticsLogger;

import javax.inject.Inject;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasServiceInjector;
import timber.log.Timber;

/**
 * The application object: plants the log trees and builds the Dagger graph. The graph is built on
 * the first call of {@link #initDaggerAndSubcomponents()} (SplashActivity calls it on a background
 * thread) or when an injector is first asked for; later calls do nothing.
 */
public class MainApplication extends Application implements HasActivityInjector, HasServiceInjector {

    private static MainApplication instance;

    @Inject
    DispatchingAndroidInjector<Activity> injector;
    @Inject
    DispatchingAndroidInjector<Service> injectorService;
    @Inject
    CrashlyticsReporter crashlyticsReporter;
    @Inject
    NotificationDebugger notificationDebugger;
    @Inject
    AppAvailabilityProvider appAvailabilityProvider;

    private volatile boolean injected;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Timber.plant(new ErrorLoggingTree(), new TimberCrashlyticsLogger());
    }

    /**
     * Builds the component and injects this object once; safe to call again from any thread.
     */
    public synchronized void initDaggerAndSubcomponents() {
        if (injected) {
            return;
        }
        DaggerMessengerComponent.builder()
                .context(this)
                .application(this)
                .build()
                .inject(this);
        injected = true;
    }

    @Override
    public DispatchingAndroidInjector<Activity> activityInjector() {
        initDaggerAndSubcomponents();
        return injector;
    }

    @Override
    public DispatchingAndroidInjector<Service> serviceInjector() {
        initDaggerAndSubcomponents();
        return injectorService;
    }
}
