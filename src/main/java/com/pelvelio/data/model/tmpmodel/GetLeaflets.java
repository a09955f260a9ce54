/*
 * Immutable response with a login flag, a message, a currentWatchlist number and a list of
 * Watchlist objects.
 */
package com.pelvelio.data.model.tmpmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetLeaflets {
    public final Boolean login;
    public final String message;

    public final Integer currentWatchlist;

    @Expose
    @SerializedName("leaflets")
    public final List<Watchlist> watchlists;

    public GetLeaflets(Boolean login, String message, Integer currentWatchlist,
                       List<Watchlist> watchlists) {
        this.login = login;
        this.message = message;
        this.currentWatchlist = currentWatchlist;
        this.watchlists = watchlists;
    }
}
