/*
 * Declares a Retrofit form POST to json/registerUser/ that sends email, username, newsletter,
 * favorite pharmacy and leaflet fields and emits ApiRootRegisterUser via RxJava.
 */
package com.pelvelio.data.api.service;

import com.pelvelio.data.api.model.ApiRootRegisterUser;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface RegisterUserService {
    /**
     * No password field is sent here, and every value, including the newsletter flag, is a string
     * whose format the caller decides.
     */
    @FormUrlEncoded
    @POST("json/registerUser/")
    Observable<ApiRootRegisterUser> get(@Field("apikey") String apikey,
                                            @Field("email") String email, @Field("username") String username,
                                            @Field("newsletter") String newsletter, @Field("favoritePharmacyIds") String favoritePharmacyIds,
                                            @Field("leafletPZNs") String leafletPZNs, @Field("leafletName") String leafletName);
}
