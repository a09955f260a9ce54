/*
 * Contract the settings presenter drives: rendering from a view model, messages by resource id or
 * text, label highlighting, a loading indicator, dialogs, navigation and tracking, plus hash codes
 * that let onTextChanged tell which input field changed.
 */
package com.pelvelio.presentation.page.settings;

import com.pelvelio.presentation.model.SettingsViewModel;
import com.pelvelio.presentation.mvp.PresenterView;

public interface SettingsView extends PresenterView {
    void fillOutLoginForm(SettingsViewModel viewModel);

    void toggleLoginOrRegister(SettingsViewModel viewModel);

    void showMessage(int resId);

    void showMessage(String message);

    /**
     * Must equal the hashCode of the login mail field's current text, since the presenter matches
     * it against the edited text's hash.
     */
    int getLoginEmailHashCode();

    int getLoginPasswordHashCode();

    void removeAllHighlighting();

    void highlightLoginMailLabel();

    void highlightLoginPasswordLabel();

    void openStartPageActivity();

    void showLoadingIndicator();

    void clearInputFields();

    void hideLoadingIndicator();

    void showDialogForFalseLogin(String message);

    int getRegisterEmailHashCode();

    void highlightRegisterMailLabel();

    void highlightRegisterTermsOfUseLabel();

    void removeHighlightOfRegisterTermsOfUseLabel();

    void trackRegistration();

    void showDialogForForgottenPassword();

    int getDialogPasswordForgottenInputHashCode();
}
