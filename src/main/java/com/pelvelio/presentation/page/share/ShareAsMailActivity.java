/*
 * Lets the user mail a watchlist's product list. It builds a ShareAsMailPresenter for the
 * watchlist id from the launching intent, then forwards lifecycle events, clicks and text edits to
 * it. The presenter is attached in onStart and detached in onStop. The send-button and text
 * listeners exist only between onResume and onPause, so input reaches the presenter only while the
 * screen is in the foreground. The presenter calls back through the ShareAsMailView methods to
 * fill the fields, show toasts and the progress layout, record the send event and finish the
 * activity.
 */
package com.pelvelio.presentation.page.share;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvelio.App;
import com.pelvelio.BaseActivity;
import com.pelvelio.R;
import com.pelvelio.presentation.model.ShareAsMailViewModel;
import com.pelvelio.util.Utils;

public class ShareAsMailActivity extends BaseActivity implements ShareAsMailView, View.OnClickListener {
    /**
     * Intent extra key. Whatever its text says, the value is the watchlist id as a string, which
     * the presenter later parses with Integer.parseInt.
     */
    public static final String ARG_WATCHLIST_ID = "watchlistName";
    private ShareAsMailPresenter presenter;

    private ViewGroup loadingIndicator;

    private EditText emailInput;
    private EditText messageInput;
    private Button sendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the page name is already set while the base class's
        // onCreate runs.
        trackerPageName = getString(R.string.tracker_share_as_mail);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shareasemail);
        setupActionBar();

        loadingIndicator = (ViewGroup) findViewById(R.id.progress_layout);

        emailInput = (EditText) findViewById(R.id.email_input);
        messageInput = (EditText) findViewById(R.id.message_input);

        sendButton = (Button) findViewById(R.id.send_button);

        // Built once per activity instance and reused across onStop/onStart; each attach reloads
        // its model.
        presenter = new ShareAsMailPresenter(
                App.getComponent().getThreadingModule(),
                App.getComponent().getDataModule().getProductRepository(),
                getIntent().getStringExtra(ARG_WATCHLIST_ID));
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.attach(ShareAsMailActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        sendButton.setOnClickListener(this);

        // One watcher serves both fields. It tells them apart by comparing against
        // getEmailInputHashCode and getMessageInputHashCode.
        emailInput.addTextChangedListener(presenter);
        messageInput.addTextChangedListener(presenter);
    }

    @Override
    protected void onPause() {
        sendButton.setOnClickListener(null);

        emailInput.removeTextChangedListener(presenter);
        messageInput.removeTextChangedListener(presenter);

        super.onPause();
    }

    @Override
    protected void onStop() {
        presenter.detach();
        super.onStop();
    }

    @Override
    public void onClick(View clickedView) {
        if (clickedView.getId() == R.id.send_button) {
            presenter.onClick();
        } else {
            // Any other clicked view falls through to BaseActivity's click handling.
            super.onClick(clickedView);
        }
    }

    @Override
    public void draw(ShareAsMailViewModel viewModel) {
        String mail = viewModel.mail;
        // Only a non-empty, valid address is written, so an invalid stored address leaves the
        // field untouched. If the watchers are registered, setText also fires onTextChanged, which
        // copies the text back into the presenter's model.
        if (mail != null && !mail.isEmpty() && Utils.isValidEmailAddress(mail)) {
            emailInput.setText(mail);
        }
        String message = viewModel.message;
        if (message != null && !message.isEmpty()) {
            messageInput.setText(message);
        }
    }

    @Override
    public int getEmailInputHashCode() {
        // The presenter compares this with the hash of the CharSequence passed to onTextChanged.
        return emailInput.getText().hashCode();
    }

    @Override
    public int getMessageInputHashCode() {
        return messageInput.getText().hashCode();
    }

    @Override
    public void showError() {
        Toast.makeText(this, getResources().getString(R.string.sent_mail_unsuccessfully), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(int resourceId) {
        Toast.makeText(this, resourceId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoadingIndicator() {
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingIndicator() {
        loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void trackEvent() {
        // Records the send under this page's name, then dispatches at once rather than waiting.
        tracker.trackEvent(trackerPageName, "Mail versand", "", 1);
        tracker.dispatch();
    }

    @Override
    public void close() {
        finish();
    }
}
