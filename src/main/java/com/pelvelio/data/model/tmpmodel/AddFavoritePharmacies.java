/*
 * Immutable response that keeps two outcomes apart: a login flag with its message, and a separate
 * success flag with its message for the addition itself.
 */
package com.pelvelio.data.model.tmpmodel;

public class AddFavoritePharmacies {
    public final boolean login;
    public final String message;

    public final boolean statusOfAddition;
    public final String messageOfAddition;

    public AddFavoritePharmacies(boolean login, String message, boolean statusOfAddition, String messageOfAddition) {
        this.login = login;
        this.message = message;

        this.statusOfAddition = statusOfAddition;
        this.messageOfAddition = messageOfAddition;
    }
}
