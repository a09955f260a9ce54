/*
 * Immutable holder of a login flag, a message and a nullable watchlist id; setWatchlistId returns
 * a copy with only the id replaced.
 */
package com.pelvelio.data.model.tmpmodel;

public class SaveLeaflet {
    public final boolean login;
    public final String message;
    public final Long watchlistId;

    public SaveLeaflet(boolean login, String message, Long watchlistId) {
        this.login = login;
        this.message = message;
        this.watchlistId = watchlistId;
    }

    public static SaveLeaflet setWatchlistId(SaveLeaflet sl, Long id) {
        return new SaveLeaflet(sl.login, sl.message, id);
    }
}
