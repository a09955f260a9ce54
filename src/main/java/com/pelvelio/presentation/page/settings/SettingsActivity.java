/*
 * An Android screen for logging in, registering and requesting a new password, acting as the view
 * driven by SettingsPresenter. onCreate looks up the views and builds the presenter from the app
 * component's data and threading modules. The presenter is attached in onStart and detached in
 * onStop. onResume registers this activity as click listener and the presenter as text watcher,
 * and onPause removes them and closes any open dialog. Clicks pass through onClick to the
 * presenter, and the presenter switches forms, highlights labels, shows messages and opens dialogs
 * through the SettingsView callbacks.
 */
package com.pelvelio.presentation.page.settings;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelio.App;
import com.pelvelio.BaseActivity;
import com.pelvelio.R;
import com.pelvelio.presentation.model.SettingsViewModel;
import com.pelvelio.util.NavigationUtils;

public class SettingsActivity extends BaseActivity implements SettingsView, View.OnClickListener {
    public static final String TAG = SettingsActivity.class.getSimpleName();

    /**
     * Both progress views are shown and hidden together by showLoadingIndicator and
     * hideLoadingIndicator, whichever form is visible.
     */
    private ViewGroup loginLoadingIndicator;
    private ViewGroup registerLoadingIndicator;

    private ViewGroup mLoginContainer, mRegisterContainer;
    private Button logoutButton;
    private Button loginButton, registerButton;
    /**
     * Holds whichever dialog is open, the false-login or the forgot-password one, and is set back
     * to null after each explicit dismissal.
     */
    private AlertDialog alertDialog;
    private CheckBox registerTermsOfUseCheckBox, registerNewsletterCheckbox;
    /**
     * forgotPasswordMailInput, like forgotPasswordMailButton, stays null until
     * showDialogForForgottenPassword inflates the dialog, which is why onPause and
     * getDialogPasswordForgottenInputHashCode check it for null.
     */
    private EditText loginEmail, loginPassword, registerEmail, forgotPasswordMailInput;
    private TextView loginForgotPassword, loginMailLabel, loginPasswordLabel, loginRegisterTab, registerLoginTab, registerMailLabel, registerTermsOfUseLabel, registerNewsletterLabel;
    private Button forgotPasswordMailButton;

    private SettingsPresenter presenter;

    // ------------------------------------------------------------------------------------ //
    // ACTIVITY'S LIFE CYCLE METHODS                                                        //
    // ------------------------------------------------------------------------------------ //

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the page name is already set when the base class's
        // onCreate runs.
        trackerPageName = getResources().getString(R.string.settings);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        setupActionBar();

        // Keeps the soft keyboard closed when the screen opens, even if one of the edit fields
        // takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // --------------------------------------------- //
        //  FIND VIEWS                                   //
        // --------------------------------------------- //

        loginLoadingIndicator = (ViewGroup) findViewById(R.id.login_progress);
        registerLoadingIndicator = (ViewGroup) findViewById(R.id.register_progress);
        mLoginContainer = (ViewGroup) findViewById(R.id.include_login);
        mRegisterContainer = (ViewGroup) findViewById(R.id.include_register);

        loginEmail = (EditText) findViewById(R.id.login_mail_et);
        loginPassword = (EditText) findViewById(R.id.login_password_et);
        loginRegisterTab = (TextView) findViewById(R.id.login_register_tab);
        loginButton = (Button) findViewById(R.id.login_button);
        logoutButton = (Button) findViewById(R.id.logout_button);
        loginMailLabel = (TextView) findViewById(R.id.login_mail_label);
        loginPasswordLabel = (TextView) findViewById(R.id.login_password_label);
        loginForgotPassword = (TextView) findViewById(R.id.login_forgot_password_label);

        registerEmail = (EditText) findViewById(R.id.register_mail_et);
        registerLoginTab = (TextView) findViewById(R.id.register_login_tab);
        registerMailLabel = (TextView) findViewById(R.id.register_mail_label);
        registerTermsOfUseLabel = (TextView) findViewById(R.id.register_textview_terms_of_use);
        registerTermsOfUseCheckBox = (CheckBox) findViewById(R.id.register_checkbox_terms_of_use);
        registerNewsletterLabel = (TextView) findViewById(R.id.register_textview_newsletter);
        registerNewsletterCheckbox = (CheckBox) findViewById(R.id.register_checkbox_newsletter);
        registerButton = (Button) findViewById(R.id.register_button);

        // --------------------------------------------- //
        //  CHANGES                                      //
        // --------------------------------------------- //

        registerTermsOfUseLabel.setMovementMethod(LinkMovementMethod.getInstance());
        registerNewsletterLabel.setMovementMethod(LinkMovementMethod.getInstance());

        // ORs in the underline flag so the existing paint flags are kept.
        loginForgotPassword.setPaintFlags(loginForgotPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // --------------------------------------------- //
        //  PRESENTER                                    //
        // --------------------------------------------- //

        presenter = new SettingsPresenter(
                App.getComponent().getDataModule().getRegisterUserRepository(),
                App.getComponent().getDataModule().getLeafletsRepository(),
                App.getComponent().getDataModule().getRequestNewPasswordRepository(),
                App.getComponent().getThreadingModule());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with presenter.detach in onStop, so the presenter only holds this view while the
        // activity is started.
        presenter.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are set here and cleared in onPause, so no click or text change reaches the
        // presenter while the activity is paused.
        loginRegisterTab.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        loginForgotPassword.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        registerTermsOfUseLabel.setOnClickListener(this);
        registerTermsOfUseCheckBox.setOnClickListener(this);
        registerLoginTab.setOnClickListener(this);
        registerNewsletterLabel.setOnClickListener(this);
        registerNewsletterCheckbox.setOnClickListener(this);

        // The presenter itself is the TextWatcher, so edits in all three fields go to the same
        // object.
        loginEmail.addTextChangedListener(presenter);
        loginPassword.addTextChangedListener(presenter);
        registerEmail.addTextChangedListener(presenter);
    }

    @Override
    protected void onPause() {

        loginRegisterTab.setOnClickListener(null);
        loginButton.setOnClickListener(null);
        logoutButton.setOnClickListener(null);
        loginForgotPassword.setOnClickListener(null);
        registerButton.setOnClickListener(null);
        registerTermsOfUseLabel.setOnClickListener(null);
        registerTermsOfUseCheckBox.setOnClickListener(null);
        registerLoginTab.setOnClickListener(null);
        registerNewsletterLabel.setOnClickListener(null);
        registerNewsletterCheckbox.setOnClickListener(null);
        // The dialog's button and input exist only after the forgot-password dialog has been shown
        // at least once.
        if(forgotPasswordMailButton != null)forgotPasswordMailButton.setOnClickListener(null);

        loginEmail.removeTextChangedListener(presenter);
        loginPassword.removeTextChangedListener(presenter);
        registerEmail.removeTextChangedListener(presenter);
        if(forgotPasswordMailInput != null) forgotPasswordMailInput.removeTextChangedListener(presenter);

        // Closes any dialog still held so it does not stay over the paused screen, and clears the
        // field so it is not dismissed again.
        if (alertDialog != null)
        {
            alertDialog.dismiss();
            alertDialog = null;
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenter.detach();
        super.onStop();
    }

    // ------------------------------------------------------------------------------------ //
    // SETTINGS VIEW METHODS                                                                //
    // ------------------------------------------------------------------------------------ //

    @Override
    public void trackRegistration() {
        // The event is dispatched right after it is logged instead of waiting for the tracker's
        // next batch.
        tracker.trackEvent("Registrierung", "registriert", "registriert", 1);
        tracker.dispatch();
    }

    @Override
    public void openStartPageActivity() {
        NavigationUtils.startStartpageActivity(this);
    }

    @Override
    public void clearInputFields() {
        // Only the login fields are emptied; the register email field keeps its text.
        this.loginEmail.setText("");
        this.loginPassword.setText("");
    }

    @Override
    public void fillOutLoginForm(SettingsViewModel viewModel) {
        this.loginEmail.setText(viewModel.mail);
        this.loginPassword.setText(viewModel.password);
    }

    @Override
    public void toggleLoginOrRegister(SettingsViewModel viewModel) {
        // Any view state other than VIEW_STATE_LOGIN shows the register form, and exactly one of
        // the two containers is visible afterwards.
        if (viewModel.viewState == SettingsViewModel.ViewState.VIEW_STATE_LOGIN) {
            this.mLoginContainer.setVisibility(View.VISIBLE);
            this.mRegisterContainer.setVisibility(View.GONE);
        } else {
            this.mLoginContainer.setVisibility(View.GONE);
            this.mRegisterContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void highlightRegisterTermsOfUseLabel() {
        registerTermsOfUseLabel.setTextColor(getResources().getColor(R.color.mid_red));
    }

    @Override
    public void removeHighlightOfRegisterTermsOfUseLabel() {
        // Restores the same grey that removeAllHighlighting applies to this label.
        registerTermsOfUseLabel.setTextColor(getResources().getColor(R.color.text_color_grey5));
    }

    @Override
    public void onClick(View v) {
        // A tap on the forgot-password button closes the dialog first; the input field reference
        // is kept, so the presenter can still read its hash code while handling the click.
        if(v.getId() == R.id.forgot_password_button)
        {
            alertDialog.dismiss();
            alertDialog = null;
        }

        // presenter.onClick returns whether it handled the view; on false the click is passed on
        // to BaseActivity.onClick.
        if (!presenter.onClick(v)) super.onClick(v);
    }

    @Override
    public int getLoginEmailHashCode()
    {
        // Returns the hash code of the field's current Editable object, not a String copy of its
        // text.
        return loginEmail.getText().hashCode();
    }

    @Override
    public int getLoginPasswordHashCode()
    {
        return loginPassword.getText().hashCode();
    }

    @Override
    public int getRegisterEmailHashCode()
    {
        return registerEmail.getText().hashCode();
    }

    @Override
    public int getDialogPasswordForgottenInputHashCode()
    {
        // Before the forgot-password dialog has ever been shown, the hash code of an empty String
        // is returned instead.
        return forgotPasswordMailInput != null ? forgotPasswordMailInput.getText().hashCode() : "".hashCode();
    }

    @Override
    public void showMessage(int id)
    {
        // Resolves the string resource here so the presenter can pass resource ids as well as
        // ready-made text.
        Toast.makeText(this, getString(id), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String message)
    {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void removeAllHighlighting()
    {
        int mid_grey_color;
        // On API 23 and above the theme-aware getColor is called with a null theme; older levels
        // use the deprecated single-argument form. The colour is resolved once and applied to all
        // five labels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            mid_grey_color = getResources().getColor(R.color.text_color_grey5, null);
            //noinspection deprecation
        else
            mid_grey_color = getResources().getColor(R.color.text_color_grey5);
        loginMailLabel.setTextColor(mid_grey_color);
        loginPasswordLabel.setTextColor(mid_grey_color);
        registerMailLabel.setTextColor(mid_grey_color);
        registerNewsletterLabel.setTextColor(mid_grey_color);
        registerTermsOfUseLabel.setTextColor(mid_grey_color);
    }

    @Override
    public void highlightLoginMailLabel()
    {
        int mid_red_color;
        // Same API-level split as removeAllHighlighting, only this label turns red.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            mid_red_color = getResources().getColor(R.color.mid_red, null);
            //noinspection deprecation
        else
            mid_red_color = getResources().getColor(R.color.mid_red);
        loginMailLabel.setTextColor(mid_red_color);
    }

    @Override
    public void highlightLoginPasswordLabel()
    {
        int mid_red_color;
        // Same API-level split; only the password label is marked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            mid_red_color = getResources().getColor(R.color.mid_red, null);
            //noinspection deprecation
        else
            mid_red_color = getResources().getColor(R.color.mid_red);
        loginPasswordLabel.setTextColor(mid_red_color);
    }

    @Override
    public void highlightRegisterMailLabel()
    {
        int mid_red_color;
        // Same API-level split; only the register mail label is marked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            mid_red_color = getResources().getColor(R.color.mid_red, null);
            //noinspection deprecation
        else
            mid_red_color = getResources().getColor(R.color.mid_red);
        registerMailLabel.setTextColor(mid_red_color);
    }

    @Override
    public void showLoadingIndicator()
    {
        // Both indicators are toggled because only one of the two forms is visible at a time, and
        // the presenter does not say which.
        loginLoadingIndicator.setVisibility(View.VISIBLE);
        registerLoadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingIndicator()
    {
        loginLoadingIndicator.setVisibility(View.GONE);
        registerLoadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void showDialogForFalseLogin(String falseLoginMessage)
    {
        // A null message falls back to the default failure text; otherwise the message is parsed
        // as HTML. The positive button notifies the presenter and then dismisses; the negative
        // button has no listener, so the dialog closes itself and alertDialog keeps its reference
        // until the next onPause.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.false_input))
                .setMessage(falseLoginMessage == null ? getString(R.string.settings_login_failed_dialog_text) : Html.fromHtml(falseLoginMessage))
                .setIcon(R.drawable.icon_warning)
                .setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        presenter.onShowDialogForFalseLoginClicked();
                        alertDialog.dismiss();
                        alertDialog = null;
                    }
                })
                .setNegativeButton(getString(R.string.back), null).create();
        alertDialog.show();
        // Button views are looked up after show(), since the dialog builds them at that point; the
        // null checks skip recolouring if one is missing.
        Button positiveButton = (Button) alertDialog.findViewById(android.R.id.button1);
        Button negativeButton = (Button) alertDialog.findViewById(android.R.id.button2);
        //noinspection deprecation
        if (positiveButton != null) positiveButton.setTextColor(getResources().getColor(R.color.mid_grey));
        //noinspection deprecation
        if (negativeButton != null) negativeButton.setTextColor(getResources().getColor(R.color.mid_grey));
    }

    @Override
    public void showDialogForForgottenPassword()
    {
        // Inflated with no parent, so the dialog becomes the view's container through setView
        // below.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_forgot_password, null);

        forgotPasswordMailInput = (EditText) dialogView.findViewById(R.id.forgot_password_input);
        // Removing before adding keeps the presenter registered only once as a watcher on this
        // input.
        forgotPasswordMailInput.removeTextChangedListener(presenter);
        forgotPasswordMailInput.addTextChangedListener(presenter);

        forgotPasswordMailButton =  (Button) dialogView.findViewById(R.id.forgot_password_button);
        // Taps on this button reach this activity's onClick, which closes the dialog and then
        // forwards the click to the presenter.
        forgotPasswordMailButton.setOnClickListener(this);

        // The dialog has no built-in buttons; it closes through the inflated button, a back press,
        // or onPause.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.forgot_password_question))
                .setView(dialogView)
                .create();

        alertDialog.show();
    }
}
