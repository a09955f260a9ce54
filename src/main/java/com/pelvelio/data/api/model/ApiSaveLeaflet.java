/*
 * Gson model for a save response: a "message" string, the nested ApiSaveLeafletSave object read
 * from the "watchlistId" key, and a primitive "login" flag that stays false when absent.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiSaveLeaflet {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("watchlistId")
    @Expose
    private ApiSaveLeafletSave save;
    @SerializedName("login")
    @Expose
    private boolean login;

    public ApiSaveLeafletSave getSave() {
        return save;
    }
}
