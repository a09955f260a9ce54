/*
 * Declares a Retrofit form POST to json/saveLeaflet/ that sends a leaflet name and PZNs with login
 * credentials and emits ApiRootSaveLeaflet via RxJava.
 */
package com.pelvelio.data.api.service;

import com.pelvelio.data.api.model.ApiRootSaveLeaflet;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface SaveLeafletService {
    /**
     * No leafletId is sent here, whereas the update call sends one alongside the pzns.
     */
    @FormUrlEncoded
    @POST("json/saveLeaflet/")
    Observable<ApiRootSaveLeaflet> save(@Field("apikey") String apikey,
                                        @Field("loginEmail") String loginEmail,
                                        @Field("loginPassword") String loginPassword,
                                        @Field("leafletName") String leafletName,
                                        @Field("pzns") String pzns);
}
