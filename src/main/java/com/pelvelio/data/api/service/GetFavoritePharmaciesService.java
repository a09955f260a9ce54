/*
 * Declares a Retrofit form POST to json/getFavoritePharmacies/ that sends the API key with login
 * email and password and emits ApiRootGetFavoritePharmacies through an RxJava Observable.
 */
package com.pelvelio.data.api.service;

import com.pelvelio.data.api.model.ApiRootGetFavoritePharmacies;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GetFavoritePharmaciesService {
    /**
     * The credentials travel as plain form fields with every request.
     */
    @FormUrlEncoded
    @POST("json/getFavoritePharmacies/")
    Observable<ApiRootGetFavoritePharmacies> get(@Field("apikey") String apikey,
                                     @Field("loginEmail") String loginEmail,
                                     @Field("loginPassword") String loginPassword);
}
