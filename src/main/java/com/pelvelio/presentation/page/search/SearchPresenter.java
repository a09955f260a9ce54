/*
 * Drives a product search screen: the constructor picks one query source and mode, attach builds a
 * first view model with relevance sorting, and loadAndDraw fetches products on the IO scheduler
 * and hands the resulting model, on the main scheduler, to this presenter's own Observer methods,
 * which store and draw it. Paging and sort changes replace searchViewModel and call loadAndDraw
 * again, so attach must run first to set the view and create the subscription container. Watchlist
 * actions add the current generic product to a watchlist kept in settings, commit it, refresh the
 * action bar and sometimes send the list through the leaflet repository. detach unsubscribes every
 * request added so far.
 */
package com.pelvelio.presentation.page.search;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.pelvelio.App;
import com.pelvelio.R;
import com.pelvelio.SettingsHandler;
import com.pelvelio.actionbar.ActionbarWatchlistHandler;
import com.pelvelio.application.module.ThreadingModule;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.data.model.tmpmodel.UpdateLeaflet;
import com.pelvelio.data.model.tmpmodel.Watchlist;
import com.pelvelio.data.repository.product.ProductRepository;
import com.pelvelio.data.repository.updateleaflet.UpdateLeafletRepository;
import com.pelvelio.presentation.model.SearchViewModel;
import com.pelvelio.presentation.mvp.Presenter;
import com.pelvelio.util.LogUtils;
import com.pelvelio.util.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * Serves both as presenter for SearchView and as the Observer that every search request subscribes
 * with, so onNext and onError below handle results from all three branches of loadAndDraw.
 */
public class SearchPresenter implements Presenter<SearchView>, Observer<SearchViewModel> {

    public static final String TAG = SearchPresenter.class.getSimpleName();

    private ThreadingModule threadingModule;
    private ProductRepository productRepository;
    private UpdateLeafletRepository updateLeafletRepository;
    /**
     * Created anew in attach, so any method that adds a subscription before attach finds it null.
     */
    private CompositeSubscription compositeSubscription;
    private SearchView view;

    /**
     * Latest model: replaced by onNext and by the paging and sorting actions before they reload,
     * and read by the watchlist actions for the generic product.
     */
    private SearchViewModel searchViewModel;
    private String queryString;
    /**
     * Set once in the constructor and read by loadAndDraw to pick the fetch branch.
     */
    private QueryMode queryMode;

    SearchPresenter(ProductRepository productRepository, UpdateLeafletRepository updateLeafletRepository,
                    ThreadingModule threadingModule, Integer areaOfApplicationId, String generics,
                    String productName, String query, String intentAction) {
        this.updateLeafletRepository = updateLeafletRepository;
        this.productRepository = productRepository;
        this.threadingModule = threadingModule;

        // ARG_AREA_OF_APPLICATION_ID_DEFAULT means no area was given; the argument must not be null, since it is
        // unboxed here. Sources are checked in this order, so an area id wins over generics, query
        // and intent action. If none is given, queryString and queryMode stay null, yet
        // loadAndDraw reads queryMode, so callers must supply at least one.
        if (areaOfApplicationId != SearchActivity.ARG_AREA_OF_APPLICATION_ID_DEFAULT) {
            // The numeric id travels as text, e.g. 42 becomes "42", which loadAndDraw later passes
            // to the repository as the query string.
            queryString = String.valueOf(areaOfApplicationId);
            queryMode = QueryMode.AREA_OF_APPLICATION;
        } else if (generics != null) {
            queryString = generics;
            queryMode = QueryMode.GENERICS;
            // The event value is queryString parsed as an int, so a generics string that is not a
            // whole number makes the constructor throw NumberFormatException.
            GoogleAnalyticsTracker tracker = App.getApplication().getTracker("Versandapotheken");
            tracker.trackEvent("Produktseite", "Suche", "Generika", Integer.parseInt(queryString));
            tracker.dispatch();
        } else if (query != null) {
            queryString = query;
            queryMode = QueryMode.QUERY;
        } else if (intentAction != null) {
            queryString = intentAction;
            queryMode = QueryMode.INTENT_ACTION;
        }
    }

    @Override
    public void attach(SearchView view) {
        LogUtils.v(TAG + " attach");
        this.view = view;
        compositeSubscription = new CompositeSubscription();

        // The first model starts with an empty product list, relevance sorting and the mode and
        // query chosen in the constructor; the loading indicator is shown before the first fetch
        // starts.
        searchViewModel = new SearchViewModel(null, new ArrayList<Product>(),
                Sorting.RELEVANCE, queryMode, queryString, 1l, "20");
        view.showLoadingIndicator();
        loadAndDraw(searchViewModel);
    }

    @Override
    public void detach() {
        LogUtils.v(TAG + " detach");
        // In RxJava 1, a CompositeSubscription that has been unsubscribed also unsubscribes
        // anything added later, which is why attach builds a new one instead of reusing this one.
        compositeSubscription.unsubscribe();
    }

    @Override
    public void onCompleted() {
        LogUtils.v(TAG + " completed");
    }

    @Override
    public void onError(Throwable e) {
        // Any failing branch of loadAndDraw ends up here; the failed stream emits nothing more, so
        // the screen keeps its last drawn model under the error.
        LogUtils.v(TAG + " on Error" + "\n" + e.getLocalizedMessage());
        view.showMessage(R.string.loading_error);
        view.showError();
    }

    @Override
    public void onNext(SearchViewModel viewModel) {
        LogUtils.v(TAG + " onNext");
        // Storing the delivered model lets the next paging or sorting action build on exactly what
        // is displayed.
        searchViewModel = viewModel;
        view.draw(viewModel);
    }

    private void loadAndDraw(final SearchViewModel viewModel) {
        if (queryMode.equals(QueryMode.AREA_OF_APPLICATION)) {
            // Requests one page of the area's products, using the model's result page and limit.
            compositeSubscription.add(productRepository.getProductsByAreaOfApplication(viewModel.queryString,
                    String.valueOf(viewModel.resultPage), viewModel.limit)
                    .map(new Func1<List<Product>, SearchViewModel>() {
                        @Override
                        public SearchViewModel call(List<Product> products) {
                            List<Product> allProducts = products;
                            // Page 1 replaces the list with the fetched products; later pages
                            // append to the previous model's own list object, mutating it in
                            // place, e.g. 20 shown plus 20 fetched gives 40.
                            if (viewModel.resultPage != 1) {
                                allProducts = viewModel.productList;
                                allProducts.addAll(products);
                            }
                            return SearchViewModel.setProductList(viewModel, allProducts);
                        }
                    })
                    .subscribeOn(threadingModule.getIoScheduler())
                    .observeOn(threadingModule.getMainScheduler())
                    .subscribe(this));
        } else if (queryMode.equals(QueryMode.GENERICS)) {
            // zip waits until both the generics list and the single product have emitted and pairs
            // them into one model; an error from either source goes to onError.
            compositeSubscription.add(Observable.zip(
                    productRepository.getGenericsByPzn(viewModel.queryString),
                    productRepository.getProductByPzn(viewModel.queryString),
                    new Func2<List<Product>, Product, SearchViewModel>() {
                        @Override
                        public SearchViewModel call(List<Product> productList, Product product) {
                            return SearchViewModel.setGenericProductAndProductList(viewModel, product, productList);
                        }
                    }
            )
                    .subscribeOn(threadingModule.getIoScheduler())
                    .observeOn(threadingModule.getMainScheduler())
                    .subscribe(this));
        } else {
            // Every mode other than area and generics, including QUERY and INTENT_ACTION, searches
            // by string, sending the result page, the sorting value and the mail and password
            // stored for the action bar watchlist handler.
            compositeSubscription.add(productRepository.getProductsBySearchString(viewModel.queryString,
                    String.valueOf(viewModel.resultPage),
                    viewModel.sorting.getValue(),
                    App.getApplication().getActionbarWatchlistHandler().getMailFromSettings(),
                    App.getApplication().getActionbarWatchlistHandler().getPasswordFromSettings())
                    .map(new Func1<List<Product>, SearchViewModel>() {
                        @Override
                        public SearchViewModel call(List<Product> products) {
                            return SearchViewModel.addProductList(viewModel, products);
                        }
                    })
                    .subscribeOn(threadingModule.getIoScheduler())
                    .observeOn(threadingModule.getMainScheduler())
                    .subscribe(this));
        }
    }

    void onMoreProductsClicked() {
        // The next page is the nextOffset of the last product shown, so the list must be
        // non-empty; on an empty list get(size - 1) throws.
        searchViewModel = SearchViewModel.setResultPage(searchViewModel,
                searchViewModel.productList.get(searchViewModel.productList.size()-1).nextOffset);
        view.showLoadingIndicatorForMoreProducts();
        loadAndDraw(searchViewModel);
    }

    void onChangeSortingClicked() {
        view.showDialogToChangeSorting(getLabelsForChangeSortingDialog(), searchViewModel.sorting);
    }

    /**
     * position indexes the label list in dialog order, and the label is mapped back to a Sorting
     * by string match, e.g. 3 gives "Preis aufst." and so PRICE_ASC. Since the labels come from
     * the same enum, positions 0 to 4 always match.
     */
    void onSortingChanged(int position) {
        List<String> list = getLabelsForChangeSortingDialog();
        String value = list.get(position);
        Sorting sorting = null;
        if (value.equals(ReadableSorting.RELEVANCE.getValue())) {
            sorting = Sorting.RELEVANCE;
        } else if (value.equals(ReadableSorting.NAME_ASC.getValue())) {
            sorting = Sorting.NAME_ASC;
        } else if (value.equals(ReadableSorting.NAME_DESC.getValue())) {
            sorting = Sorting.NAME_DESC;
        } else if (value.equals(ReadableSorting.PRICE_ASC.getValue())) {
            sorting = Sorting.PRICE_ASC;
        } else if (value.equals(ReadableSorting.PRICE_DESC.getValue())) {
            sorting = Sorting.PRICE_DESC;
        }
        // Unlike paging, no loading indicator is shown before this reload.
        searchViewModel = SearchViewModel.setSortingAndProductsAndPageResult(searchViewModel, sorting);
        loadAndDraw(searchViewModel);
    }

    /**
     * The fixed order here defines positions 0 to 4 for both onSortingChanged and
     * getPositionInList, so both depend on it.
     */
    private List<String> getLabelsForChangeSortingDialog() {
        List<String> labels = new ArrayList<>();

        labels.add(ReadableSorting.RELEVANCE.getValue());
        labels.add(ReadableSorting.NAME_ASC.getValue());
        labels.add(ReadableSorting.NAME_DESC.getValue());
        labels.add(ReadableSorting.PRICE_ASC.getValue());
        labels.add(ReadableSorting.PRICE_DESC.getValue());


        return labels;
    }

    /**
     * Maps the Sorting to its readable label through the value strings, then returns that label's
     * index, e.g. PRICE_DESC gives "Preis abst.", index 4 in the standard list. UNKNOWN leaves the
     * label null, and a label absent from the list also gives -1.
     */
    int getPositionInList(List<String> readableLabels, Sorting sorting) {
        String sortingString = sorting.getValue();
        String readableLabel = null;

        if (sortingString.equals(Sorting.RELEVANCE.getValue())) {
            readableLabel = ReadableSorting.RELEVANCE.getValue();
        } else if (sortingString.equals(Sorting.NAME_ASC.getValue())) {
            readableLabel = ReadableSorting.NAME_ASC.getValue();
        } else if (sortingString.equals(Sorting.NAME_DESC.getValue())) {
            readableLabel = ReadableSorting.NAME_DESC.getValue();
        } else if (sortingString.equals(Sorting.PRICE_ASC.getValue())) {
            readableLabel = ReadableSorting.PRICE_ASC.getValue();
        } else if (sortingString.equals(Sorting.PRICE_DESC.getValue())) {
            readableLabel = ReadableSorting.PRICE_DESC.getValue();
        }

        for (int i=0; i<readableLabels.size(); i++) {
            if (readableLabels.get(i).equals(readableLabel)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Works on searchViewModel.genericProduct, which only the generics branch of loadAndDraw fills
     * in.
     */
    void onAddToWatchlistClicked() {
        SettingsHandler settings = App.getApplication().getSettingsHandler();
        List<Watchlist> watchlistList = settings.getWatchlistList();
        Product product = searchViewModel.genericProduct;
        Integer quantity = product.orderQuantity;
        // A quantity of 0 is raised to 1, so the product is added with at least one unit.
        if (quantity == 0) {
            product = Product.setOrderQuantity(product, 1);
        }

        // With fewer than two watchlists the first one is used directly; with more, the user picks
        // one in a dialog.
        if (watchlistList.size() < 2) {
            // Standard Liste oder eigene Liste
            Watchlist watchlist = settings.getWatchlistByPosition(0);

            ActionbarWatchlistHandler awh = App.getApplication().getActionbarWatchlistHandler();
            // The user counts as logged out only if both stored mail and password are empty; then
            // the dialog decides where the product goes.
            if (awh.getMailFromSettings().isEmpty() && awh.getPasswordFromSettings().isEmpty()) {
                view.showDialogWatchlistClickIfNotLoggedIn(product, settings);
            } else {
                // Removing and reinserting at index 0 swaps in the watchlist returned by
                // addProdukt at the same place before commit persists it.
                watchlistList.remove(watchlist);

                watchlist = watchlist.addProdukt(watchlist, product);

                watchlistList.add(0, watchlist);
                settings.commit();
                view.showMessage(R.string.produktseite_add_to_local_watchlist);
                App.getApplication().setLoggedIn(false);
                App.getApplication().setWatchlist(watchlist);
                App.getApplication().updateActionbar();
            }
        } else {
            //Auswahldialog
            List<String> mzListe = new ArrayList<>();
            // Names are collected in list order, so the dialog position equals the index that
            // onDialogToChooseWatchlistClicked reads from the same list.
            for (Watchlist watchlist : watchlistList) {
                mzListe.add(watchlist.name);
            }
            view.showDialogToChooseWatchlist(mzListe, settings, product);
        }
    }

    /**
     * Position 0 adds the product to the first watchlist and sends the result through the leaflet
     * repository; any other position opens the settings screen.
     */
    void onDialogWatchlistClickIfNotLoggedInClicked(int position, Product product) {
        SettingsHandler settings = App.getApplication().getSettingsHandler();
        if (position == 0) {
            view.showMessage("Produkt zum Merkzettel \"" + settings.getWatchlistByPosition(position).name + "\" hinzugefügt.");

            List<Watchlist> list = settings.getWatchlistList();
            Watchlist watchlist = list.get(position);
            // Remove and reinsert at the same position, so the updated watchlist keeps its place
            // before commit.
            list.remove(watchlist);

            watchlist = watchlist.addProdukt(watchlist, product);

            list.add(position, watchlist);
            settings.commit();
            App.getApplication().setWatchlist(watchlist);
            App.getApplication().updateActionbar();

            ActionbarWatchlistHandler awh = App.getApplication().getActionbarWatchlistHandler();
            // Only a failure reaches the screen, through showError; a successful update is just
            // logged.
            compositeSubscription.add(updateLeafletRepository.get(
                    awh.getMailFromSettings(),
                    awh.getPasswordFromSettings(),
                    String.valueOf(watchlist.id),
                    Utils.getPznsFromProductList(watchlist.productList, product))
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
                            view.showError();
                        }

                        @Override
                        public void onNext(UpdateLeaflet updateLeaflet) {
                            LogUtils.v(TAG + " onNext");
                        }
                    }));
        } else {
            view.startSettingsActivity();
        }
    }

    /**
     * position comes from the name dialog built in onAddToWatchlistClicked. The list is always
     * updated and committed locally first.
     */
    void onDialogToChooseWatchlistClicked(int position, Product product) {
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

        // Only watchlists other than the first are sent through the leaflet repository; on failure
        // the user sees update_watchlist_failed, not the error view.
        if (position != 0) {
            ActionbarWatchlistHandler awh = App.getApplication().getActionbarWatchlistHandler();
            compositeSubscription.add(updateLeafletRepository.get(
                    awh.getMailFromSettings(),
                    awh.getPasswordFromSettings(),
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
                            view.showMessage(R.string.update_watchlist_failed);
                        }

                        @Override
                        public void onNext(UpdateLeaflet updateLeaflet) {
                            LogUtils.v(TAG + " onNext");
                        }
                    }));
        }
    }

    /**
     * The value strings go to getProductsBySearchString and are compared in getPositionInList.
     * UNKNOWN has no dialog label, so getPositionInList returns -1 for it.
     */
    public enum Sorting {
        NAME_ASC("name_asc"),
        NAME_DESC("name_desc"),
        PRICE_ASC("price_asc"),
        PRICE_DESC("price_desc"),
        RELEVANCE("relevance"),
        UNKNOWN("unkown");

        private final String value;

        Sorting(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Dialog labels; onSortingChanged matches them by exact string, so each must stay distinct
     * from the others.
     */
    public enum ReadableSorting {
        NAME_ASC("Name aufst."),
        NAME_DESC("Name abst"),
        PRICE_ASC("Preis aufst."),
        PRICE_DESC("Preis abst."),
        RELEVANCE("Relevanz"),
        UNKNOWN("unkown");

        private final String value;

        ReadableSorting(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The constructor assigns only the first four; loadAndDraw treats AREA_OF_APPLICATION and
     * GENERICS specially and sends all other modes to the string search.
     */
    public enum QueryMode {
        QUERY(0),
        AREA_OF_APPLICATION(1),
        GENERICS(2),
        INTENT_ACTION(3),
        UNKNOWN(4);

        private Integer value;

        QueryMode(Integer value) {
            this.value = value;
        }

        public Integer getValue() {
            return value;
        }

    }
}
