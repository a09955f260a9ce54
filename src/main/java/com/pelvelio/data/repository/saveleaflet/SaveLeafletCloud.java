/*
 * Calls the leaflet-save service and turns each response into the app's SaveLeaflet model. The
 * result object inside the response is written to JSON with Gson and read back as SaveLeaflet, so
 * values carry over wherever the JSON field names match. The watchlist id, which sits in a nested
 * save object, is then copied in separately.
 */
package com.pelvelio.data.repository.saveleaflet;

import com.google.gson.Gson;
import com.pelvelio.data.api.model.ApiRootSaveLeaflet;
import com.pelvelio.data.api.model.ApiSaveLeaflet;
import com.pelvelio.data.api.model.ApiSaveLeafletSave;
import com.pelvelio.data.api.service.SaveLeafletService;
import com.pelvelio.data.model.tmpmodel.SaveLeaflet;

import rx.Observable;
import rx.functions.Func1;

public class SaveLeafletCloud {
    private SaveLeafletService saveLeafletService;

    public SaveLeafletCloud(SaveLeafletService saveLeafletService) {
        this.saveLeafletService = saveLeafletService;
    }

    /**
     * Emits one SaveLeaflet per response. A null result makes result.getSave() throw, which map turns
     * into onError.
     */
    public Observable<SaveLeaflet> save(final String apikey, String mail, String password, String leafletName, String pzns) {
        return saveLeafletService.save(apikey, mail, password, leafletName, pzns)
                .map(new Func1<ApiRootSaveLeaflet, SaveLeaflet>() {
                    @Override
                    public SaveLeaflet call(ApiRootSaveLeaflet apiRootSaveLeaflet) {
                        ApiSaveLeaflet result = apiRootSaveLeaflet.getResult();
                        Gson gson = new Gson();
                        String json = gson.toJson(result);
                        // Result fields whose JSON names have no counterpart in SaveLeaflet are
                        // dropped, and SaveLeaflet fields with no matching source are left unset
                        // by Gson.
                        SaveLeaflet saveLeaflet = gson.fromJson(json, SaveLeaflet.class);
                        ApiSaveLeafletSave saveLeafletSave = result.getSave();
                        // When the response has no save object, the watchlist id stays whatever
                        // the JSON copy produced.
                        if (saveLeafletSave != null) {
                            saveLeaflet = SaveLeaflet.setWatchlistId(saveLeaflet, saveLeafletSave.getWatchlistId());
                        }
                        return saveLeaflet;
                    }
                });
    }
}
