/*
 * Robolectric tests for the search results page, reached from the start page through
 * UserSteps.searchFromStartpage. They cover paging with the more-products button, the sort dialog,
 * coming back from a price comparison, and the empty and single-result cases. rows, names,
 * products and prices read the result views. products joins each row's texts into one string, so
 * in a HashSet duplicate rows collapse and the size shows whether any row appears twice.
 */
package com.pelvelio.presentation.page.search;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvelio.R;
import com.pelvelio.RunningApp;
import com.pelvelio.presentation.page.pricecomparison.PriceComparisonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.pelvelio.UserSteps.searchFromStartpage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends RunningApp {

    @Test
    public void showsTheResultsAndMoreProductsLoadsTheNextPage() {
        SearchActivity search = searchFromStartpage("tabletten").get();
        ViewGroup rows = rows(search);
        await(() -> rows.getChildCount() == 20);
        assertTrue(search.findViewById(R.id.moreProductsLayout).isShown());
        assertTrue(((TextView) search.findViewById(R.id.query_headline)).getText().toString().contains("tabletten"));

        click(search, R.id.moreProductsButton);
        // The first page holds 20 results; the button appends the next page, 6 more for this
        // query, and its layout is then hidden.
        await(() -> rows.getChildCount() == 26);
        // 26 distinct row texts for 26 rows means no row was appended twice.
        assertEquals(26, new HashSet<>(products(rows)).size());
        assertFalse(search.findViewById(R.id.moreProductsLayout).isShown());

        rows.getChildAt(0).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(PriceComparisonActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1234573", intent.getStringExtra(PriceComparisonActivity.ARG_PZN));
    }

    @Test
    public void theSortingDialogSortsByPriceAndName() {
        SearchActivity search = searchFromStartpage("ibuprofen").get();
        ViewGroup rows = rows(search);
        await(() -> rows.getChildCount() == 8);
        List<String> byRelevance = products(rows);

        click(search, R.id.change_sorting);
        assertEquals(Arrays.asList("Relevanz", "Name aufst.", "Name abst", "Preis aufst.", "Preis abst."), dialogItems());
        // The dialog marks the active order: position 0 here, and 3 after the ascending price
        // order was chosen.
        assertEquals(0, dialogList().getCheckedItemPosition());
        clickDialogItem("Preis aufst.");
        await(() -> rows.getChildCount() == 8);
        // Checks that the rows actually changed; non-decreasing prices alone would also hold for
        // an untouched list that was already in that order.
        assertNotEquals(byRelevance, products(rows));
        List<Double> prices = prices(rows);
        for (int i = 1; i < prices.size(); i++) {
            assertTrue(prices.toString(), prices.get(i - 1) <= prices.get(i));
        }

        click(search, R.id.change_sorting);
        assertEquals(3, dialogList().getCheckedItemPosition());
        clickDialogItem("Name abst");
        await(() -> rows.getChildCount() == 8);
        List<String> names = names(rows);
        List<String> sorted = new ArrayList<>(names);
        // The expected list is the shown names sorted descending without regard to case, so the
        // app's name order must ignore case too.
        sorted.sort(String.CASE_INSENSITIVE_ORDER.reversed());
        assertEquals(sorted, names);
    }

    @Test
    public void comingBackFromThePriceComparisonShowsEachProductOnce() {
        ActivityController<SearchActivity> controller = searchFromStartpage("tabletten");
        SearchActivity search = controller.get();
        ViewGroup rows = rows(search);
        await(() -> rows.getChildCount() == 20);

        rows.getChildAt(3).performClick();
        // Replays the lifecycle of opening the comparison and going back: search paused,
        // comparison built from the intent the search started, search stopped, back pressed,
        // search restarted and resumed before the comparison is destroyed.
        controller.pause();
        ActivityController<PriceComparisonActivity> comparison = Robolectric.buildActivity(PriceComparisonActivity.class,
                shadowOf(search).getNextStartedActivity()).setup();
        controller.stop();
        comparison.get().onBackPressed();
        comparison.pause();
        controller.restart().resume();
        comparison.stop().destroy();

        // Once the progress view is hidden, the list must again hold 20 distinct rows, so results
        // shown again on return must not be added to the old ones.
        await(() -> !search.findViewById(R.id.progress_layout).isShown());
        assertEquals(20, rows.getChildCount());
        assertEquals(20, new HashSet<>(products(rows)).size());
    }

    @Test
    public void aSearchWithoutTextShowsNoProductsAndASingleResultItsOwnHeadline() {
        SearchActivity search = searchFromStartpage("").get();
        await(() -> search.findViewById(R.id.suche_content).isShown());
        assertEquals(0, rows(search).getChildCount());
        assertFalse(search.findViewById(R.id.moreProductsLayout).isShown());

        SearchActivity single = searchFromStartpage("Metamizol").get();
        await(() -> rows(single).getChildCount() == 1);
        // With a single result, the headline shows only the quoted query.
        assertEquals("für \"Metamizol\"", ((TextView) single.findViewById(R.id.query_headline)).getText().toString());
    }

    static ViewGroup rows(SearchActivity search) {
        return (ViewGroup) search.findViewById(R.id.pharmacy_list_layout);
    }

    /**
     * Package-private because GenericsTest reads its rows through it too.
     */
    static List<String> names(ViewGroup rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.article_name)).getText().toString());
        }
        return names;
    }

    private static List<String> products(ViewGroup rows) {
        List<String> products = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            products.add(texts(rows.getChildAt(i)).toString());
        }
        return products;
    }

    private static List<Double> prices(ViewGroup rows) {
        List<Double> prices = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            String text = ((TextView) row.findViewById(R.id.article_price)).getText().toString();
            // Keeps only digits and the comma, then turns the comma into a point: "4,88 €" becomes
            // "4,88" and then 4.88.
            prices.add(Double.parseDouble(text.replaceAll("[^0-9,]", "").replace(',', '.')));
        }
        return prices;
    }
}
