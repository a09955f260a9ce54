/*
 * Immutable pair of a message and a boxed login flag that may be null; the constructor takes login
 * first.
 */
package com.pelvelio.data.model.tmpmodel;

public class UpdateLeaflet {

    public final String message;
    public final Boolean login;

    public UpdateLeaflet(Boolean login, String message) {
        this.login = login;
        this.message = message;
    }
}
