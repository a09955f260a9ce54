/*
 * Declares what the presenter may ask of the price-comparison screen. That covers drawing a
 * complete view model, general and per-row loading feedback, errors and messages, and dialogs
 * whose chosen position comes back through the presenter's callback methods. It also covers
 * starting other screens or the browser. getOnClickListener supplies the listener that the
 * presenter attaches to the rows it expands, so clicks inside them return to the presenter's
 * onClick.
 */
package com.pelvelio.presentation.page.pricecomparison;

import android.view.View;

import com.pelvelio.SettingsHandler;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.presentation.model.PriceComparisonViewModel;
import com.pelvelio.presentation.mvp.PresenterView;

import java.util.List;

public interface PriceComparisonView extends PresenterView {

    void showError(int id);

    void showError(String message);

    void startPharmacyProfileActivity(String id);

    void showLoadingIndicatorForDetailsToggle(int position);

    void hideLoadingIndicatorForDetailsToggle(int position);

    void draw(PriceComparisonViewModel priceComparisonViewModel);

    void startProductInfoActivity(String pzn);

    void startReportActivity(String pzn);

    void startSettingsActivity();

    View.OnClickListener getOnClickListener();

    void showDialogForPackagingSize(List<String> packagingSizes);

    void showDialogToChooseWatchlist(String[] mzListe, SettingsHandler settings, Product product);

    void showDialogWatchlistClickIfNotLoggedIn(Product product, SettingsHandler settings);

    void startGenericsActivity(String pzn, String productName);

    void showDialogForFurtherNote(String furtherNote);

    void showMessage(String message);

    void showMessage(int resId);

    void showDialogForSorting(List<String> sortList, PriceComparisonPresenter.Sorting sorting);

    void showLoadingIndicator();

    void hideLoadingIndicator();

    void openBrowser(String url);
}
