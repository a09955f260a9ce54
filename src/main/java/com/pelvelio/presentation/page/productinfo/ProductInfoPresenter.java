/*
 * Loads a product by PZN and pushes it into a ProductInfoView, and handles adding that product to
 * a stored watchlist. The product request runs on the IO scheduler and is delivered on the main
 * scheduler to the presenter itself, which acts as its Observer. All requests go into a
 * CompositeSubscription that attach creates and detach unsubscribes, so attach must come before
 * detach and before any watchlist action. A watchlist click either asks the view for a dialog or
 * updates the first list directly. The dialog callbacks change the list in the settings, commit
 * it, refresh the app's current watchlist and may send the updated list to the server.
 */
package com.pelvelio.presentation.page.productinfo;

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
import com.pelvelio.presentation.mvp.Presenter;
import com.pelvelio.util.LogUtils;
import com.pelvelio.util.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ProductInfoPresenter implements Presenter<ProductInfoView>, Observer<Product> {
    public static final String TAG = ProductInfoPresenter.class.getSimpleName();

    private final String productPzn;
    /**
     * Null until the first onNext; the watchlist actions use this loaded product.
     */
    private Product product;
    private ProductInfoView view;
    private ThreadingModule threadingModule;
    private ProductRepository productRepository;
    private UpdateLeafletRepository updateLeafletRepository;
    /**
     * Created anew in each attach, because in RxJava 1 a CompositeSubscription that has been
     * unsubscribed immediately unsubscribes anything added to it later.
     */
    private CompositeSubscription compositeSubscription;

    public ProductInfoPresenter(ThreadingModule threadingModule,
                                ProductRepository productRepository,
                                UpdateLeafletRepository updateLeafletRepository,
                                String productPzn) {
        this.threadingModule = threadingModule;
        this.productRepository = productRepository;
        this.updateLeafletRepository = updateLeafletRepository;
        this.productPzn = productPzn;
    }

    @Override
    public void attach(ProductInfoView view) {
        LogUtils.v(TAG + " attach");
        this.view = view;

        compositeSubscription = new CompositeSubscription();

        loadAndDraw();
    }

    @Override
    public void detach() {
        LogUtils.v(TAG + " detach");
        // Cancels the load and the watchlist update requests added in the dialog handlers.
        compositeSubscription.unsubscribe();
    }

    @Override
    public void onCompleted() {
        LogUtils.v(TAG + " completed");

        // The indicator is also hidden in onNext; hiding it here too covers a load that finishes
        // without delivering a product.
        view.hideLoadingIndicator();
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.v(TAG + " onError");

        view.showError();
    }

    @Override
    public void onNext(Product product) {
        LogUtils.v(TAG + " onNext");
        // Kept so that later watchlist clicks add this product; the header is drawn before the
        // details because the details depend on the header's saving text.
        this.product = product;

        this.view.hideLoadingIndicator();
        this.view.drawProductHeader(this.product);
        this.view.drawProductDetails(this.product);
    }

    private void loadAndDraw() {
        view.showLoadingIndicator();

        // Observing on the main scheduler means every callback below touches the views on the UI
        // thread.
        compositeSubscription.add(productRepository.getProductByPzn(productPzn)
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(this));
    }

    public void onAddToWatchlistClicked() {
        SettingsHandler settings = App.getApplication().getSettingsHandler();
        List<Watchlist> watchlistList = settings.getWatchlistList();

        // An order quantity of zero is raised to 1; setOrderQuantity returns a product that
        // replaces the stored one.
        if (product.orderQuantity == 0) {
            product = Product.setOrderQuantity(product, 1);
        }
        // With fewer than two stored lists, the list at index 0 is the only target.
        if (watchlistList.size() < 2) {
            List<Watchlist> list = settings.getWatchlistList();
            Watchlist mz = list.get(0);

            // If user has not configured sync, show dialog
            final ActionbarWatchlistHandler awh = App.getApplication().getActionbarWatchlistHandler();
            if ((awh.getMailFromSettings().isEmpty()) && (awh.getPasswordFromSettings().isEmpty())) {
                view.showDialogWatchlistClickIfNotLoggedIn(product, settings);
            } else {
                // Add if sync is configured
                list.remove(mz);
                mz = mz.addProdukt(mz, product);
                list.add(0, mz);
                settings.commit();

                view.showMessage(R.string.produktseite_add_to_local_watchlist);
                App.getApplication().setLoggedIn(false);
                App.getApplication().setWatchlist(mz);
                App.getApplication().updateActionbar();
            }
        } else {
            // Names are collected in list order so the index chosen in the dialog matches the same
            // position here.
            final List<String> mzListe = new ArrayList<>();

            for (Watchlist mzTmp : watchlistList) {
                mzListe.add(mzTmp.name);
            }
            view.showDialogToChooseWatchlist(mzListe, settings, product);
        }
    }

    // Callback from view: Do this: 0: watchlist, 1: sync configuration
    public void onDialogWatchlistClickIfNotLoggedInClicked(int which, Product product) {
        SettingsHandler settings = App.getApplication().getSettingsHandler();

        // Index 0 means the first stored list; since the updated list is put back at index 0, its
        // position does not change.
        if (which == 0) {
            final List<Watchlist> list = settings.getWatchlistList();
            Watchlist mz = list.get(which);
            view.showMessage("Produkt zum Merkzettel \"" + mz.name + "\" hinzugef\u00fcgt.");
            list.remove(mz);
            mz = mz.addProdukt(mz, product);
            list.add(0, mz);

            settings.commit();
            App.getApplication().setWatchlist(mz);
            App.getApplication().updateActionbar();

            final ActionbarWatchlistHandler awh = App.getApplication().getActionbarWatchlistHandler();

            //hier noch Update Merkzettel

            final Subscription subscription = updateLeafletRepository.get(awh.getMailFromSettings(),
                                                                          awh.getPasswordFromSettings(),
                                                                          String.valueOf(mz.id),
                                                                          Utils.getPznsFromProductList(mz.productList, null))
                    .subscribeOn(threadingModule.getIoScheduler())
                    .observeOn(threadingModule.getMainScheduler())
                    .subscribe(new Observer<UpdateLeaflet>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(final Throwable e) {
                            LogUtils.v(TAG + e.getLocalizedMessage());
                            view.showError();
                        }

                        @Override
                        public void onNext(final UpdateLeaflet updateLeaflet) {
                        }
                    });
            compositeSubscription.add(subscription);
        } else {
            view.startSettingsActivity();
        }
    }

    /**
     * The item is an index into the stored lists, and the updated list goes back at that same
     * index so the order is kept; for example, item 2 is removed from position 2 and reinserted at
     * 2.
     */
    public void onDialogToChooseWatchlistClicked(final int item, final Product product) {
        final SettingsHandler settings = App.getApplication().getSettingsHandler();
        final List<Watchlist> list = settings.getWatchlistList();
        Watchlist mz = list.get(item);
        list.remove(mz);
        mz = mz.addProdukt(mz, product);
        list.add(item, mz);
        settings.commit();
        view.showMessage("Produkt zum Merkzettel \"" + mz.name + "\" hinzugef\u00fcgt.");
        App.getApplication().setWatchlist(mz);
        App.getApplication().updateActionbar();
        // The server update is sent only for lists other than the first; a failure here shows a
        // message instead of the error screen.
        if (item != 0) {
            final ActionbarWatchlistHandler awh = App.getApplication().getActionbarWatchlistHandler();

            //hier noch Update Merkzettel

            final Subscription subscription = updateLeafletRepository.get(awh.getMailFromSettings(),
                                                                          awh.getPasswordFromSettings(),
                                                                          String.valueOf(mz.id),
                                                                          Utils.getPznsFromProductList(mz.productList, null))
                    .subscribeOn(threadingModule.getIoScheduler())
                    .observeOn(threadingModule.getMainScheduler())
                    .subscribe(new Observer<UpdateLeaflet>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(final Throwable e) {
                            LogUtils.v(TAG + e.getLocalizedMessage());
                            view.showMessage(R.string.update_watchlist_failed);
                        }

                        @Override
                        public void onNext(final UpdateLeaflet updateLeaflet) {
                        }
                    });
            compositeSubscription.add(subscription);
        }

    }
}
