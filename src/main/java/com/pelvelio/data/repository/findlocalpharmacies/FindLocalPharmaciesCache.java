/*
 * In-memory store of LocalPharmacy objects keyed by id, exposed through RxJava observables. Each
 * method only builds an Observable, and the map is read or written when that Observable is
 * subscribed, so a save that is never subscribed stores nothing. Saving an id that is already
 * present replaces the earlier entry. The repository reads the whole store with list and writes
 * merged results back with the list save.
 */
package com.pelvelio.data.repository.findlocalpharmacies;

import com.pelvelio.data.model.tmpmodel.LocalPharmacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;

public class FindLocalPharmaciesCache {
    private Map<String, LocalPharmacy> map;

    public FindLocalPharmaciesCache() {
        this.map = new HashMap<>();
    }

    public Observable<LocalPharmacy> save(final String id, final LocalPharmacy model) {
        return Observable.defer(new Func0<Observable<LocalPharmacy>>() {
            @Override
            public Observable<LocalPharmacy> call() {
                if (map.containsKey(id)) {
                    map.remove(id);
                }
                map.put(id, model);
                return Observable.just(model);
            }
        });
    }

    /**
     * Each model is stored under its own id field, so when the list holds two models with the same
     * id the later one wins; the same list object is emitted back.
     */
    public Observable<List<LocalPharmacy>> save(final List<LocalPharmacy> list) {
        return Observable.defer(new Func0<Observable<List<LocalPharmacy>>>() {
            @Override
            public Observable<List<LocalPharmacy>> call() {
                for (LocalPharmacy model : list) {
                    String id = model.id;
                    if (map.containsKey(id)) {
                        map.remove(id);
                    }
                    map.put(id, model);
                }
                return Observable.just(list);
            }
        });
    }

    /**
     * Emits the stored model and completes, or completes with no item when the id is unknown.
     */
    public Observable<LocalPharmacy> get(final String id) {
        return Observable.create(new Observable.OnSubscribe<LocalPharmacy>() {
            @Override
            public void call(Subscriber<? super LocalPharmacy> subscriber) {
                if (map.containsKey(id)) {
                    subscriber.onNext(map.get(id));
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Always emits exactly one list, a fresh copy of the current values that is empty when nothing
     * is stored; HashMap gives no guarantee about its order.
     */
    public Observable<List<LocalPharmacy>> list() {
        return Observable.create(new Observable.OnSubscribe<List<LocalPharmacy>>() {
            @Override
            public void call(Subscriber<? super List<LocalPharmacy>> subscriber) {
                List<LocalPharmacy> result = new ArrayList<>();
                if (!map.isEmpty())
                    result.addAll(map.values());
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }
}
