// Stand-in for com.google.android.gms.maps.MapView (Google Maps, play-services-maps), which cannot
// be had here. It draws nothing; it holds one GoogleMap and hands it to getMapAsync's callback at
// once. The lifecycle calls have nothing to do.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }
}
