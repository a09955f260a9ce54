/*
 * Immutable state of the watchlist page: one object each of the types GetOnlinePharmaciesByPzn,
 * GetOnlinePharmacyByPharmacyId, GetLeaflets and GetLeaflet, plus the product list to draw and the
 * pharmacies with details. All fields are final, so a change is made by building a new instance.
 * setProductListForDraw does this for the product list.
 */
package com.pelvelio.presentation.model;

import com.pelvelio.data.model.tmpmodel.GetLeaflet;
import com.pelvelio.data.model.tmpmodel.GetLeaflets;
import com.pelvelio.data.model.tmpmodel.GetOnlinePharmaciesByPzn;
import com.pelvelio.data.model.tmpmodel.GetOnlinePharmacyByPharmacyId;
import com.pelvelio.data.model.tmpmodel.Pharmacy;
import com.pelvelio.data.model.tmpmodel.Product;

import java.util.List;

/* class WatchlistViewModel.
    Die Daten und der Zustand der Watchlist Seite.  */
public class WatchlistViewModel {
    public final GetOnlinePharmaciesByPzn getOnlinePharmaciesByPzn;
    public final GetOnlinePharmacyByPharmacyId getOnlinePharmacyByPharmacyId;
    public final GetLeaflets getLeaflets;
    public final GetLeaflet getLeaflet;
    public final List<Product> productListForDraw;
    public final List<Pharmacy> pharmaciesWithDetails;

    /**
     * Arguments are stored in field order with no null checks, so each field may be null if the
     * caller passes null.
     */
    public WatchlistViewModel(GetOnlinePharmaciesByPzn getOnlinePharmaciesByPzn, GetOnlinePharmacyByPharmacyId getOnlinePharmacyByPharmacyId, GetLeaflets getLeaflets, GetLeaflet getLeaflet, List<Product> productListForDraw, List<Pharmacy> pharmaciesWithDetails) {
        this.getOnlinePharmaciesByPzn = getOnlinePharmaciesByPzn;
        this.getOnlinePharmacyByPharmacyId = getOnlinePharmacyByPharmacyId;
        this.getLeaflets = getLeaflets;
        this.getLeaflet = getLeaflet;
        this.productListForDraw = productListForDraw;
        this.pharmaciesWithDetails = pharmaciesWithDetails;
    }

    /**
     * Setze eine neue Liste der Produkte
     *
     * @param model               Watchlist viewModell
     * @param productListForDraw  Visualisierungen Liste für die Produkte
     * @return Kopie des WatchlistViewModel mit der neuen Produktliste
     */
    public static WatchlistViewModel setProductListForDraw(WatchlistViewModel model, List<Product> productListForDraw) {
        // The old model stays unchanged. The new one swaps only the product list and reuses the
        // other five references, so lists are not copied and changes to them show in both models.
        return new WatchlistViewModel(
                model.getOnlinePharmaciesByPzn,
                model.getOnlinePharmacyByPharmacyId,
                model.getLeaflets,
                model.getLeaflet,
                productListForDraw,
                model.pharmaciesWithDetails
        );
    }
}
