/*
 * Adds the API key from NetworkUtils and passes the credentials, leaflet id and pzns to
 * UpdateLeafletCloud, returning its Observable unchanged.
 */
package com.pelvelio.data.repository.updateleaflet;

import com.pelvelio.data.model.tmpmodel.UpdateLeaflet;
import com.pelvelio.util.NetworkUtils;

import rx.Observable;

public class UpdateLeafletRepository {
    private UpdateLeafletCloud cloud;

    public UpdateLeafletRepository(UpdateLeafletCloud cloud) {
        this.cloud = cloud;
    }

    public Observable<UpdateLeaflet> get(String mail, String password, String leafletId, String pzns) {
        return cloud.get(NetworkUtils.getApiKey(), mail, password, leafletId, pzns);
    }
}
