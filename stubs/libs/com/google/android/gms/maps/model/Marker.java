// Stand-in for com.google.android.gms.maps.model.Marker (Google Maps, play-services-maps), which
// cannot be had here. Made by GoogleMap.addMarker from the options as they are then; remove() takes
// it off the map's list. getIcon() is not in the real API: tests use it to tell the active marker.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> markers;
    private final LatLng position;
    private final BitmapDescriptor icon;

    public Marker(List<Marker> markers, MarkerOptions options) {
        this.markers = markers;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        markers.remove(this);
    }
}
