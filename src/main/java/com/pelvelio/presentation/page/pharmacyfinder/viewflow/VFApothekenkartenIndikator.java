package com.pelvelio.presentation.page.pharmacyfinder.viewflow;

import android.view.View;

import com.pelvelio.presentation.page.pharmacyfinder.PharmacyMapFragment;

/**
 * Indicator of the pharmacy card strip. It draws nothing: when the strip switches to a card, the
 * card's pharmacy becomes the active one on the map.
 */
public class VFApothekenkartenIndikator implements FlowIndicator {

    private final PharmacyMapFragment mPharmacyMapFragment;
    private ViewFlow mViewFlow;

    public VFApothekenkartenIndikator(PharmacyMapFragment pharmacyMapFragment) {
        this.mPharmacyMapFragment = pharmacyMapFragment;
    }

    /**
     * The position is the index in the fragment's pharmacy list, which is what setActiveApo takes.
     * setActiveApo moves the camera only, so the markers are drawn again to show the active one.
     */
    @Override
    public void onSwitched(View view, int position) {
        mPharmacyMapFragment.setActiveApo(position);
        mPharmacyMapFragment.updateMarker();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        this.mViewFlow = view;
    }
}
