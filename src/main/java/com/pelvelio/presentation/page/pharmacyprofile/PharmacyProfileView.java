/*
 * Callbacks the pharmacy profile presenter uses to draw a pharmacy, report errors, start dialing,
 * refresh the favourite label and track favourite changes.
 */
package com.pelvelio.presentation.page.pharmacyprofile;

import com.pelvelio.data.model.tmpmodel.Pharmacy;
import com.pelvelio.presentation.mvp.PresenterView;

public interface PharmacyProfileView extends PresenterView {

    void showError(int errorMessageResource);

    void callDialerIntent(Pharmacy pharmacy);

    void updateFavoritePharmacy(Integer pharmacyId);

    void trackFavoritePharmacyClickEvent(Pharmacy pharmacy, boolean wasAdded);

    void draw(Pharmacy pharmacy);

}
