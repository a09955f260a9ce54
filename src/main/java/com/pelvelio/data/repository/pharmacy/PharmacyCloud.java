/*
 * Wraps six remote pharmacy services and maps each API response into a domain result object: three
 * for favorites (read, add, remove) and three for online-pharmacy lookups. Read responses are
 * converted by a Gson round trip via JSON, matching fields by name, while add and remove results
 * are built field by field from getters. Only the favorites read turns a failed login into an
 * error; add and remove hand the login flag and message to the caller inside the result. Every
 * method returns the service Observable with a map step, so an exception thrown while mapping
 * reaches subscribers as onError.
 */
package com.pelvelio.data.repository.pharmacy;

import com.google.gson.Gson;
import com.pelvelio.data.api.model.ApiAddFavoritePharmacies;
import com.pelvelio.data.api.model.ApiAddFavoritePharmaciesAdd;
import com.pelvelio.data.api.model.ApiGetFavoritePharmacies;
import com.pelvelio.data.api.model.ApiRemoveFavoritePharmacy;
import com.pelvelio.data.api.model.ApiRemoveFavoritePharmacyRemove;
import com.pelvelio.data.api.model.ApiResult;
import com.pelvelio.data.api.model.ApiRoot;
import com.pelvelio.data.api.model.ApiRootAddFavoritePharmacies;
import com.pelvelio.data.api.model.ApiRootArray;
import com.pelvelio.data.api.model.ApiRootGetFavoritePharmacies;
import com.pelvelio.data.api.model.ApiRootRemoveFavoritePharmacy;
import com.pelvelio.data.api.service.AddFavoritePharmaciesService;
import com.pelvelio.data.api.service.GetFavoritePharmaciesService;
import com.pelvelio.data.api.service.GetOnlinePharmaciesByPznService;
import com.pelvelio.data.api.service.GetOnlinePharmacyByPharmacyIdService;
import com.pelvelio.data.api.service.GetOnlinePharmacyDetailsByPharmacyIdService;
import com.pelvelio.data.api.service.RemoveFavoritePharmacyService;
import com.pelvelio.data.model.tmpmodel.AddFavoritePharmacies;
import com.pelvelio.data.model.tmpmodel.GetFavoritePharmacies;
import com.pelvelio.data.model.tmpmodel.GetOnlinePharmaciesByPzn;
import com.pelvelio.data.model.tmpmodel.GetOnlinePharmacyByPharmacyId;
import com.pelvelio.data.model.tmpmodel.GetOnlinePharmacyDetailsByPharmacyId;
import com.pelvelio.data.model.tmpmodel.Pharmacy;
import com.pelvelio.data.model.tmpmodel.RemoveFavoritePharmacy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PharmacyCloud {

    /**
     * Three services for the user's favorite pharmacies, each called with mail and password.
     */
    private AddFavoritePharmaciesService addFavoritePharmaciesService;
    private GetFavoritePharmaciesService getFavoritePharmaciesService;
    private RemoveFavoritePharmacyService removeFavoritePharmacyService;

    /**
     * Three services for online pharmacy lookups by PZN or pharmacy id; these calls take no
     * credentials.
     */
    private GetOnlinePharmaciesByPznService getOnlinePharmaciesByPznService;
    private GetOnlinePharmacyByPharmacyIdService getOnlinePharmacyByPharmacyIdService;
    private GetOnlinePharmacyDetailsByPharmacyIdService getOnlinePharmacyDetailsByPharmacyIdService;

    /**
     * Stores the services as given. None is checked for null here, so a missing service fails only
     * when its method is first called.
     */
    public PharmacyCloud(AddFavoritePharmaciesService addFavoritePharmaciesService,
                         GetFavoritePharmaciesService getFavoritePharmaciesService,
                         RemoveFavoritePharmacyService removeFavoritePharmacyService,
                         GetOnlinePharmaciesByPznService getOnlinePharmaciesByPznService,
                         GetOnlinePharmacyByPharmacyIdService getOnlinePharmacyByPharmacyIdService,
                         GetOnlinePharmacyDetailsByPharmacyIdService getOnlinePharmacyDetailsByPharmacyIdService) {
        this.addFavoritePharmaciesService = addFavoritePharmaciesService;
        this.getFavoritePharmaciesService = getFavoritePharmaciesService;
        this.removeFavoritePharmacyService = removeFavoritePharmacyService;
        this.getOnlinePharmaciesByPznService = getOnlinePharmaciesByPznService;
        this.getOnlinePharmacyByPharmacyIdService = getOnlinePharmacyByPharmacyIdService;
        this.getOnlinePharmacyDetailsByPharmacyIdService = getOnlinePharmacyDetailsByPharmacyIdService;
    }

    public Observable<GetFavoritePharmacies> getFavoritePharmacies(String apiKey, String mail, String password) {
        return getFavoritePharmaciesService.get(apiKey, mail, password)
                .map(new Func1<ApiRootGetFavoritePharmacies, GetFavoritePharmacies>() {
                    @Override
                    public GetFavoritePharmacies call(ApiRootGetFavoritePharmacies apiRoot) {
                        // The result object goes through JSON so that Gson can fill
                        // GetFavoritePharmacies from the same field names.
                        ApiGetFavoritePharmacies result = apiRoot.getResult();
                        final Gson gson = new Gson();
                        String resultJson = gson.toJson(result);
                        GetFavoritePharmacies favoritePharmacies = gson.fromJson(resultJson, GetFavoritePharmacies.class);
                        // A false login flag becomes an IllegalArgumentException with the server
                        // message, which map delivers as onError. Subscribers therefore never get
                        // a favorites object for rejected credentials.
                        if (!favoritePharmacies.login) {
                            throw new IllegalArgumentException(favoritePharmacies.message);
                        }
                        return favoritePharmacies;
                    }
                });
    }

    public Observable<GetOnlinePharmacyDetailsByPharmacyId> getOnlinePharmacyDetailsByPharmacyId(String apiKey, String pharmacyId) {
        return getOnlinePharmacyDetailsByPharmacyIdService.get(apiKey, pharmacyId)
                .map(new Func1<ApiRoot, GetOnlinePharmacyDetailsByPharmacyId>() {
                    @Override
                    public GetOnlinePharmacyDetailsByPharmacyId call(ApiRoot apiRoot) {
                        ApiResult result = apiRoot.getResult();
                        final Gson gson = new Gson();
                        String resultJson = gson.toJson(result);
                        // The single result is parsed as one Pharmacy and wrapped. This method and
                        // getOnlinePharmacyByPharmacyId share the same conversion and differ only
                        // in the service call and the wrapper type.
                        Pharmacy pharmacy = gson.fromJson(resultJson, Pharmacy.class);
                        return new GetOnlinePharmacyDetailsByPharmacyId(pharmacy);
                    }
                });
    }

    public Observable<GetOnlinePharmacyByPharmacyId> getOnlinePharmacyByPharmacyId(String apikey, String pzns, String pharmacyId) {
        // pzns and pharmacyId are passed through unchanged as strings; no splitting or checking
        // happens here.
        return getOnlinePharmacyByPharmacyIdService.get(apikey, pzns, pharmacyId)
                .map(new Func1<ApiRoot, GetOnlinePharmacyByPharmacyId>() {
                    @Override
                    public GetOnlinePharmacyByPharmacyId call(ApiRoot apiRoot) {
                        ApiResult result = apiRoot.getResult();
                        final Gson gson = new Gson();
                        String resultJson = gson.toJson(result);
                        Pharmacy pharmacy = gson.fromJson(resultJson, Pharmacy.class);
                        return new GetOnlinePharmacyByPharmacyId(pharmacy);
                    }
                });
    }

    public Observable<GetOnlinePharmaciesByPzn> getOnlinePharmaciesByPzn(String apikey, String pzns, String favoritePharmacyIds, String sort) {
        // favoritePharmacyIds and sort are forwarded to the service exactly as given.
        return getOnlinePharmaciesByPznService.get(apikey, pzns, favoritePharmacyIds, sort)
                .map(new Func1<ApiRootArray, GetOnlinePharmaciesByPzn>() {
                    @Override
                    public GetOnlinePharmaciesByPzn call(ApiRootArray apiRoot) {
                        // ApiRootArray carries a list of results, unlike the single result of the
                        // ApiRoot used by the two id lookups.
                        List<ApiResult> resultList = apiRoot.getResultList();
                        List<Pharmacy> pharmacyList = new ArrayList<>();
                        // One Gson instance serves the whole loop, and each ApiResult is converted
                        // on its own with order kept. For example, three results give three
                        // pharmacies in the same positions, and an empty result list gives a
                        // wrapper around an empty list.
                        final Gson gson = new Gson();
                        for (ApiResult result : resultList) {
                            String resultJson = gson.toJson(result);
                            Pharmacy pharmacy = gson.fromJson(resultJson, Pharmacy.class);
                            pharmacyList.add(pharmacy);
                        }
                        return new GetOnlinePharmaciesByPzn(pharmacyList);
                    }
                });
    }

    public Observable<AddFavoritePharmacies> addFavoritePharmacies(String apiKey, String mail, String password, String pharmacyIds) {
        return addFavoritePharmaciesService.add(apiKey, mail, password, pharmacyIds)
                .map(new Func1<ApiRootAddFavoritePharmacies, AddFavoritePharmacies>() {
                    @Override
                    public AddFavoritePharmacies call(ApiRootAddFavoritePharmacies apiRoot) {
                        ApiAddFavoritePharmacies result = apiRoot.getResult();
                        // The nested add block supplies the status and message of the operation
                        // itself, while result holds the login flag and message. Both pairs go
                        // into AddFavoritePharmacies, so callers check login and status
                        // themselves.
                        ApiAddFavoritePharmaciesAdd add = result.getAdd();
                        return new AddFavoritePharmacies(
                                result.getLogin(),
                                result.getMessage(),
                                add.getStatus(),
                                add.getMessage());
                    }
                });
    }

    public Observable<RemoveFavoritePharmacy> removeFavoritePharmacy(String apiKey, String mail, String password, String pharmacyId) {
        // As with the other favorites calls, mail and password go to the service on every request;
        // this class stores no credentials.
        return removeFavoritePharmacyService.remove(apiKey, mail, password, pharmacyId)
                .map(new Func1<ApiRootRemoveFavoritePharmacy, RemoveFavoritePharmacy>() {
                    @Override
                    public RemoveFavoritePharmacy call(ApiRootRemoveFavoritePharmacy apiRoot) {
                        ApiRemoveFavoritePharmacy result = apiRoot.getResult();
                        // Same shape as addFavoritePharmacies: the outer login and message and the
                        // inner remove status and message are copied into RemoveFavoritePharmacy
                        // without any login check.
                        ApiRemoveFavoritePharmacyRemove remove = result.getRemove();
                        return new RemoveFavoritePharmacy(
                                result.getLogin(),
                                result.getMessage(),
                                remove.getStatus(),
                                remove.getMessage());
                    }
                });
    }
}
