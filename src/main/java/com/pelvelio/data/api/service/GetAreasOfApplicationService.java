/*
 * Declares a Retrofit form POST to json/getAreasOfApplication/ that returns the parsed
 * ApiRootGetAreaOfApplication through an RxJava Observable.
 */
package com.pelvelio.data.api.service;

import com.pelvelio.data.api.model.ApiRootGetAreaOfApplication;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GetAreasOfApplicationService {
    /**
     * As with any Retrofit field, a null applicationAreaId leaves that key out of the form body.
     */
    @FormUrlEncoded
    @POST("json/getAreasOfApplication/")
    Observable<ApiRootGetAreaOfApplication> get(@Field("apikey") String apikey,
                                                @Field("applicationAreaId") String applicationAreaId);
}
