/*
 * Declares a Retrofit form POST to json/getOnlinePharmacyDetailsByPharmacyId that sends a
 * pharmacyId and emits the details as the generic ApiRoot via RxJava.
 */
package com.pelvelio.data.api.service;

import com.pelvelio.data.api.model.ApiRoot;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GetOnlinePharmacyDetailsByPharmacyIdService {
    /**
     * The relative path is resolved against the Retrofit base URL.
     */
    @FormUrlEncoded
    @POST("json/getOnlinePharmacyDetailsByPharmacyId")
    Observable<ApiRoot> get(@Field("apikey") String apikey,
                            @Field("pharmacyId") String pharmacyId);
}
