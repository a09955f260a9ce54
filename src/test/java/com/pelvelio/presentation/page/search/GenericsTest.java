/*
 * Robolectric test for the generics list, a SearchActivity opened from the price comparison's
 * "Generika" footer link. It waits for seven rows, checks that the source product heads the page
 * while sorting is hidden, and uses SearchTest.names to confirm the product is not listed among
 * its own generics.
 */
package com.pelvelio.presentation.page.search;

import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvelio.R;
import com.pelvelio.RunningApp;

import org.junit.Test;

import static com.pelvelio.UserSteps.openFooterLink;
import static com.pelvelio.UserSteps.openPriceComparison;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GenericsTest extends RunningApp {

    @Test
    public void showsTheGenericsOfAProductUnderItsHeader() {
        SearchActivity generics = openFooterLink(openPriceComparison("4114918"), "Generika", SearchActivity.class);
        ViewGroup rows = (ViewGroup) generics.findViewById(R.id.pharmacy_list_layout);
        await(() -> rows.getChildCount() == 7);
        assertEquals("Ibumed akut 200 mg Filmtabletten", ((TextView) generics.findViewById(R.id.article_name)).getText().toString());
        assertTrue(generics.findViewById(R.id.article_layout).isShown());
        assertFalse(generics.findViewById(R.id.sorting_layout).isShown());
        assertFalse(SearchTest.names(rows).contains("Ibumed akut 200 mg Filmtabletten"));
    }
}
