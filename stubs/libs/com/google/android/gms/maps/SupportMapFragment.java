// Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Maps, play-services-maps),
// which cannot be had here. Nothing is drawn: it is a plain support-library Fragment, so the app's
// fragment gets the Fragment lifecycle through super. Its onCreateView (Fragment's) returns null;
// the app ignores that result and inflates its own layout with a MapView in it.
package com.google.android.gms.maps;

import android.support.v4.app.Fragment;

public class SupportMapFragment extends Fragment {
}
