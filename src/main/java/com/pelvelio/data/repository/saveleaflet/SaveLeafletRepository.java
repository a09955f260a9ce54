/*
 * Adds the API key from NetworkUtils and passes the user's mail, password, leaflet name and pzns
 * to SaveLeafletCloud unchanged.
 */
package com.pelvelio.data.repository.saveleaflet;

import com.pelvelio.data.model.tmpmodel.SaveLeaflet;
import com.pelvelio.util.NetworkUtils;

import rx.Observable;

public class SaveLeafletRepository {
    private SaveLeafletCloud cloud;

    public SaveLeafletRepository(SaveLeafletCloud cloud) {
        this.cloud = cloud;
    }

    public Observable<SaveLeaflet> save(String mail, String password, String leafletName, String pzns) {
        return cloud.save(NetworkUtils.getApiKey(), mail, password, leafletName, pzns);
    }
}
