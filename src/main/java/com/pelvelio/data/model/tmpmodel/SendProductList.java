/*
 * Immutable pair of a status flag and a message, set once by the constructor.
 */
package com.pelvelio.data.model.tmpmodel;

public class SendProductList {
    public final boolean status;
    public final String message;

    public SendProductList(boolean status, String message) {
        this.status = status;
        this.message = message;
    }
}
