/*
 * Immutable pair of a status flag and a message, both fixed at construction.
 */
package com.pelvelio.data.model.tmpmodel;

public class RequestNewPassword {
    public final boolean status;
    public final String message;

    public RequestNewPassword(boolean status, String message) {
        this.status = status;
        this.message = message;
    }
}
