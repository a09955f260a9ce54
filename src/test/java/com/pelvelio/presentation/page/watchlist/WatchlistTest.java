/*
 * Tests the watchlist screen against the stub server: products and the cheapest pharmacies per
 * list, switching lists, opening the list a product was just added to, more pharmacies, base
 * price, ordering, choosing a pharmacy, details, profile and mail, and quantity changes that the
 * server keeps in step. openList is the shared entry, also used by ShareAsMailTest. It logs in
 * through settings, opens the watchlist from the action bar, selects a spinner position and waits
 * for pharmacy rows. products turns rows into comparable strings. items reads a user's first
 * leaflet from the server's store.
 */
package com.pelvelio.presentation.page.watchlist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.pelvelio.R;
import com.pelvelio.RunningApp;
import com.pelvelio.presentation.page.pharmacyprofile.PharmacyProfileActivity;
import com.pelvelio.presentation.page.pricecomparison.PriceComparisonActivity;
import com.pelvelio.presentation.page.pricecomparison.PriceComparisonTest;
import com.pelvelio.presentation.page.share.ShareAsMailActivity;
import com.pelvelio.presentation.page.startpage.StartpageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.pelvelio.UserSteps.openPriceComparison;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WatchlistTest extends RunningApp {

    /** Logs in, opens the watchlist from the action bar and selects the list at the position. */
    public static WatchlistActivity openList(String email, String password, int position) {
        // The start page returned by the login holds the action bar's watchlist button.
        StartpageActivity start = logInThroughSettings(email, password);
        click(start, R.id.actionbar_watchlist);
        final WatchlistActivity watchlist = next(start, WatchlistActivity.class);
        ((Spinner) watchlist.findViewById(R.id.watchlist_spinner)).setSelection(position);
        // Pharmacy rows appear only once a list with products has loaded, so a position holding an
        // empty list would never pass this wait.
        await(() -> pharmacyRows(watchlist).getChildCount() > 0);
        return watchlist;
    }

    private static ViewGroup pharmacyRows(WatchlistActivity activity) {
        return (ViewGroup) activity.findViewById(R.id.online_pharmacy_list);
    }

    private static ViewGroup productRows(WatchlistActivity activity) {
        return (ViewGroup) activity.findViewById(R.id.watchlist_list);
    }

    /** Per product row: name, quantity, price per article and row total. */
    private static List<String> products(WatchlistActivity activity) {
        // One string per row, such as "Ibuvera 400 mg Filmtabletten x2 5,59 € pro Stück = 11,18
        // €", so whole rows can be compared at once.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < productRows(activity).getChildCount(); i++) {
            View row = productRows(activity).getChildAt(i);
            rows.add(text(row, R.id.article_name) + " x" + text(row, R.id.order_quantity) + " "
                    + text(row, R.id.price_per_article) + " = " + text(row, R.id.whole_article_price));
        }
        return rows;
    }

    /** Taps + or - on the first product and waits until the pharmacies for the list are loaded again. */
    private static void changeQuantity(final WatchlistActivity activity, int button) {
        // Acts on the first product row. A quantity change empties the pharmacy rows at once,
        // which is asserted before the reload refills them.
        productRows(activity).getChildAt(0).findViewById(button).performClick();
        assertEquals(0, pharmacyRows(activity).getChildCount());
        await(() -> pharmacyRows(activity).getChildCount() > 0);
    }

    private static Map<Integer, Integer> items(String email) {
        // Quantities by product key from the user's first leaflet in the server store, where the
        // app's saves end up.
        return server.store.users.get(email).leaflets.get(0).items;
    }

    private static Intent tap(WatchlistActivity activity, View view) {
        view.performClick();
        // Idling the main looper lets the work posted by the click run before the started intent
        // is read, which is null when nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsEachListWithThePricesOfTheCheapestPharmacy() {
        final WatchlistActivity activity = openList("anna.muster@example.org", "apfel123", 1);
        Spinner spinner = (Spinner) activity.findViewById(R.id.watchlist_spinner);
        // This user has three lists in the spinner.
        assertEquals(3, spinner.getCount());
        assertEquals("[Ibuvera 400 mg Filmtabletten x2 5,59 € pro Stück = 11,18 €, "
                + "Cetiral 10 mg Filmtabletten x1 5,07 € pro Stück = 5,07 €, "
                + "Wundfix Heilsalbe x1 3,33 € pro Stück = 3,33 €]", products(activity).toString());
        View cheapest = pharmacyRows(activity).getChildAt(0);
        assertEquals("Elbufer Apotheke", text(cheapest, R.id.pharmacy_name));
        // The cheapest pharmacy's total is the sum of the row totals: 11,18 + 5,07 + 3,33 = 19,58.
        assertEquals("19,58 €", text(cheapest, R.id.item_price));
        assertEquals("Alles hier bestellen", text(cheapest, R.id.watchlist_green_order_button));
        // Five rows show before more pharmacies is tapped.
        assertEquals(5, pharmacyRows(activity).getChildCount());

        spinner.setSelection(2);
        // Waits for both of the second list's products and for its reloaded pharmacies.
        await(() -> products(activity).size() == 2 && pharmacyRows(activity).getChildCount() > 0);
        assertTrue(products(activity).toString(), products(activity).get(0).startsWith("Nasfrei"));
        assertTrue(products(activity).get(1).startsWith("Dolofix"));

        spinner.setSelection(0);
        // An empty list shows the no-products layout and no rows of either kind.
        await(() -> activity.findViewById(R.id.no_products_layout).isShown());
        assertEquals(0, productRows(activity).getChildCount());
        assertEquals(0, pharmacyRows(activity).getChildCount());
    }

    @Test
    public void opensOnTheServerListThatAProductWasJustAddedTo() throws InterruptedException {
        logInThroughSettings("ben.beispiel@example.org", "birne456");
        PriceComparisonActivity comparison = openPriceComparison("3692581");
        click(comparison, R.id.add_to_watchlist);
        // The product goes into the server list Urlaub of the logged-in user.
        clickDialogItem("Urlaub");
        click(comparison, R.id.actionbar_watchlist);
        // The watchlist is built from the intent the action bar click started, and it is left
        // short of visible so the first layout does not yet report the spinner selection.
        ActivityController<WatchlistActivity> controller = Robolectric.buildActivity(WatchlistActivity.class,
                shadowOf(comparison).getNextStartedActivity()).create().start().postCreate(null).resume();
        final WatchlistActivity activity = controller.get();
        // The stored products are drawn with their pharmacies before the first layout reports the
        // spinner's selection, which clears them and loads the list from the server.
        for (int i = 0; i < 1500 && productRows(activity).getChildCount() == 0; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        Spinner spinner = (Spinner) activity.findViewById(R.id.watchlist_spinner);
        // Reports the current selection by hand, as the first layout would. This clears the stored
        // rows and loads the list from the server.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, spinner.getSelectedItemPosition(), 0);
        controller.visible();
        await(() -> products(activity).size() == 1 && pharmacyRows(activity).getChildCount() > 0);
        // The screen opens on the list the product was just added to.
        assertEquals("Urlaub", spinner.getSelectedItem());
        assertTrue(products(activity).toString(), products(activity).get(0).startsWith("Baldrimed Dragees x1"));
    }

    @Test
    public void morePharmaciesShowsTheRestAndATenEuroShippingCostIsNotFree() {
        PriceComparisonActivity comparison = openPriceComparison("3692598");
        click(comparison, R.id.add_to_watchlist);
        // Without a login, the product is kept only on the device.
        clickDialogItem("Nur auf diesem Gerät");
        click(comparison, R.id.actionbar_watchlist);
        final WatchlistActivity activity = next(comparison, WatchlistActivity.class);
        // Five pharmacy rows show before the button, six after it.
        await(() -> pharmacyRows(activity).getChildCount() == 5);
        assertTrue(activity.findViewById(R.id.more_pharmacies_layout).isShown());
        click(activity, R.id.more_pharmacies_button);
        await(() -> pharmacyRows(activity).getChildCount() == 6);
        assertFalse(activity.findViewById(R.id.more_pharmacies_layout).isShown());
        final View talweg = pharmacyRows(activity).getChildAt(5);
        assertEquals("Talweg Apotheke Versand", text(talweg, R.id.pharmacy_name));
        // A shipping cost of 10,00 € is shown as included and in the details, not as free.
        assertEquals("inkl. Versand 10,00 €", text(talweg, R.id.shippingcosts));
        talweg.findViewById(R.id.details_switch).performClick();
        await(() -> talweg.findViewById(R.id.details_container).isShown());
        assertEquals("10,00 €", text(talweg, R.id.details_shippingcosts_pricetag));
        assertTrue(talweg.findViewById(R.id.details_shippingcosts_info_container).isShown());
    }

    @Test
    public void theBasePriceNamesItsOwnQuantityAndUnit() {
        WatchlistActivity activity = openList("anna.muster@example.org", "apfel123", 2);
        // The base price text names the product's own quantity and unit, here 100 ml.
        assertEquals("Grundpreis: 24,80 € je 100 ml", text(productRows(activity).getChildAt(0), R.id.price_per_unit));
    }

    @Test
    public void selectsAPharmacyOrdersThereAndOpensDetailsProfileAndMail() {
        final WatchlistActivity activity = openList("anna.muster@example.org", "apfel123", 1);
        // The first row is the cheapest pharmacy, and its order button opens that pharmacy's site.
        Intent order = tap(activity, pharmacyRows(activity).getChildAt(0).findViewById(R.id.watchlist_green_order_button));
        assertEquals(Intent.ACTION_VIEW, order.getAction());
        assertEquals("https://www.elbufer-apotheke.example/", order.getDataString());

        click(activity, R.id.more_pharmacies_button);
        // Anna's first list has eight pharmacies in all, shown right after the tap without any
        // wait.
        assertEquals(8, pharmacyRows(activity).getChildCount());
        assertFalse(activity.findViewById(R.id.more_pharmacies_layout).isShown());

        // Choosing the third row fills the selected-pharmacy container and labels that row as
        // chosen. Ordering from the container then opens the chosen pharmacy's site.
        tap(activity, pharmacyRows(activity).getChildAt(2).findViewById(R.id.watchlist_grey_choose_or_chosen_pharmacy_button));
        ViewGroup chosen = (ViewGroup) activity.findViewById(R.id.selected_pharmacy_container);
        assertTrue(chosen.isShown());
        assertEquals("Marien-Apotheke Versand", text(chosen, R.id.pharmacy_name));
        assertEquals("Gewählte Apotheke", text(pharmacyRows(activity).getChildAt(2), R.id.watchlist_grey_choose_or_chosen_pharmacy_button));
        order = tap(activity, chosen.findViewById(R.id.watchlist_green_order_button));
        assertEquals("https://www.marien-apotheke-versand.example/", order.getDataString());

        final View row = pharmacyRows(activity).getChildAt(1);
        row.findViewById(R.id.details_switch).performClick();
        await(() -> row.findViewById(R.id.details_container).isShown());
        assertEquals("21,40 €", text(row, R.id.details_sumprice_pricetag));
        row.findViewById(R.id.details_pharmacy_profile).performClick();
        // The profile receives the pharmacy id as a string extra.
        assertEquals("64", next(activity, PharmacyProfileActivity.class).getIntent()
                .getStringExtra(PharmacyProfileActivity.ARG_PHARMACY_ID));

        Intent mail = tap(activity, activity.findViewById(R.id.send_via_mail_button));
        assertEquals(ShareAsMailActivity.class.getName(), mail.getComponent().getClassName());
        // The mail screen receives the list id as a string, 1 for this list.
        assertEquals("1", mail.getStringExtra(ShareAsMailActivity.ARG_WATCHLIST_ID));
    }

    @Test
    public void changesAndRemovesAProductAndTheServerHoldsTheList() {
        String mail = "mengen@example.org";
        PriceComparisonActivity product = PriceComparisonTest.openTopProduct();
        click(product, R.id.add_to_watchlist);
        clickDialogItem("Nur auf diesem Gerät");
        registerThroughSettings(mail, false);
        // The password is read from the server store, where registration put it. Position 1 then
        // shows the product added on the device before registering.
        final WatchlistActivity activity = openList(mail, server.store.users.get(mail).password, 1);
        assertEquals("[Ibuvera 400 mg Filmtabletten x1 6,11 € pro Stück = 6,11 €]", products(activity).toString());

        changeQuantity(activity, R.id.btn_increase_amount);
        // Going from quantity 1 to 2 doubles the row total: 6,11 × 2 = 12,22. The server copy is
        // awaited because saving happens in the background.
        assertEquals("[Ibuvera 400 mg Filmtabletten x2 6,11 € pro Stück = 12,22 €]", products(activity).toString());
        await(() -> Integer.valueOf(2).equals(items(mail).get(1234573)));

        changeQuantity(activity, R.id.btn_decrease_amount);
        assertEquals("[Ibuvera 400 mg Filmtabletten x1 6,11 € pro Stück = 6,11 €]", products(activity).toString());
        await(() -> Integer.valueOf(1).equals(items(mail).get(1234573)));

        // Decreasing from quantity 1 asks whether to remove the product instead of going to zero.
        productRows(activity).getChildAt(0).findViewById(R.id.btn_decrease_amount).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Produkt vom Merkzettel entfernen?", shadowOf(dialog).getTitle().toString());
        // The negative button keeps the product and leaves the server quantity at 1.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, productRows(activity).getChildCount());
        assertEquals(Integer.valueOf(1), items(mail).get(1234573));

        productRows(activity).getChildAt(0).findViewById(R.id.btn_decrease_amount).performClick();
        // Confirming empties the server list and shows the empty state with a toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> items(mail).isEmpty());
        assertEquals("Das Produkt wurde vom Merkzettel entfernt.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.no_products_layout).isShown());
    }
}
