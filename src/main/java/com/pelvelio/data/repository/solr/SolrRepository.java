/*
 * Serves suggestions from SolrCache when the query is cached and from SolrCloud otherwise.
 * Whatever is emitted is written back to the cache before it is passed on.
 */
package com.pelvelio.data.repository.solr;

import com.pelvelio.data.model.tmpmodel.SolrSuggestion;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SolrRepository {
    private SolrCache cache;
    private SolrCloud cloud;

    public SolrRepository(SolrCache cache, SolrCloud cloud) {
        this.cache = cache;
        this.cloud = cloud;
    }

    public Observable<List<SolrSuggestion>> getSuggestions(String query) {
        // switchIfEmpty subscribes to the cloud only when the cache completes without emitting. An
        // empty or null cloud list is not cached, and it ends in completion with no emission.
        return cache.get(query)
                .switchIfEmpty(cloud.get(query))
                .flatMap(new Func1<List<SolrSuggestion>, Observable<List<SolrSuggestion>>>() {
                    @Override
                    public Observable<List<SolrSuggestion>> call(List<SolrSuggestion> solrSuggestions) {
                        return cache.save(solrSuggestions);
                    }
                });
    }
}
