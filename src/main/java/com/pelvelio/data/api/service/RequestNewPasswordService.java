/*
 * Declares a Retrofit form POST to json/requestNewPassword/ that sends only the API key and an
 * email address, emitting ApiRootRequestNewPassword through an RxJava Observable.
 */
package com.pelvelio.data.api.service;

import com.pelvelio.data.api.model.ApiRootRequestNewPassword;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface RequestNewPasswordService {
    @FormUrlEncoded
    @POST("json/requestNewPassword/")
    Observable<ApiRootRequestNewPassword> requestNewPassword(@Field("apikey") String apikey,
                                                           @Field("email") String email);
}
