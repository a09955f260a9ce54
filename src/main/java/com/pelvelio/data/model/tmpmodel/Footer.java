/*
 * Immutable footer entry with an id, url, title, an untyped value in object and an enabled flag;
 * only enabled is primitive and cannot be null.
 */
package com.pelvelio.data.model.tmpmodel;

public class Footer {
    public final Integer id;
    public final String url;
    public final String title;
    public final Object object;
    public final boolean enabled;

    public Footer(Integer id, String url, String title, Object object, boolean enabled) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.object = object;
        this.enabled = enabled;
    }
}
