/*
 * Adds an authorization header to each request that passes through this OkHttp interceptor, using
 * whatever token the injected TokenProvider holds at the moment of the call.
 */
package com.telnono.networking.auth;

import com.telnono.commons.TokenProvider;
import com.telnono.commons.utils.Strings;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class AuthenticationInterceptor implements Interceptor {
    public static final String HEADER_AUTHORIZATION = "Authorization";

    @Inject public AuthenticationInterceptor() { }

    @Inject
    TokenProvider tokenProvider;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Read per request, so a token set or cleared later applies from the next call; with a
        // null or empty token the request goes out without the header.
        String token = tokenProvider.getUserToken();

        Request.Builder builder = request.newBuilder();
        if (!Strings.isNullOrEmpty(token)) {
            Timber.v("Auth header added");

            builder.header(HEADER_AUTHORIZATION, String.format("Token %s", token));
        }
        Request authorizedRequest = builder.build();

        return chain.proceed(authorizedRequest);
    }
}
