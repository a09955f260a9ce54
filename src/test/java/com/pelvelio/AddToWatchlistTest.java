/*
 * Robolectric tests that drive the running app against a stub server and add a product to the
 * watchlist from the price comparison, product info, experience reports and generics search pages.
 * The first test has no login and checks the two-choice dialog; the second registers first and
 * expects the product to be added at once; the third registers, logs in and picks between the
 * local list and the server list. Results are read from toasts, the article-count badge and the
 * server list's pzn-to-quantity map in server.store.
 */
package com.pelvelio;

import android.app.Activity;
import android.widget.TextView;

import com.pelvelio.presentation.page.pricecomparison.PriceComparisonActivity;
import com.pelvelio.presentation.page.productinfo.ProductInfoActivity;
import com.pelvelio.presentation.page.report.ReportActivity;
import com.pelvelio.presentation.page.search.SearchActivity;
import com.pelvelio.presentation.page.settings.SettingsActivity;
import com.pelvelio.stubserver.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.pelvelio.UserSteps.openFooterLink;
import static com.pelvelio.UserSteps.openPriceComparison;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AddToWatchlistTest extends RunningApp {

    @Test
    public void notLoggedInTheDialogAddsToTheLocalListOrOpensTheSettings() {
        PriceComparisonActivity comparison = openPriceComparison("1234573");
        addThroughNotLoggedInDialog(comparison);
        // The badge counts articles: adding 1234573 again from the info page still shows "1
        // Artikel", and only the second product, 4114918, raises it to "2 Artikel".
        assertEquals("1 Artikel", badge(comparison));

        ProductInfoActivity info = openFooterLink(comparison, "Produkt-Info", ProductInfoActivity.class);
        await(() -> info.findViewById(R.id.content).isShown());
        addThroughNotLoggedInDialog(info);
        assertEquals("1 Artikel", badge(info));

        ReportActivity reports = openFooterLink(comparison, "Erfahrungsberichte", ReportActivity.class);
        await(() -> reports.findViewById(R.id.add_to_watchlist) != null);
        click(reports, R.id.add_to_watchlist);
        // Picking the account option adds nothing and moves on to the settings page instead.
        clickDialogItem("In meinem Pelvelio-Konto");
        next(reports, SettingsActivity.class);

        SearchActivity generics = openFooterLink(openPriceComparison("4114918"), "Generika", SearchActivity.class);
        await(() -> generics.findViewById(R.id.article_layout).isShown());
        addThroughNotLoggedInDialog(generics);
        assertEquals("2 Artikel", badge(generics));
    }

    @Test
    public void withStoredLoginDataAndOnlyTheLocalListTheProductIsAddedAtOnce() {
        registerThroughSettings(newMail("onelist"), false);
        ProductInfoActivity info = openFooterLink(openPriceComparison("8080123"), "Produkt-Info", ProductInfoActivity.class);
        await(() -> info.findViewById(R.id.content).isShown());
        click(info, R.id.add_to_watchlist);
        assertEquals("Das Produkt wurde auf den Merkzettel gesetzt.", ShadowToast.getTextOfLatestToast());
        assertEquals("1 Artikel", badge(info));
    }

    @Test
    public void withSeveralListsTheChosenServerListIsSyncedFromEveryPage() {
        String mail = newMail("lists");
        registerThroughSettings(mail, false);
        // The password comes from the stub server's store, where the registration put it.
        logInThroughSettings(mail, server.store.users.get(mail).password);
        Store.Leaflet leaflet = server.store.users.get(mail).leaflets.get(0);

        PriceComparisonActivity comparison = openPriceComparison("1234573");
        addThroughChooser(comparison, "Merkzettel Android");
        // The items map is pzn to quantity and is synced in the background, so it is awaited
        // rather than asserted.
        await(() -> leaflet.items.equals(Collections.singletonMap(1234573, 1)));

        ProductInfoActivity info = openFooterLink(comparison, "Produkt-Info", ProductInfoActivity.class);
        await(() -> info.findViewById(R.id.content).isShown());
        addThroughChooser(info, "Merkzettel Android");
        // Adding the same pzn again raises its quantity from 1 to 2; no second entry is made.
        await(() -> leaflet.items.equals(Collections.singletonMap(1234573, 2)));

        ReportActivity reports = openFooterLink(comparison, "Erfahrungsberichte", ReportActivity.class);
        await(() -> reports.findViewById(R.id.add_to_watchlist) != null);
        addThroughChooser(reports, "Merkzettel Android");
        await(() -> leaflet.items.equals(Collections.singletonMap(1234573, 3)));

        SearchActivity generics = openFooterLink(openPriceComparison("4114918"), "Generika", SearchActivity.class);
        await(() -> generics.findViewById(R.id.article_layout).isShown());
        addThroughChooser(generics, "Merkzettel Android");
        Map<Integer, Integer> expected = new LinkedHashMap<>();
        expected.put(1234573, 3);
        expected.put(4114918, 1);
        // Map.equals ignores insertion order, so this only demands both pzns with quantities 3 and
        // 1.
        await(() -> leaflet.items.equals(expected));
        assertEquals("2 Artikel", badge(generics));

        // Picking the local list leaves the server list exactly as it was before.
        addThroughChooser(generics, "Lokaler Merkzettel");
        assertEquals("1 Artikel", badge(generics));
        assertEquals(expected, leaflet.items);
    }

    private static void addThroughNotLoggedInDialog(Activity page) {
        click(page, R.id.add_to_watchlist);
        assertEquals(Arrays.asList("Nur auf diesem Gerät", "In meinem Pelvelio-Konto"), dialogItems());
        clickDialogItem("Nur auf diesem Gerät");
        assertEquals("Produkt zum Merkzettel \"Lokaler Merkzettel\" hinzugefügt.", ShadowToast.getTextOfLatestToast());
        // The local choice must not open any page, unlike the account choice.
        assertNull(shadowOf(page).peekNextStartedActivity());
    }

    private static void addThroughChooser(Activity page, String list) {
        click(page, R.id.add_to_watchlist);
        // The chooser lists the local list first, then the server list "Merkzettel Android".
        assertEquals(Arrays.asList("Lokaler Merkzettel", "Merkzettel Android"), dialogItems());
        clickDialogItem(list);
        assertEquals("Produkt zum Merkzettel \"" + list + "\" hinzugefügt.", ShadowToast.getTextOfLatestToast());
    }

    private static String badge(Activity page) {
        // A hidden badge reads as "", so an empty list is distinguishable from a badge with text.
        return page.findViewById(R.id.watchlist_article_count_layout).isShown()
                ? ((TextView) page.findViewById(R.id.watchlist_article_count)).getText().toString() : "";
    }

    private static String newMail(String name) {
        // System.nanoTime gives each call a new address, so every registration in a run uses a
        // different mail.
        return "jobs6-" + name + "-" + System.nanoTime() + "@example.org";
    }
}
