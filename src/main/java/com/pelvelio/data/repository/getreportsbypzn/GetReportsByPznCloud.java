/*
 * Fetches reports for a PZN from the remote service and turns the API result list into
 * GetReportsByPzn objects by writing it to JSON with Gson and parsing it back. No login check is
 * made, so whatever list the service returns is passed on.
 */
package com.pelvelio.data.repository.getreportsbypzn;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvelio.data.api.model.ApiGetReportsByPzn;
import com.pelvelio.data.api.model.ApiRootGetReportsByPzn;
import com.pelvelio.data.api.service.GetReportsByPznService;
import com.pelvelio.data.model.tmpmodel.GetReportsByPzn;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GetReportsByPznCloud {

    private GetReportsByPznService service;

    public GetReportsByPznCloud(GetReportsByPznService service) {
        this.service = service;
    }

    public Observable<List<GetReportsByPzn>> get(String apiKey, String pzn) {
        return service.get(apiKey, pzn)
                .map(new Func1<ApiRootGetReportsByPzn, List<GetReportsByPzn>>() {

                    @Override
                    public List<GetReportsByPzn> call(ApiRootGetReportsByPzn apiRootGetReportsByPzn) {
                        List<ApiGetReportsByPzn> resultList = apiRootGetReportsByPzn.getResultList();
                        final Gson gson = new Gson();
                        String resultJson = gson.toJson(resultList);
                        // The TypeToken keeps the element type at runtime. An empty API list
                        // serialises to [] and yields an empty result list.
                        Type listType = new TypeToken<List<GetReportsByPzn>>() {
                        }.getType();
                        return gson.fromJson(resultJson, listType);
                    }
                });
    }
}
