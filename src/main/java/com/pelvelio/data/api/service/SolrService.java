/*
 * Declares a Retrofit GET for search suggestions that emits a list of ApiSolrSuggestion parsed
 * from the response.
 */
package com.pelvelio.data.api.service;

import com.pelvelio.data.api.model.ApiSolrSuggestion;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SolrService {
    /**
     * The leading slash resolves mfsac.php against the host root and drops any path in the base
     * URL, while q is URL-encoded as a query parameter.
     */
    @GET("/mfsac.php")
    Observable<List<ApiSolrSuggestion>> get(@Query("q") String query);
}
