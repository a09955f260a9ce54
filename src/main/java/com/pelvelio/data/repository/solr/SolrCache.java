/*
 * Keeps suggestion lists in memory, keyed by the query of each list's first element, and offers
 * reads and writes as Observables. Both do their work when subscribed, not when the method is
 * called. Both complete without emitting when there is nothing to return.
 */
package com.pelvelio.data.repository.solr;

import com.pelvelio.data.model.tmpmodel.SolrSuggestion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class SolrCache {
    /**
     * Holds one list per query string, and a later save for the same query replaces the earlier
     * list.
     */
    private Map<String, List<SolrSuggestion>> map = new HashMap<>();

    private String getQuery(SolrSuggestion solrSuggestion) {
        return solrSuggestion.query;
    }

    public Observable<List<SolrSuggestion>> save(final List<SolrSuggestion> solrSuggestionList) {
        return Observable.create(new Observable.OnSubscribe<List<SolrSuggestion>>() {
            @Override
            public void call(Subscriber<? super List<SolrSuggestion>> subscriber) {
                if ((solrSuggestionList != null) && (!solrSuggestionList.isEmpty())) {
                    // The key comes from the first suggestion only, so a list whose first entry
                    // has query "asp" is stored under "asp", whatever the other entries hold.
                    SolrSuggestion solrSuggestion = solrSuggestionList.get(0);
                    String query = getQuery(solrSuggestion);
                    if (map.containsKey(query)) {
                        map.remove(query);
                    }
                    map.put(query, solrSuggestionList);
                    subscriber.onNext(solrSuggestionList);
                }
                subscriber.onCompleted();
            }
        });
    }

    public Observable<List<SolrSuggestion>> get(final String query) {
        return Observable.create(new Observable.OnSubscribe<List<SolrSuggestion>>() {
            @Override
            public void call(Subscriber<? super List<SolrSuggestion>> subscriber) {
                if (map.containsKey(query)) {
                    subscriber.onNext(map.get(query));
                }
                subscriber.onCompleted();
            }
        });
    }
}
