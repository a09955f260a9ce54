/*
 * Drives a settings screen where a user logs in, logs out, registers or asks for a new password.
 * attach must run first: it creates the subscription container and calls init, which loads the
 * stored login data on the IO scheduler and hands it to onNext on the main scheduler, where
 * viewModel is first set. Clicks arrive through onClick and text edits through onTextChanged, and
 * both read viewModel, so they rely on that first onNext. Every state change swaps viewModel for
 * the result of a static SettingsViewModel setter. Repository results are reported through the
 * view and written into the app-wide SettingsHandler.
 */
package com.pelvelio.presentation.page.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.pelvelio.App;
import com.pelvelio.R;
import com.pelvelio.SettingsHandler;
import com.pelvelio.application.module.ThreadingModule;
import com.pelvelio.data.model.tmpmodel.GetLeaflets;
import com.pelvelio.data.model.tmpmodel.RegisterUser;
import com.pelvelio.data.model.tmpmodel.RequestNewPassword;
import com.pelvelio.data.model.tmpmodel.Watchlist;
import com.pelvelio.data.repository.getleaflets.GetLeafletsRepository;
import com.pelvelio.data.repository.registeruser.RegisterUserRepository;
import com.pelvelio.data.repository.requestnewpassword.RequestNewPasswordRepository;
import com.pelvelio.presentation.model.SettingsViewModel;
import com.pelvelio.presentation.model.SettingsViewModel.ViewState;
import com.pelvelio.presentation.mvp.Presenter;
import com.pelvelio.util.LogUtils;
import com.pelvelio.util.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the screen's presenter, as the observer of the initial stored login data, and as the
 * text watcher for its input fields.
 */
public class SettingsPresenter implements Presenter<SettingsView>, Observer<SettingsViewModel>,
        TextWatcher {
    public static final String TAG = SettingsPresenter.class.getSimpleName();

    private SettingsView view;
    /**
     * Null until the first onNext; onClick, onTextChanged, login, register and saveSettings all
     * dereference it.
     */
    private SettingsViewModel viewModel;
    private RegisterUserRepository registerUserRepository;
    private GetLeafletsRepository getLeafletsRepository;
    private RequestNewPasswordRepository requestNewPasswordRepository;
    /**
     * Holds only the init and password-request subscriptions; login and register subscribe without
     * adding to it.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * Supplies the IO scheduler for repository work and the main scheduler for callbacks that
     * touch the view.
     */
    private ThreadingModule threadingModule;

    public SettingsPresenter(RegisterUserRepository registerUserRepository,
                             GetLeafletsRepository getLeafletsRepository,
                             RequestNewPasswordRepository requestNewPasswordRepository,
                             ThreadingModule threadingModule) {
        this.registerUserRepository = registerUserRepository;
        this.getLeafletsRepository = getLeafletsRepository;
        this.requestNewPasswordRepository = requestNewPasswordRepository;
        this.threadingModule = threadingModule;
    }

    @Override
    public void attach(SettingsView view) {
        this.view = view;
        // A fresh container per attach is needed because an unsubscribed RxJava
        // CompositeSubscription immediately unsubscribes anything added to it later.
        this.compositeSubscription = new CompositeSubscription();
        init();
    }

    @Override
    public void detach() {
        // Cancels the pending init or password request; the view reference is kept.
        compositeSubscription.unsubscribe();
    }

    @Override
    public void onCompleted() {
        LogUtils.v(TAG + " completed");
    }

    @Override
    public void onError(Throwable e) {
        // Only logs, so a failed load leaves viewModel null and the form unfilled.
        LogUtils.v(TAG + " onError");
    }

    @Override
    public void onNext(SettingsViewModel viewModel) {
        LogUtils.v(TAG + " onNext");
        // Stored before the view calls so later clicks and edits work on this state.
        this.viewModel = viewModel;
        this.view.fillOutLoginForm(viewModel);
        this.view.toggleLoginOrRegister(viewModel);
    }

    public void init() {
        SettingsHandler settings = App.getApplication().getSettingsHandler();
        // Whatever state the stored data carries, it is replaced with the login state, so the
        // screen always opens on the login tab.
        compositeSubscription.add(settings.getLoginData()
                .map(new Func1<SettingsViewModel, SettingsViewModel>() {
                    @Override
                    public SettingsViewModel call(SettingsViewModel settingsViewModel) {
                        return SettingsViewModel.setViewState(settingsViewModel, ViewState.VIEW_STATE_LOGIN);
                    }
                })
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(this));
    }

    /**
     * Returns true when the click was fully consumed; the forgot-password label, the
     * forgot-password button and unknown ids return false so the caller may act on them too.
     */
    public boolean onClick(View clickedView) {
        int viewId = clickedView.getId();
        boolean viewOnClickHandled = true;
        // Each tab exists under two ids, one per form, and either one selects the same state.
        if (viewId == R.id.login_login_tab ||
                viewId == R.id.register_login_tab) {
            viewModel = SettingsViewModel.setViewState(viewModel, ViewState.VIEW_STATE_LOGIN);
            view.toggleLoginOrRegister(viewModel);
        } else if (viewId == R.id.login_register_tab ||
                viewId == R.id.register_register_tab) {
            viewModel = SettingsViewModel.setViewState(viewModel, ViewState.VIEW_STATE_REGISTER);
            view.toggleLoginOrRegister(viewModel);
        } else if (viewId == R.id.register_textview_terms_of_use ||
                viewId == R.id.register_checkbox_terms_of_use) {
            // Clears the highlight that register sets when the terms box is unchecked, then flips
            // the stored check, so each click toggles it.
            view.removeHighlightOfRegisterTermsOfUseLabel();
            viewModel = SettingsViewModel.setRegisterTermsOfUseCheck(viewModel, !viewModel.registerTermsOfUseChecked);
        } else if (viewId == R.id.register_textview_newsletter ||
                viewId == R.id.register_checkbox_newsletter) {
            viewModel = SettingsViewModel.setNewsletterCheck(viewModel, !viewModel.registerNewsletterChecked);
        } else if (viewId == R.id.login_button) {
            login();
        } else if (viewId == R.id.logout_button) {
            logout();
        } else if (viewId == R.id.register_button) {
            register();
        } else if (viewId == R.id.login_forgot_password_label) {
            view.showDialogForForgottenPassword();
            viewOnClickHandled = false;
        } else if (viewId == R.id.forgot_password_button) {
            // An empty address only shows a hint; requestNewPassword repeats this same check.
            if (viewModel.forgotPasswordMail.isEmpty()) {
                view.showMessage(R.string.forgot_password_no_mail_entered);
            } else {
                requestNewPassword();
            }
            viewOnClickHandled = false;
        } else {
            viewOnClickHandled = false;
        }
        return viewOnClickHandled;
    }

    private void requestNewPassword() {
        if (viewModel.forgotPasswordMail.isEmpty()) {
            view.showMessage(R.string.forgot_password_no_mail_entered);
        } else {
            compositeSubscription.add(requestNewPasswordRepository.requestNewPassword(viewModel.forgotPasswordMail)
                    .subscribeOn(threadingModule.getIoScheduler())
                    .observeOn(threadingModule.getMainScheduler())
                    .subscribe(new Observer<RequestNewPassword>() {
                        @Override
                        public void onCompleted() {
                            LogUtils.v(TAG + " RequestNewPassword onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.v(TAG + " RequestNewPassword onError");
                            // An IllegalArgumentException carries a message meant for the user;
                            // any other failure shows a generic loading error.
                            if (e instanceof IllegalArgumentException) {
                                view.showMessage(e.getLocalizedMessage());
                            } else {
                                view.showMessage(R.string.loading_error);
                            }
                        }

                        @Override
                        public void onNext(RequestNewPassword requestNewPassword) {
                            // The server's own message is shown whether or not the request
                            // succeeded.
                            view.showMessage(requestNewPassword.message);
                        }
                    }));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    // The edited input field is identified by the hash code of its text
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Branches are tried in order and the first matching field wins; text that matches none of
        // the four hashes leaves viewModel unchanged.
        if (view.getLoginEmailHashCode() == charSequence.hashCode()) {
            viewModel = SettingsViewModel.setMail(viewModel, charSequence.toString());
        } else if (view.getLoginPasswordHashCode() == charSequence.hashCode()) {
            viewModel = SettingsViewModel.setPassword(viewModel, charSequence.toString());
        } else if (view.getRegisterEmailHashCode() == charSequence.hashCode()) {
            viewModel = SettingsViewModel.setRegisterMail(viewModel, charSequence.toString());
        } else if (view.getDialogPasswordForgottenInputHashCode() == charSequence.hashCode()) {
            viewModel = SettingsViewModel.setForgotPasswordMail(viewModel, charSequence.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    private void login() {
        final String mail = viewModel.mail;
        String pass = viewModel.password;
        if (mail.isEmpty() && pass.isEmpty()) {
            saveSettings();
            view.showMessage(R.string.settings_will_be_saved);
            view.openStartPageActivity();
        } else if (mail.isEmpty()) {
            view.removeAllHighlighting();
            view.highlightLoginMailLabel();
        } else if (!pass.isEmpty() && pass.length() >= 6) {
            view.showLoadingIndicator();
            getLeafletsRepository.get(mail, pass)
                    .subscribeOn(threadingModule.getIoScheduler())
                    .observeOn(threadingModule.getMainScheduler())
                    .subscribe(new Observer<GetLeaflets>() {
                        @Override
                        public void onCompleted() {
                            view.hideLoadingIndicator();
                            LogUtils.v(TAG + " getLeaflets onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.hideLoadingIndicator();
                            LogUtils.v(TAG + " getLeaflets onError");
                            // An IllegalArgumentException is treated as rejected credentials: the
                            // app is marked logged out and the false-login dialog shows the
                            // message; other errors show a network error.
                            if (e instanceof IllegalArgumentException) {
                                App.getApplication().setLoggedIn(false);
                                App.getApplication().updateActionbar();
                                view.showDialogForFalseLogin(e.getLocalizedMessage());
                            } else {
                                view.showMessage(R.string.network_error);
                            }
                        }

                        @Override
                        public void onNext(GetLeaflets getLeaflets) {
                            // The login flag from the response decides the logged-in state, even
                            // when the call itself succeeded.
                            boolean state = getLeaflets.login;
                            App.getApplication().setLoggedIn(state);
                            // saveSettings runs first because it may clear the watchlists when the
                            // credentials changed; the server's lists then replace whatever
                            // remains.
                            saveSettings();
                            SettingsHandler settings = App.getApplication().getSettingsHandler();
                            // A missing watchlist field is stored as an empty list, but viewModel
                            // at the next step receives the raw value, which may be null.
                            if (getLeaflets.watchlists == null) {
                                settings.rebuildWatchlist(new ArrayList<Watchlist>());
                            } else {
                                settings.rebuildWatchlist(getLeaflets.watchlists);
                            }
                            settings.commit();
                            viewModel = SettingsViewModel.setWatchlistList(viewModel, getLeaflets.watchlists);
                            // Re-selects the watchlist the action bar had chosen, looked up by id
                            // in the rebuilt lists.
                            Integer id = App.getApplication().getActionbarWatchlistHandler().getSelectedWatchlistId();
                            if (id != null) {
                                App.getApplication().setWatchlist(settings.getWatchlistById(id));
                            }
                            App.getApplication().updateActionbar();
                            view.hideLoadingIndicator();
                            view.showMessage(getLeaflets.message);
                            view.openStartPageActivity();
                        }
                    });
        } else {
            view.removeAllHighlighting();
            view.highlightLoginPasswordLabel();
        }
    }

    /**
     * Removes the credentials and keeps only the watchlist at position 0, emptied of products, as
     * the local list; this needs at least one stored watchlist.
     */
    private void logout() {
        SettingsHandler settings = App.getApplication().getSettingsHandler();
        settings.removeCredentials();
        view.clearInputFields();
        Watchlist localWatchlist = settings.getWatchlistByPosition(0);
        // Cleared before the list is emptied, because the same object is added back as the only
        // entry.
        localWatchlist.productList.clear();
        settings.getWatchlistList().clear();
        settings.getWatchlistList().add(localWatchlist);
        settings.removeAllFavoriteAposLocally();
        view.showMessage(R.string.user_logged_out);
        App.getApplication().setWatchlist(localWatchlist);
        App.getApplication().setLoggedIn(false);
        App.getApplication().updateActionbar();
        view.openStartPageActivity();
    }

    /**
     * Checks the mail format first, then the terms box, each failure highlighting only its own
     * label; the server call is made only when both pass.
     */
    private void register() {
        String mail = viewModel.registerMail;
        if (!Utils.isValidEmailAddress(mail)) {
            view.removeAllHighlighting();
            view.highlightRegisterMailLabel();
            view.showMessage(R.string.invalid_mail_address);
        } else if (!viewModel.registerTermsOfUseChecked) {
            view.removeAllHighlighting();
            view.highlightRegisterTermsOfUseLabel();
        } else {
            view.showLoadingIndicator();
            final SettingsHandler settings = App.getApplication().getSettingsHandler();
            // Sends an empty password, the newsletter choice as "1" or "0", and the local
            // favorites and watchlist contents as strings.
            registerUserRepository.registerUser(viewModel.registerMail,
                    "",
                    viewModel.registerNewsletterChecked ? "1" : "0",
                    settings.getFavoritePharmaciesAsJson().toString(),
                    settings.getWatchlistListAsPzns().toString(),
                    "Merkzettel Android")
                    .subscribeOn(threadingModule.getIoScheduler())
                    .observeOn(threadingModule.getMainScheduler())
                    .subscribe(new Observer<RegisterUser>() {
                        @Override
                        public void onCompleted() {
                            view.hideLoadingIndicator();
                            LogUtils.v(TAG + " registerUser onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.hideLoadingIndicator();
                            LogUtils.v(TAG + " registerUser onError");
                            view.showMessage(e.getLocalizedMessage());
                        }

                        @Override
                        public void onNext(RegisterUser registerUser) {
                            boolean status = registerUser.status;
                            String message = registerUser.message;
                            String registerMail = registerUser.email;
                            String registerPassword = registerUser.password;
                            view.showMessage(message);
                            // Only on success are the returned credentials stored, under the same
                            // keys saveSettings uses, and copied into the login fields of
                            // viewModel; the start page opens either way.
                            if (status) {
                                settings.set("mf_email", registerMail);
                                settings.set("mf_kennwort", registerPassword);
                                settings.commit();
                                App.getApplication().updateActionbar();
                                viewModel = SettingsViewModel.setRegisterMailAndRegisterPassword(viewModel, registerMail, registerPassword);
                                viewModel = SettingsViewModel.setMail(viewModel, registerMail);
                                viewModel = SettingsViewModel.setPassword(viewModel, registerPassword);
                                view.trackRegistration();
                            }
                            // onCompleted hides the indicator as well, so after success it is
                            // hidden twice.
                            view.hideLoadingIndicator();
                            view.openStartPageActivity();
                        }
                    });
        }
    }

    /**
     * Writes the mail and password from viewModel into the settings, clearing the stored
     * watchlists first only when both differ from the stored ones. Example: same mail with a new
     * password keeps the watchlists, and a new mail with a new password clears them.
     */
    private void saveSettings() {
        SettingsHandler settings = App.getApplication().getSettingsHandler();
        String mail = viewModel.mail;
        String pass = viewModel.password;
        String settings_email = App.getApplication().getActionbarWatchlistHandler().getMailFromSettings();
        String settings_pass = App.getApplication().getActionbarWatchlistHandler().getPasswordFromSettings();
        if (!settings_email.equals(mail) && !settings_pass.equals(pass)) {
            settings.rebuildWatchlist(new ArrayList<Watchlist>());
            viewModel = SettingsViewModel.setWatchlistList(viewModel, new ArrayList<Watchlist>());
        }
        settings.set("mf_email", mail);
        settings.set("mf_kennwort", pass);
        settings.commit();
    }

    /**
     * Runs from the false-login dialog: it empties the watchlists and still saves the entered
     * credentials, showing the same notice as an offline save.
     */
    void onShowDialogForFalseLoginClicked() {
        List<Watchlist> watchlistList = new ArrayList<>();
        SettingsHandler settings = App.getApplication().getSettingsHandler();
        settings.rebuildWatchlist(watchlistList);
        viewModel = SettingsViewModel.setWatchlistList(viewModel, watchlistList);
        saveSettings();
        view.showMessage(R.string.settings_will_be_saved);
    }
}
