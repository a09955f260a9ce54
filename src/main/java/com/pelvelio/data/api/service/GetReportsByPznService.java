/*
 * Declares a Retrofit form POST to json/getReportsByPzn/ that fetches reports for one pzn and
 * emits ApiRootGetReportsByPzn through an RxJava Observable.
 */
package com.pelvelio.data.api.service;

import com.pelvelio.data.api.model.ApiRootGetReportsByPzn;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GetReportsByPznService {
    @FormUrlEncoded
    @POST("json/getReportsByPzn/")
    Observable<ApiRootGetReportsByPzn> get(@Field("apikey") String apikey,
                                           @Field("pzn") String pzn);
}
