/*
 * Loads one online pharmacy by id for a PharmacyProfileView and handles its favourite and phone
 * clicks. attach stores the view, creates a new CompositeSubscription and starts the load, while
 * detach unsubscribes it, so attach must run before detach. The repository call runs on the IO
 * scheduler, and its results are delivered on the main scheduler, unwrapped to their Pharmacy and
 * passed to onNext or onError. The last Pharmacy received is kept for the click handlers.
 */
package com.pelvelio.presentation.page.pharmacyprofile;

import com.pelvelio.App;
import com.pelvelio.R;
import com.pelvelio.SettingsHandler;
import com.pelvelio.application.module.ThreadingModule;
import com.pelvelio.data.model.tmpmodel.GetOnlinePharmacyDetailsByPharmacyId;
import com.pelvelio.data.model.tmpmodel.Pharmacy;
import com.pelvelio.data.repository.pharmacy.PharmacyRepository;
import com.pelvelio.presentation.mvp.Presenter;

import rx.Observer;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class PharmacyProfilePresenter implements Presenter<PharmacyProfileView>, Observer<Pharmacy> {

    private PharmacyRepository pharmacyRepository;
    private ThreadingModule threadingModule;

    private PharmacyProfileView view;
    private CompositeSubscription compositeSubscription;

    private String pharmacyId;
    private Pharmacy pharmacy;

    public PharmacyProfilePresenter(PharmacyRepository pharmacyRepository, ThreadingModule threadingModule, String pharmacyId) {
        this.pharmacyRepository = pharmacyRepository;
        this.threadingModule = threadingModule;
        this.pharmacyId = pharmacyId;
    }

    @Override
    public void attach(PharmacyProfileView view) {
        this.view = view;
        // A new subscription is created on each attach, because one already unsubscribed in detach
        // would at once cancel anything added to it.
        compositeSubscription = new CompositeSubscription();
        load();
    }

    @Override
    public void detach() {
        compositeSubscription.unsubscribe();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        view.showError(R.string.no_pharmacy_found);
    }

    @Override
    public void onNext(Pharmacy pharmacy) {
        // Stored even when null, so a later phone tap then reports that no phone is available.
        this.pharmacy = pharmacy;
        if (pharmacy == null) {
            view.showError(R.string.no_pharmacy_found);
        } else {
            view.draw(pharmacy);
        }
    }

    private void load() {

        compositeSubscription.add(
                pharmacyRepository.getOnlinePharmacyDetailsByPharmacyId(pharmacyId)
                        .subscribeOn(threadingModule.getIoScheduler())
                        .observeOn(threadingModule.getMainScheduler())
                        .map(new Func1<GetOnlinePharmacyDetailsByPharmacyId, Pharmacy>() {
                            @Override
                            public Pharmacy call(GetOnlinePharmacyDetailsByPharmacyId getOnlinePharmacyDetailsByPharmacyId) {
                                // A null response maps to null, which onNext shows as a not-found
                                // error.
                                return getOnlinePharmacyDetailsByPharmacyId != null ? getOnlinePharmacyDetailsByPharmacyId.pharmacy : null;
                            }
                        })
                        .subscribe(this)
        );
    }


    public boolean onClick(int id) {

        boolean isHandled = true;

        if (id == R.id.ap_favorite_apo) {
            SettingsHandler settingsHandler = App.getApplication().getSettingsHandler();
            // The id string is parsed as an int, so a null or non-numeric id throws
            // NumberFormatException; the settings are committed before the view reads them again.
            boolean wasAdded = settingsHandler.addOrRemoveFavouritePharmacy(Integer.parseInt(pharmacyId));
            settingsHandler.commit();
            view.updateFavoritePharmacy(Integer.valueOf(pharmacyId));
            view.trackFavoritePharmacyClickEvent(pharmacy, wasAdded);
        } else if (id == R.id.apo_btn_telefon1) {
            if (pharmacy != null) {
                view.callDialerIntent(pharmacy);
            } else {
                // Before any pharmacy has arrived, a phone tap shows an error instead of dialing.
                view.showError(R.string.no_phone_available);
            }
        } else {
            // Returning false lets the activity pass the click on to its base class.
            isHandled = false;
        }

        return isHandled;
    }

}
