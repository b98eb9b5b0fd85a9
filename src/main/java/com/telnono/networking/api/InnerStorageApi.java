/*
 * Declares a single call that posts a StorageCreateRequest and receives a StorageResponse.
 */
package com.telnono.networking.api;

import com.telnono.model.remote.request.StorageCreateRequest;
import com.telnono.model.remote.response.StorageResponse;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface InnerStorageApi {

	@POST("storage/")
	Observable<Response<StorageResponse>> create(@Body StorageCreateRequest request);

}
