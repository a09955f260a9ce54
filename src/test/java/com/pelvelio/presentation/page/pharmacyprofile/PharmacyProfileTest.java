/*
 * Robolectric tests for the pharmacy profile page, which openProfile reaches by opening a
 * product's price comparison and tapping the first pharmacy's logo. The tests check the shown
 * texts and rating, that the favourite button switches its label and the favourite list stored on
 * the server, and that the phone, mail and web entries start the matching intents. The favourite
 * tests first register a fresh account, and favourites reads the stub server's store to see what
 * the app sent. Server updates arrive asynchronously, so the favourite checks run inside await
 * conditions.
 */
package com.pelvelio.presentation.page.pharmacyprofile;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelvelio.R;
import com.pelvelio.RunningApp;
import com.pelvelio.UserSteps;
import com.pelvelio.presentation.page.pricecomparison.PriceComparisonActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PharmacyProfileTest extends RunningApp {

    /**
     * Favourite button labels for a pharmacy that is not yet a favourite and for one that already
     * is; the tests read the button text to tell which state the page is in.
     */
    private static final String ADD = "Als Lieblingsapotheke merken";
    private static final String REMOVE = "Aus Lieblingsapotheken entfernen";

    @Test
    public void showsTheTappedPharmacyAndKeepsItAsFavourite() {
        final String email = register();
        PharmacyProfileActivity profile = openProfile();
        // The texts are collected once, and each expected string must match an entry exactly,
        // including the leading newline of the shipping note.
        List<String> texts = texts(profile.findViewById(R.id.drawer_layout));
        for (String text : Arrays.asList("Sonnen-Apotheke Direkt", "(1377)", ADD, "Markus Sonnleitner",
                "Hr. Sonnen-Apotheke Direkt e.K., Inh. Apotheker Markus Sonnleitner", "Sonnenweg 41", "50667 Köln",
                "058 4711017", "Fax: 058 4712017", "E-Mail: service@sonnen-apotheke-direkt.example",
                "Web: https://www.sonnen-apotheke-direkt.example/", "\nVersand nur innerhalb der EU.",
                "Versandkostenstaffelung:\nUnter einem Bestellwert von 39,00 € werden 6,49 € und zwischen 39,00 € und "
                        + "79,00 € werden 3,49 € und zwischen 79,00 € und 119,00 € werden 1,99 € Versandkosten berechnet",
                "Bezahlung über Ihr PayPal-Konto.", "Barzahlung")) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        // The delta of 0 allows no rounding, so the bar must hold exactly 4 stars.
        assertEquals(4f, ((RatingBar) profile.findViewById(R.id.ap_bewertung)).getRating(), 0f);

        click(profile, R.id.ap_favorite_apo);
        assertEquals(REMOVE, ((TextView) profile.findViewById(R.id.ap_favorite_apo)).getText().toString());
        // The one favourite is pharmacy 17, the same id that PriceComparisonTest sees passed to
        // the profile for the first pharmacy row.
        await(() -> favourites(email).equals(Collections.singletonList(17)));
    }

    @Test
    public void aSecondTapRemovesTheFavouriteLocallyAndOnTheServer() {
        final String email = register();
        PharmacyProfileActivity profile = openProfile();
        click(profile, R.id.ap_favorite_apo);
        // Waits until the add has reached the server, so the later empty check cannot pass just
        // because the add was never stored.
        await(() -> !favourites(email).isEmpty());
        click(profile, R.id.ap_favorite_apo);
        assertEquals(ADD, ((TextView) profile.findViewById(R.id.ap_favorite_apo)).getText().toString());
        await(() -> favourites(email).isEmpty());
    }

    @Test
    public void phoneMailAndWebLinksOpenTheirApps() {
        PharmacyProfileActivity profile = openProfile();
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:058 4711017"));
        // Gives the shadow package manager an activity for the dial intent so that a lookup for it
        // succeeds; filterEquals then compares action, data, type, class and categories, but not
        // extras.
        shadowOf(profile.getPackageManager()).addResolveInfoForIntent(dial, new ResolveInfo());
        click(profile, R.id.apo_btn_telefon1);
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertTrue(String.valueOf(started), dial.filterEquals(started));

        assertEquals("mailto:service@sonnen-apotheke-direkt.example", openLink(profile, R.id.ap_email));
        assertEquals("https://www.sonnen-apotheke-direkt.example/", openLink(profile, R.id.ap_internet));
    }

    /** Registers a new account through the settings page; the app keeps its login data. */
    private static String register() {
        // The nanosecond time gives each run its own address, so the test never registers an
        // account that is already in the store.
        String email = "profil" + System.nanoTime() + "@example.org";
        registerThroughSettings(email, false);
        return email;
    }

    /** The favourite pharmacies that the server holds for the account. */
    private static List<Integer> favourites(String email) {
        // Copies the list while holding the store's monitor, so the caller compares a snapshot
        // rather than the list the stub server keeps changing.
        synchronized (server.store) {
            return new ArrayList<>(server.store.users.get(email).favorites);
        }
    }

    /** Opens the price comparison of a product and taps the logo of its first pharmacy. */
    private static PharmacyProfileActivity openProfile() {
        final PriceComparisonActivity comparison = UserSteps.openPriceComparison("1234573");
        final ViewGroup pharmacies = (ViewGroup) comparison.findViewById(R.id.pharmacy_list_layout);
        // The rows are filled asynchronously, and getChildAt(0) returns null while the group is
        // empty.
        await(() -> pharmacies.getChildCount() > 0);
        View row = pharmacies.getChildAt(0);
        assertEquals("Sonnen-Apotheke Direkt", ((TextView) row.findViewById(R.id.pharmacy_name)).getText().toString());
        row.findViewById(R.id.pharmacy_logo).performClick();
        final PharmacyProfileActivity profile = next(comparison, PharmacyProfileActivity.class);
        await(() -> profile.findViewById(R.id.header).isShown());
        return profile;
    }

    /** Taps the link in the text view and returns the address it opens. */
    private static String openLink(PharmacyProfileActivity profile, int id) {
        TextView view = (TextView) profile.findViewById(id);
        // Exactly one URLSpan must cover the text; URLSpan.onClick starts an ACTION_VIEW intent
        // for its URL, which the shadow records as the next started activity.
        URLSpan[] links = ((Spanned) view.getText()).getSpans(0, view.length(), URLSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(view);
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
