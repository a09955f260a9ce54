/*
 * Calls the leaflet-update service and maps each ApiRoot response to an UpdateLeaflet. Its result
 * is serialized with Gson and read back, so values carry over wherever the JSON field names match.
 */
package com.pelvelio.data.repository.updateleaflet;

import com.google.gson.Gson;
import com.pelvelio.data.api.model.ApiResult;
import com.pelvelio.data.api.model.ApiRoot;
import com.pelvelio.data.api.service.UpdateLeafletService;
import com.pelvelio.data.model.tmpmodel.UpdateLeaflet;

import rx.Observable;
import rx.functions.Func1;

public class UpdateLeafletCloud {
    private UpdateLeafletService updateLeafletService;

    public UpdateLeafletCloud(UpdateLeafletService updateLeafletService) {
        this.updateLeafletService = updateLeafletService;
    }

    public Observable<UpdateLeaflet> get(final String apikey, String mail, String password, String leafletId, String pzns) {
        return updateLeafletService.get(apikey, mail, password, leafletId, pzns)
                .map(new Func1<ApiRoot, UpdateLeaflet>() {
                    @Override
                    public UpdateLeaflet call(ApiRoot apiRoot) {
                        ApiResult apiResult = apiRoot.getResult();
                        Gson gson = new Gson();
                        // If the response has no result, toJson yields the JSON null literal and
                        // fromJson returns null, so map emits null instead of failing.
                        String json = gson.toJson(apiResult);
                        return gson.fromJson(json, UpdateLeaflet.class);
                    }
                });
    }
}
