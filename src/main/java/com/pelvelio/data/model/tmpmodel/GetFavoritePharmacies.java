/*
 * Immutable response holding a login flag, a message and favoritePharmacies as a list of Long
 * values, stored as given.
 */
package com.pelvelio.data.model.tmpmodel;

import java.util.List;

public class GetFavoritePharmacies {
    public final boolean login;
    public final String message;
    public final List<Long> favoritePharmacies;

    public GetFavoritePharmacies(boolean login, String message, List<Long> favoritePharmacies) {
        this.login = login;
        this.message = message;
        this.favoritePharmacies = favoritePharmacies;
    }
}
