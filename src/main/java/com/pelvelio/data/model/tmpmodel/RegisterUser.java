/*
 * Immutable holder of a status flag, a message, and an email and password, all fixed when the
 * constructor runs.
 */
package com.pelvelio.data.model.tmpmodel;

public class RegisterUser {
    public final boolean status;
    public final String message;
    public final String email;
    public final String password;

    public RegisterUser(boolean status, String message, String email, String password) {
        this.status = status;
        this.message = message;
        this.email = email;
        this.password = password;
    }
}
