/*
 * Drives the share-by-mail screen end to end against the running stub server. Each test opens
 * Anna's second watchlist, taps the mail button and waits until her address is prefilled, then
 * acts on the form. Results are read back from the mails the stub server keeps in its store. One
 * test stops the shared server and restarts it on the same port in a finally block, so the
 * following tests find it running.
 */
package com.pelvelio.presentation.page.share;

import android.widget.EditText;

import com.pelvelio.R;
import com.pelvelio.RunningApp;
import com.pelvelio.presentation.page.watchlist.WatchlistActivity;
import com.pelvelio.presentation.page.watchlist.WatchlistTest;
import com.pelvelio.stubserver.ApiServer;
import com.pelvelio.stubserver.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShareAsMailTest extends RunningApp {

    private static final String ANNA = "anna.muster@example.org";

    /** Anna's list "Hausapotheke", "Per E-Mail verschicken"; waits until her address is filled in. */
    private static ShareAsMailActivity openForHausapotheke() {
        // Spinner position 1 selects the list whose contents the send test checks. The mail button
        // has to be enabled before it is clicked.
        WatchlistActivity watchlist = WatchlistTest.openList(ANNA, "apfel123", 1);
        assertTrue(watchlist.findViewById(R.id.send_via_mail_button).isEnabled());
        click(watchlist, R.id.send_via_mail_button);
        final ShareAsMailActivity activity = next(watchlist, ShareAsMailActivity.class);
        // The address is filled in asynchronously. Waiting for it keeps a test's own setText from
        // being overwritten by the prefill arriving later.
        await(() -> ((EditText) activity.findViewById(R.id.email_input)).getText().toString().equals(ANNA));
        return activity;
    }

    /**
     * Counts stored mails whose recipient equals the address exactly. The result is zero when
     * there are none, and each duplicate counts.
     */
    private static int mailsTo(String address) {
        int count = 0;
        for (Store.Mail mail : server.store.mails) {
            count += mail.to.equals(address) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void sendsTheListToTheTypedAddress() {
        ShareAsMailActivity activity = openForHausapotheke();
        ((EditText) activity.findViewById(R.id.email_input)).setText("freundin@example.org");
        ((EditText) activity.findViewById(R.id.message_input)).setText("Bitte mitbringen");
        click(activity, R.id.send_button);
        // Waits both for exactly one mail to the typed address and for the activity to finish,
        // since sending completes off the main thread.
        await(() -> mailsTo("freundin@example.org") == 1 && activity.isFinishing());

        // The newest stored mail is taken as the one just sent.
        Store.Mail mail = server.store.mails.get(server.store.mails.size() - 1);
        assertEquals("Bitte mitbringen", mail.notice);
        // The map is compared through its string form, so keys, quantities and their order all
        // matter. Key 1234573 with quantity 2 is the Ibuvera row shown as x2 for the same list in
        // the watchlist test.
        assertEquals("{1234573=2, 6611223=1, 15935746=1}", mail.pzns.toString());
        assertEquals("Die Liste wurde an freundin@example.org gesendet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSendHidesTheLoadingIndicatorAndKeepsTheForm() throws Exception {
        ShareAsMailActivity activity = openForHausapotheke();
        // The port is kept so the server can come back at the same base URL the app talks to.
        int port = URI.create(server.getBaseUrl()).getPort();
        server.stop();
        try {
            click(activity, R.id.send_button);
            await(() -> "Die E-Mail konnte nicht verschickt werden.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restarting in finally leaves a running server for later tests even when the wait
            // times out.
            server = ApiServer.start(port);
        }
        // After the failure the progress overlay is hidden and the activity stays open, so the
        // form can be sent again.
        assertFalse(activity.findViewById(R.id.progress_layout).isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusesAnInvalidAddress() {
        ShareAsMailActivity activity = openForHausapotheke();
        // Mail count before the click, used to prove that nothing was sent.
        int mails = server.store.mails.size();
        ((EditText) activity.findViewById(R.id.email_input)).setText("freundin.example.org");
        click(activity, R.id.send_button);
        // Checked right after the click without waiting: an address without @ is refused on the
        // spot, before any request.
        assertEquals("Bitte geben Sie eine gültige E-Mail-Adresse ein.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(mails, server.store.mails.size());
    }
}
