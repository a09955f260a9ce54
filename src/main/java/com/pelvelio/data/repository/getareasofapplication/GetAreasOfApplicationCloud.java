/*
 * Fetches the areas of application for an id from the remote service and converts the response
 * into domain objects. The API result list is written to JSON with Gson and read back as
 * List<AreaOfApplication>. Fields carry over only where their JSON names match in both models.
 */
package com.pelvelio.data.repository.getareasofapplication;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvelio.data.api.model.ApiAreaOfApplication;
import com.pelvelio.data.api.model.ApiRootGetAreaOfApplication;
import com.pelvelio.data.api.service.GetAreasOfApplicationService;
import com.pelvelio.data.model.tmpmodel.AreaOfApplication;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GetAreasOfApplicationCloud {

    private GetAreasOfApplicationService service;

    public GetAreasOfApplicationCloud(GetAreasOfApplicationService service) {
        this.service = service;
    }

    public Observable<List<AreaOfApplication>> get(String apiKey, String applicationAreaId) {
        return service.get(apiKey, applicationAreaId)
                .map(new Func1<ApiRootGetAreaOfApplication, List<AreaOfApplication>>() {
                    @Override
                    public List<AreaOfApplication> call(ApiRootGetAreaOfApplication apiRoot) {
                        List<ApiAreaOfApplication> result = apiRoot.getResultList();
                        final Gson gson = new Gson();
                        String resultJson = gson.toJson(result);
                        // The anonymous TypeToken subclass keeps the generic element type, which a
                        // plain List.class would lose, so Gson builds AreaOfApplication objects
                        // rather than untyped maps.
                        Type listType = new TypeToken<List<AreaOfApplication>>() {
                        }.getType();
                        return gson.fromJson(resultJson, listType);
                    }
                });
    }
}
