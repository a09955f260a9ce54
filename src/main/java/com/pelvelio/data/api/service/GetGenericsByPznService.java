/*
 * Declares a Retrofit form POST to json/getGenericsByPzn/ keyed by one pzn, emitting the reply as
 * ApiRootArray through an RxJava Observable.
 */
package com.pelvelio.data.api.service;

import com.pelvelio.data.api.model.ApiRootArray;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GetGenericsByPznService {
    @FormUrlEncoded
    @POST("json/getGenericsByPzn/")
    Observable<ApiRootArray> get(@Field("apikey") String apikey,
                                 @Field("pzn") String pzn);
}
