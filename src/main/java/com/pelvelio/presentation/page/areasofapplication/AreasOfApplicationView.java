package com.pelvelio.presentation.page.areasofapplication;

import com.pelvelio.data.model.tmpmodel.AreaOfApplication;
import com.pelvelio.presentation.mvp.PresenterView;

import java.util.List;

/**
 * Die Presenter verbindet die View mit den Daten.
 *
 *
 * Allgemeines Interface für PresenterView
 * Von "SpeziellePresenterView" implementiert
 */
public interface AreasOfApplicationView extends PresenterView {
    void showLoadingIndicator();
    void hideLoadingIndicator();

    /**
     * Two variants: one takes a string resource id, the other ready-made text.
     */
    void showMessage(int messageRes);
    void showMessage(String message);

    void draw(List<AreaOfApplication> aoaList);
    void close();
    /**
     * Called on a list click; the implementation picks the next screen from the given item.
     */
    void startNextActivity(AreaOfApplication areaOfApplication);
}
