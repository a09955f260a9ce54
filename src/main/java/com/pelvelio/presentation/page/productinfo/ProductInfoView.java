/*
 * Defines the calls the presenter uses to drive the product screen: loading state, drawing the
 * header and then the details, messages, the error state, and the two watchlist dialogs, whose
 * choices come back to the presenter as indices.
 */
package com.pelvelio.presentation.page.productinfo;

import com.pelvelio.SettingsHandler;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.presentation.mvp.PresenterView;

import java.util.List;

public interface ProductInfoView extends PresenterView {
    void drawProductHeader(Product product);
    void drawProductDetails(Product product);

    void showLoadingIndicator();
    void hideLoadingIndicator();

    void showMessage(int resId);
    void showMessage(String message);

    void showError();

    void showDialogWatchlistClickIfNotLoggedIn(Product product, SettingsHandler settings);
    void startSettingsActivity();

    void showDialogToChooseWatchlist(List<String> names, SettingsHandler settings, Product product);
}
