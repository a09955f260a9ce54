/*
 * Declares a Retrofit form POST to json/getLeaflets/ that sends only the API key and login
 * credentials and emits the generic ApiRoot reply via RxJava.
 */
package com.pelvelio.data.api.service;

import com.pelvelio.data.api.model.ApiRoot;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GetLeafletsService {
    /**
     * Nothing is sent when get is called; the request goes out once the returned Observable is
     * subscribed to.
     */
    @FormUrlEncoded
    @POST("json/getLeaflets/")
    Observable<ApiRoot> get(@Field("apikey") String apikey,
                                  @Field("loginEmail") String loginEmail,
                                  @Field("loginPassword") String loginPassword);
}
