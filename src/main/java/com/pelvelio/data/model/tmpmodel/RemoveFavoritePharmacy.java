/*
 * Immutable holder of two flag-and-message pairs, one for login and one for the removal, all set
 * by the constructor in that order.
 */
package com.pelvelio.data.model.tmpmodel;

public class RemoveFavoritePharmacy {

    public final boolean login;
    public final String message;
    public final boolean statusOfRemoval;
    public final String messageOfRemoval;

    public RemoveFavoritePharmacy(boolean login, String message, boolean statusOfRemoval, String messageOfRemoval){
        this.login = login;
        this.message = message;
        this.statusOfRemoval = statusOfRemoval;
        this.messageOfRemoval = messageOfRemoval;
    }
}
