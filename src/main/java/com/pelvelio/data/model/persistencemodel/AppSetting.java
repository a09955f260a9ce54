/*
 * An immutable-by-convention key/value string pair; both fields stay public and mutable.
 */
package com.pelvelio.data.model.persistencemodel;

public class AppSetting {

    public String key = "";
    public String value = "";

    public AppSetting(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
