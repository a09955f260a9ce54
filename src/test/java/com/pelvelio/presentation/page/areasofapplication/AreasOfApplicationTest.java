/*
 * Browses the tree of areas that the start page opens. Tapping a row opens either a deeper
 * AreasOfApplicationActivity or, for a leaf, a SearchActivity listing its products. names waits
 * for the list's adapter, creates the row views and reads their visible texts. tapRow clicks the
 * row found by name, and tap also expects the next level to open.
 */
package com.pelvelio.presentation.page.areasofapplication;

import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvelio.R;
import com.pelvelio.RunningApp;
import com.pelvelio.presentation.page.search.SearchActivity;
import com.pelvelio.presentation.page.startpage.StartpageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AreasOfApplicationTest extends RunningApp {

    @Test
    public void browsesLevelByLevelToALeafWhoseProductsPage() {
        StartpageActivity start = Robolectric.buildActivity(StartpageActivity.class).setup().get();
        click(start, R.id.further_categories_layout);
        AreasOfApplicationActivity top = next(start, AreasOfApplicationActivity.class);
        // The top page stays alive, so it is tapped again for a second branch below.
        AreasOfApplicationActivity skin = tap(top, "Hauterkrankungen & Verletzungen");
        assertEquals(Arrays.asList("Ekzeme & Juckreiz", "Prellungen & Zerrungen", "Wundversorgung"), names(skin));
        AreasOfApplicationActivity wounds = tap(skin, "Wundversorgung");
        assertEquals(Arrays.asList("Brandwunden", "Schürfwunden"), names(wounds));

        AreasOfApplicationActivity cold = tap(top, "Erkältung");
        tapRow(cold, "Schmerzen & Fieber");
        SearchActivity products = next(cold, SearchActivity.class);
        ViewGroup rows = (ViewGroup) products.findViewById(R.id.pharmacy_list_layout);
        // The first batch fills 20 rows with the more-products button shown. One click loads 2
        // more, for 22, after which the button's layout is hidden.
        await(() -> rows.getChildCount() == 20);
        assertTrue(products.findViewById(R.id.moreProductsLayout).isShown());
        click(products, R.id.moreProductsButton);
        await(() -> rows.getChildCount() == 22);
        assertFalse(products.findViewById(R.id.moreProductsLayout).isShown());
    }

    @Test
    public void anAreaWithoutProductsShowsAnEmptyList() {
        StartpageActivity start = Robolectric.buildActivity(StartpageActivity.class).setup().get();
        ViewGroup left = (ViewGroup) start.findViewById(R.id.areas_of_application_and_footer_left_layout);
        // The left footer column fills asynchronously; the test waits for its 3 entries and then
        // taps the second one.
        await(() -> left.getChildCount() == 3);
        left.getChildAt(1).performClick();
        AreasOfApplicationActivity diet = next(start, AreasOfApplicationActivity.class);
        tapRow(diet, "Fettbinder");
        SearchActivity products = next(diet, SearchActivity.class);
        // An empty result never changes the row count, so the test waits for the content view to
        // show instead.
        await(() -> products.findViewById(R.id.suche_content).isShown());
        assertEquals(0, ((ViewGroup) products.findViewById(R.id.pharmacy_list_layout)).getChildCount());
        assertFalse(products.findViewById(R.id.moreProductsLayout).isShown());
    }

    private static AreasOfApplicationActivity tap(AreasOfApplicationActivity page, String name) {
        tapRow(page, name);
        return next(page, AreasOfApplicationActivity.class);
    }

    private static void tapRow(AreasOfApplicationActivity page, String name) {
        int position = names(page).indexOf(name);
        assertTrue(name, position >= 0);
        // The shadow clicks by position, so no row view is needed.
        shadowOf((ListView) page.findViewById(R.id.listView)).performItemClick(position);
    }

    private static List<String> names(AreasOfApplicationActivity page) {
        final ListView list = (ListView) page.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null);
        // Under Robolectric a ListView has no child rows until they are populated, and texts needs
        // those children.
        shadowOf(list).populateItems();
        return texts(list);
    }
}
