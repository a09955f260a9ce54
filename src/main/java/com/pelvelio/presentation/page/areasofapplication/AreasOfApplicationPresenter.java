package com.pelvelio.presentation.page.areasofapplication;

import com.pelvelio.R;
import com.pelvelio.application.module.ThreadingModule;
import com.pelvelio.data.model.tmpmodel.AreaOfApplication;
import com.pelvelio.data.repository.getareasofapplication.GetAreasOfApplicationRepository;
import com.pelvelio.presentation.mvp.Presenter;
import com.pelvelio.util.LogUtils;

import java.util.List;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

/**
 * Die Presenter verbindet die View mit den Daten.
 *
 *
 * Allgemeines Interface für den Presenter
 * Von "SpeziellenPresenter" implementiert
 *
 *
 * "SpeziellePresenter" subscribt von den Daten ("model") und
 * aktualisiert die View ("view") damit diese die Nutzersteuerung übernehmen
 *
 *
 * Diese Klasse:
 *  - Subscribt von der Repository
 *  - aktualisiert sich selber
 *  - steuert die View mithilfte von der BusinessLogic
 */
class AreasOfApplicationPresenter implements Presenter<AreasOfApplicationView>, Observer<List<AreaOfApplication>> {
    // Loggt TAG für Datenstrom
    public static final String TAG = AreasOfApplicationPresenter.class.getSimpleName();

    // Datenmodel
    private List<AreaOfApplication> aoaList;

    // verbindet die Datenquelle mit dem Model
    private GetAreasOfApplicationRepository aoaRepository;

    // Scheduler für die threadübergreifende Arbeitsteilung
    private ThreadingModule threadingModule;

    // für die RxSubscription (wenden eine Subscription an daten)
    private CompositeSubscription compositeSubscription;


    // View welche angegen wird
    private AreasOfApplicationView view;
    private Integer aoaId;
    private String aoaName;

    AreasOfApplicationPresenter(GetAreasOfApplicationRepository aoaRepository,
                                ThreadingModule threadingModule,
                                Integer aoaId,
                                String aoaName) {
        this.aoaRepository = aoaRepository;
        this.threadingModule = threadingModule;
        this.aoaId = aoaId;
        this.aoaName = aoaName;
    }

    //Presenter am View Anhängen. wird oft auch als "attach" bezeichnet
    //View wird dadurch zum "Abonnenten" des Model welche von der View angezeigten werden müssen
    @Override
    public void attach(AreasOfApplicationView view) {
        LogUtils.v(TAG + " attach");
        this.view = view;
        // A new CompositeSubscription is created on each attach, because the one unsubscribed in
        // detach would immediately unsubscribe anything added to it afterwards.
        this.compositeSubscription = new CompositeSubscription();
        load();
    }

    //trennt den Presenter von der View
    @Override
    public void detach() {
        LogUtils.v(TAG + " detach");
        // laufende Subscriptions beenden, damit keine Daten mehr an die View gehen
        compositeSubscription.unsubscribe();
    }

    @Override
    public void onCompleted() {
        LogUtils.v(TAG + " onCompleted");

        view.hideLoadingIndicator();
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.v(TAG + " onError");

        view.hideLoadingIndicator();
        view.showMessage(R.string.no_areaofapplication_found);
        // Any load failure ends the page: the loading indicator is hidden, a fixed message is
        // shown and the view is closed.
        view.close();
    }

    @Override
    public void onNext(List<AreaOfApplication> areaOfApplications) {
        LogUtils.v(TAG + " onNext");

        // Kept so onItemClick can map a list position to an item; it stays null until the first
        // onNext.
        aoaList = areaOfApplications;

        view.draw(areaOfApplications);
    }

    //Laden der Anwendungsgebiete
    private void load() {
        // zeigt den Ladeindikator in der View
        view.showLoadingIndicator();

        // The repository call runs on the IO scheduler, and results come back on the main
        // scheduler so the callbacks can touch the view. The id is sent as a string, for example 0
        // becomes "0".
        compositeSubscription.add(aoaRepository
                .get(String.valueOf(aoaId))
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(this));
    }

    //normale Klick Methode Im Fenster
    void onItemClick(int position) {
        // Positions come from the adapter that draw builds from this same list, so they index
        // aoaList.
        AreaOfApplication aoa = aoaList.get(position);

        view.startNextActivity(aoa);
    }
}
