// Stand-in for com.google.android.gms.maps.MapsInitializer (Google Maps, play-services-maps), which
// cannot be had here. There is nothing to initialize.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
