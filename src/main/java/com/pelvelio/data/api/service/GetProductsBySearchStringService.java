/*
 * Declares a Retrofit form POST to json/getProductsBySearchString/ that sends a search term with
 * offset, order and login credentials, emitting ApiRootGetProductsBySearchString through an RxJava
 * Observable.
 */
package com.pelvelio.data.api.service;

import com.pelvelio.data.api.model.ApiRootGetProductsBySearchString;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GetProductsBySearchStringService {
    /**
     * Retrofit URL-encodes searchString, so spaces and non-ASCII characters can be passed raw, and
     * a null email or password leaves those fields out entirely.
     */
    @FormUrlEncoded
    @POST("json/getProductsBySearchString/")
    Observable<ApiRootGetProductsBySearchString> get(@Field("apikey") String apikey,
                                                     @Field("searchString") String searchString,
                                                     @Field("offset") String offset,
                                                     @Field("order") String order,
                                                     @Field("loginEmail") String email,
                                                     @Field("loginPassword") String password);
}
