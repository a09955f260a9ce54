/*
 * Immutable name and amount pair; amount is kept as text, not a number.
 */
package com.pelvelio.data.model.tmpmodel;

public class Agent {
    public final String name;
    public final String amount;

    public Agent(String name, String amount) {
        this.name = name;
        this.amount = amount;
    }
}
