/*
 * Loads areas of application from the network with the API key from NetworkUtils and, on success,
 * stores the list in the cache before passing it on. A failed request reaches the subscriber as an
 * error and writes nothing to the cache.
 */
package com.pelvelio.data.repository.getareasofapplication;

import com.pelvelio.data.model.tmpmodel.AreaOfApplication;
import com.pelvelio.util.NetworkUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GetAreasOfApplicationRepository {

    private GetAreasOfApplicationCloud cloud;
    private GetAreasOfApplicationCache cache;

    public GetAreasOfApplicationRepository(GetAreasOfApplicationCloud cloud, GetAreasOfApplicationCache cache) {
        this.cloud = cloud;
        this.cache = cache;
    }

    public Observable<List<AreaOfApplication>> get(final String applicationAreaId) {

        return cloud.get(NetworkUtils.getApiKey(), applicationAreaId)
                .flatMap(new Func1<List<AreaOfApplication>, Observable<List<AreaOfApplication>>>() {
                    @Override
                    public Observable<List<AreaOfApplication>> call(List<AreaOfApplication> areaOfApplications) {
                        // The string id becomes the cache key: "12" gives 12, while "abc" throws
                        // NumberFormatException, which flatMap turns into onError.
                        return cache.save(Integer.parseInt(applicationAreaId), areaOfApplications);
                    }
                });
    }
}
