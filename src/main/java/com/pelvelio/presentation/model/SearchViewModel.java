/*
 * Snapshot of the search screen: an optional generic product, the loaded products, the sort order,
 * query mode and text, the current result page and the page limit. Static helpers derive a new
 * snapshot by replacing some fields and copying the rest. Each helper returns a new object.
 * addProductList, however, appends to the existing list instead of copying it, so the source
 * snapshot's productList grows as well.
 */
package com.pelvelio.presentation.model;

import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.presentation.page.search.SearchPresenter;

import java.util.ArrayList;
import java.util.List;

public class SearchViewModel {
    public final Product genericProduct;
    public final List<Product> productList;
    public final SearchPresenter.Sorting sorting;
    public final SearchPresenter.QueryMode queryMode;
    public final String queryString;
    /**
     * A boxed Long, so it can be null, and setSortingAndProductsAndPageResult resets it to 1.
     */
    public final Long resultPage;
    /**
     * Kept as a String and copied unchanged by every helper.
     */
    public final String limit;

    public SearchViewModel(Product genericProduct, List<Product> productList, SearchPresenter.Sorting sorting, SearchPresenter.QueryMode queryMode, String queryString, Long resultPage, String limit) {
        this.genericProduct = genericProduct;
        this.productList = productList;
        this.sorting = sorting;
        this.queryMode = queryMode;
        this.queryString = queryString;
        this.resultPage = resultPage;
        this.limit = limit;
    }

    /**
     * Appends for paging: with 20 products loaded and 20 new ones, the returned model holds 40.
     * The addAll runs on the list held by searchViewModel, so the old and new models share one
     * list. A null or unmodifiable list on either side makes this throw.
     */
    public static SearchViewModel addProductList(SearchViewModel searchViewModel, List<Product> newProductList) {
        List<Product> productList = searchViewModel.productList;
        productList.addAll(newProductList);
        return new SearchViewModel(
                searchViewModel.genericProduct,
                productList,
                searchViewModel.sorting,
                searchViewModel.queryMode,
                searchViewModel.queryString,
                searchViewModel.resultPage,
                searchViewModel.limit
        );
    }

    public static SearchViewModel setProductList(SearchViewModel searchViewModel, List<Product> productList) {
        return new SearchViewModel(
                searchViewModel.genericProduct,
                productList,
                searchViewModel.sorting,
                searchViewModel.queryMode,
                searchViewModel.queryString,
                searchViewModel.resultPage,
                searchViewModel.limit
        );
    }

    public static SearchViewModel setGenericProductAndProductList(SearchViewModel searchViewModel, Product genericProduct, List<Product> productList) {
        return new SearchViewModel(
                genericProduct,
                productList,
                searchViewModel.sorting,
                searchViewModel.queryMode,
                searchViewModel.queryString,
                searchViewModel.resultPage,
                searchViewModel.limit
        );
    }

    public static SearchViewModel setResultPage(SearchViewModel searchViewModel, Long resultPage) {
        return new SearchViewModel(
                searchViewModel.genericProduct,
                searchViewModel.productList,
                searchViewModel.sorting,
                searchViewModel.queryMode,
                searchViewModel.queryString,
                resultPage,
                searchViewModel.limit
        );
    }

    /**
     * Starts with a fresh, empty ArrayList and page 1, so results under the new sort order begin
     * from the first page. The new list is mutable, so later addProductList calls can append to
     * it.
     */
    public static SearchViewModel setSortingAndProductsAndPageResult(SearchViewModel searchViewModel, SearchPresenter.Sorting sorting) {
        return new SearchViewModel(
                searchViewModel.genericProduct,
                new ArrayList<>(),
                sorting,
                searchViewModel.queryMode,
                searchViewModel.queryString,
                1L,
                searchViewModel.limit
        );
    }
}
