/*
 * Holds products in memory, keyed by their pzn, and offers reads and writes as RxJava Observables
 * whose work runs only when they are subscribed. A product saved under a pzn already present is
 * merged with the stored one through ProductMerger, and the merged result replaces the entry.
 * Every method works on the one shared map, and clearCache empties it, so later reads find nothing
 * until something is saved again.
 */
package com.pelvelio.data.repository.product;

import com.pelvelio.data.merger.ProductMerger;
import com.pelvelio.data.model.tmpmodel.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;

public class ProductCache {
    /**
     * One entry per pzn; it is protected, so subclasses and classes in this package can read or
     * change it directly.
     */
    protected Map<String, Product> map = new HashMap<String, Product>();

    private String getPzn(Product value) {
        return value.pzn;
    }

    public Observable<Product> save(Product product) {
        return Observable.create(new Observable.OnSubscribe<Product>() {
            @Override
            public void call(Subscriber<? super Product> subscriber) {
                // The merge result is kept in this local copy so that the argument itself stays
                // unchanged for the emission below.
                Product innerProduct = product;
                String key = getPzn(innerProduct);
                if (map.containsKey(key)) {
                    // The incoming product is the first argument and the cached one the second, so
                    // the merge sees new data before old.
                    innerProduct = ProductMerger.merge(innerProduct, map.get(key));
                    map.remove(key);
                }
                map.put(key, innerProduct);

                // Emits the argument as it was passed in, while the map now holds the merged
                // version; callers wanting the merged value must read it back with get.
                subscriber.onNext(product);
                subscriber.onCompleted();
            }
        });
    }

    public Observable<List<Product>> list() {
        return Observable.create(new Observable.OnSubscribe<List<Product>>() {
            @Override
            public void call(Subscriber<? super List<Product>> subscriber) {
                // An empty cache emits no list at all, only completion, so subscribers get an
                // empty stream rather than a zero-length list.
                if (!map.isEmpty()) {
                    subscriber.onNext(new ArrayList<>(map.values()));
                }
                subscriber.onCompleted();
            }
        });
    }

    public Observable<List<Product>> save(final List<Product> valuesList) {
        // defer puts off the loop until subscription, so nothing is merged or stored if the result
        // is never subscribed.
        return Observable.defer(new Func0<Observable<List<Product>>>() {
            @Override
            public Observable<List<Product>> call() {
                for (Product product : valuesList) {
                    if (map.containsKey(product.pzn)) {
                        // Reassigning the loop variable changes only what is stored; valuesList
                        // keeps its original elements, and those are what is emitted.
                        product = ProductMerger.merge(product, map.get(product.pzn));
                        map.remove(product.pzn);
                    }
                    map.put(product.pzn, product);
                }

                return Observable.just(valuesList);
            }
        });
    }

    /**
     * Emits the stored, possibly merged, product for this pzn, or only completion when the key is
     * absent.
     */
    public Observable<Product> get(final String pzn) {
        return Observable.create(new Observable.OnSubscribe<Product>() {
            @Override
            public void call(Subscriber<? super Product> subscriber) {
                if (map.containsKey(pzn)) {
                    subscriber.onNext(map.get(pzn));
                }
                subscriber.onCompleted();
            }
        });
    }

    public void clearCache() {
        map.clear();
    }

}
