/*
 * Drives a price-comparison screen for one product, identified by a PZN string. On attach it
 * fetches the product, then fetches the product's online pharmacy offers, reports and generics in
 * parallel, merges them into one PriceComparisonViewModel and hands that model to the view on the
 * main scheduler. The presenter is itself the observer of that load, so onNext keeps the latest
 * model, and the click and dialog handlers read and replace it. Sorting and package-size changes
 * rerun the load, while the more button only raises the offset and redraws. Every request joins a
 * CompositeSubscription that attach creates and detach unsubscribes, so attach must run before any
 * click or callback.
 */
package com.pelvelio.presentation.page.pricecomparison;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.pelvelio.App;
import com.pelvelio.R;
import com.pelvelio.SettingsHandler;
import com.pelvelio.actionbar.ActionbarWatchlistHandler;
import com.pelvelio.application.module.ThreadingModule;
import com.pelvelio.data.model.tmpmodel.Footer;
import com.pelvelio.data.model.tmpmodel.GetOnlinePharmaciesByPzn;
import com.pelvelio.data.model.tmpmodel.GetOnlinePharmacyDetailsByPharmacyId;
import com.pelvelio.data.model.tmpmodel.GetReportsByPzn;
import com.pelvelio.data.model.tmpmodel.OtherPackage;
import com.pelvelio.data.model.tmpmodel.Pharmacy;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.data.model.tmpmodel.UpdateLeaflet;
import com.pelvelio.data.model.tmpmodel.Watchlist;
import com.pelvelio.data.repository.getreportsbypzn.GetReportsByPznRepository;
import com.pelvelio.data.repository.pharmacy.PharmacyRepository;
import com.pelvelio.data.repository.product.ProductRepository;
import com.pelvelio.data.repository.updateleaflet.UpdateLeafletRepository;
import com.pelvelio.presentation.model.PriceComparisonViewModel;
import com.pelvelio.presentation.mvp.Presenter;
import com.pelvelio.util.LogUtils;
import com.pelvelio.util.NetworkUtils;
import com.pelvelio.util.PharmacyListUtils;
import com.pelvelio.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func4;
import rx.subscriptions.CompositeSubscription;

public class PriceComparisonPresenter implements Presenter<PriceComparisonView>, Observer<PriceComparisonViewModel> {
    public static final String TAG = PriceComparisonPresenter.class.getSimpleName();

    /**
     * Set in attach; every result, error and dialog callback, including those delivered on the
     * main scheduler, reports back through it.
     */
    private PriceComparisonView view;


    private ProductRepository productRepository;
    private PharmacyRepository pharmacyRepository;
    private UpdateLeafletRepository updateLeafletRepository;
    private ThreadingModule threadingModule;


    /**
     * The value strings double as the labels offered in the sorting dialog, in the order
     * SINGLE_PRICE then WHOLE_PRICE.
     */
    public enum Sorting {
        UNKNOWN("Unknown"),
        SINGLE_PRICE("Einzelpreis"),
        WHOLE_PRICE("Gesamtpreis");
        public final String value;

        Sorting(String value) {this.value = value;}

        /**
         * Linear match on the label: "Gesamtpreis" returns WHOLE_PRICE, while null or any
         * unmatched string returns UNKNOWN. "Unknown" also returns UNKNOWN, because values()
         * includes it.
         */
        public static Sorting get(String value) {
            if (value != null) {
                for (int i = 0; i < values().length; i++) {
                    Sorting e = values()[i];
                    if (e.value.equals(value)) {
                        return e;
                    }
                }
                return UNKNOWN;
            } else {
                return UNKNOWN;
            }
        }

        /**
         * Uses the same 0 and 1 indices as the sorting dialog positions; UNKNOWN and null give -1.
         */
        public static int toInt(Sorting sorting) {
            if (sorting == SINGLE_PRICE) {
                return 0;
            } else if (sorting == WHOLE_PRICE) {
                return 1;
            }
            return -1;
        }

        /**
         * Produces the sort parameter for the pharmacy request; UNKNOWN and null fall back to
         * single-price order, so only two values ever reach the request.
         */
        public static String toApiValue(Sorting sorting) {
            if (sorting == SINGLE_PRICE) {
                return "single_asc";
            } else if (sorting == WHOLE_PRICE) {
                return "all_asc";
            }
            return "single_asc";
        }
    }




    /**
     * The PZN that the report and generics requests use; onChangePackagingSizeClicked replaces it
     * before reloading.
     */
    private String productPzn;
    /**
     * Null until the first onNext; after that, onNext and the offset, sorting and product setters
     * replace it. Click handlers that read it need a model to have arrived first.
     */
    private PriceComparisonViewModel priceComparisonViewModel;
    private CompositeSubscription compositeSubscription;
    /**
     * Handle of the most recent load, kept so that the next load can drop it from the composite.
     */
    private Subscription loadSubscription;
    private GetReportsByPznRepository getReportsByPznRepository;


    public PriceComparisonPresenter(ProductRepository productRepository,
                                    GetReportsByPznRepository getReportsByPznRepository,
                                    UpdateLeafletRepository updateLeafletRepository,
                                    PharmacyRepository pharmacyRepository,
                                    ThreadingModule threadingModule,
                                    String productPzn) {
        this.productRepository = productRepository;
        this.getReportsByPznRepository = getReportsByPznRepository;
        this.updateLeafletRepository = updateLeafletRepository;
        this.pharmacyRepository = pharmacyRepository;
        this.threadingModule = threadingModule;
        this.productPzn = productPzn;
    }

    @Override
    public void attach(PriceComparisonView view) {
        LogUtils.v(TAG + " attach");
        this.view = view;

        // A fresh composite on every attach matters because an unsubscribed CompositeSubscription
        // unsubscribes anything added later, so reusing the old one after detach would cancel
        // every new request.
        compositeSubscription = new CompositeSubscription();
        // The first load uses single-price order and an offset of 5. Each more click adds 5 to the
        // offset (5, 10, 15), and reloads keep the current offset.
        load(Sorting.SINGLE_PRICE, 5);
    }

    @Override
    public void detach() {
        LogUtils.v(TAG + " detach");
        // Cancels the running load and any pending detail or watchlist-upload request, so none of
        // them calls into the view after detach.
        compositeSubscription.unsubscribe();
    }


    @Override
    public void onCompleted() {
        LogUtils.v(TAG + " completed");
    }

    @Override
    public void onError(Throwable error) {
        // Any failure in the chain ends here with one generic message: the product lookup, or any
        // of the three requests combined by zip.
        view.showError(R.string.loading_error);
    }

    @Override
    public void onNext(PriceComparisonViewModel priceComparisonViewModel) {
        // The model is stored before drawing, so the click handlers act on the same model that is
        // on screen.
        this.priceComparisonViewModel = priceComparisonViewModel;
        view.draw(priceComparisonViewModel);
    }





    /***************************************************************************************
     * Loading
     ***************************************************************************************/

    private void load(final Sorting sorting, final int offset) {

        view.showLoadingIndicator();
        // A newer load replaces one still running, so an older answer cannot be drawn last.
        if (loadSubscription != null) {
            // CompositeSubscription.remove also unsubscribes the removed subscription, so the
            // older request stops as well as being forgotten.
            compositeSubscription.remove(loadSubscription);
        }

        // The assignment inside add keeps the handle for the next call. The network work runs on
        // the io scheduler and the results arrive on the main scheduler.
        compositeSubscription.add(loadSubscription = productRepository.getProductByPzn(productPzn)
                .flatMap(new Func1<Product, Observable<PriceComparisonViewModel>>() {
                    @Override
                    public Observable<PriceComparisonViewModel> call(Product product) {

                        // The single product is wrapped in a list because NetworkUtils.getPZNs
                        // takes a list.
                        List<Product> productList = new ArrayList<Product>();
                        productList.add(product);
                        // zip waits for one item from each of the four sources and combines them.
                        // The first source is a seed model that only carries the product, offset
                        // and sorting, and an error in any source fails the whole load.
                        return Observable.zip(
                                Observable.just(new PriceComparisonViewModel(
                                        product, null, null,
                                        null, offset, sorting, null)),
                                pharmacyRepository.getOnlinePharmaciesByPzn(
                                        NetworkUtils.getPZNs(productList),
                                        App.getApplication().getSettingsHandler().getFavoriteAposAsString(),
                                        Sorting.toApiValue(sorting)),
                                getReportsByPznRepository.get(productPzn),
                                productRepository.getGenericsByPzn(productPzn),
                                new Func4<PriceComparisonViewModel,
                                        GetOnlinePharmaciesByPzn,
                                        List<GetReportsByPzn>,
                                        List<Product>,
                                        PriceComparisonViewModel>() {
                                    @Override
                                    public PriceComparisonViewModel call(PriceComparisonViewModel priceComparisonViewModel,
                                                                         GetOnlinePharmaciesByPzn getOnlinePharmaciesByPzn,
                                                                         List<GetReportsByPzn> getReportsByPznList,
                                                                         List<Product> genericsByPzn) {
                                        // The footer entries depend only on the product and on the
                                        // sizes of the reports and generics lists.
                                        List<Footer> footerList = getFooterList(priceComparisonViewModel.product, getReportsByPznList, genericsByPzn);
                                        // The offset copied from the seed equals the offset
                                        // argument of load, so a reload preserves how far the list
                                        // was expanded.
                                        return new PriceComparisonViewModel(priceComparisonViewModel.product, getOnlinePharmaciesByPzn, getReportsByPznList, genericsByPzn, priceComparisonViewModel.offset, sorting, footerList);
                                    }
                                });
                    }
                })
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(this));

    }


    /**
     * Dispatches on the clicked view's id and returns true when the click was handled. The
     * further-note branch shows its dialog but still returns false, as do unknown ids.
     */
    public boolean onClick(View clickedView) {
        int id = clickedView.getId();

        if (id == R.id.product_search_order_button) {
            // The order button's tag is expected to be a map holding "url". A missing tag or URL
            // does nothing, yet the click still counts as handled.
            HashMap<String, Object> tag = (HashMap<String, Object>) clickedView.getTag();
            if (tag != null) {
                String shopUrl = (String) tag.get("url");
                if (shopUrl != null) {
                    // The checkout click is tracked with value 1 and dispatched right away, before
                    // the browser opens.
                    GoogleAnalyticsTracker tracker = App.getApplication().getTracker(clickedView.getContext().getString(R.string.tracker_pharmacy_list));
                    tracker.trackEvent("Checkout Versand", "clicked", "Shop Url -> " + shopUrl, 1);
                    tracker.dispatch();
                    view.openBrowser(shopUrl);
                }
            }
            return true;
        } else if (id == R.id.more_pharmacies_button) {           // load more button clicked
            // No request is made: the offset grows by 5 (for example 5 to 10) and the screen is
            // redrawn from the data already loaded.
            priceComparisonViewModel = PriceComparisonViewModel.setOffset(priceComparisonViewModel, priceComparisonViewModel.offset + 5);
            view.draw(priceComparisonViewModel);
            return true;
        } else if (id == R.id.add_to_watchlist) {                 // add to watchlist button clicked
            // Adds the product held in the latest model, so a load must have delivered one first.
            addToWatchList(priceComparisonViewModel.product);
            return true;
        } else if (id == R.id.details_switch) {
            toggleDetails(clickedView);
            return true;
        } else if (id == R.id.details_pharmacy_profile || id == R.id.pharmacy_logo) { // open pharmacy profile clicked
            // The profile button and the logo sit somewhere inside a row; climbing the parents up
            // to the view with id item reaches the row, whose tag map holds the pharmacy.
            ViewGroup viewGroup = (ViewGroup) clickedView.getParent();
            while (viewGroup.getId() != R.id.item) {
                viewGroup = (ViewGroup) viewGroup.getParent();
            }

            HashMap<String, Object> itemTag = (HashMap<String, Object>) viewGroup.getTag();
            Pharmacy pharmacy = (Pharmacy) itemTag.get("pharmacy");
            view.startPharmacyProfileActivity(String.valueOf(pharmacy.id));
            return true;

        } else if (id == R.id.sorting_layout) {                   // sorting layout clicked
            // The labels are added in this order so that dialog position 0 or 1 matches the
            // mapping in onSortingDialogClicked.
            List<String> sortList = new ArrayList<>();
            sortList.add(Sorting.SINGLE_PRICE.value);
            sortList.add(Sorting.WHOLE_PRICE.value);
            view.showDialogForSorting(sortList, priceComparisonViewModel.sorting);
            return true;
        } else if (id == R.id.package_size_layout) {              // package size layout clicked
            loadPackagingSize();
            return true;
        } else if (id == R.id.footer_item) {                      // footer item clicked
            // Footer ids 1, 2 and 4 match the entries built in getFooterList; any other id does
            // nothing.
            Footer footer = (Footer) clickedView.getTag();
            if (footer != null) {
                int footerId = footer.id;
                if (footerId == 1) {                                            // footer item product info clicked
                    view.startProductInfoActivity(priceComparisonViewModel.product.pzn);
                } else if (footerId == 2) {                                     // footer item experience reports clicked
                    // The reports screen opens only when at least one report was loaded; otherwise
                    // a message says none are available.
                    if (priceComparisonViewModel.getReportsByPznList != null && !priceComparisonViewModel.getReportsByPznList.isEmpty()) {
                        view.startReportActivity(priceComparisonViewModel.product.pzn);
                    } else {
                        view.showMessage(R.string.no_reviews_available);
                    }
                } else if (footerId == 4) {                                     // footer item generika clicked
                    view.startGenericsActivity(priceComparisonViewModel.product.pzn, priceComparisonViewModel.product.productName);
                }
            }
            return true;
        } else if (id == R.id.further_note) {                     // further note clicked
            // The note text travels in the clicked view's tag.
            view.showDialogForFurtherNote((String) clickedView.getTag());
            return false;
        } else {
            return false;
        }
    }

    /***************************************************************************************
     * Helper
     ***************************************************************************************/


    private List<Footer> getFooterList(Product product, List<GetReportsByPzn> reportsByPznList, List<Product> generics) {
        // Always three entries, with ids 1, 2 and 4. The final flag is always true for product
        // info and true for the others only when their list is non-empty. For example, 3 reports
        // give "Erfahrungsberichte (3)" with true, and null generics give "Generika (0)" with
        // false.
        List<Footer> footers = new ArrayList<Footer>();
        footers.add(new Footer(1, "", "Produkt-Info", product.pzn, true));
        footers.add(new Footer(2, "", "Erfahrungsberichte " + (reportsByPznList == null ? "(0)" : "(" + reportsByPznList.size() + ")"), null, reportsByPznList != null && !reportsByPznList.isEmpty()));
        footers.add(new Footer(4, "", "Generika " + (generics == null ? "(0)" : "(" + generics.size() + ")"), null, generics != null && !generics.isEmpty()));
        return footers;
    }


    /**
     * The sizes are listed in otherPackages order, so the position chosen in the dialog indexes
     * otherPackages directly in onChangePackagingSizeClicked.
     */
    private void loadPackagingSize() {
        Product product = priceComparisonViewModel.product;
        List<OtherPackage> otherPackages = product.otherPackages;
        if (otherPackages == null || otherPackages.isEmpty()) {
            view.showMessage(R.string.no_other_packaging_found);
        } else {
            List<String> packagingSizes = new ArrayList<>();
            for (OtherPackage otherPackage : otherPackages) {
                packagingSizes.add(otherPackage.packagingSize);
            }
            view.showDialogForPackagingSize(packagingSizes);
        }

    }


    private void toggleDetails(final View clickedView) {

        // The switch's tag is its row layout. A visible details container means the row is
        // expanded: it collapses locally with no request, and otherwise the details are fetched
        // and then shown.
        final ViewGroup itemLayout = (ViewGroup) clickedView.getTag();
        ViewGroup detailsContainer = (ViewGroup) itemLayout.findViewById(R.id.details_container);
        boolean isExpanded = detailsContainer.getVisibility() == View.VISIBLE;

        if (isExpanded) {
            PharmacyListUtils.toggleDetails(null, itemLayout, clickedView.getContext().getResources(), null);
        } else {
            final Pharmacy pharmacy;
            final int position;
            // The row's tag map must hold "pharmacy" and "position". A missing map, a null
            // position or a wrong type throws here, and the toggle silently aborts before any
            // indicator or request.
            try {
                HashMap<String, Object> itemTag = (HashMap<String, Object>) itemLayout.getTag();
                pharmacy = (Pharmacy) itemTag.get("pharmacy");
                position = (int) itemTag.get("position");
                view.showLoadingIndicatorForDetailsToggle(position);
            } catch (Exception e) {
                return;
            }


            // Added to the composite so that detach cancels a detail request that is still
            // pending.
            compositeSubscription.add(pharmacyRepository.getOnlinePharmacyDetailsByPharmacyId(String.valueOf(pharmacy.id))
                    .subscribeOn(threadingModule.getIoScheduler())
                    .observeOn(threadingModule.getMainScheduler())
                    .subscribe(new Subscriber<GetOnlinePharmacyDetailsByPharmacyId>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The row's indicator is hidden on both the error path and the success
                            // path.
                            view.hideLoadingIndicatorForDetailsToggle(position);
                            view.showMessage("Fehler beim Laden");
                        }

                        @Override
                        public void onNext(GetOnlinePharmacyDetailsByPharmacyId getOnlinePharmacyDetailsByPharmacyId) {
                            view.hideLoadingIndicatorForDetailsToggle(position);
                            Pharmacy pharmacyWithDetails = getOnlinePharmacyDetailsByPharmacyId.pharmacy;
                            // Both the row's pharmacy and the detailed one are passed, along with
                            // the view's click listener, so buttons in the expanded details route
                            // back to onClick.
                            PharmacyListUtils.toggleWatchlistPharmacyDetails(itemLayout, pharmacy, pharmacyWithDetails, view.getOnClickListener());
                        }
                    }));


        }
    }


    /**
     * If there is only one watchlist, add product to it.
     * If there are more than one watchlist, ask user to which watchlist the product should be added.
     *
     * @param product product to add
     */
    private void addToWatchList(Product product) {
        SettingsHandler settings = App.getApplication().getSettingsHandler();
        List<Watchlist> watchlists = settings.getWatchlistList();

        // An order quantity of zero becomes 1 before the product is added.
        Integer orderQuantity = product.orderQuantity;
        if (orderQuantity == 0) {
            product = Product.setOrderQuantity(product, 1);
        }
        // Bei nur einem Merkzettel sollte das Produkt gleich eingetragen werden und gut ist.
        if (watchlists.size() == 1) {
            List<Watchlist> list = settings.getWatchlistList();
            Watchlist watchlist = list.get(0);
            ActionbarWatchlistHandler actionbarWatchlistHandler = App.getApplication().getActionbarWatchlistHandler();
            // With a non-empty stored mail or password, the product goes straight into the single
            // watchlist; when both are empty, the user is asked through a dialog instead.
            if (!actionbarWatchlistHandler.getMailFromSettings().isEmpty() || !actionbarWatchlistHandler.getPasswordFromSettings().isEmpty()) {
                // addProdukt returns a watchlist, so the old entry is removed and the returned one
                // is reinserted at index 0. Committing afterwards persists the list that settings
                // returned.
                list.remove(watchlist);
                watchlist = watchlist.addProdukt(watchlist, product);
                list.add(0, watchlist);
                settings.commit();
                view.showMessage(R.string.produktseite_add_to_local_watchlist);
                App.getApplication().setLoggedIn(false);
                App.getApplication().setWatchlist(watchlist);
                App.getApplication().updateActionbar();
            } else {
                view.showDialogWatchlistClickIfNotLoggedIn(product, settings);
            }
        } else {
            // Ansonsten müssen wir nach dem Merkzettel fragen.
            List<String> mzListe = new ArrayList<String>();
            // Zero or several watchlists lead here. The names keep list order, so the chosen
            // position indexes the same list in onDialogToChooseWatchlistClicked.
            for (Watchlist watchlist : watchlists) {
                mzListe.add(watchlist.name);
            }
            view.showDialogToChooseWatchlist(mzListe.toArray(new String[0]), settings, product);
        }

    }



    /***************************************************************************************
     * Callbacks
     ***************************************************************************************/

    public void onDialogToChooseWatchlistClicked(int position, Product product) {
        // Replaces the chosen entry in place, at the same index, with the copy returned by
        // addProdukt and commits it.
        SettingsHandler settings = App.getApplication().getSettingsHandler();
        List<Watchlist> list = settings.getWatchlistList();
        Watchlist watchlist = list.get(position);
        view.showMessage("Produkt zum Merkzettel \"" + watchlist.name + "\" hinzugefügt.");
        list.remove(watchlist);
        watchlist = watchlist.addProdukt(watchlist, product);
        list.add(position, watchlist);
        settings.commit();
        App.getApplication().setWatchlist(watchlist);
        App.getApplication().updateActionbar();
        // Only watchlists other than the first are also uploaded, using the stored mail, password,
        // list id and PZNs. The first stays local here.
        if (position != 0) {
            // Update leaflet
            ActionbarWatchlistHandler actionbarWatchlistHandler = App.getApplication().getActionbarWatchlistHandler();
            compositeSubscription.add(updateLeafletRepository.get(actionbarWatchlistHandler.getMailFromSettings(),
                    actionbarWatchlistHandler.getPasswordFromSettings(),
                    String.valueOf(watchlist.id),
                    Utils.getPznsFromProductList(watchlist.productList, null))
                    .subscribeOn(threadingModule.getIoScheduler())
                    .observeOn(threadingModule.getMainScheduler())
                    .subscribe(new Observer<UpdateLeaflet>() {
                        @Override
                        public void onCompleted() {
                            LogUtils.v(TAG + " onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.v(TAG + " onError");
                            LogUtils.v(TAG + e.getLocalizedMessage());
                            // A failed upload only shows an error; the local change is already
                            // committed.
                            view.showError(R.string.update_watchlist_failed);
                        }

                        @Override
                        public void onNext(UpdateLeaflet updateLeaflet) {
                            LogUtils.v(TAG + " onNext");
                        }
                    }));
        }
    }

    /**
     * Position 0 adds the product to the first watchlist and uploads that list; any other position
     * opens the settings screen instead.
     */
    public void onDialogWatchlistClickIfNotLoggedInClicked(int position, Product product) {
        SettingsHandler settings = App.getApplication().getSettingsHandler();
        if (position == 0) {
            List<Watchlist> list = settings.getWatchlistList();
            Watchlist watchlist = list.get(position);
            view.showMessage("Produkt zum Merkzettel \"" + settings.getWatchlistByPosition(position).name + "\" hinzugefügt.");
            list.remove(watchlist);
            watchlist = watchlist.addProdukt(watchlist, product);
            list.add(position, watchlist);
            settings.commit();

            App.getApplication().setWatchlist(watchlist);
            App.getApplication().updateActionbar();

            // Update leaflet
            ActionbarWatchlistHandler actionbarWatchlistHandler = App.getApplication().getActionbarWatchlistHandler();
            // The upload is sent for the first watchlist here, and the product is passed as the
            // second argument of getPznsFromProductList.
            compositeSubscription.add(updateLeafletRepository.get(actionbarWatchlistHandler.getMailFromSettings(),
                    actionbarWatchlistHandler.getPasswordFromSettings(),
                    String.valueOf(watchlist.id),
                    Utils.getPznsFromProductList(watchlist.productList, product))
                    .subscribeOn(threadingModule.getIoScheduler())
                    .observeOn(threadingModule.getMainScheduler())
                    .subscribe(new Observer<UpdateLeaflet>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.v(TAG + e.getLocalizedMessage());
                            view.showError(R.string.update_watchlist_failed);
                        }

                        @Override
                        public void onNext(UpdateLeaflet updateLeaflet) {
                        }
                    }));
        } else {
            view.startSettingsActivity();
        }
    }

    /**
     * Position 0 selects single price and every other position whole price, matching the label
     * order; the reload keeps the current offset.
     */
    public void onSortingDialogClicked(int position) {
        if (position == 0) {
            priceComparisonViewModel = PriceComparisonViewModel.setSorting(priceComparisonViewModel, Sorting.SINGLE_PRICE);
        } else {
            priceComparisonViewModel = PriceComparisonViewModel.setSorting(priceComparisonViewModel, Sorting.WHOLE_PRICE);
        }
        load(priceComparisonViewModel.sorting, priceComparisonViewModel.offset);
    }

    /**
     * The position indexes otherPackages in the same order the sizes were offered.
     */
    public void onChangePackagingSizeClicked(int position) {
        Product product = priceComparisonViewModel.product;
        List<OtherPackage> otherPackages = product.otherPackages;
        OtherPackage otherPackage = otherPackages.get(position);
        // productPzn is replaced so that the reload's report and generics requests use the new
        // package.
        productPzn = String.valueOf(otherPackage.pzn);
        product = Product.setPznAndPackagingSize(product, String.valueOf(otherPackage.pzn), otherPackage.packagingSize);
        // The stored model also gets the new PZN and size, so click handlers see them before the
        // reload answers.
        priceComparisonViewModel = PriceComparisonViewModel.setProduct(priceComparisonViewModel, product);
        load(priceComparisonViewModel.sorting, priceComparisonViewModel.offset);
    }
}
