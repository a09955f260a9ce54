/*
 * Drives the share-by-mail screen. On attach it builds a form model on the IO scheduler from the
 * stored watchlist and the mail address kept in settings, then delivers it on the main scheduler
 * to onNext, which draws it. Text edits arrive through the TextWatcher callbacks and replace the
 * held model with updated copies. A click validates the address and sends the watchlist through
 * ProductRepository, mapping the reply into the same model type. onNext tells a loaded form
 * (status null) from a send result (status set), and because this one Observer serves both
 * streams, onCompleted hides the progress layout after either.
 */
package com.pelvelio.presentation.page.share;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.pelvelio.App;
import com.pelvelio.R;
import com.pelvelio.application.module.ThreadingModule;
import com.pelvelio.data.model.tmpmodel.SendProductList;
import com.pelvelio.data.model.tmpmodel.Watchlist;
import com.pelvelio.data.repository.product.ProductRepository;
import com.pelvelio.presentation.model.ShareAsMailViewModel;
import com.pelvelio.presentation.mvp.Presenter;
import com.pelvelio.util.LogUtils;
import com.pelvelio.util.Utils;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class ShareAsMailPresenter implements Presenter<ShareAsMailView>, TextWatcher, Observer<ShareAsMailViewModel> {
    public final static String TAG = ShareAsMailPresenter.class.getSimpleName();

    private ShareAsMailView view;

    private ThreadingModule threadingModule;
    private ProductRepository productRepository;
    private CompositeSubscription compositeSubscription;

    /**
     * Null until the first onNext delivers the loaded form; after that, onTextChanged and onClick
     * read and replace it.
     */
    private ShareAsMailViewModel viewModel;
    private String watchlistId;

    public ShareAsMailPresenter(ThreadingModule threadingModule, ProductRepository productRepository, String watchlistId) {
        this.productRepository = productRepository;
        this.threadingModule = threadingModule;
        this.watchlistId = watchlistId;
    }

    @Override
    public void attach(ShareAsMailView shareAsMailView) {
        LogUtils.v(TAG + " attach");
        view = shareAsMailView;
        // A fresh CompositeSubscription per attach is needed because detach unsubscribes the
        // previous one, and an unsubscribed CompositeSubscription cancels anything added to it
        // later.
        compositeSubscription = new CompositeSubscription();
        loadViewModel();
    }

    @Override
    public void detach() {
        LogUtils.v(TAG + " detach");
        compositeSubscription.unsubscribe();
    }

    @Override
    public void onCompleted() {
        Log.v(TAG, " onCompleted");
        view.hideLoadingIndicator();
    }

    @Override
    public void onError(Throwable e) {
        Log.v(TAG, " onError");
        LogUtils.v(e.getLocalizedMessage());
        // Failures from both loading and sending end here: the progress layout is hidden and the
        // generic failure toast is shown.
        view.hideLoadingIndicator();
        view.showError();
    }

    @Override
    public void onNext(ShareAsMailViewModel viewModel) {
        Log.v(TAG, " onNext");
        // A null status marks a freshly loaded form, which is stored and drawn; any set status is
        // a send result.
        if (viewModel.status == null) {
            this.viewModel = viewModel;
            view.draw(viewModel);
        } else {
            boolean status = viewModel.status;
            String message = viewModel.statusMessage;
            // The held model gets a null status and an empty message, so it looks like a form
            // again and a later click can send anew.
            this.viewModel = ShareAsMailViewModel.setStatusAndStatusMessage(viewModel, null, "");
            // Example: status true with an empty message shows sent_mail_successfully, tracks the
            // event and closes. Status false with message "x" shows "x" and keeps the screen open
            // for another try.
            if (message != null && !message.isEmpty()) {
                view.showMessage(message);
            } else if (!status) {
                view.showMessage(R.string.sent_mail_unsuccessfully);
            } else {
                view.showMessage(R.string.sent_mail_successfully);
            }
            if (status) {
                view.trackEvent();
                view.close();
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Both inputs share this watcher; the changed one is identified by its text hash code
        if (view.getEmailInputHashCode() == charSequence.hashCode()) {
            // Each edit replaces the held model with a copy carrying the new text; a change
            // matching neither field is dropped.
            viewModel = ShareAsMailViewModel.setMail(viewModel, charSequence.toString());
        } else if (view.getMessageInputHashCode() == charSequence.hashCode()) {
            viewModel = ShareAsMailViewModel.setMessage(viewModel, charSequence.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    public void onClick() {
        // Nothing is sent before the form is loaded.
        if (viewModel == null) {
            return;
        }
        if (Utils.isValidEmailAddress(viewModel.mail)) {
            sendProductList(viewModel);
        } else {
            // An invalid address only produces a toast; no request is made.
            view.showMessage(R.string.invalid_mail_address);
        }
    }

    private void loadViewModel() {
        compositeSubscription.add(Observable.create(new Observable.OnSubscribe<ShareAsMailViewModel>() {
            @Override
            public void call(Subscriber<? super ShareAsMailViewModel> subscriber) {
                // Runs on the IO scheduler. A null or non-numeric watchlistId makes
                // Integer.parseInt throw, and the stream then ends in onError.
                Watchlist watchlist = App.getApplication().getSettingsHandler().getWatchlistById(Integer.parseInt(watchlistId));
                String pzns = Utils.getPznsFromProductList(watchlist.productList, null);
                ShareAsMailViewModel viewModel = new ShareAsMailViewModel(
                        App.getApplication().getActionbarWatchlistHandler().getMailFromSettings(),
                        null,
                        pzns,
                        watchlistId,
                        null,
                        "");

                // Emits exactly one model and then completes, so onCompleted hides the progress
                // layout right after the form is drawn.
                subscriber.onNext(viewModel);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(this));
    }

    private void sendProductList(final ShareAsMailViewModel viewModel) {
        // Shown before the request starts; onCompleted or onError hides it again.
        view.showLoadingIndicator();

        productRepository.sendProductList(viewModel.mail, viewModel.watchlistName, viewModel.message, viewModel.pzns)
                .map(new Func1<SendProductList, ShareAsMailViewModel>() {
                    @Override
                    public ShareAsMailViewModel call(SendProductList sendProductList) {
                        // The reply's status and message are copied onto the model the click was
                        // made with, so onNext sees it as a send result.
                        return ShareAsMailViewModel.setStatusAndStatusMessage(viewModel, sendProductList.status, sendProductList.message);
                    }
                })
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(this);
    }
}
