/*
 * Supplies the API key from NetworkUtils on each call and forwards the email to
 * RequestNewPasswordCloud, returning its Observable unchanged.
 */
package com.pelvelio.data.repository.requestnewpassword;

import com.pelvelio.data.model.tmpmodel.RequestNewPassword;
import com.pelvelio.util.NetworkUtils;

import rx.Observable;

public class RequestNewPasswordRepository {
    private RequestNewPasswordCloud cloud;

    public RequestNewPasswordRepository(RequestNewPasswordCloud cloud) {
        this.cloud = cloud;
    }

    public Observable<RequestNewPassword> requestNewPassword(String email) {
        return cloud.requestNewPassword(NetworkUtils.getApiKey(), email);
    }
}
