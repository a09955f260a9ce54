/*
 * Holds key/value pairs in mWerteSpeicher and watchlists in mWatchlistList; each new instance
 * starts with one Watchlist built from an empty list, a label and -1.
 */
package com.pelvelio.data.model.persistencemodel;

import com.pelvelio.data.model.tmpmodel.Watchlist;

import java.util.ArrayList;
import java.util.List;

public class AppSettings {
    public List<AppSetting> mWerteSpeicher = new ArrayList<>();
    public List<Watchlist> mWatchlistList = new ArrayList<>();

    public AppSettings() {
        Watchlist localWatchlist = new Watchlist(new ArrayList<>(), "Lokaler Merkzettel", -1);
        mWatchlistList.add(localWatchlist);
    }
}
