/*
 * Declares the setting calls: a paged list, post, and get, update and delete by id.
 */
package com.telnono.networking.api;

import com.telnono.model.remote.SettingRemote;
import com.telnono.model.remote.response.AbstractPagingResponse;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SettingsApi {

	@GET("settings/")
	Observable<Response<AbstractPagingResponse<SettingRemote>>> list(@Query("offset") Integer offset,
																	 @Query("limit") Integer limit);

	/**
	 * post and update return no body, so a caller that needs the stored value must call get
	 * afterwards.
	 */
	@POST("settings/")
	Observable<Response<Void>> post(@Body SettingRemote setting);

	@GET("settings/{setting}/")
	Observable<Response<SettingRemote>> get(@Path("setting") String id);

	@PUT("settings/{setting}/")
	Observable<Response<Void>> update(@Path("setting") String id, @Body SettingRemote setting);

	@DELETE("settings/{setting}/")
	Observable<Response<Void>> delete(@Path("setting") String id);
}
