/*
 * Hides the API key from callers: each registration request adds the key from NetworkUtils and
 * forwards all other arguments unchanged to RegisterUserCloud.
 */
package com.pelvelio.data.repository.registeruser;

import com.pelvelio.data.model.tmpmodel.RegisterUser;
import com.pelvelio.util.NetworkUtils;

import rx.Observable;

public class RegisterUserRepository {
    private RegisterUserCloud cloud;

    public RegisterUserRepository(RegisterUserCloud cloud) {
        this.cloud = cloud;
    }

    public Observable<RegisterUser> registerUser(String email, String username, String newsletter, String favoritePharmacyIds, String leafletPzns, String leafletName) {
        // The key is looked up again on every call, not stored, so each request uses whatever
        // value NetworkUtils returns at that moment.
        return cloud.registerUser(NetworkUtils.getApiKey(), email, username, newsletter, favoritePharmacyIds, leafletPzns, leafletName);
    }

}
