package com.pelvelio.data.repository.findlocalpharmacies;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvelio.data.api.model.ApiLocalPharmacy;
import com.pelvelio.data.api.model.ApiRootFindLocalPharmacies;
import com.pelvelio.data.api.service.FindLocalPharmaciesService;
import com.pelvelio.data.model.tmpmodel.LocalPharmacy;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Fetches nearby pharmacies from the service and converts them into the app model.
 */
public class FindLocalPharmaciesCloud {
    private FindLocalPharmaciesService service;

    public FindLocalPharmaciesCloud(FindLocalPharmaciesService service) {
        this.service = service;
    }

    /**
     * The service is called with the given offset, and the mapping runs once per response.
     */
    public Observable<List<LocalPharmacy>> get(String apiKey, String latitude, String longitude, String offset) {
        return service.get(apiKey, latitude, longitude, offset).map(new Func1<ApiRootFindLocalPharmacies, List<LocalPharmacy>>() {
            @Override
            public List<LocalPharmacy> call(ApiRootFindLocalPharmacies apiRoot) {
                List<ApiLocalPharmacy> resultList = apiRoot.getResultList();

                // Convert the API model into the app model via a JSON round trip
                Gson gson = new Gson();
                // Fields are matched by JSON name, so API fields with no counterpart in
                // LocalPharmacy are dropped. A null result list comes back as null.
                String json = gson.toJson(resultList);
                // The anonymous TypeToken subclass keeps the generic element type; without it,
                // Gson could not know the elements are LocalPharmacy.
                Type listType = new TypeToken<List<LocalPharmacy>>() {
                }.getType();
                return gson.fromJson(json, listType);
            }
        });
    }
}
