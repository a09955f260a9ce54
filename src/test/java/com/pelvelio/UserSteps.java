package com.pelvelio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelvelio.presentation.page.pricecomparison.PriceComparisonActivity;
import com.pelvelio.presentation.page.search.SearchActivity;
import com.pelvelio.presentation.page.startpage.StartpageActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.pelvelio.RunningApp.await;
import static com.pelvelio.RunningApp.click;
import static com.pelvelio.RunningApp.next;
import static com.pelvelio.RunningApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The ways a user reaches the product pages: the start page's search, a result row, a footer link. */
public class UserSteps {

    public static ActivityController<SearchActivity> searchFromStartpage(String query) {
        StartpageActivity start = Robolectric.buildActivity(StartpageActivity.class).setup().get();
        ((EditText) start.findViewById(R.id.searchbar_input_startpage)).setText(query);
        click(start, R.id.searchbar_button_startpage);
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, intent).setup();
    }

    /** Searches for the PZN, taps its (first) row and waits until the price comparison has loaded. */
    public static PriceComparisonActivity openPriceComparison(String pzn) {
        SearchActivity search = searchFromStartpage(pzn).get();
        ViewGroup rows = (ViewGroup) search.findViewById(R.id.pharmacy_list_layout);
        await(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        return loaded(next(search, PriceComparisonActivity.class));
    }

    /** Waits until the price comparison has loaded (its footer shows). */
    public static PriceComparisonActivity loaded(final PriceComparisonActivity comparison) {
        await(() -> comparison.findViewById(R.id.areas_of_application_and_footer_layout).isShown());
        return comparison;
    }

    /** Taps the price comparison's footer link that starts with the label and returns the page it opens. */
    public static <T extends Activity> T openFooterLink(PriceComparisonActivity comparison, String label, Class<T> page) {
        ViewGroup footer = (ViewGroup) comparison.findViewById(R.id.areas_of_application_and_footer_layout);
        for (int i = 0; i < footer.getChildCount(); i++) {
            View link = footer.getChildAt(i);
            if (texts(link).get(0).startsWith(label)) {
                link.performClick();
                return next(comparison, page);
            }
        }
        fail(label + " not in " + texts(footer));
        return null;
    }
}
