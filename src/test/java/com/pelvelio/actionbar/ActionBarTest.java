/*
 * Checks that the action bar icons, its search bar and the drawer links start the expected
 * activities or browser intents. It also checks that each page in a set opens and closes the
 * drawer and opens the watchlist. assertOpens and assertBrowser read the next start intent queued
 * on the shadow activity, so each check uses up the intent its own click produced. frames lets the
 * drawer animation finish before its state is asserted.
 */
package com.pelvelio.actionbar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvelio.R;
import com.pelvelio.RunningApp;
import com.pelvelio.presentation.page.areasofapplication.AreasOfApplicationActivity;
import com.pelvelio.presentation.page.pricecomparison.PriceComparisonActivity;
import com.pelvelio.presentation.page.productinfo.ProductInfoActivity;
import com.pelvelio.presentation.page.report.ReportActivity;
import com.pelvelio.presentation.page.search.SearchActivity;
import com.pelvelio.presentation.page.settings.SettingsActivity;
import com.pelvelio.presentation.page.startpage.StartpageActivity;
import com.pelvelio.presentation.page.watchlist.WatchlistActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.pelvelio.UserSteps.openFooterLink;
import static com.pelvelio.UserSteps.openPriceComparison;
import static com.pelvelio.UserSteps.searchFromStartpage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActionBarTest extends RunningApp {

    @Test
    public void theActionBarAndTheDrawerOpenTheirPages() {
        StartpageActivity start = Robolectric.buildActivity(StartpageActivity.class).setup().get();
        click(start, R.id.further_categories_layout);
        AreasOfApplicationActivity page = next(start, AreasOfApplicationActivity.class);

        // Without a login the settings icon is made from user_out.
        assertEquals(R.drawable.user_out, shadowOf(((ImageView) page.findViewById(R.id.actionbar_settings_imageview)).getDrawable()).getCreatedFromResId());
        assertOpens(page, R.id.actionbar_fox, StartpageActivity.class);
        assertOpens(page, R.id.actionbar_settings, SettingsActivity.class);
        assertOpens(page, R.id.actionbar_watchlist, WatchlistActivity.class);

        View searchBar = page.findViewById(R.id.search_layout);
        // The search bar starts hidden; the search icon toggles it, and the second toggle further
        // on hides it again.
        assertFalse(searchBar.isShown());
        click(page, R.id.actionbar_search);
        assertTrue(searchBar.isShown());
        EditText input = (EditText) page.findViewById(R.id.searchbar_input);
        input.setText("ibuprofen");
        click(page, R.id.searchbar_button);
        SearchActivity search = next(page, SearchActivity.class);
        ViewGroup rows = (ViewGroup) search.findViewById(R.id.pharmacy_list_layout);
        // The first query has to fill exactly 8 result rows.
        await(() -> rows.getChildCount() == 8);
        input.setText("Cetiral");
        // The IME search action on the field starts a search with no button tap. That is why
        // assertOpens gets id 0 here: it only reads the intent and checks the query passed in
        // ARG_QUERY.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Cetiral", assertOpens(page, 0, SearchActivity.class).getStringExtra(SearchActivity.ARG_QUERY));
        click(page, R.id.actionbar_search);
        assertFalse(searchBar.isShown());

        assertOpens(page, R.id.navigation_drawer_link_startpage, StartpageActivity.class);
        assertOpens(page, R.id.navigation_drawer_link_watchlist, WatchlistActivity.class);
        assertOpens(page, R.id.navigation_drawer_link_my_fox, SettingsActivity.class);
        // The legal links start ACTION_VIEW intents carrying a URL rather than an app activity.
        assertBrowser(page, R.id.navigation_drawer_link_imprint, "https://www.pharmacy-compare.example/impressum");
        assertBrowser(page, R.id.navigation_drawer_link_terms_of_use, "https://www.pharmacy-compare.example/nutzungsbedingungen");
        assertBrowser(page, R.id.navigation_drawer_link_data_privacy, "https://www.pharmacy-compare.example/datenschutz");
    }

    @Test
    public void everyPageHasTheBurgerTheDrawerAndTheWatchlistIcon() {
        // The comparison is loaded first because each openFooterLink below taps its footer and
        // consumes that page's next started intent.
        PriceComparisonActivity comparison = openPriceComparison("1234573");
        StartpageActivity start = Robolectric.buildActivity(StartpageActivity.class).setup().get();
        click(start, R.id.further_categories_layout);
        // Arrays.asList evaluates its arguments in order. next(start, ...) therefore consumes the
        // further categories intent before searchFromStartpage builds its own start page.
        List<Activity> pages = Arrays.asList(start,
                next(start, AreasOfApplicationActivity.class),
                searchFromStartpage("ibuprofen").get(),
                comparison,
                openFooterLink(comparison, "Produkt-Info", ProductInfoActivity.class),
                openFooterLink(comparison, "Erfahrungsberichte", ReportActivity.class),
                openFooterLink(comparison, "Generika", SearchActivity.class));
        for (Activity page : pages) {
            DrawerLayout drawer = (DrawerLayout) page.findViewById(R.id.drawer_layout);
            click(page, R.id.actionbar_burger);
            // The drawer only reports open or closed once its slide has finished, so frames runs
            // after each burger tap.
            frames(page);
            assertTrue(page.toString(), drawer.isDrawerOpen(GravityCompat.START));
            click(page, R.id.actionbar_burger);
            frames(page);
            assertFalse(page.toString(), drawer.isDrawerOpen(GravityCompat.START));
            assertOpens(page, R.id.actionbar_watchlist, WatchlistActivity.class);
        }
    }

    private static Intent assertOpens(Activity page, int id, Class<? extends Activity> target) {
        // An id of 0 means the caller has already caused the start, so there is nothing to click.
        if (id != 0) {
            page.findViewById(id).performClick();
        }
        // getNextStartedActivity removes the intent from the queue, so consecutive checks each see
        // the next start.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void assertBrowser(Activity page, int id, String url) {
        page.findViewById(id).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /** Lets the drawer's slide animation run to its end (it moves when the window is drawn). */
    private static void frames(Activity activity) {
        // Advancing the clock by a second lets the animation's time pass. Drawing the decor view
        // makes the drawer move, and the last idle runs whatever that posted. createBitmap rejects
        // a zero width or height, so the decor view must already be laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
