/*
 * Supplies two named OkHttpClient singletons, and each first tries to update the device's security
 * provider through Google Play services. The inner client adds the authentication interceptor when
 * one is given, and in debuggable apps it also adds body-level HTTP logging. The outer client sets
 * a 30-second ping interval and 150-second connect, write and read timeouts.
 */
package com.telnono.networking.module;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.VisibleForTesting;

import com.google.android.gms.security.ProviderInstaller;
import com.telnono.networking.auth.AuthenticationInterceptor;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import timber.log.Timber;

/**
 * Holds OkHttp clients operation-time configuration. Determines authentication mechanism
 * requirement, adds HTTP logging to the inner client in debuggable builds.
 */
@dagger.Module
public class NetworkingAccessModule {
    /**
     * These qualifier names pick a client at injection points, such as the Retrofit providers that
     * request a client by name.
     */
    public static final String OKHTTP_INNER_CLIENT = "INNER_CLIENT";
    public static final String OKHTTP_OUTER_CLIENT = "OUTER_CLIENT";
    /**
     * Both values are applied as seconds in getOuterApiClient.
     */
    public static final int PING_INTERVAL = 30;
    public static final int OUTER_CLIENT_CONNECTION_TIMEOUT = 150;

    /**
     * Obtains a OkHttpClient instance for API service access.
     *
     * @return instance of OkHttpClient for the server access.
     */
    @Provides
    @Singleton
    @Named(OKHTTP_INNER_CLIENT)
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public OkHttpClient getInnerApiClient(Context context, AuthenticationInterceptor authenticationInterceptor) {
        upgradeSecurityProvider(context);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // A null interceptor is skipped, which yields a client without authentication.
        if (authenticationInterceptor != null) {
            builder.addInterceptor(authenticationInterceptor);
        }

        // The logging interceptor goes in after the authentication interceptor, so it logs each
        // request as the authentication interceptor passed it on.
        if (isDebuggableBuild(context)) {
            makeDebuggable(builder);
        }

        return builder.build();
    }

    /**
     * Obtains a OkHttpClient instance for API service access.
     *
     * @return instance of OkHttpClient for the server access.
     */
    @Provides
    @Singleton
    @Named(OKHTTP_OUTER_CLIENT)
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public OkHttpClient getOuterApiClient(Context context) {
        upgradeSecurityProvider(context);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.pingInterval(PING_INTERVAL, TimeUnit.SECONDS);
        builder.connectTimeout(OUTER_CLIENT_CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(OUTER_CLIENT_CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(OUTER_CLIENT_CONNECTION_TIMEOUT, TimeUnit.SECONDS);

        return builder.build();
    }

    private void upgradeSecurityProvider(Context context) {
        // Updates the device's security provider through Google Play services when possible
        try {
            ProviderInstaller.installIfNeeded(context);
        } catch (Exception e) {
            Timber.e(e, "ProviderInstaller: Unknown issue trying to install a new security provider");
        }
    }

    private boolean isDebuggableBuild(Context context) {
        // A null context counts as non-debuggable; otherwise the FLAG_DEBUGGABLE bit is masked out
        // of the application flags, and a nonzero result means it is set.
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private void makeDebuggable(OkHttpClient.Builder builder) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs headers plus full request and response bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(loggingInterceptor);
        Timber.w("DEBUG - Enabling HTTP logging interceptor");
    }

}
