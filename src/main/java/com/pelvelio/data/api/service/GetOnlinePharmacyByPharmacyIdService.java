/*
 * Declares a Retrofit form POST to json/getOnlinePharmacyByPharmacyId/ that queries one pharmacy
 * for the given PZNs and emits the generic ApiRoot reply.
 */
package com.pelvelio.data.api.service;

import com.pelvelio.data.api.model.ApiRoot;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GetOnlinePharmacyByPharmacyIdService {
    /**
     * Retrofit omits any field whose argument is null.
     */
    @FormUrlEncoded
    @POST("json/getOnlinePharmacyByPharmacyId/")
    Observable<ApiRoot> get(@Field("apikey") String apikey,
                            @Field("pzns") String pzns,
                            @Field("pharmacyId") String pharmacyId);
}
