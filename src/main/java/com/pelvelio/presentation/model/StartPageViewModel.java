/*
 * Immutable holder for the start page data: the top products, the Solr suggestions and two lists
 * of areas of application, split into a left and a right list. All four are set once in the
 * constructor and are exposed as final fields.
 */
package com.pelvelio.presentation.model;

import com.pelvelio.data.model.tmpmodel.AreaOfApplication;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.data.model.tmpmodel.SolrSuggestion;

import java.util.List;

public class StartPageViewModel {
    public final List<Product> topProducts;
    public final List<SolrSuggestion> solrSuggestions;
    public final List<AreaOfApplication> aoaLeftList;
    public final List<AreaOfApplication> aoaRightList;

    public StartPageViewModel(List<Product> topProducts, List<SolrSuggestion> solrSuggestions, List<AreaOfApplication> aoaLeftList,
                              List<AreaOfApplication> aoaRightList) {
        this.topProducts = topProducts;
        this.solrSuggestions = solrSuggestions;
        this.aoaLeftList = aoaLeftList;
        this.aoaRightList = aoaRightList;
    }
}
