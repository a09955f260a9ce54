/*
 * Declares a Retrofit form POST to json/removeFavoritePharmacy that sends one pharmacyId with
 * login credentials and emits ApiRootRemoveFavoritePharmacy through an RxJava Observable.
 */
package com.pelvelio.data.api.service;

import com.pelvelio.data.api.model.ApiRootRemoveFavoritePharmacy;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface RemoveFavoritePharmacyService {
    /**
     * Unlike the add call, which takes pharmacyIds, this one sends a single pharmacyId.
     */
    @FormUrlEncoded
    @POST("json/removeFavoritePharmacy")
    Observable<ApiRootRemoveFavoritePharmacy> remove(@Field("apikey") String apikey, @Field("loginEmail") String email,
                                         @Field("loginPassword") String password, @Field("pharmacyId") String pharmacyId);
}
