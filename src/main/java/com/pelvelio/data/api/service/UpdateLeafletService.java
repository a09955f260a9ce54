/*
 * Declares a Retrofit form POST to json/updateLeaflet that sends a leafletId and pzns with login
 * credentials, emitting the generic ApiRoot reply via RxJava.
 */
package com.pelvelio.data.api.service;

import com.pelvelio.data.api.model.ApiRoot;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface UpdateLeafletService {
    /**
     * The request is only sent once the returned Observable is subscribed to, and a null argument
     * drops its field.
     */
    @FormUrlEncoded
    @POST("json/updateLeaflet")
    Observable<ApiRoot> get(@Field("apikey") String apikey,
                            @Field("loginEmail") String loginEmail,
                            @Field("loginPassword") String loginPassword,
                            @Field("leafletId") String leafletId,
                            @Field("pzns") String pzns);
}
