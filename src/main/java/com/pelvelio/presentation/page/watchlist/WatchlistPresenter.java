/*
 * Runs the watchlist page. It reads the watchlist chosen in the view's spinner from the app
 * settings, loads a server watchlist's products for spinner positions above 0, then requests
 * online pharmacies for the products' PZNs and prices each product from the first pharmacy
 * returned. Requests run on the ThreadingModule's I/O scheduler and report on its main scheduler,
 * and every subscription goes into one CompositeSubscription so a spinner change or detach can
 * drop them. attach must run first, because it sets the view and creates that composite. Quantity
 * changes and removals rewrite the stored watchlist list in place, commit the settings, redraw,
 * reload pharmacies and, for server watchlists, send the product list back.
 */
package com.pelvelio.presentation.page.watchlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.pelvelio.App;
import com.pelvelio.R;
import com.pelvelio.SettingsHandler;
import com.pelvelio.application.module.ThreadingModule;
import com.pelvelio.data.model.tmpmodel.GetLeaflet;
import com.pelvelio.data.model.tmpmodel.GetOnlinePharmaciesByPzn;
import com.pelvelio.data.model.tmpmodel.GetOnlinePharmacyByPharmacyId;
import com.pelvelio.data.model.tmpmodel.GetOnlinePharmacyDetailsByPharmacyId;
import com.pelvelio.data.model.tmpmodel.Pharmacy;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.data.model.tmpmodel.UpdateLeaflet;
import com.pelvelio.data.model.tmpmodel.Watchlist;
import com.pelvelio.data.repository.getleaflet.GetLeafletRepository;
import com.pelvelio.data.repository.getleaflets.GetLeafletsRepository;
import com.pelvelio.data.repository.pharmacy.PharmacyRepository;
import com.pelvelio.data.repository.updateleaflet.UpdateLeafletRepository;
import com.pelvelio.presentation.model.WatchlistViewModel;
import com.pelvelio.presentation.mvp.Presenter;
import com.pelvelio.util.NetworkUtils;
import com.pelvelio.util.PharmacyListUtils;
import com.pelvelio.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class WatchlistPresenter implements Presenter<WatchlistView> {

    public static final String TAG = WatchlistPresenter.class.getSimpleName();

    /**
     * Set in attach. Every draw, click handler and subscriber callback goes through it, so none of
     * them may run before attach.
     */
    private WatchlistView watchlistView;

    /**
     * Created anew on each attach. detach unsubscribes it for good, while cancelAllCalls only
     * clears it, so it keeps accepting later requests.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * Supplies the I/O scheduler that requests subscribe on and the main scheduler that results
     * are delivered on.
     */
    private ThreadingModule threadingModule;

    private GetLeafletRepository getLeafletRepository;
    private GetLeafletsRepository getLeafletsRepository;
    private UpdateLeafletRepository updateLeafletRepository;
    private PharmacyRepository pharmacyRepository;

    /**
     * Holds the last zipped pharmacy result and the product list passed to drawProductList. It is
     * replaced wholesale on each successful pharmacy load.
     */
    private WatchlistViewModel watchlistViewModel;

    /**
     * Index into the pharmacy result of the pharmacy the user picked, or null when none is picked.
     * It is passed to the view on every pharmacy draw.
     */
    private Integer chosenPharmacyPosition;
    /**
     * How many pharmacies drawPharmacies shows. Only onMorePharmaciesButtonClicked changes it, and
     * only upward, so an expanded count carries over to later loads and watchlist switches.
     */
    private int numberOfVisiblePharmacies = 5;
    private int numberOfAddedPharmaciesOnClick = 5;

    public WatchlistPresenter(ThreadingModule threadingModule,
                              GetLeafletRepository getLeafletRepository,
                              GetLeafletsRepository getLeafletsRepository,
                              UpdateLeafletRepository updateLeafletRepository,
                              PharmacyRepository pharmacyRepository) {
        this.threadingModule = threadingModule;

        this.getLeafletRepository = getLeafletRepository;
        this.getLeafletsRepository = getLeafletsRepository;
        this.updateLeafletRepository = updateLeafletRepository;
        this.pharmacyRepository = pharmacyRepository;
    }

    @Override
    public void attach(WatchlistView watchlistView) {
        // The view and the composite must be in place before createWatchlistViewModel and
        // loadPharmacies below, which read the view and add subscriptions.
        this.watchlistView = watchlistView;
        this.compositeSubscription = new CompositeSubscription();

        // Data
        createWatchlistViewModel();

        // Views
        watchlistView.drawSpinner();
        loadPharmacies();

    }

    @Override
    public void detach() {
        // An unsubscribed CompositeSubscription immediately unsubscribes anything added
        // afterwards, so requests started after this are dropped until attach creates a new
        // composite.
        compositeSubscription.unsubscribe();
    }

    private void createWatchlistViewModel() {
        // The spinner position indexes the settings' watchlist list, and position 0 is the local
        // watchlist.
        int selectedPosition = watchlistView.getSelectedSpinnerItemPosition();

        App app = App.getApplication();
        SettingsHandler settingsHandler = app.getSettingsHandler();
        Watchlist currentWatchlist = settingsHandler.getWatchlistByPosition(selectedPosition);

        List<Product> productList = new ArrayList<Product>();
        // With no stored watchlist at this position, the model starts with an empty product list
        // instead of null.
        if (currentWatchlist != null) {
            productList = currentWatchlist.productList;
        }

        // Only the fifth argument, the product list to draw, is filled. The pharmacy results stay
        // null until loadPharmacies delivers them, so drawPharmacies does nothing until then.
        watchlistViewModel = new WatchlistViewModel(null, null, null, null, productList, null);
    }

    // View Drawing
    private void drawProductList() {
        watchlistView.drawProductList(watchlistViewModel.productListForDraw);
    }

    private void drawPharmacies() {
        // Nothing is drawn before a pharmacy result exists. An empty or null list is still drawn,
        // as a null list with the button hidden.
        if (watchlistViewModel.getOnlinePharmaciesByPzn != null) {
            List<Pharmacy> pharmacyList = watchlistViewModel.getOnlinePharmaciesByPzn.pharmacyList;
            boolean morePharmaciesButtonVisible = false;

            List<Pharmacy> pharmaciesForDraw = null;
            // For example, with 12 pharmacies and the default of 5, the first 5 are shown with the
            // button. After one click, 10 are shown and the button stays. After another click, 15
            // is at least 12, so all 12 are shown and the button is hidden.
            if (pharmacyList != null && !pharmacyList.isEmpty()) {
                // Toggle visibility of "More pharmacies" button
                if (numberOfVisiblePharmacies >= pharmacyList.size()) {
                    pharmaciesForDraw = pharmacyList;
                } else {
                    // subList is a view backed by the result list, not a separate list.
                    pharmaciesForDraw = pharmacyList.subList(0, numberOfVisiblePharmacies);
                    morePharmaciesButtonVisible = true;
                }
            }
            watchlistView.drawPharmacies(pharmaciesForDraw, morePharmaciesButtonVisible, chosenPharmacyPosition);
        }
    }

    private void drawChosenPharmacyInList() {
        // Needs a pharmacy result in the view model and a non-null chosenPharmacyPosition within
        // that list. The click handler sets the position just before calling this.
        watchlistView.drawChosenPharmacyInList(watchlistViewModel.getOnlinePharmaciesByPzn.pharmacyList.get(chosenPharmacyPosition), chosenPharmacyPosition);
    }

    private void hideChosenPharmacy() {
        // Clearing the position makes later drawPharmacies calls pass null, so no pharmacy is
        // marked as chosen.
        this.chosenPharmacyPosition = null;
        watchlistView.hideChosenPharmacy();
    }

    // Stuff that needs to be called from the Activity
    public void loadWatchlistById(int id) {
        // Both indicators are shown because a successful load goes on into loadPharmacies, which
        // hides them once pharmacies are drawn.
        watchlistView.showLoadingIndicatorForLoadingWatchlist();
        watchlistView.showLoadingIndicatorForLoadingPharmacies();

        // Credentials come from the action-bar watchlist handler's settings and are sent with
        // every leaflet request.
        String watchlist_mail = App.getApplication().getActionbarWatchlistHandler().getMailFromSettings();
        String watchlist_password = App.getApplication().getActionbarWatchlistHandler().getPasswordFromSettings();
        compositeSubscription.add(
                this.getLeafletRepository.get(
                        // username
                        watchlist_mail,
                        //  password
                        watchlist_password,
                        // id
                        String.valueOf(id))
                        .subscribeOn(this.threadingModule.getIoScheduler())
                        .observeOn(this.threadingModule.getMainScheduler())
                        .subscribe(new Subscriber<GetLeaflet>() {
                            @Override
                            public void onCompleted() {
                                return;
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An IllegalArgumentException from the leaflet request is treated
                                // as rejected login data: the user is logged out and the app's
                                // current watchlist is cleared.
                                if (e instanceof IllegalArgumentException) {
                                    watchlistView.showDialogForFalseLoginData();
                                    App.getApplication().setLoggedIn(false);
                                    App.getApplication().setWatchlist(null);
                                    watchlistView.updateActionBar();
                                } else {
                                    watchlistView.showMessage("Fehler beim Laden");
                                    e.printStackTrace();
                                    watchlistView.hideLoadingIndicatorForLoadingWatchlist();
                                    watchlistView.hideLoadingIndicatorForLoadingPharmacies();
                                }
                            }

                            @Override
                            public void onNext(GetLeaflet watchlist) {
                                // A null leaflet is ignored, so the loading indicators stay as
                                // they are.
                                if (watchlist != null) {
                                    List<Product> productList = watchlist.products;

                                    // Update Watchlist (singleton and SharedPref)
                                    int position = watchlistView.getSelectedSpinnerItemPosition();

                                    SettingsHandler settings = App.getApplication().getSettingsHandler();
                                    List<Watchlist> list = settings.getWatchlistList();

                                    // The spinner position is read again when the result arrives,
                                    // so a selection change before then would write into another
                                    // entry. cancelAllCalls in onSpinnerItemSelected drops such
                                    // requests first.
                                    Watchlist tmpWatchList = list.get(position);
                                    // Removing the entry and re-inserting the updated copy at the
                                    // same index keeps the spinner's order of watchlists.
                                    list.remove(tmpWatchList);

                                    tmpWatchList = Watchlist.setProductList(tmpWatchList, productList);
                                    list.add(position, tmpWatchList);

                                    // Commit persists the edited list, and the app-level watchlist
                                    // is then pointed at the updated entry so the action bar shows
                                    // the server's products.
                                    settings.commit();
                                    App.getApplication().setLoggedIn(true);
                                    App.getApplication().setWatchlist(tmpWatchList);

                                    App.getApplication().updateActionbar();

                                    watchlistView.drawContent();
                                    // Called only after the stored entry holds the server
                                    // products, because loadPharmacies reads the current watchlist
                                    // from the view.
                                    loadPharmacies();
                                }
                            }
                        }));

    }

    protected void loadPharmacies() {
        // The current watchlist is expected to be non-null here, since its product list is read
        // directly.
        Watchlist watchlist = watchlistView.getCurrentWatchlist();
        List<Product> productList = watchlist.productList;

        watchlistView.hidePharmacies();

        // Nothing to load if watchlist is empty
        if (productList == null || productList.isEmpty()) {
            watchlistView.hideLoadingIndicatorForLoadingWatchlist();
            watchlistView.hideLoadingIndicatorForLoadingPharmacies();
            return;
        }

        watchlistView.showLoadingIndicatorForLoadingPharmacies();

        // Load pharmacies
        Subscription subscription = this.pharmacyRepository.getOnlinePharmaciesByPzn(
                NetworkUtils.getPZNs(productList),
                NetworkUtils.getFavoritePharmacyIds(App.getApplication().getSettingsHandler()),
                "")
                .flatMap(new Func1<GetOnlinePharmaciesByPzn, Observable<WatchlistViewModel>>() {
                    @Override
                    public Observable<WatchlistViewModel> call(GetOnlinePharmaciesByPzn onlinePharmacies) {
                        // The first pharmacy of the list is the one whose prices the map step
                        // below applies. If the list is empty, an empty pharmacy id is sent
                        // instead.
                        Pharmacy firstPharmacy = null;
                        // The pharmacy list of the response must not be null here.
                        if (!onlinePharmacies.pharmacyList.isEmpty()) {
                            firstPharmacy = onlinePharmacies.pharmacyList.get(0);
                        }

                        Observable<GetOnlinePharmaciesByPzn> getOnlinePharmaciesByPzn = Observable.just(onlinePharmacies);
                        Observable<GetOnlinePharmacyByPharmacyId> getOnlinePharmacyByPharmacyId = WatchlistPresenter.this.pharmacyRepository.getOnlinePharmacyByPharmacyId(
                                NetworkUtils.getPZNs(productList),
                                // pharmacy_id
                                firstPharmacy != null ? String.valueOf(firstPharmacy.id) : "");

                        // zip pairs the already received list, wrapped by just, with the
                        // single-pharmacy response into one view model, so one emission carries
                        // both results.
                        return Observable.zip(
                                getOnlinePharmaciesByPzn,
                                getOnlinePharmacyByPharmacyId,
                                new Func2<GetOnlinePharmaciesByPzn,
                                        GetOnlinePharmacyByPharmacyId, WatchlistViewModel>() {
                                    @Override
                                    public WatchlistViewModel call(GetOnlinePharmaciesByPzn
                                                                           getOnlinePharmaciesByPzn,
                                                                   GetOnlinePharmacyByPharmacyId getOnlinePharmacyByPharmacyId) {
                                        return new WatchlistViewModel(
                                                getOnlinePharmaciesByPzn,
                                                getOnlinePharmacyByPharmacyId,
                                                null,
                                                null,
                                                null,
                                                null);
                                    }
                                });
                    }
                })
                // The stored watchlist and the spinner below belong to the main thread.
                .observeOn(this.threadingModule.getMainScheduler())
                .map(new Func1<WatchlistViewModel, WatchlistViewModel>() {
                    @Override
                    public WatchlistViewModel call(WatchlistViewModel viewModel) {
                        // Map prices from cheapest offer into product list
                        Pharmacy cheapestPharmacy = viewModel.getOnlinePharmacyByPharmacyId.pharmacy;

                        List<Product> productListWithPrice = cheapestPharmacy.products;

                        App app = App.getApplication();
                        SettingsHandler settingsHandler = app.getSettingsHandler();

                        // This is the list object held by the settings, so the loop below edits
                        // the stored watchlist in place without a commit.
                        List<Product> productListForDraw =
                                (settingsHandler.getWatchlistList().get(
                                        watchlistView.getSelectedSpinnerItemPosition())).productList;
                        // For example, with the watchlist [A, B] and the pharmacy's products [A',
                        // B'], index 0 becomes a copy of A with A's price and index 1 a copy of B
                        // with B's price. The order and size stay the same.
                        for (int i = 0; i < productList.size(); i++) {
                            Product product = productListForDraw.get(i);
                            Product productWithPrice = productListWithPrice.get(i);

                            // Replace each product with a copy carrying the price of the cheapest offer
                            productListForDraw.remove(product);

                            product = Product.setPrice(product, productWithPrice.price);
                            // Re-inserting at i after the remove keeps each product at its own
                            // index.
                            productListForDraw.add(i, product);
                        }

                        // The fifth argument, the priced product list, is what drawProductList
                        // later draws.
                        return new WatchlistViewModel(viewModel.getOnlinePharmaciesByPzn, viewModel.getOnlinePharmacyByPharmacyId, viewModel.getLeaflets, viewModel.getLeaflet, productListForDraw, null);
                    }
                })
                .subscribeOn(this.threadingModule.getIoScheduler())
                .subscribe(new Subscriber<WatchlistViewModel>() {
                    @Override
                    public void onCompleted() {
                        return;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view offers a reload button, and the previous view model
                        // is kept.
                        watchlistView.hideLoadingIndicatorForLoadingWatchlist();
                        watchlistView.hideLoadingIndicatorForLoadingPharmacies();
                        watchlistView.showButtonToReloadData();
                    }

                    @Override
                    public void onNext(WatchlistViewModel viewModel) {
                        // The model is stored before drawing, because drawPharmacies and
                        // drawProductList both read the field.
                        watchlistViewModel = viewModel;

                        watchlistView.hideLoadingIndicatorForLoadingWatchlist();
                        watchlistView.hideLoadingIndicatorForLoadingPharmacies();

                        drawPharmacies();
                        drawProductList();
                    }
                });
        this.compositeSubscription.add(subscription);

        return;
    }

    public void updateLeaflet(Product product_to_delete, int position) {
        // Position 0 is the local watchlist, which has no server leaflet, so nothing is sent for
        // it.
        if (position != 0) {
            Watchlist watchlistToUpdate = App.getApplication().getSettingsHandler().getWatchlistByPosition(position);
            Subscription subscription = this.updateLeafletRepository.get(
                    App.getApplication().getActionbarWatchlistHandler().getMailFromSettings(),
                    App.getApplication().getActionbarWatchlistHandler().getPasswordFromSettings(),

                    // id
                    String.valueOf(watchlistToUpdate.id),

                    // products
                    Utils.getPznsFromProductList(watchlistToUpdate.productList, product_to_delete))
                    .subscribeOn(this.threadingModule.getIoScheduler())
                    .observeOn(this.threadingModule.getMainScheduler())
                    .subscribe(new Subscriber<UpdateLeaflet>() {
                        @Override
                        public void onCompleted() {
                            return;
                        }

                        @Override
                        public void onError(Throwable e) {
                            watchlistView.showMessage(R.string.watchlist_updateleaflet_failed);
                        }

                        @Override
                        public void onNext(UpdateLeaflet updateLeafletResult) {
                            // The login flag of the response decides the login state. When it is
                            // false, the app's current watchlist is also cleared.
                            Boolean success = updateLeafletResult.login;
                            if (success) {
                                App.getApplication().setLoggedIn(true);
                            } else {
                                App.getApplication().setLoggedIn(false);
                                App.getApplication().setWatchlist(null);
                            }
                        }
                    });
            this.compositeSubscription.add(subscription);
        } else {
            return;
        }
    }

    // Click handler methods that only are called from the view
    public void onWatchlistGreenOrderButtonClicked(View view) {
        // Order buttons carry a map tag. Without a tag or a "url" entry, the click does nothing.
        HashMap<String, Object> tags = (HashMap<String, Object>) view.getTag();
        if (tags != null) {
            String url = (String) tags.get("url");
            if (url != null) {
                // Log to GA
                GoogleAnalyticsTracker tracker = App.getApplication().getTracker(watchlistView.getTrackerName());
                // The event uses the view's tracker name as the category, "Klick" as the action,
                // the button's label and the value 1. dispatch then sends the queued events.
                tracker.trackEvent(watchlistView.getTrackerName(), "Klick", ((Button)view).getText().toString(), 1);

                // Dispatch
                tracker.dispatch();

                // Open browser on pharmacy's shopping page
                watchlistView.openBrowser(url);
            }
        }
    }

    public void onWatchlistGreyChooseOrChosenPharmacyButtonClicked(View view) {

        HashMap<String, Object> tags = (HashMap<String, Object>) view.getTag();

        if (tags != null) {
            // Get position of clicked item
            chosenPharmacyPosition = (Integer) tags.get("position");

            // Set button type
            tags.put("buttonType", PharmacyListUtils.PharmacyListButtonType.WATCHLIST_SELECTED_IN_LIST_PHARMACY);

            drawChosenPharmacyInList();

            // Draw visible pharmacies (= the pharmacy that has been clicked + remaining ones)
            drawPharmacies();

            watchlistView.scrollToTop();
        }
    }

    public void onMorePharmaciesButtonClicked(View view) {
        NetworkUtils.show(2);

        // Update contents of Adapter to show more pharmacies
        numberOfVisiblePharmacies += numberOfAddedPharmaciesOnClick;
        // Redraws from the cached result without a new request, so the extra pharmacies appear
        // immediately.
        drawPharmacies();
    }

    public void onPharmacyProfileClicked(View view) {
        // Walks up from the clicked view until it reaches the container with id R.id.item. The
        // clicked view must sit inside such a container whose tag map holds the "pharmacy".
        ViewGroup itemLayout = (ViewGroup) view.getParent();

        // Find root container of pharmacy item
        while (itemLayout.getId() != R.id.item) {
            itemLayout = (ViewGroup) itemLayout.getParent();
        }

        // Extract pharmacy from View Holder

        Pharmacy pharmacy = (Pharmacy)((HashMap<String, Object>)itemLayout.getTag()).get("pharmacy");

        // Open pharmacy details page
        watchlistView.openPharmacyProfile(String.valueOf(pharmacy.id));
    }

    public void onToggleDetailsClicked(View view) {
        // The toggle button's tag is the row layout itself, whose own tag map carries the pharmacy
        // and its position.
        final ViewGroup itemLayout = (ViewGroup)view.getTag();

        // Hiding needs no request. The view gets null pharmacies and only the row.
        if (watchlistView.isPharmacyDetailsVisible(itemLayout)) {
            // Hide details
            watchlistView.togglePharmacyDetails(null, null, itemLayout);
        } else {
            // Show details
            final Pharmacy pharmacy;
            // Final so the anonymous subscriber below can use the position to hide the row's
            // indicator.
            final int position;

            // If the tag map, the pharmacy or the position is missing or has another type, the
            // click is ignored before any indicator is shown or any request is made.
            try {
                HashMap<String, Object> tags = (HashMap<String, Object>)itemLayout.getTag();
                pharmacy = (Pharmacy)tags.get("pharmacy");
                position = (Integer)tags.get("position");

                watchlistView.showLoadingIndicatorForDetailsToggle(position);
            } catch (Exception e) {
                return;
            }

            Subscription subscription = this.pharmacyRepository.getOnlinePharmacyDetailsByPharmacyId(String.valueOf(pharmacy.id))
                    .subscribeOn(this.threadingModule.getIoScheduler())
                    .observeOn(this.threadingModule.getMainScheduler())
                    .subscribe(new Subscriber<GetOnlinePharmacyDetailsByPharmacyId>() {
                        @Override
                        public void onCompleted() {
                            return;
                        }

                        @Override
                        public void onError(Throwable e) {
                            watchlistView.hideLoadingIndicatorForDetailsToggle(position);
                            watchlistView.showMessage("Fehler beim Laden");
                        }

                        @Override
                        public void onNext(GetOnlinePharmacyDetailsByPharmacyId getOnlinePharmacyDetailsByPharmacyId) {
                            watchlistView.hideLoadingIndicatorForDetailsToggle(position);

                            Pharmacy pharmacyWithDetails = getOnlinePharmacyDetailsByPharmacyId.pharmacy;
                            // Both the list pharmacy and the fetched detailed pharmacy go to the
                            // view, which decides what the details section shows.
                            watchlistView.togglePharmacyDetails(pharmacy, pharmacyWithDetails, itemLayout);
                        }
                    });
            this.compositeSubscription.add(subscription);
        }
    }

    public void onChangeAmountClicked(View view) {
        // The button's tag is the index of the product in the current watchlist. Any button other
        // than R.id.btn_increase_amount counts as a decrease.
        int position = (Integer)view.getTag();

        boolean increaseAmount = view.getId() == R.id.btn_increase_amount;

        // Get current product and watchlist
        SettingsHandler settings = App.getApplication().getSettingsHandler();

        int spinnerItemPosition = watchlistView.getSelectedSpinnerItemPosition();

        List<Watchlist> list = settings.getWatchlistList();
        Watchlist tmpWatchList = list.get(spinnerItemPosition);

        List<Product> productList = tmpWatchList.productList;
        Product tmpProduct = productList.get(position);

        Integer quantity = tmpProduct.orderQuantity;
        // For example, a quantity of 3 decreased becomes 2, but a quantity of 1 decreased never
        // reaches 0: the removal dialog is shown instead, and removeProductDialogOkClicked
        // finishes the work.
        if (!increaseAmount && quantity <= 1) {
            // Remove pharmacies
            watchlistView.hidePharmacies();

            watchlistView.showDialogToRemoveProduct(tmpProduct);

            watchlistView.disableButtonSendViaMail();
        } else {
            if (increaseAmount) {
                // The product is replaced at its own index with the changed copy that the Product
                // helpers return, so the list order is kept.
                productList.remove(position);
                tmpProduct = Product.incrementQuantity(tmpProduct);
            } else {
                productList.remove(position);
                tmpProduct = Product.decrementQuantity(tmpProduct);
            }
            productList.add(position, tmpProduct);

            // The entry is taken out and re-inserted at the spinner index so the settings list
            // keeps its order when committed.
            list.remove(tmpWatchList);

            tmpWatchList = Watchlist.setProductList(tmpWatchList, productList);
            list.add(spinnerItemPosition, tmpWatchList);
            settings.commit();

            App.getApplication().setWatchlist(tmpWatchList);
            App.getApplication().updateActionbar();

            // Draws from the view model's product list, and loadPharmacies then refreshes the
            // prices for the new quantities.
            drawProductList();

            // get pharmacies for selected watchlist
            loadPharmacies();

            // do not call updateleaflet for the local watchlist at position 0, which is not bound to the server
            if (spinnerItemPosition > 0) {
                // Passing null sends the full product list with no product to delete.
                updateLeaflet(null, watchlistView.getSelectedSpinnerItemPosition());
            }
        }
    }

    public void removeProductDialogOkClicked(Product product) {
        int spinnerPosition = watchlistView.getSelectedSpinnerItemPosition();

        SettingsHandler settings = App.getApplication().getSettingsHandler();
        List<Watchlist> list = settings.getWatchlistList();

        Watchlist tmpWatchList = list.get(spinnerPosition);
        // Same remove-and-reinsert at the spinner index as in the other edit paths, so the
        // watchlist order is kept.
        list.remove(tmpWatchList);

        tmpWatchList = tmpWatchList.removeProdukt(tmpWatchList, String.valueOf(product.pzn));
        list.add(spinnerPosition, tmpWatchList);

        settings.commit();
        App.getApplication().setWatchlist(tmpWatchList);
        App.getApplication().updateActionbar();

        watchlistView.showMessage(R.string.watchlist_overview_product_deleted);

        // The view model gets the shortened list at once, so the product list redraws before the
        // new pharmacy prices arrive.
        watchlistViewModel = WatchlistViewModel.setProductListForDraw(watchlistViewModel, tmpWatchList.productList);
        drawProductList();
        loadPharmacies();
        // updateLeaflet returns without a request when spinnerPosition is 0, the local watchlist.
        updateLeaflet(product, spinnerPosition);
    }

    public void cancelAllCalls() {
        // clear unsubscribes the pending requests but keeps the composite open, unlike detach, so
        // new requests can still be added.
        this.compositeSubscription.clear();
    }

    public void onSpinnerItemSelected(AdapterView<?> parent, View view, final int position, long id) {
        hideChosenPharmacy();

        watchlistView.hidePharmacies();
        watchlistView.disableButtonSendViaMail();
        watchlistView.removeAllViewsFromWatchlistLayout();
        watchlistView.hideArrow();

        // Dropping the previous watchlist's requests stops their results from drawing over, or
        // writing into, the newly selected entry.
        cancelAllCalls();

        this.watchlistView.hideLoadingIndicatorForLoadingPharmacies();
        this.watchlistView.hideLoadingIndicatorForLoadingWatchlist();


        SettingsHandler settings = App.getApplication().getSettingsHandler();

        if (position > 0) { // server watchlist selected

            watchlistView.hideNoProductsView();

            List<Watchlist> list = settings.getWatchlistList();
            Watchlist tmpWatch = list.get(position);
            // The stored products are emptied and committed before the server load, so nothing
            // stale shows, and loadWatchlistById fills them back in on success.
            list.remove(tmpWatch);
            tmpWatch = Watchlist.setProductList(tmpWatch, new ArrayList<Product>());
            list.add(position, tmpWatch);
            settings.commit();

            App.getApplication().setWatchlist(tmpWatch);
            App.getApplication().updateActionbar();

            loadWatchlistById(tmpWatch.id);

        } else { // local watchlist selected

            // Position 0 is the local watchlist, which is shown from the settings without a server
            // request.
            Watchlist localWatchlist = settings.getWatchlistList().get(position);

            if (localWatchlist != null) {
                List<Product> productList = localWatchlist.productList;
                if (productList != null && !productList.isEmpty()) {
                    App.getApplication().setWatchlist(localWatchlist);
                    App.getApplication().updateActionbar();

                    // Each price is reset to 0.0 so prices from an earlier pharmacy lookup are not
                    // shown. clear and addAll keep the same list object the settings hold.
                    List<Product> productListTmp = new ArrayList<>();
                    for (Product product : productList) {
                        Product tmpProduct = Product.setPrice(product, 0.0);
                        productListTmp.add(tmpProduct);
                    }
                    productList.clear();
                    productList.addAll(productListTmp);

                    watchlistView.drawContent();
                    drawProductList();
                    // loadPharmacies then fills in prices from the first pharmacy it returns.
                    loadPharmacies();
                } else {
                    // Watchlist is empty: draw the page without product list and pharmacies
                    watchlistView.drawContent();
                    App.getApplication().setWatchlist(localWatchlist);
                    App.getApplication().updateActionbar();
                }
            } else {
                // Draw empty watchlist
                watchlistView.drawContent();
                App.getApplication().setWatchlist(localWatchlist);
                App.getApplication().updateActionbar();
            }
        }
    }

    public void onCreateNotCalled() {
        // Redraws the pharmacies from the cached view model without a request. If no pharmacy
        // result exists yet, drawPharmacies draws nothing.
        drawPharmacies();
    }

}
