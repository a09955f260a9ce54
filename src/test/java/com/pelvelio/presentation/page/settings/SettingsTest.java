/*
 * Robolectric tests for the settings page: login and logout, a failed login that still saves the
 * typed data, registration with and without the newsletter, the checks before registering, and the
 * forgotten-password dialog. Results are read from the latest toast or dialog, from the stub
 * server's store, and from other pages: the settings icon on the start page and the list names in
 * the watchlist spinner. requestNewPassword resets the recorded toast before clicking, so its wait
 * ends only on the toast that click produced.
 */
package com.pelvelio.presentation.page.settings;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvelio.App;
import com.pelvelio.R;
import com.pelvelio.RunningApp;
import com.pelvelio.presentation.page.startpage.StartpageActivity;
import com.pelvelio.presentation.page.watchlist.WatchlistActivity;
import com.pelvelio.stubserver.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends RunningApp {

    private static final String ANNA = "anna.muster@example.org";

    private static int settingsIcon(StartpageActivity activity) {
        // The icon's shadow records the resource the drawable was made from, so the logged-in and
        // logged-out icons can be told apart by resource id.
        Drawable icon = ((ImageView) activity.findViewById(R.id.actionbar_settings_imageview)).getDrawable();
        return shadowOf(icon).getCreatedFromResId();
    }

    /**
     * Opens the watchlist from the start page and lists the spinner entries in order; when logged
     * in, the account's lists follow the local one.
     */
    private static List<String> watchlistNames(StartpageActivity start) {
        click(start, R.id.actionbar_watchlist);
        Spinner spinner = (Spinner) next(start, WatchlistActivity.class).findViewById(R.id.watchlist_spinner);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            names.add((String) spinner.getItemAtPosition(i));
        }
        return names;
    }

    @Test
    public void logsInAndOut() {
        StartpageActivity start = logInThroughSettings(ANNA, "apfel123");
        assertEquals("Sie sind jetzt eingeloggt.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.user_in, settingsIcon(start));
        assertEquals("[Lokaler Merkzettel, Hausapotheke, Reiseapotheke]", watchlistNames(start).toString());

        SettingsActivity settings = openSettings();
        assertEquals(ANNA, text(settings, R.id.login_mail_et));
        click(settings, R.id.logout_button);
        assertEquals("Sie wurden abgemeldet.", ShadowToast.getTextOfLatestToast());
        assertFalse(App.getApplication().isLoggedIn());
        // Logging out also empties the mail field on the settings page.
        assertEquals("", text(settings, R.id.login_mail_et));
        start = next(settings, StartpageActivity.class);
        assertEquals(R.drawable.user_out, settingsIcon(start));
        assertEquals("[Lokaler Merkzettel]", watchlistNames(start).toString());
    }

    @Test
    public void aWrongPasswordOffersToSaveTheTypedDataAnyway() {
        SettingsActivity settings = openSettings();
        ((EditText) settings.findViewById(R.id.login_mail_et)).setText(ANNA);
        ((EditText) settings.findViewById(R.id.login_password_et)).setText("birne456");
        click(settings, R.id.login_button);
        // The login answer arrives asynchronously, so the test waits until an AlertDialog is the
        // latest dialog before casting it.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("E-Mail-Adresse oder Kennwort ist falsch.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(App.getApplication().isLoggedIn());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted to the main looper, so the toast exists before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Die Einstellungen werden gespeichert.", ShadowToast.getTextOfLatestToast());
        settings = openSettings();
        assertEquals(ANNA, text(settings, R.id.login_mail_et));
        assertEquals("birne456", text(settings, R.id.login_password_et));
        assertFalse(App.getApplication().isLoggedIn());
    }

    @Test
    public void registersWithTheNewsletterAndGetsAPassword() {
        String mail = "neu.newsletter@example.org";
        registerThroughSettings(mail, true);
        Store.User user = server.store.users.get(mail);
        assertTrue(user.newsletter);
        // The store holds an 8-character password and exactly one list for the new account, and
        // the settings page then shows that password.
        assertEquals(8, user.password.length());
        assertEquals(1, user.leaflets.size());
        assertEquals("Merkzettel Android", user.leaflets.get(0).name);
        assertEquals("Vielen Dank für Ihre Registrierung! Ihr Kennwort wurde an " + mail + " gesendet.",
                ShadowToast.getTextOfLatestToast());

        SettingsActivity settings = openSettings();
        assertEquals(mail, text(settings, R.id.login_mail_et));
        assertEquals(user.password, text(settings, R.id.login_password_et));
    }

    @Test
    public void registrationNeedsAValidAddressAndTheTermsOfUse() {
        SettingsActivity settings = openSettings();
        click(settings, R.id.login_register_tab);
        assertTrue(settings.findViewById(R.id.include_register).isShown());
        assertFalse(settings.findViewById(R.id.include_login).isShown());

        ((EditText) settings.findViewById(R.id.register_mail_et)).setText("ohne-at.example.org");
        click(settings, R.id.register_checkbox_terms_of_use);
        click(settings, R.id.register_button);
        assertEquals("Bitte geben Sie eine gültige E-Mail-Adresse ein.", ShadowToast.getTextOfLatestToast());

        String mail = "ohne.agb@example.org";
        ((EditText) settings.findViewById(R.id.register_mail_et)).setText(mail);
        // This second click unchecks the box that was checked above, so the valid address now
        // fails on the terms: their label turns red, no activity is started and no account is
        // created.
        click(settings, R.id.register_checkbox_terms_of_use);
        click(settings, R.id.register_button);
        int red = settings.getResources().getColor(R.color.mid_red);
        assertEquals(red, ((TextView) settings.findViewById(R.id.register_textview_terms_of_use)).getCurrentTextColor());
        assertNull(shadowOf(settings).peekNextStartedActivity());
        assertFalse(server.store.users.containsKey(mail));

        // The two tabs swap which of the login and register parts is visible.
        click(settings, R.id.register_login_tab);
        assertTrue(settings.findViewById(R.id.include_login).isShown());
        assertFalse(settings.findViewById(R.id.include_register).isShown());
    }

    @Test
    public void requestsANewPassword() {
        String mail = "vergesslich@example.org";
        registerThroughSettings(mail, false);
        assertFalse(server.store.users.get(mail).newsletter);
        // Kept so the test can show afterwards that a successful request replaced the stored
        // password.
        String oldPassword = server.store.users.get(mail).password;

        SettingsActivity settings = openSettings();
        requestNewPassword(settings, "niemand@example.org");
        assertEquals("Zu dieser E-Mail-Adresse ist kein Konto registriert.", ShadowToast.getTextOfLatestToast());

        requestNewPassword(settings, mail);
        assertEquals("Ein neues Kennwort wurde an " + mail + " gesendet.", ShadowToast.getTextOfLatestToast());
        assertFalse(oldPassword.equals(server.store.users.get(mail).password));
    }

    private static void requestNewPassword(SettingsActivity settings, String mail) {
        click(settings, R.id.login_forgot_password_label);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.forgot_password_input)).setText(mail);
        // Clears the recorded toast so that the wait below cannot be satisfied by a toast from an
        // earlier step.
        ShadowToast.reset();
        dialog.findViewById(R.id.forgot_password_button).performClick();
        // The send button closes the dialog at once; the server's answer arrives later as a toast.
        assertFalse(dialog.isShowing());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }
}
