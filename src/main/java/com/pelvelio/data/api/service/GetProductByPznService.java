/*
 * Declares a Retrofit form POST to json/getProductByPzn/ that looks up a single product by pzn and
 * emits the generic ApiRoot reply through an RxJava Observable.
 */
package com.pelvelio.data.api.service;

import com.pelvelio.data.api.model.ApiRoot;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GetProductByPznService {
    @FormUrlEncoded
    @POST("json/getProductByPzn/")
    Observable<ApiRoot> get(@Field("apikey") String apikey,
                            @Field("pzn") String pzn);
}
