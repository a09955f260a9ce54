/*
 * Declares a Retrofit form POST to json/getProductsByAreaOfApplication/ that pages through the
 * products of one application area and emits ApiRootGetProductsByAreaOfApplication via RxJava.
 */
package com.pelvelio.data.api.service;

import com.pelvelio.data.api.model.ApiRootGetProductsByAreaOfApplication;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GetProductsByAreaOfApplicationService {
    /**
     * offset and limit go out as text, so paging arithmetic stays in the caller, and a null for
     * either drops that field from the request.
     */
    @FormUrlEncoded
    @POST("json/getProductsByAreaOfApplication/")
    Observable<ApiRootGetProductsByAreaOfApplication> get(@Field("apikey") String apikey,
                                                          @Field("applicationAreaId") String applicationAreaId,
                                                          @Field("offset") String offset,
                                                          @Field("limit") String limit);
}
