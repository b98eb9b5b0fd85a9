/*
 * Holds RxJava transformers for Retrofit Response streams. composeRetrofitCall applies network
 * retries, with or without timeouts, then turns any non-2xx response into an
 * ErrorResponseException, and moves the subscription onto the IO scheduler. The exception carries
 * the HTTP code and the error body parsed as a map of string lists.
 */
package com.telnono.networking.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnono.commons.utils.RxUtils;
import com.telnono.model.remote.response.ErrorResponseException;

import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

public final class RxRetrofitUtils {
    /**
     * Expected shape of an error body: each key maps to a list of messages.
     */
    public static final TypeToken<Map<String, List<String>>> MAP_TYPE_TOKEN =
            new TypeToken<Map<String, List<String>>>() {};

    private RxRetrofitUtils() {

    }

    public static <T> ObservableTransformer<Response<T>, Response<T>>
			composeRetrofitCall(Gson gson) {
        // The single-argument form turns timeouts on.
        return composeRetrofitCall(gson, true);
    }

    public static <T> ObservableTransformer<Response<T>, Response<T>>
			composeRetrofitCall(Gson gson, boolean shouldTimeout) {
        // Retries are applied before the error check, so the check runs on the responses that come
        // out of the retry logic.
        return upstream -> upstream
                .compose(shouldTimeout ?
                        RxUtils.applyNetworkRetriesAndTimeouts() :
                        RxUtils.applyNetworkRetries())
                .compose(throwOnServerError(gson))
                .subscribeOn(Schedulers.io());
    }

    public static <T> ObservableTransformer<Response<T>, Response<T>>
			throwOnServerError(Gson gson) {
		return upstream -> upstream
				.doOnNext(response -> {
					// Successful responses pass through unchanged.
					if (response.isSuccessful()) {
						return;
					}

					Type type = MAP_TYPE_TOKEN.getType();

					Map<String, List<String>> errorsMap;
					// try-with-resources closes the error body. If parsing fails for any reason,
					// the empty map still lets the exception carry the status code.
					try (ResponseBody errorBody = response.errorBody()) {
						errorsMap = gson.fromJson(errorBody.charStream(), type);
					} catch (Exception e) {
						Timber.e(e, "Failed parsing exception");
						errorsMap = Collections.emptyMap();
					}

					// An exception thrown inside doOnNext ends the stream with onError.
					throw new ErrorResponseException(response.code(), errorsMap);
				});
	}
}
