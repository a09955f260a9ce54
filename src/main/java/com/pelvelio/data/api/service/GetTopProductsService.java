/*
 * Declares a Retrofit form POST to json/getTopProducts/ that sends a limit with the API key and
 * emits ApiRootGetTopProducts through an RxJava Observable.
 */
package com.pelvelio.data.api.service;

import com.pelvelio.data.api.model.ApiRootGetTopProducts;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GetTopProductsService {
    @FormUrlEncoded
    @POST("json/getTopProducts/")
    Observable<ApiRootGetTopProducts> get(@Field("apikey") String apikey,
                                          @Field("limit") String limit);
}
