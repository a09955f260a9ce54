// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps, play-services-maps), which
// cannot be had here. A change of the camera: a new target and/or zoom, or a zoom step.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    private final LatLng target;
    private final Float zoom;
    private final float zoomBy;

    /**
     * A null target or zoom keeps the current one; zoomBy is added when zoom is null.
     */
    CameraUpdate(LatLng target, Float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    CameraPosition applyTo(CameraPosition current) {
        return CameraPosition.fromLatLngZoom(
                target != null ? target : current.target,
                zoom != null ? zoom : current.zoom + zoomBy);
    }
}
