/*
 * Refreshes nearby pharmacies by fetching the first page from the cloud, combining it with
 * everything currently cached, and storing the merged list back in the cache.
 */
package com.pelvelio.data.repository.findlocalpharmacies;

import com.pelvelio.data.merger.LocalPharmaciesMerger;
import com.pelvelio.data.model.tmpmodel.LocalPharmacy;
import com.pelvelio.util.NetworkUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class FindLocalPharmaciesRepository {
    private FindLocalPharmaciesCache cache;
    private FindLocalPharmaciesCloud cloud;

    public FindLocalPharmaciesRepository(FindLocalPharmaciesCache cache, FindLocalPharmaciesCloud cloud) {
        this.cache = cache;
        this.cloud = cloud;
    }

    public Observable<List<LocalPharmacy>> update(String latitude, String longitude) {
        // Offset "0" requests the first page. Zip waits for both sources, and since the cache
        // emits a single list, one merged list results. A cloud error ends the stream before
        // anything is saved.
        return Observable.zip(cloud.get(NetworkUtils.getApiKey(), latitude, longitude, "0"), cache.list(), new Func2<List<LocalPharmacy>, List<LocalPharmacy>, List<LocalPharmacy>>() {
            @Override
            public List<LocalPharmacy> call(List<LocalPharmacy> cloudList, List<LocalPharmacy> cacheList) {
                return LocalPharmaciesMerger.merge(cloudList, cacheList);
            }
        }).flatMap(new Func1<List<LocalPharmacy>, Observable<List<LocalPharmacy>>>() {
            @Override
            public Observable<List<LocalPharmacy>> call(List<LocalPharmacy> list) {
                return cache.save(list);
            }
        });
    }
}
