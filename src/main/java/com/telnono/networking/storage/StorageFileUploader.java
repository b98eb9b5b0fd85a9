/*
 * Uploads a local file to storage in two network steps and emits the storage key of the uploaded
 * object. It first asks the inner storage API to create an entry for folder/fileName, and that
 * call returns an upload URL and form fields. It then posts the file as multipart data to that URL
 * through the storage API, wrapped in a body that reports progress. Both calls go through
 * RxRetrofitUtils.composeRetrofitCall without a timeout, so HTTP error responses reach the
 * subscriber as errors on the returned Single.
 */
package com.telnono.networking.storage;

import android.content.Context;
import android.support.annotation.CheckResult;

import com.google.gson.Gson;
import com.telnono.commons.utils.LowLevelUtils;
import com.telnono.model.remote.request.StorageCreateRequest;
import com.telnono.networking.api.InnerStorageApi;
import com.telnono.networking.api.StorageApi;
import com.telnono.networking.utils.ProgressRequestBody;
import com.telnono.networking.utils.RxRetrofitUtils;

import io.reactivex.Single;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MultipartBody;

import retrofit2.Response;

import timber.log.Timber;

@Singleton
public class StorageFileUploader {
	/**
	 * Name of the form field whose value, taken from the create response, becomes the result of an
	 * upload.
	 */
	public static final String KEY_FIELD = "key";
	/**
	 * Multipart part name under which the file bytes are sent.
	 */
	public static final String FIELD_NAME_FILE = "file";

	@Inject
	InnerStorageApi innerStorageApi;
	@Inject
	StorageApi storageApi;
	@Inject
	Context context;
	@Inject
	Gson gson;

	@Inject
	public StorageFileUploader() {
	}

	/**
	 * The Single is cold, so neither request is made until it is subscribed.
	 */
	@CheckResult
	public Single<String> uploadLocalFileToStorage(final String fileUri, final String folder, final String fileName,
			ProgressRequestBody.UploadCallbacks callbacks) {
		Timber.d("Uploading file %s\n%s/%s", fileUri, folder, fileName);
		return Single.just(fileUri)
				.flatMap(__ -> innerStorageApi.create(new StorageCreateRequest(folder, fileName))
						.compose(RxRetrofitUtils.composeRetrofitCall(gson, false)).firstOrError())
				.map(Response::body)
				.flatMap(s3Response -> Single.just(s3Response)
						.doOnSuccess(__ -> Timber.d("Received response %s", s3Response))
						.map(__ -> LowLevelUtils.getFileFromUriString(fileUri))
						.flatMap(file -> {
							String path = String.format("%s/%s", folder, fileName);
							return storageApi.uploadToStorage(s3Response.getUrl(), s3Response.getFields(),
									s3Response.getFields(), requestBodyWithFile(file, path, callbacks))
									.compose(RxRetrofitUtils.composeRetrofitCall(gson, false)).firstOrError();
						})
						.map(__ -> s3Response.getFields().get(KEY_FIELD))
						.doOnSuccess(s -> Timber.d("Key for file %s = %s", fileUri, s))
				);
	}

	private MultipartBody.Part requestBodyWithFile(File file, String path, ProgressRequestBody.UploadCallbacks callbacks) {
		return MultipartBody.Part.createFormData(FIELD_NAME_FILE, file.getName(),
				new ProgressRequestBody(file, path, callbacks));
	}
}
