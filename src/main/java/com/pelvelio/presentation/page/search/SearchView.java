/*
 * Screen operations SearchPresenter calls: drawing models, loading indicators, messages from
 * resource ids or text, the sorting and watchlist dialogs, and opening settings.
 */
package com.pelvelio.presentation.page.search;

import com.pelvelio.SettingsHandler;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.presentation.model.SearchViewModel;
import com.pelvelio.presentation.mvp.PresenterView;

import java.util.List;

public interface SearchView extends PresenterView {
    void draw(SearchViewModel viewModel);

    void showLoadingIndicator();

    void hideLoadingIndicator();

    void showLoadingIndicatorForMoreProducts();

    /**
     * The presenter passes labels in fixed order with the current sorting; its onSortingChanged
     * expects an index into that same list.
     */
    void showDialogToChangeSorting(List<String> readableSorting, SearchPresenter.Sorting sorting);

    void showMessage(int stringId);

    void showMessage(String message);

    void showError();

    void showDialogWatchlistClickIfNotLoggedIn(Product product, SettingsHandler settings);

    void startSettingsActivity();

    void showDialogToChooseWatchlist(List<String> mzListe, SettingsHandler settings, Product product);
}
