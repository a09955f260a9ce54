package com.pelvelio.presentation.mvp;

//abstraktes Interface für die Presenter (verbindet View mit Data)
public interface Presenter<T extends PresenterView> {
    //Anbindung des View
    void attach(T view);

    //Trennung vom View
    void detach();
}
