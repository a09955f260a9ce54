/*
 * Defines the calls ReportPresenter makes on its screen: loading, list and error states, toast
 * messages, the two watchlist dialogs and opening settings. ReportActivity implements it.
 */
package com.pelvelio.presentation.page.report;

import com.pelvelio.SettingsHandler;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.presentation.model.ReportAdapterViewModel;
import com.pelvelio.presentation.mvp.PresenterView;

import java.util.List;

public interface ReportView extends PresenterView {
    void showLoadingIndicator();
    void hideLoadingIndicator();
    void draw(List<ReportAdapterViewModel> data);
    void showMessage(int stringResource);
    void showError();
    void showMessage(String message);
    /**
     * The chosen item position is handed back to the presenter, which reads 0 as the local
     * watchlist.
     */
    void showDialogWatchlistClickIfNotLoggedIn(Product product, SettingsHandler settings);

    void showDialogToChooseWatchlist(List<String> mzListe, SettingsHandler settings, Product product);

    void startSettingsActivity();
}
