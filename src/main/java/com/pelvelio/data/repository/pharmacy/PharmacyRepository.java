/*
 * Exposes the pharmacy operations of PharmacyCloud without the API key parameter, filling it from
 * NetworkUtils.getApiKey on each call. Every method passes its arguments through in the same order
 * and returns the cloud Observable unchanged, so errors such as a failed favorites login reach
 * callers exactly as PharmacyCloud emits them. The key is read when a method is invoked, not when
 * the Observable is subscribed, so a key changed in between is not seen by that Observable.
 */
package com.pelvelio.data.repository.pharmacy;

import com.pelvelio.data.model.tmpmodel.AddFavoritePharmacies;
import com.pelvelio.data.model.tmpmodel.GetFavoritePharmacies;
import com.pelvelio.data.model.tmpmodel.GetOnlinePharmaciesByPzn;
import com.pelvelio.data.model.tmpmodel.GetOnlinePharmacyByPharmacyId;
import com.pelvelio.data.model.tmpmodel.GetOnlinePharmacyDetailsByPharmacyId;
import com.pelvelio.data.model.tmpmodel.RemoveFavoritePharmacy;
import com.pelvelio.util.NetworkUtils;

import rx.Observable;

public class PharmacyRepository {

    private PharmacyCloud cloud;

    public PharmacyRepository(PharmacyCloud cloud) {
        this.cloud = cloud;
    }

    /**
     * Credentials are forwarded untouched. Only this operation and the add and remove ones need
     * them.
     */
    public Observable<GetFavoritePharmacies> getFavoritePharmacies(String mail, String password) {
        return cloud.getFavoritePharmacies(NetworkUtils.getApiKey(), mail, password);
    }

    public Observable<GetOnlinePharmacyDetailsByPharmacyId> getOnlinePharmacyDetailsByPharmacyId(String pharmacyId) {
        return cloud.getOnlinePharmacyDetailsByPharmacyId(NetworkUtils.getApiKey(), pharmacyId);
    }

    public Observable<GetOnlinePharmacyByPharmacyId> getOnlinePharmacyByPharmacyId(String pzns, String pharmacyId) {
        return cloud.getOnlinePharmacyByPharmacyId(NetworkUtils.getApiKey(), pzns, pharmacyId);
    }

    public Observable<GetOnlinePharmaciesByPzn> getOnlinePharmaciesByPzn(String pzns, String favoritePharmacyIds, String sort) {
        return cloud.getOnlinePharmaciesByPzn(NetworkUtils.getApiKey(), pzns, favoritePharmacyIds, sort);
    }

    public Observable<AddFavoritePharmacies> addFavoritePharmacies(String mail, String password, String pharmacyIds) {
        return cloud.addFavoritePharmacies(NetworkUtils.getApiKey(), mail, password, pharmacyIds);
    }

    public Observable<RemoveFavoritePharmacy> removeFavoritePharmacy(String mail, String password, String pharmacyId) {
        return cloud.removeFavoritePharmacy(NetworkUtils.getApiKey(), mail, password, pharmacyId);
    }
}
