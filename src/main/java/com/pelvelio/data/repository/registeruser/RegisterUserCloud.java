/*
 * Registers a user through RegisterUserService and copies the response result into RegisterUser
 * with a Gson round trip. A response whose status is false is turned into an error that carries
 * the server's message, so subscribers get either a successful RegisterUser or onError and never a
 * failed result object.
 */
package com.pelvelio.data.repository.registeruser;

import com.google.gson.Gson;
import com.pelvelio.data.api.model.ApiRegisterUser;
import com.pelvelio.data.api.model.ApiRootRegisterUser;
import com.pelvelio.data.api.service.RegisterUserService;
import com.pelvelio.data.model.tmpmodel.RegisterUser;

import rx.Observable;
import rx.functions.Func1;

public class RegisterUserCloud {
    private RegisterUserService registerUserService;

    public RegisterUserCloud(RegisterUserService registerUserService) {
        this.registerUserService = registerUserService;
    }

    public Observable<RegisterUser> registerUser(String apiKey, String email, String username, String newsletter, String favoritePharmacyIds, String leafletPzns, String leafletName) {
        return registerUserService.get(apiKey, email, username, newsletter, favoritePharmacyIds, leafletPzns, leafletName)
                .map(new Func1<ApiRootRegisterUser, RegisterUser>() {
                    @Override
                    public RegisterUser call(ApiRootRegisterUser apiRoot) {
                        ApiRegisterUser result = apiRoot.getResult();
                        Gson gson = new Gson();
                        String resultJson = gson.toJson(result);
                        RegisterUser registerUser = gson.fromJson(resultJson, RegisterUser.class);
                        // Throwing inside map makes RxJava send the exception to onError; if
                        // status is false, the registration data never reaches onNext.
                        if (!registerUser.status) {
                            throw new IllegalArgumentException(registerUser.message);
                        } else {
                            return registerUser;
                        }
                    }
                });
    }
}
