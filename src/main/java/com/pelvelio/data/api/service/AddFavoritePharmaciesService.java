/*
 * Declares a Retrofit endpoint that posts a form to json/addFavoritePharmacies and emits the
 * parsed ApiRootAddFavoritePharmacies reply through an RxJava Observable.
 */
package com.pelvelio.data.api.service;

import com.pelvelio.data.api.model.ApiRootAddFavoritePharmacies;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface AddFavoritePharmaciesService {
    /**
     * Credentials go out as form fields on each call, and pharmacyIds is sent as one string, so
     * any joining of several ids happens in the caller.
     */
    @FormUrlEncoded
    @POST("json/addFavoritePharmacies")
    Observable<ApiRootAddFavoritePharmacies> add(@Field("apikey") String apikey, @Field("loginEmail") String email,
                                         @Field("loginPassword") String password, @Field("pharmacyIds") String pharmacyIds);
}
