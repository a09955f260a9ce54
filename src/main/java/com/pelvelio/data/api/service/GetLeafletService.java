/*
 * Declares a Retrofit form POST to json/getLeaflet/ that asks for one leaflet by leafletId with
 * login credentials and emits the generic ApiRoot reply.
 */
package com.pelvelio.data.api.service;

import com.pelvelio.data.api.model.ApiRoot;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GetLeafletService {
    /**
     * Retrofit URL-encodes each field value by default, so ids and emails can be passed unescaped.
     */
    @FormUrlEncoded
    @POST("json/getLeaflet/")
    Observable<ApiRoot> get(@Field("apikey") String apikey,
                            @Field("loginEmail") String loginEmail,
                            @Field("loginPassword") String loginPassword,
                            @Field("leafletId") String leafletId);
}
