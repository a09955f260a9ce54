/*
 * State of the settings screen: the user's watchlists, the login mail and password, the
 * registration mail and password, which form is shown, the two registration checkboxes and the
 * mail for a password reset. Each static setter returns a new model that copies all nine fields
 * and substitutes only the ones it names. The caller must therefore keep the returned object,
 * because the argument is never altered. The watchlist list is passed between models by reference
 * and is not copied.
 */
package com.pelvelio.presentation.model;

import com.pelvelio.data.model.tmpmodel.Watchlist;

import java.util.List;

public class SettingsViewModel {
    /**
     * No setter checks its arguments, so null or empty values pass straight into the new model.
     */
    public final List<Watchlist> watchlistList;
    /**
     * The login pair is kept apart from the registration pair below, so typing in one form leaves
     * the other form's values untouched.
     */
    public final String mail;
    public final String password;
    /**
     * Changed together by setRegisterMailAndRegisterPassword, or the mail alone by
     * setRegisterMail. No setter changes registerPassword on its own.
     */
    public final String registerMail;
    public final String registerPassword;
    public final ViewState viewState;
    /**
     * Checkbox states of the registration form, updated by setRegisterTermsOfUseCheck and
     * setNewsletterCheck respectively.
     */
    public final boolean registerTermsOfUseChecked;
    public final boolean registerNewsletterChecked;
    /**
     * The mail entered for a password reset, separate from both the login mail and the
     * registration mail.
     */
    public final String forgotPasswordMail;

    public SettingsViewModel(List<Watchlist> watchlistList,
                             String mail,
                             String password,
                             String registerMail,
                             String registerPassword,
                             ViewState viewState,
                             boolean registerTermsOfUseChecked,
                             boolean registerNewsletterChecked,
                             String forgotPasswordMail) {
        this.watchlistList = watchlistList;
        this.mail = mail;
        this.password = password;
        this.registerMail = registerMail;
        this.registerPassword = registerPassword;
        this.viewState = viewState;
        this.registerTermsOfUseChecked = registerTermsOfUseChecked;
        this.registerNewsletterChecked = registerNewsletterChecked;
        this.forgotPasswordMail = forgotPasswordMail;
    }

    /**
     * Switching between login and register changes only viewState, so text entered in both forms
     * survives. For example, a registerMail typed before switching to login is still there after
     * switching back.
     */
    public static SettingsViewModel setViewState(SettingsViewModel settingsViewModel, ViewState viewState) {
        return new SettingsViewModel(
                settingsViewModel.watchlistList,
                settingsViewModel.mail,
                settingsViewModel.password,
                settingsViewModel.registerMail,
                settingsViewModel.registerPassword,
                viewState,
                settingsViewModel.registerTermsOfUseChecked,
                settingsViewModel.registerNewsletterChecked,
                settingsViewModel.forgotPasswordMail);
    }

    /**
     * Each edit of the login mail allocates a new model, so anything holding the previous model
     * still sees the old mail.
     */
    public static SettingsViewModel setMail(SettingsViewModel settingsViewModel, String mail) {
        return new SettingsViewModel(
                settingsViewModel.watchlistList,
                mail,
                settingsViewModel.password,
                settingsViewModel.registerMail,
                settingsViewModel.registerPassword,
                settingsViewModel.viewState,
                settingsViewModel.registerTermsOfUseChecked,
                settingsViewModel.registerNewsletterChecked,
                settingsViewModel.forgotPasswordMail
        );
    }

    /**
     * Replaces only the password, leaving the mail and all registration fields as they are.
     */
    public static SettingsViewModel setPassword(SettingsViewModel settingsViewModel, String password) {
        return new SettingsViewModel(
                settingsViewModel.watchlistList,
                settingsViewModel.mail,
                password,
                settingsViewModel.registerMail,
                settingsViewModel.registerPassword,
                settingsViewModel.viewState,
                settingsViewModel.registerTermsOfUseChecked,
                settingsViewModel.registerNewsletterChecked,
                settingsViewModel.forgotPasswordMail
        );
    }

    public static SettingsViewModel setRegisterMail(SettingsViewModel settingsViewModel, String registerMail) {
        return new SettingsViewModel(
                settingsViewModel.watchlistList,
                settingsViewModel.mail,
                settingsViewModel.password,
                registerMail,
                settingsViewModel.registerPassword,
                settingsViewModel.viewState,
                settingsViewModel.registerTermsOfUseChecked,
                settingsViewModel.registerNewsletterChecked,
                settingsViewModel.forgotPasswordMail
        );
    }

    /**
     * Stores the given list reference, so later changes the caller makes to that list show through
     * this model.
     */
    public static SettingsViewModel setWatchlistList(SettingsViewModel settingsViewModel, List<Watchlist> watchlistList) {
        return new SettingsViewModel(
                watchlistList,
                settingsViewModel.mail,
                settingsViewModel.password,
                settingsViewModel.registerMail,
                settingsViewModel.registerPassword,
                settingsViewModel.viewState,
                settingsViewModel.registerTermsOfUseChecked,
                settingsViewModel.registerNewsletterChecked,
                settingsViewModel.forgotPasswordMail
        );
    }

    /**
     * Only the terms-of-use flag changes and the newsletter flag is copied, so (false, true) with
     * isChecked true becomes (true, true).
     */
    public static SettingsViewModel setRegisterTermsOfUseCheck(SettingsViewModel settingsViewModel, boolean isChecked) {
        return new SettingsViewModel(
                settingsViewModel.watchlistList,
                settingsViewModel.mail,
                settingsViewModel.password,
                settingsViewModel.registerMail,
                settingsViewModel.registerPassword,
                settingsViewModel.viewState,
                isChecked,
                settingsViewModel.registerNewsletterChecked,
                settingsViewModel.forgotPasswordMail
        );
    }

    /**
     * Only the newsletter flag changes, and the terms-of-use flag is copied from the source model.
     */
    public static SettingsViewModel setNewsletterCheck(SettingsViewModel settingsViewModel, boolean isChecked) {
        return new SettingsViewModel(
                settingsViewModel.watchlistList,
                settingsViewModel.mail,
                settingsViewModel.password,
                settingsViewModel.registerMail,
                settingsViewModel.registerPassword,
                settingsViewModel.viewState,
                settingsViewModel.registerTermsOfUseChecked,
                isChecked,
                settingsViewModel.forgotPasswordMail
        );
    }

    /**
     * Replaces both registration fields in one step, producing a single new model instead of two
     * chained copies.
     */
    public static SettingsViewModel setRegisterMailAndRegisterPassword(SettingsViewModel settingsViewModel, String registerMail, String registerPassword) {
        return new SettingsViewModel(
                settingsViewModel.watchlistList,
                settingsViewModel.mail,
                settingsViewModel.password,
                registerMail,
                registerPassword,
                settingsViewModel.viewState,
                settingsViewModel.registerTermsOfUseChecked,
                settingsViewModel.registerNewsletterChecked,
                settingsViewModel.forgotPasswordMail
        );
    }

    /**
     * Replaces only forgotPasswordMail, leaving the login and registration fields untouched.
     */
    public static SettingsViewModel setForgotPasswordMail(SettingsViewModel settingsViewModel, String forgotPasswordMail) {
        return new SettingsViewModel(
                settingsViewModel.watchlistList,
                settingsViewModel.mail,
                settingsViewModel.password,
                settingsViewModel.registerMail,
                settingsViewModel.registerPassword,
                settingsViewModel.viewState,
                settingsViewModel.registerTermsOfUseChecked,
                settingsViewModel.registerNewsletterChecked,
                forgotPasswordMail
        );
    }

    /**
     * Screen mode with a fixed int code for each constant: 0 for login, 1 for register, 2 for
     * unknown.
     */
    public enum ViewState {
        VIEW_STATE_LOGIN(0),
        VIEW_STATE_REGISTER(1),
        VIEW_STATE_UNKNOWN(2);

        /**
         * An explicit code that stays the same if the constants are reordered, unlike ordinal().
         * At present each code equals its constant's ordinal.
         */
        private int value;

        private ViewState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
