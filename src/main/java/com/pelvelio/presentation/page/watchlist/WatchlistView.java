package com.pelvelio.presentation.page.watchlist;

import android.view.ViewGroup;

import com.pelvelio.data.model.tmpmodel.Pharmacy;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.data.model.tmpmodel.Watchlist;
import com.pelvelio.presentation.mvp.PresenterView;
import com.pelvelio.util.PharmacyListUtils;

import java.util.List;

/**
 * View of the watchlist page, driven by WatchlistPresenter. getSelectedSpinnerItemPosition is used
 * as an index into the stored watchlist list, where position 0 is the local watchlist and higher
 * positions are server watchlists.
 */
public interface WatchlistView extends PresenterView {
    /**
     * Update content of action bar.
     */
    void updateActionBar();

    /**
     * Show "Loading indicator" for loading watchlist.
     */
    void showLoadingIndicatorForLoadingWatchlist();

    /**
     * Hide "Loading indicator" for loading watchlist.
     */
    void hideLoadingIndicatorForLoadingWatchlist();

    /**
     * Show "Loading indicator" for loading pharmacies.
     */
    void showLoadingIndicatorForLoadingPharmacies();

    /**
     * Hide "Loading indicator" for loading pharmacies.
     */
    void hideLoadingIndicatorForLoadingPharmacies();

    /**
     * Show "Loading indicator" while toggling the pharmacy details.
     *
     * @param position The position of the pharmacy in the list.
     */
    void showLoadingIndicatorForDetailsToggle(int position);

    /**
     * Hide "Loading indicator" after toggling the pharmacy details.
     *
     * @param position The position of the pharmacy in the list.
     */
    void hideLoadingIndicatorForDetailsToggle(int position);

    /**
     * Show dialog for login data, which is false.
     */
    void showDialogForFalseLoginData();

    /**
     * Show a message for the user.
     *
     * @param message A message to show.
     */
    void showMessage(String message);

    /**
     * Show a message for the user by id of a string resource.
     *
     * @param resourceId The resource id of the message to show.
     */
    void showMessage(int resourceId);

    /**
     * Removes all views from the watchlist layout.
     */
    void removeAllViewsFromWatchlistLayout();

    /**
     * Disable the button to send a leaflet per mail.
     */
    void disableButtonSendViaMail();

    /**
     * Enable the button to send a list per mail.
     */
    void enableButtonSendViaMail();

    /**
     * Hide the button to reload data.
     */
    void hideButtonToReloadData();

    /**
     * Show the button to reload data.
     */
    void showButtonToReloadData();

    /**
     * Draw the product list.
     *
     * @param productList The list of products to draw.
     */
    void drawProductList(List<Product> productList);

    /**
     * Draw the spinner, which contains different watchlists.
     */
    void drawSpinner();

    /**
     * Draw the list of pharmacies.
     *
     * @param pharmacyList             The list of pharmacies, which should be drawn.
     * @param buttonMorePharmaciesOn   Flag for the button for more pharmacies.
     * @param chosenPharmacyPosition   The position of a chosen pharmacy, if any.
     */
    void drawPharmacies(List<Pharmacy> pharmacyList, boolean buttonMorePharmaciesOn, Integer chosenPharmacyPosition);

    /**
     * Draw the chosen pharmacy above the list. position is its index in the full pharmacy list of
     * the last result, the same value later passed to drawPharmacies.
     */
    void drawChosenPharmacyInList(Pharmacy pharmacy, Integer position);

    /**
     * Hide the pharmacies, which are currently visible.
     */
    void hidePharmacies();

    /**
     * Hide the chosen pharmacy.
     */
    void hideChosenPharmacy();

    /**
     * Draw all content to the watchlist page.
     */
    void drawContent();

    /**
     * Draw the layout for a given pharmacy.
     *
     * @param rowView      The view, on which the pharmacy should be drawn.
     * @param pharmacy     The pharmacy, which should be drawn.
     * @param position     The position of the pharmacy, which should be drawn.
     * @param buttonType   The type of buttons, which should be visible for the pharmacy. (see PharmacyListUtils)
     */
    void drawPharmacy(ViewGroup rowView, Pharmacy pharmacy, int position, PharmacyListUtils.PharmacyListButtonType buttonType);

    /**
     * Open a page for a give url.
     *
     * @param url The url, which should be opened.
     */
    void openBrowser(String url);

    /**
     * Open the pharmacy profile page for a given pharmacy id.
     *
     * @param pharmacyId The pharmacy id, for which details should be opened.
     */
    void openPharmacyProfile(String pharmacyId);

    /**
     * Check if the pharmacy details are visible.
     *
     * @param rowView The row, which contain the details view.
     * @return A boolean value, if the details are visible or not.
     */
    boolean isPharmacyDetailsVisible(ViewGroup rowView);

    /**
     * Toggle (on if it was off and off it was on) the visibility of the details view.
     *
     * @param pharmacy                 The pharmacy of the row.
     * @param pharmacyWithDetails      A pharmacy with the information for the details view.
     * @param rowView                  The view where the details view is located, containing all details.
     */
    void togglePharmacyDetails(Pharmacy pharmacy, Pharmacy pharmacyWithDetails, ViewGroup rowView);

    /**
     * Ask the user whether to remove the product. The presenter calls this instead of lowering a
     * quantity of 1 or less.
     */
    void showDialogToRemoveProduct(Product product);

    /**
     * Return the currently selected watchlist.
     */
    Watchlist getCurrentWatchlist();

    /**
     * The position for the selected spinner item.
     */
    int getSelectedSpinnerItemPosition();

    /**
     * Scroll to the top of the view.
     */
    void scrollToTop();

    /**
     * The name is used both to get the analytics tracker and as the category of tracked clicks.
     */
    String getTrackerName();

    /**
     * Hide the view shown for a watchlist without products. It is hidden before a server watchlist
     * loads.
     */
    void hideNoProductsView();

    /**
     * Show the arrow hint on the watchlist page.
     */
    void showArrow();

    /**
     * Hide the arrow hint. It is hidden whenever another watchlist is selected.
     */
    void hideArrow();
}
