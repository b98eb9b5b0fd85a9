/*
 * Declares raw transfers against absolute URLs given per call. Uploads are multipart with
 * caller-supplied headers and form fields, and downloads are streamed.
 */
package com.telnono.networking.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface StorageApi {

	/**
	 * The Url argument replaces the base URL. The header and parameter maps are added to the
	 * request unchanged, next to the single file part.
	 */
	@Multipart
	@POST
	Observable<Response<String>> uploadToStorage(@Url String url,
	                                       @HeaderMap Map<String, String> headers,
	                                       @PartMap Map<String, String> params,
	                                       @Part MultipartBody.Part part);

	/**
	 * With Streaming, the body is not read into memory first, so the subscriber must consume and
	 * close the ResponseBody itself.
	 */
	@GET
	@Streaming
	Observable<Response<ResponseBody>> downloadFromStorage(@Url String url);

}
