/*
 * Gson wrapper whose getResult returns the "result" object decoded as ApiRequestNewPassword, or
 * null when the key is missing.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiRootRequestNewPassword {

    @SerializedName("result")
    @Expose
    private ApiRequestNewPassword result;

    public ApiRequestNewPassword getResult() {
        return result;
    }
}
