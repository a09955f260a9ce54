package com.pelvelio.data.repository.product;

import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.data.model.tmpmodel.SendProductList;
import com.pelvelio.util.NetworkUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Adds the API key to every product call. Products fetched from the cloud are stored in the
 * cache, and the cloud result is emitted unchanged; nothing is served from the cache.
 */
public class ProductRepository {

    private ProductCloud cloud;
    private ProductCache cache;

    public ProductRepository(ProductCloud cloud, ProductCache cache) {
        this.cloud = cloud;
        this.cache = cache;
    }

    public Observable<Product> getProductByPzn(String pzn) {
        return cloud.getGetProductByPzn(NetworkUtils.getApiKey(), pzn)
                .flatMap(new Func1<Product, Observable<Product>>() {
                    @Override
                    public Observable<Product> call(Product product) {
                        return cache.save(product);
                    }
                });
    }

    public Observable<List<Product>> getGenericsByPzn(String pzn) {
        return saveList(cloud.getGetGenericsByPzn(NetworkUtils.getApiKey(), pzn));
    }

    /**
     * @param page  the 1-based result page, sent as field "offset"
     * @param limit the page size
     */
    public Observable<List<Product>> getProductsByAreaOfApplication(String areaOfApplicationId, String page, String limit) {
        return saveList(cloud.getProductsByAreaOfApplication(NetworkUtils.getApiKey(), areaOfApplicationId, page, limit));
    }

    /**
     * @param page  the 1-based result page, sent as field "offset"
     * @param order one of the values of SearchPresenter.Sorting
     */
    public Observable<List<Product>> getProductsBySearchString(String query, String page, String order, String mail, String password) {
        return saveList(cloud.getProductsBySearchString(NetworkUtils.getApiKey(), query, page, order, mail, password));
    }

    public Observable<List<Product>> getTopProducts(String limit) {
        return saveList(cloud.getTopProducts(NetworkUtils.getApiKey(), limit));
    }

    /**
     * @param pzns the products as built by Utils.getPznsFromProductList
     */
    public Observable<SendProductList> sendProductList(String mail, String watchlistName, String message, String pzns) {
        return cloud.sendProductList(NetworkUtils.getApiKey(), mail, watchlistName, message, pzns);
    }

    private Observable<List<Product>> saveList(Observable<List<Product>> cloudList) {
        return cloudList.flatMap(new Func1<List<Product>, Observable<List<Product>>>() {
            @Override
            public Observable<List<Product>> call(List<Product> products) {
                return cache.save(products);
            }
        });
    }
}
