/*
 * Robolectric tests for the price comparison page. They cover the header data, the pharmacy offers
 * with their two sort orders and the more-pharmacies button, each row's order button, note dialog
 * and expandable details, and the footer links to product info, reports and generics.
 * openTopProduct reaches the page from the start page's top product slider, while the other tests
 * pass a product number to UserSteps.openPriceComparison. rows, pharmacies and footer read the
 * rendered views, and tap returns the intent a click started, so navigation is checked without
 * launching the target page.
 */
package com.pelvelio.presentation.page.pricecomparison;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelvelio.R;
import com.pelvelio.RunningApp;
import com.pelvelio.presentation.page.pharmacyprofile.PharmacyProfileActivity;
import com.pelvelio.presentation.page.productinfo.ProductInfoActivity;
import com.pelvelio.presentation.page.report.ReportActivity;
import com.pelvelio.presentation.page.search.SearchActivity;
import com.pelvelio.presentation.page.startpage.StartpageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.pelvelio.UserSteps.loaded;
import static com.pelvelio.UserSteps.openPriceComparison;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PriceComparisonTest extends RunningApp {

    /** Taps "Preisvergleich" on the start page's first top product (Ibuvera 400 mg, 20 St). */
    public static PriceComparisonActivity openTopProduct() {
        StartpageActivity start = Robolectric.buildActivity(StartpageActivity.class).setup().get();
        final RecyclerView slider = (RecyclerView) start.findViewById(R.id.top_products_slider);
        await(() -> slider.getAdapter() != null);
        // A RecyclerView creates its child views only during layout, and no real layout pass runs
        // here, so measuring and laying it out by hand in a wide box makes child 0 exist before it
        // is clicked.
        slider.measure(0, 0);
        slider.layout(0, 0, 3000, 1000);
        slider.getChildAt(0).findViewById(R.id.price_comparison).performClick();
        return loaded(next(start, PriceComparisonActivity.class));
    }

    private static ViewGroup rows(PriceComparisonActivity activity) {
        return (ViewGroup) activity.findViewById(R.id.pharmacy_list_layout);
    }

    /**
     * Pharmacy names in display order; the sort checks compare its toString with the expected
     * order.
     */
    private static List<String> pharmacies(PriceComparisonActivity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(activity).getChildCount(); i++) {
            names.add(text(rows(activity).getChildAt(i), R.id.pharmacy_name));
        }
        return names;
    }

    /**
     * Matches the exact title, count included, as in "(3)"; if no entry matches, the error lists
     * the titles present, so a changed count shows in the message.
     */
    private static View footer(PriceComparisonActivity activity, String title) {
        ViewGroup footer = (ViewGroup) activity.findViewById(R.id.areas_of_application_and_footer_layout);
        for (int i = 0; i < footer.getChildCount(); i++) {
            if (text(footer.getChildAt(i), R.id.title).equals(title)) {
                return footer.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not in " + texts(footer));
    }

    /**
     * getNextStartedActivity returns null when the click started nothing, so a caller that reads
     * the intent then fails with a NullPointerException.
     */
    private static Intent tap(PriceComparisonActivity activity, View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sortsTheOffersBySingleOrTotalPriceAndShowsMore() {
        final PriceComparisonActivity activity = openTopProduct();
        assertEquals("Ibuvera 400 mg Filmtabletten", text(activity.getWindow().getDecorView(), R.id.article_name));
        assertEquals("Hanseatica Pharma", text(activity.getWindow().getDecorView(), R.id.manufacturer));
        assertEquals("20 St", text(activity.getWindow().getDecorView(), R.id.package_size));
        assertEquals("[Sonnen-Apotheke Direkt, Linden-Versandapotheke, Apotheke am Hafen Versand, "
                + "Marien-Apotheke Versand, Nordstern Apotheke]", pharmacies(activity).toString());
        // Row 0 costs 4,88 € with 6,49 € shipping added, shown with the "+" prefix; together they
        // make the 11,37 € sum checked in the details test.
        assertEquals("4,88 €", text(rows(activity).getChildAt(0), R.id.item_price));
        assertEquals("+  Versand 6,49 €", text(rows(activity).getChildAt(0), R.id.shippingcosts));

        click(activity, R.id.more_pharmacies_button);
        // Five rows are shown at first; after the tap there are eight, and the button's layout is
        // hidden.
        assertEquals(8, rows(activity).getChildCount());
        assertFalse(activity.findViewById(R.id.more_pharmacies_layout).isShown());

        click(activity, R.id.sorting_layout);
        // The sort dialog offers exactly two orders; the rows are rebuilt asynchronously, so the
        // next check waits for a new first entry.
        assertEquals("[Einzelpreis, Gesamtpreis]", dialogItems().toString());
        clickDialogItem("Gesamtpreis");
        await(() -> rows(activity).isShown() && pharmacies(activity).get(0).equals("Bergland Versandapotheke"));
        assertEquals("[Bergland Versandapotheke, Elbufer Apotheke, Marien-Apotheke Versand, Apotheke am Hafen Versand, "
                + "Nordstern Apotheke, Linden-Versandapotheke, Kräuterhof Apotheke Online, Sonnen-Apotheke Direkt]",
                pharmacies(activity).toString());
        // In total price order the row price includes shipping, as the "inkl." label shows: the
        // second row's 8,58 € contains its 2,99 € shipping.
        assertEquals("8,58 €", text(rows(activity).getChildAt(1), R.id.item_price));
        assertEquals("inkl. Versand 2,99 €", text(rows(activity).getChildAt(1), R.id.shippingcosts));
    }

    @Test
    public void ordersShowsDetailsAndFurtherNotesOfAPharmacy() {
        final PriceComparisonActivity activity = openTopProduct();
        final View row = rows(activity).getChildAt(0);

        // The order button opens the pharmacy's shop page as an ACTION_VIEW intent instead of an
        // app screen.
        Intent shop = tap(activity, row.findViewById(R.id.product_search_order_button));
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("https://www.sonnen-apotheke-direkt.example/", shop.getDataString());

        row.findViewById(R.id.further_note).performClick();
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        // The note shown in the dialog is the one the profile page shows after a newline.
        assertEquals("Versand nur innerhalb der EU.", text(note.getWindow().getDecorView(), android.R.id.message));

        row.findViewById(R.id.details_switch).performClick();
        await(() -> row.findViewById(R.id.details_container).isShown());
        assertEquals("4,88 €", text(row, R.id.details_singleprice_pricetag));
        // Worked sum: 4,88 € single price plus 6,49 € shipping gives 11,37 €.
        assertEquals("11,37 €", text(row, R.id.details_sumprice_pricetag));
        assertEquals("6,49 €", text(row, R.id.details_shippingcosts_pricetag));

        Intent profile = tap(activity, row.findViewById(R.id.details_pharmacy_profile));
        assertEquals(PharmacyProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile page gets the pharmacy id as a string extra, not as an int.
        assertEquals("17", profile.getStringExtra(PharmacyProfileActivity.ARG_PHARMACY_ID));
        row.findViewById(R.id.details_switch).performClick();
        // A second tap on the same switch collapses the details again.
        assertFalse(row.findViewById(R.id.details_container).isShown());
    }

    @Test
    public void aShippingCostOfTenEurosIsNotFree() {
        final View row = rows(openPriceComparison("3692598")).getChildAt(0);
        assertEquals("Talweg Apotheke Versand", text(row, R.id.pharmacy_name));
        // A 10,00 € charge still carries the "+" prefix and shows the shipping info block in the
        // details, so this amount is not treated as free shipping.
        assertEquals("+  Versand 10,00 €", text(row, R.id.shippingcosts));
        row.findViewById(R.id.details_switch).performClick();
        await(() -> row.findViewById(R.id.details_container).isShown());
        assertEquals("10,00 €", text(row, R.id.details_shippingcosts_pricetag));
        assertTrue(row.findViewById(R.id.details_shippingcosts_info_container).isShown());
    }

    @Test
    public void detailsOfAPharmacyWithoutShippingTermsOpenWhole() {
        // The second offer has no shipping terms or payment options; its details must still open,
        // with an empty payment container and the date footer.
        final View row = rows(openPriceComparison("3692598")).getChildAt(1);
        assertEquals("Auenweg Apotheke Versand", text(row, R.id.pharmacy_name));
        row.findViewById(R.id.details_switch).performClick();
        await(() -> row.findViewById(R.id.details_container).isShown());
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.details_payment_options_container)).getChildCount());
        assertTrue(text(row, R.id.details_footer_text).startsWith("Daten vom "));
    }

    @Test
    public void switchesThePackageSizeAndLinksToInfoReportsAndGenerics() {
        final PriceComparisonActivity activity = openTopProduct();
        Intent info = tap(activity, footer(activity, "Produkt-Info"));
        assertEquals(ProductInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1234573", info.getStringExtra(ProductInfoActivity.ARG_PZN));
        Intent reports = tap(activity, footer(activity, "Erfahrungsberichte (3)"));
        assertEquals(ReportActivity.class.getName(), reports.getComponent().getClassName());
        assertEquals("1234573", reports.getStringExtra(ReportActivity.ARG_PZN));
        Intent generics = tap(activity, footer(activity, "Generika (5)"));
        assertEquals(SearchActivity.class.getName(), generics.getComponent().getClassName());
        assertEquals("1234573", generics.getStringExtra(SearchActivity.ARG_GENERICS));

        // Choosing another package size moves the page to a different product number, so the same
        // Produkt-Info entry then passes the new number.
        click(activity, R.id.package_size_layout);
        assertEquals("[10 St, 50 St]", dialogItems().toString());
        clickDialogItem("50 St");
        await(() -> text(activity.getWindow().getDecorView(), R.id.package_size).equals("50 St") && rows(activity).isShown());
        assertEquals("1234596", tap(activity, footer(activity, "Produkt-Info")).getStringExtra(ProductInfoActivity.ARG_PZN));
    }

    @Test
    public void aProductNoPharmacyOffersSaysSoAndHasNoReportsOrGenerics() {
        // Reaches the page through the start page search rather than openTopProduct, for a product
        // no pharmacy offers.
        StartpageActivity start = Robolectric.buildActivity(StartpageActivity.class).setup().get();
        click(start, R.id.actionbar_search);
        ((EditText) start.findViewById(R.id.searchbar_input)).setText("9988776");
        click(start, R.id.searchbar_button);
        final SearchActivity search = next(start, SearchActivity.class);
        final ViewGroup results = (ViewGroup) search.findViewById(R.id.pharmacy_list_layout);
        await(() -> results.getChildCount() > 0);
        results.getChildAt(0).findViewById(R.id.item).performClick();

        PriceComparisonActivity activity = loaded(next(search, PriceComparisonActivity.class));
        assertTrue(activity.findViewById(R.id.no_pharmacy_for_given_product_found).isShown());
        assertFalse(rows(activity).isShown());
        assertFalse(activity.findViewById(R.id.sorting_layout).isShown());
        // With zero reports and zero generics, the footer entries stay in place but have no click
        // listener, so tapping them starts nothing.
        View reports = footer(activity, "Erfahrungsberichte (0)");
        assertFalse(reports.hasOnClickListeners());
        assertFalse(footer(activity, "Generika (0)").hasOnClickListeners());
    }
}
