/*
 * Hosts the pharmacy map fragment in a container layout. onCreate sets the tracker page name
 * before super.onCreate and lets NavigationUtils put the map fragment into place. The fragment
 * reference is stored through setPharmacyMapFragment so that permission results can be forwarded
 * to it. When the settings request returns with RESULT_OK, the fragment is replaced again to
 * reload the map.
 */
package com.pelvelio.presentation.page.pharmacyfinder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pelvelio.BaseActivity;
import com.pelvelio.R;
import com.pelvelio.util.LogUtils;
import com.pelvelio.util.NavigationUtils;

/**
 * Baustein der AndroidSDK zur Visualisierung der Apotheken in der Karte
 *
 */
public final class PharmacyMapActivity extends BaseActivity {

    // Apothekenkarte
    private PharmacyMapFragment pharmacyMapFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        trackerPageName = getString(R.string.tracker_pharmacy_map);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.map_fragment_container);
        NavigationUtils.replaceWithPharmacyMapFragment(this);
    }

    //Parameter von Aktivitäten übernehmen
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.v("Apothekenkarte ActivityResult: " + requestCode + " (" + resultCode + ")");
        switch (requestCode) {
            case PharmacyMapFragment.REQUEST_EINSTELLUNGEN:
                // Only RESULT_OK from the settings request reloads the map. A cancel, or any other
                // request code, leaves the current map as it is.
                if (resultCode == RESULT_OK) {
                    //Karte neu laden
                    NavigationUtils.replaceWithPharmacyMapFragment(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * startet die Suche mit leerer Anfrage
     * @return boolean
     */
    @Override
    public boolean onSearchRequested() {
        // Opens a local search with an empty query, nothing preselected and no extra app data.
        // Returning true marks the request as handled.
        startSearch("",false,null,false);
        return true;
    }

    /**
     * Setzt das PharmacyMapFragment
     * @param fragment PharmacyMapFragment
     */
    public void setPharmacyMapFragment(PharmacyMapFragment fragment) {
        pharmacyMapFragment = fragment;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //Ergebnis an das Fragment weiterreichen
        if (pharmacyMapFragment != null) {
            // Only the request code and the grant results go on to the fragment. If no fragment
            // has been stored yet, the result is dropped.
            pharmacyMapFragment.handleGrantedPermissions(requestCode, grantResults);
        }
    }
}
