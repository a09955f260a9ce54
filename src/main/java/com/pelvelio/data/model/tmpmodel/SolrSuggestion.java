/*
 * Immutable holder of six suggestion fields; id and category are boxed Integers, so either may be
 * null, and all values are fixed at construction.
 */
package com.pelvelio.data.model.tmpmodel;

public class SolrSuggestion {

    public final Integer id;

    public final Integer category;

    public final String url;

    public final String value;

    public final String label;

    public final String query;

    public SolrSuggestion(Integer id, Integer category, String url, String value, String label, String query) {
        this.id = id;
        this.category = category;
        this.url = url;
        this.value = value;
        this.label = label;
        this.query = query;
    }

}
