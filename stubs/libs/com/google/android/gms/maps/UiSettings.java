// Stand-in for com.google.android.gms.maps.UiSettings (Google Maps, play-services-maps), which
// cannot be had here. The map's own buttons are not drawn, so there is nothing to switch.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
