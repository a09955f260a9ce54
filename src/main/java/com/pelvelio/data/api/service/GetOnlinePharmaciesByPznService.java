/*
 * Declares a Retrofit form POST to json/getOnlinePharmaciesByPzn/ that sends PZNs, favorite
 * pharmacy ids and a sort key, emitting ApiRootArray via RxJava.
 */
package com.pelvelio.data.api.service;

import com.pelvelio.data.api.model.ApiRootArray;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GetOnlinePharmaciesByPznService {
    /**
     * pzns and favoritePharmacyIds each travel as a single string field, so combining several
     * values into one is left to the caller.
     */
    @FormUrlEncoded
    @POST("json/getOnlinePharmaciesByPzn/")
    Observable<ApiRootArray> get(@Field("apikey") String apikey,
                                 @Field("pzns") String pzns, @Field("favoritePharmacyIds") String favoritePharmacyIds,
                                 @Field("sort") String sort);
}
