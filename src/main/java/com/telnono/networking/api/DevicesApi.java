/*
 * Declares the device registry calls: a paged list, create, delete and read. The device id is a
 * path segment.
 */
package com.telnono.networking.api;

import com.telnono.model.remote.DeviceRemote;
import com.telnono.model.remote.response.AbstractPagingResponse;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DevicesApi {

    @GET("devices/")
    Observable<Response<AbstractPagingResponse<DeviceRemote>>> list();

    /**
     * Posts the whole DeviceRemote and expects no response body.
     */
    @POST("devices/")
    Observable<Response<Void>> create(@Body DeviceRemote device);

    @DELETE("devices/{deviceId}/")
    Observable<Response<Void>> delete(@Path("deviceId") String id);

    @GET("devices/{deviceId}/")
    Observable<Response<DeviceRemote>> read(@Path("deviceId") String id);

}
