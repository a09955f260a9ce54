/*
 * Holds the number read from the JSON key "leafletId", returned by getWatchlistId as a Long that
 * is null when absent.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiSaveLeafletSave {

    @SerializedName("leafletId")
    @Expose
    private Long watchlistId;

    public Long getWatchlistId() {
        return watchlistId;
    }
}
