/*
 * Asks the service to start a password reset for an email address and copies the response result
 * into RequestNewPassword through a Gson round trip. A result whose status is false becomes an
 * IllegalArgumentException carrying the server message, which RxJava delivers as onError, so only
 * successful responses are emitted.
 */
package com.pelvelio.data.repository.requestnewpassword;

import com.google.gson.Gson;
import com.pelvelio.data.api.model.ApiRequestNewPassword;
import com.pelvelio.data.api.model.ApiRootRequestNewPassword;
import com.pelvelio.data.api.service.RequestNewPasswordService;
import com.pelvelio.data.model.tmpmodel.RequestNewPassword;

import rx.Observable;
import rx.functions.Func1;

public class RequestNewPasswordCloud {
    private RequestNewPasswordService requestNewPasswordService;

    public RequestNewPasswordCloud(RequestNewPasswordService requestNewPasswordService) {
        this.requestNewPasswordService = requestNewPasswordService;
    }

    public Observable<RequestNewPassword> requestNewPassword(String apiKey, String email) {
        return requestNewPasswordService.requestNewPassword(apiKey, email)
                .map(new Func1<ApiRootRequestNewPassword, RequestNewPassword>() {
                    @Override
                    public RequestNewPassword call(ApiRootRequestNewPassword apiRoot) {
                        ApiRequestNewPassword result = apiRoot.getResult();
                        Gson gson = new Gson();
                        String json = gson.toJson(result);
                        RequestNewPassword newPasswordResponse = gson.fromJson(json, RequestNewPassword.class);
                        // Checked after the conversion, so status and message must come through
                        // under the field names RequestNewPassword uses.
                        if (!newPasswordResponse.status) {
                            throw new IllegalArgumentException(newPasswordResponse.message);
                        }
                        return newPasswordResponse;
                    }
                });
    }
}
