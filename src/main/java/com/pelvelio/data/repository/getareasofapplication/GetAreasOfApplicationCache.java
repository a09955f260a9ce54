/*
 * Keeps lists of areas of application in memory by integer id. Writes and reads are wrapped as
 * cold RxJava 1 Observables that touch the map only once subscribed.
 */
package com.pelvelio.data.repository.getareasofapplication;

import com.pelvelio.data.model.tmpmodel.AreaOfApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;

public class GetAreasOfApplicationCache {

    /**
     * Shared by save and list. It is a plain HashMap, so nothing here coordinates access from
     * several threads.
     */
    protected Map<Integer,List<AreaOfApplication>> map = new HashMap<>();

    public Observable<List<AreaOfApplication>> save(final Integer id, final List<AreaOfApplication> valueList) {
        // Deferred, so each subscription stores valueList again and then emits that same list.
        return Observable.defer(new Func0<Observable<List<AreaOfApplication>>>() {
            @Override
            public Observable<List<AreaOfApplication>> call() {
                if (map.containsKey(id))
                    map.remove(id);
                map.put(id, valueList);
                return Observable.just(valueList);
            }
        });
    }


    public Observable<List<AreaOfApplication>> list(final Integer id) {
        return Observable.create(new Observable.OnSubscribe<List<AreaOfApplication>>() {
            @Override
            public void call(Subscriber<? super List<AreaOfApplication>> subscriber) {

                // An id that was never saved emits nothing and just completes, rather than
                // failing.
                if (map.containsKey(id)) {
                    subscriber.onNext(map.get(id));
                }

                subscriber.onCompleted();
            }
        });
    }

}
