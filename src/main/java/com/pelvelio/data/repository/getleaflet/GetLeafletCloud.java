/*
 * Requests one leaflet with the user's credentials and maps the API result into a GetLeaflet
 * through a Gson round trip via JSON.
 */
package com.pelvelio.data.repository.getleaflet;

import com.google.gson.Gson;
import com.pelvelio.data.api.model.ApiResult;
import com.pelvelio.data.api.model.ApiRoot;
import com.pelvelio.data.api.service.GetLeafletService;
import com.pelvelio.data.model.tmpmodel.GetLeaflet;

import rx.Observable;
import rx.functions.Func1;

public class GetLeafletCloud {

    private GetLeafletService getLeafletService;

    public GetLeafletCloud(GetLeafletService getLeafletService) {
        this.getLeafletService = getLeafletService;
    }

    public Observable<GetLeaflet> get(String apikey, String email, String password, String leafletId) {
        return getLeafletService.get(apikey, email, password, leafletId)
                .map(new Func1<ApiRoot, GetLeaflet>() {
                    @Override
                    public GetLeaflet call(ApiRoot apiRoot) {
                        ApiResult result = apiRoot.getResult();
                        final Gson gson = new Gson();
                        String resultJson = gson.toJson(result);
                        // Fields are copied by JSON name, so a field named differently in
                        // ApiResult and GetLeaflet stays at its default.
                        GetLeaflet getLeaflet = gson.fromJson(resultJson, GetLeaflet.class);
                        // A rejected login is thrown here and, because it happens inside map,
                        // arrives as onError carrying the server message instead of a leaflet.
                        if (!getLeaflet.login) {
                            throw new IllegalArgumentException(getLeaflet.message);
                        }
                        return getLeaflet;
                    }
                });
    }
}
