/*
 * Immutable response with a boxed login flag, a message and a list of Product, stored by reference
 * as given.
 */
package com.pelvelio.data.model.tmpmodel;

import java.util.List;

public class GetLeaflet {
    public final Boolean login;
    public final String message;
    public final List<Product> products;

    public GetLeaflet(Boolean login, String message, List<Product> products) {
        this.login = login;
        this.message = message;
        this.products = products;
    }
}
