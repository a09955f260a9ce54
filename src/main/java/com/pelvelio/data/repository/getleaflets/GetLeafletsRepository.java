/*
 * Forwards leaflet-list requests to GetLeafletsCloud with the API key from NetworkUtils, fetched
 * when get is called.
 */
package com.pelvelio.data.repository.getleaflets;

import com.pelvelio.data.model.tmpmodel.GetLeaflets;
import com.pelvelio.util.NetworkUtils;

import rx.Observable;

public class GetLeafletsRepository {

    private GetLeafletsCloud cloud;

    public GetLeafletsRepository(GetLeafletsCloud cloud) {
        this.cloud = cloud;
    }

    public Observable<GetLeaflets> get(String mail, String password) {
        return cloud.get(NetworkUtils.getApiKey(), mail, password);
    }
}
