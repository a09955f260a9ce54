/*
 * Immutable record of an Integer id, a name and an Integer subcats; all are boxed, so each may be
 * null.
 */
package com.pelvelio.data.model.tmpmodel;

public class AreaOfApplication {
    public final Integer id;
    public final String name;
    public final Integer subcats;

    public AreaOfApplication(Integer id, String name, Integer subcats) {
        this.id = id;
        this.name = name;
        this.subcats = subcats;
    }
}
