/*
 * Loads start-page data and turns the start screen's actions into navigation. attach records app
 * activation with AppEventsLogger, may show the app rating dialog, and starts load; detach undoes
 * each of these. load fetches top products on the IO scheduler, replaces any failure with an empty
 * list, and combines the products with two fixed lists of application areas into a
 * StartPageViewModel. onNext receives the model on the main scheduler and draws it. The click
 * handlers only forward to the view's navigation methods.
 */
package com.pelvelio.presentation.page.startpage;

import android.view.View;

import com.facebook.appevents.AppEventsLogger;
import com.pelvelio.application.module.ThreadingModule;
import com.pelvelio.data.model.tmpmodel.AreaOfApplication;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.data.repository.product.ProductRepository;
import com.pelvelio.presentation.appRater.AppRater;
import com.pelvelio.presentation.model.StartPageViewModel;
import com.pelvelio.presentation.mvp.Presenter;
import com.pelvelio.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class StartpagePresenter implements Presenter<StartpageView>, Observer<StartPageViewModel> {
    public final static String TAG = StartpagePresenter.class.getSimpleName();

    private ProductRepository productRepository;
    private StartpageView view;
    private CompositeSubscription compositeSubscription;
    private ThreadingModule threadingModule;
    /**
     * Created lazily by provideAppRater, so attach shows and detach dismisses through the same
     * instance.
     */
    private AppRater appRater;

    public StartpagePresenter(ProductRepository productRepository, ThreadingModule threadingModule) {
        this.productRepository = productRepository;
        this.threadingModule = threadingModule;
    }

    @Override
    public void attach(StartpageView view) {
        LogUtils.v(TAG + " attach");
        this.view = view;
        compositeSubscription = new CompositeSubscription();
        AppEventsLogger.activateApp(view.getContext());
        provideAppRater().maybeShowAppRaterDialog(view.getContext());
        // Runs on every attach, so returning to the screen refetches the top products.
        load();
    }

    @Override
    public void detach() {
        LogUtils.v(TAG + " detach");
        compositeSubscription.unsubscribe();
        // Uses the view kept from attach, since detach leaves the reference in place.
        AppEventsLogger.deactivateApp(view.getContext());
        provideAppRater().dismissAppRaterDialog();
    }

    @Override
    public void onCompleted() {
        LogUtils.v(TAG + " completed");
    }

    @Override
    public void onError(Throwable e) {
        // Only logged, so nothing is drawn. Failures in the request never reach here because
        // onErrorReturn replaces them; later failures, such as in map, do.
        LogUtils.v(TAG + " on Error\n" + e.getLocalizedMessage());
    }

    @Override
    public void onNext(StartPageViewModel startPageViewModel) {
        LogUtils.v(TAG + " onNext");
        view.draw(startPageViewModel);
    }

    public void load() {
        // Each call adds a subscription to the current CompositeSubscription; detach cancels all
        // of them at once. The "8" is passed to the repository as given.
        compositeSubscription.add(
                productRepository.getTopProducts("8")
                        .onErrorReturn(new Func1<Throwable, List<Product>>() {
                            @Override
                            public List<Product> call(Throwable throwable) {
                                // Returning an empty list lets the view show its not-loaded label
                                // with retry, instead of the stream ending in onError.
                                return new ArrayList<>();
                            }
                        })
                        .map(new Func1<List<Product>, StartPageViewModel>() {
                            @Override
                            public StartPageViewModel call(List<Product> products) {
                                // The area lists are rebuilt on every load, so each view model
                                // gets its own list instances.
                                return new StartPageViewModel(
                                        products,
                                        new ArrayList<>(),
                                        provideAoaLeftItems(),
                                        provideAoaRightItems()
                                );
                            }
                        })
                        .subscribeOn(threadingModule.getIoScheduler())
                        .observeOn(threadingModule.getMainScheduler())
                        .subscribe(this)
        );
    }

    private List<AreaOfApplication> provideAoaLeftItems() {
        List<AreaOfApplication> aoaLeftList = new ArrayList<>();
        // Fixed entries; their numbers are passed to AreaOfApplication as given.
        aoaLeftList.add(new AreaOfApplication(2, "Allergien", 6));
        aoaLeftList.add(new AreaOfApplication(1, "Abnehmen & Diät", 6));
        aoaLeftList.add(new AreaOfApplication(7, "Erkältung", 10));
        return aoaLeftList;
    }

    private List<AreaOfApplication> provideAoaRightItems() {
        List<AreaOfApplication> aoaRightList = new ArrayList<>();
        aoaRightList.add(new AreaOfApplication(6, "Diabetes", 9));
        aoaRightList.add(new AreaOfApplication(10, "Hauterkrankungen & Verletzungen", 19));
        aoaRightList.add(new AreaOfApplication(20, "Naturheilkunde", 11));
        return aoaRightList;
    }

    public void onSearchBarButtonClicked(String query) {
        view.startProductSearch(query);
    }

    public void onFurtherCategoriesClicked() {
        view.startAreaOfApplication();
    }

    public void onPharmacyMapButtonClicked() {
        view.startPharmacyMapActivity();
    }

    public void onAreaOfApplicationClicked(View clickedView) {
        Object tag = clickedView.getTag();
        // Tags of any other type are ignored, so such a view navigates nowhere.
        if (tag instanceof AreaOfApplication) {
            AreaOfApplication aoa = (AreaOfApplication) tag;
            view.startAreaOfApplicationSubView(aoa);
        }
    }

    private AppRater provideAppRater() {
        if (appRater == null) {
            appRater = new AppRater();
        }
        return appRater;
    }
}
