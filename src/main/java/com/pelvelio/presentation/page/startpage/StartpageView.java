/*
 * Contract the start screen fulfils for StartpagePresenter: a Context for the analytics and rating
 * calls, drawing the loaded model, and navigation to search, area screens and the pharmacy map.
 */
package com.pelvelio.presentation.page.startpage;

import android.content.Context;

import com.pelvelio.data.model.tmpmodel.AreaOfApplication;
import com.pelvelio.presentation.model.StartPageViewModel;
import com.pelvelio.presentation.mvp.PresenterView;

public interface StartpageView extends PresenterView {
    Context getContext();

    void draw(StartPageViewModel viewModel);

    void startProductSearch(String query);

    void startAreaOfApplication();

    void startAreaOfApplicationSubView(AreaOfApplication areaOfApplication);

    void startPharmacyMapActivity();
}
