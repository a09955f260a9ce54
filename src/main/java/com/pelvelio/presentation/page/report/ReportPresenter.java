/*
 * Loads the experience reports and product data for one product code, feeds them to a ReportView,
 * and then handles adding that product to a stored watchlist. attach creates a new
 * CompositeSubscription and starts the load: the reports are fetched, paired with the product of
 * the same code, and delivered as one ReportViewModel to onNext on the main thread. detach
 * unsubscribes everything. onNext keeps the model, so onAddToWatchlistClicked depends on a
 * finished load for its product. Dialog choices return through the two dialog handlers, which
 * rewrite the settings list, commit it and, for some choices, send the updated list to the update
 * service.
 */
package com.pelvelio.presentation.page.report;

import com.pelvelio.App;
import com.pelvelio.R;
import com.pelvelio.SettingsHandler;
import com.pelvelio.actionbar.ActionbarWatchlistHandler;
import com.pelvelio.application.module.ThreadingModule;
import com.pelvelio.data.model.tmpmodel.GetReportsByPzn;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.data.model.tmpmodel.UpdateLeaflet;
import com.pelvelio.data.model.tmpmodel.Watchlist;
import com.pelvelio.data.repository.getreportsbypzn.GetReportsByPznRepository;
import com.pelvelio.data.repository.product.ProductRepository;
import com.pelvelio.data.repository.updateleaflet.UpdateLeafletRepository;
import com.pelvelio.presentation.model.ReportAdapterViewModel;
import com.pelvelio.presentation.model.ReportViewModel;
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

public class ReportPresenter implements Presenter<ReportView>, Observer<ReportViewModel> {
    public static final String TAG = ReportPresenter.class.getSimpleName();

    private final GetReportsByPznRepository getReportsByPznRepository;
    private ReportView view;
    /**
     * Holds the load and any watchlist update calls; it is replaced on each attach because a
     * CompositeSubscription stays unsubscribed after detach and would drop anything added to it.
     */
    private CompositeSubscription compositeSubscription;
    private ThreadingModule threadingModule;
    private ProductRepository productRepository;
    /**
     * The last model delivered by onNext; it stays null until the first load has succeeded.
     */
    private ReportViewModel viewModel;
    private UpdateLeafletRepository updateLeafletRepository;
    /**
     * Product code used for both the reports query and the product query.
     */
    private final String productPzn;

    public ReportPresenter(GetReportsByPznRepository getReportsByPznRepository, ProductRepository productRepository, UpdateLeafletRepository updateLeafletRepository, ThreadingModule threadingModule, String productPzn) {
        this.getReportsByPznRepository = getReportsByPznRepository;
        this.updateLeafletRepository = updateLeafletRepository;
        this.productRepository = productRepository;
        this.threadingModule = threadingModule;
        this.productPzn = productPzn;
    }

    @Override
    public void attach(ReportView view) {
        LogUtils.v(TAG + " attach");
        this.view = view;
        compositeSubscription = new CompositeSubscription();
        loadAndDraw();
    }

    private void loadAndDraw() {
        // The loading view is shown before subscribing, so it covers the time taken by both
        // fetches.
        view.showLoadingIndicator();
        compositeSubscription.add(getReportsByPznRepository.get(productPzn)
                .flatMap(new Func1<List<GetReportsByPzn>, Observable<ReportViewModel>>() {
                    @Override
                    public Observable<ReportViewModel> call(final List<GetReportsByPzn> getReportsByPznList) {
                        return Observable.zip(
                                Observable.just(getReportsByPznList),
                                productRepository.getProductByPzn(productPzn),
                                new Func2<List<GetReportsByPzn>, Product, ReportViewModel>() {
                                    @Override
                                    public ReportViewModel call(List<GetReportsByPzn> getReportsByPznList, Product product) {
                                        return new ReportViewModel(product, getReportsByPznList);
                                    }
                                });
                    }
                })
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(this));
    }

    @Override
    public void detach() {
        LogUtils.v(TAG + " detach");
        compositeSubscription.unsubscribe();
    }

    @Override
    public void onCompleted() {
        LogUtils.v(TAG + " completed");
        // onNext already hides the spinner; this call also covers a load that completes without
        // emitting.
        view.hideLoadingIndicator();
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.v(TAG + " onError");
        // Any failure in the reports or product fetch switches the screen to the error layout.
        view.showError();
    }

    @Override
    public void onNext(ReportViewModel viewModel) {
        LogUtils.v(TAG + " onNext");
        // Kept for the watchlist handlers, which take the product from it.
        this.viewModel = viewModel;
        view.hideLoadingIndicator();
        view.draw(toReportAdapterItemList(viewModel));
    }

    private List<ReportAdapterViewModel> toReportAdapterItemList(ReportViewModel viewModel) {
        // Each row carries either the product or one report. Example: a product with three reports
        // yields four rows, with the product at index 0 and the reports at 1 to 3, matching the
        // adapter's rule that only position 0 is the header.
        List<ReportAdapterViewModel> resultList = new ArrayList<>();
        resultList.add(new ReportAdapterViewModel(viewModel.product, null));
        for (GetReportsByPzn item : viewModel.getReportsByPzn) {
            resultList.add(new ReportAdapterViewModel(null, item));
        }
        return resultList;
    }


    public void onAddToWatchlistClicked() {
        SettingsHandler settings = App.getApplication().getSettingsHandler();
        List<Watchlist> watchlistList = settings.getWatchlistList();

        // Reads the model from the last successful load; the button exists only in the header,
        // which is drawn in onNext.
        Product product = this.viewModel.product;
        // A product with order quantity 0 is added with quantity 1 instead.
        if (product.orderQuantity == 0) {
            product = Product.setOrderQuantity(product, 1);
        }
        // With fewer than two watchlists the first one is the target, so this path expects the
        // list to hold at least one entry.
        if (watchlistList.size() < 2) {
            /** Add product to the first watchlist, or ask how to save it if not logged in */
            List<Watchlist> list = settings.getWatchlistList();
            Watchlist watchlist = list.get(0);
            ActionbarWatchlistHandler awh = App.getApplication()
                    .getActionbarWatchlistHandler();

            // The user counts as not logged in only when both the stored mail and the stored
            // password are empty.
            if (awh.getMailFromSettings().isEmpty() && awh.getPasswordFromSettings().isEmpty()) {
                /** not logged in */
                view.showDialogWatchlistClickIfNotLoggedIn(product, settings);

            } else {
                /** logged in*/
                // replace old watchlist with the same amount of products with the new one in memory
                list.remove(watchlist);
                // The watchlist is taken out, extended by addProdukt and put back at index 0, so
                // list order, which the dialogs use as indices, does not change.
                watchlist = watchlist.addProdukt(watchlist, product);
                // replace old watchlist with the same amount of products with the new one and commit to file
                list.add(0, watchlist);
                settings.commit();

                // Only the stored list is updated on this path; no request goes to the update
                // service.
                view.showMessage(R.string.produktseite_add_to_local_watchlist);
                App.getApplication().setLoggedIn(false);
                App.getApplication()
                        .setWatchlist(watchlist);
                App.getApplication()
                        .updateActionbar();
            }
        } else {
            /**
             * More than one watchlist, ask which one to add to
             */

            List<String> mzListe = new ArrayList<>();
            // Names are collected in list order, so the position picked in the dialog equals the
            // watchlist's index.
            for (Watchlist watchlist : watchlistList) {
                mzListe.add(watchlist.name);
            }
            view.showDialogToChooseWatchlist(mzListe, settings, product);
        }
    }

    public void onDialogWatchlistClickIfNotLoggedInClicked(int position, Product product) {

        SettingsHandler settings = App.getApplication().getSettingsHandler();

        // Position 0 is the dialog's local-watchlist item, and any other position opens the
        // settings screen.
        if (position == 0) {
            /** add to local watchlist with quantity = 1*/

            view.showMessage("Produkt zum Merkzettel \"" + settings.getWatchlistByPosition(position).name + "\" hinzugefügt.");

            // Here the position is 0, which is also the index of the watchlist that receives the
            // product; the message above names that same watchlist.
            List<Watchlist> list = settings.getWatchlistList();
            Watchlist watchlist = list.get(position);
            // replace old watchlist with the same amount of products with the new one in memory
            list.remove(watchlist);
            watchlist = watchlist.addProdukt(watchlist, product);
            // replace old watchlist with the same amount of products with the new one and commit to file
            list.add(position, watchlist);
            settings.commit();
            App.getApplication().setWatchlist(watchlist);
            App.getApplication().updateActionbar();


            /** update mzListeAPICALL */
            ActionbarWatchlistHandler awh = App.getApplication()
                    .getActionbarWatchlistHandler();
            // The request sends the stored mail and password, the watchlist id as text and the
            // result of Utils.getPznsFromProductList for the updated product list. It is held in
            // compositeSubscription, so detach cancels it.
            compositeSubscription.add(updateLeafletRepository.get(awh.getMailFromSettings(),
                    awh.getPasswordFromSettings(), String.valueOf(watchlist.id),
                    Utils.getPznsFromProductList(watchlist.productList, null))
                    .subscribeOn(threadingModule.getIoScheduler())
                    .observeOn(threadingModule.getMainScheduler())
                    .subscribe(new Observer<UpdateLeaflet>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.v(TAG + e.getLocalizedMessage());
                            // A failed update switches the screen to the error layout, while the
                            // local change stays committed.
                            view.showError();

                        }

                        @Override
                        public void onNext(UpdateLeaflet updateLeaflet) {

                        }
                    })
            );
        } else {
            /** start settings activity */
            view.startSettingsActivity();
        }
    }

    public void onDialogToChooseWatchlistClicked(int position, Product product) {

        SettingsHandler settings = App.getApplication().getSettingsHandler();
        List<Watchlist> list = settings.getWatchlistList();

        // The position comes from a dialog built from this same list's names, so it indexes the
        // chosen watchlist directly.
        Watchlist watchlist = list.get(position);
        view.showMessage("Produkt zum Merkzettel \"" + watchlist.name + "\" hinzugefügt.");
        // replace old watchlist with the same amount of products with the new one in memory
        list.remove(watchlist);
        watchlist = watchlist.addProdukt(watchlist, product);
        // replace old watchlist with the same amount of products with the new one and commit to file
        list.add(position, watchlist);
        settings.commit();
        App.getApplication().setWatchlist(watchlist);
        App.getApplication().updateActionbar();

        // The watchlist at index 0 is changed only locally, and any other chosen watchlist is also
        // sent to the update service.
        if (position != 0) {
            /** update watchlist webservice */
            ActionbarWatchlistHandler awh = App.getApplication()
                    .getActionbarWatchlistHandler();

            compositeSubscription.add(updateLeafletRepository.get(awh.getMailFromSettings(),
                    awh.getPasswordFromSettings(), String.valueOf(watchlist.id),
                    Utils.getPznsFromProductList(watchlist.productList, null))
                    .subscribeOn(threadingModule.getIoScheduler())
                    .observeOn(threadingModule.getMainScheduler())
                    .subscribe(new Observer<UpdateLeaflet>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.v(TAG + e.getLocalizedMessage());
                            // Here a failure only shows a toast, so the report list stays visible,
                            // and the local change stays committed.
                            view.showMessage(R.string.update_watchlist_failed);

                        }

                        @Override
                        public void onNext(UpdateLeaflet updateLeaflet) {

                        }
                    })
            );
        }
    }
}
