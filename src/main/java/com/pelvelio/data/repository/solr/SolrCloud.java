/*
 * Fetches suggestions for a query from SolrService and converts the API list into the app's
 * SolrSuggestion list. The list is written to JSON with Gson and read back with a TypeToken, which
 * keeps the element type.
 */
package com.pelvelio.data.repository.solr;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvelio.data.api.model.ApiSolrSuggestion;
import com.pelvelio.data.api.service.SolrService;
import com.pelvelio.data.model.tmpmodel.SolrSuggestion;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SolrCloud {
    private SolrService solrService;

    public SolrCloud(SolrService solrService) {
        this.solrService = solrService;
    }

    public Observable<List<SolrSuggestion>> get(String query) {
        return solrService.get(query).map(new Func1<List<ApiSolrSuggestion>, List<SolrSuggestion>>() {
            @Override
            public List<SolrSuggestion> call(List<ApiSolrSuggestion> apiSolrSuggestions) {
                Gson gson = new Gson();
                String json = gson.toJson(apiSolrSuggestions);
                // The anonymous TypeToken subclass captures List<SolrSuggestion>, whereas plain
                // List.class would make Gson produce untyped maps as elements.
                Type listType = new TypeToken<List<SolrSuggestion>>() {
                }.getType();
                return gson.fromJson(json, listType);
            }
        });
    }
}
