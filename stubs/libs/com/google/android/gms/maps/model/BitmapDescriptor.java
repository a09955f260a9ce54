// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps, play-services-maps),
// which cannot be had here. Nothing is drawn: it only names its drawable resource, and two
// descriptors of the same resource are equal (so a test can tell a marker's icon).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BitmapDescriptor && ((BitmapDescriptor) o).resourceId == resourceId;
    }

    @Override
    public int hashCode() {
        return resourceId;
    }
}
