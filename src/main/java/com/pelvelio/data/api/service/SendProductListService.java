/*
 * Declares a Retrofit form POST to json/sendProductList/ that carries a recipient email, leaflet
 * name, notice text and pzns, emitting ApiRootSendProductList through an RxJava Observable.
 */
package com.pelvelio.data.api.service;

import com.pelvelio.data.api.model.ApiRootSendProductList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface SendProductListService {
    /**
     * No login fields are sent with this request.
     */
    @FormUrlEncoded
    @POST("json/sendProductList/")
    Observable<ApiRootSendProductList> send(@Field("apikey") String apikey,
                                            @Field("email") String email, @Field("leafletName") String leafletName,
                                            @Field("notice") String notice, @Field("pzns") String pzns);
}
