/*
 * Passes leaflet requests to GetLeafletCloud, adding the API key from NetworkUtils, which is read
 * when get is called rather than at subscription.
 */
package com.pelvelio.data.repository.getleaflet;

import com.pelvelio.data.model.tmpmodel.GetLeaflet;
import com.pelvelio.util.NetworkUtils;

import rx.Observable;

public class GetLeafletRepository {

    private GetLeafletCloud cloud;

    public GetLeafletRepository(GetLeafletCloud cloud) {
        this.cloud = cloud;
    }

    public Observable<GetLeaflet> get(String email, String password, String leafletId) {
        return cloud.get(NetworkUtils.getApiKey(), email, password, leafletId);
    }
}
