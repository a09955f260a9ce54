/*
 * Forwards report lookups by PZN to GetReportsByPznCloud, supplying the API key from NetworkUtils
 * at the moment get is called.
 */
package com.pelvelio.data.repository.getreportsbypzn;

import com.pelvelio.data.model.tmpmodel.GetReportsByPzn;
import com.pelvelio.util.NetworkUtils;

import java.util.List;

import rx.Observable;

public class GetReportsByPznRepository {

    private GetReportsByPznCloud cloud;

    public GetReportsByPznRepository(GetReportsByPznCloud cloud) {
        this.cloud = cloud;
    }

    public Observable<List<GetReportsByPzn>> get(String pzn) {
        return cloud.get(NetworkUtils.getApiKey(), pzn);
    }
}
