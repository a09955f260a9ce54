/*
 * Declares a Retrofit form POST to json/findLocalPharmacies whose reply arrives as an
 * ApiRootFindLocalPharmacies through an RxJava Observable.
 */
package com.pelvelio.data.api.service;

import com.pelvelio.data.api.model.ApiRootFindLocalPharmacies;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface FindLocalPharmaciesService {
    /**
     * Latitude, longitude and offset are strings, so the caller chooses their number format.
     */
    @FormUrlEncoded
    @POST("json/findLocalPharmacies")
    Observable<ApiRootFindLocalPharmacies> get(@Field("apikey") String apikey, @Field("latitude") String latitude,
                                           @Field("longitude") String longitude, @Field("offset") String offset);
}
