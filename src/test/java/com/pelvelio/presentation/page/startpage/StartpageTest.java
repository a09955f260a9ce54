/*
 * Exercises the start page in Robolectric against the stub server: the top-products slider and its
 * retry after a failed load, the area tiles, the search entry, the further-categories and map
 * buttons, and the app-rating dialog across restarts. Navigation is checked either by popping the
 * next started intent from the activity's shadow or by following it with next. The rating tests
 * restart a single ActivityController again and again. They clear ShadowDialog before each start,
 * so getLatestDialog only reflects that start.
 */
package com.pelvelio.presentation.page.startpage;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelio.R;
import com.pelvelio.RunningApp;
import com.pelvelio.presentation.page.areasofapplication.AreasOfApplicationActivity;
import com.pelvelio.presentation.page.pharmacyfinder.PharmacyMapActivity;
import com.pelvelio.presentation.page.search.SearchActivity;
import com.pelvelio.stubserver.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartpageTest extends RunningApp {

    @Test
    public void showsTheTopProductsOfTheServer() {
        StartpageActivity activity = Robolectric.buildActivity(StartpageActivity.class).setup().get();
        final RecyclerView slider = (RecyclerView) activity.findViewById(R.id.top_products_slider);
        await(() -> slider.getAdapter() != null);
        // Measuring and laying out with a wide frame makes the RecyclerView bind item views, which
        // texts then reads; without a layout it has no children.
        slider.measure(0, 0);
        slider.layout(0, 0, 3000, 1000);
        List<String> texts = texts(slider);
        // The count comes from the adapter, because the bound views may cover only part of the
        // eight items.
        assertEquals(8, slider.getAdapter().getItemCount());
        assertTrue(texts.toString(), texts.contains("Ibuvera 400 mg Filmtabletten"));
    }

    @Test
    public void aFailedLoadShowsTheRetryTextAndATapLoadsAgain() throws Exception {
        int port = URI.create(server.getBaseUrl()).getPort();
        // With the server down, the first load of top products fails.
        server.stop();
        StartpageActivity activity;
        try {
            activity = Robolectric.buildActivity(StartpageActivity.class).setup().get();
            final TextView loading = (TextView) activity.findViewById(R.id.top_products_loading);
            // On failure the loading text changes to the not-loaded message.
            await(() -> loading.getText().toString().equals(activity.getString(R.string.top_products_not_loaded)));
        } finally {
            server = ApiServer.start(port);
        }
        final RecyclerView slider = (RecyclerView) activity.findViewById(R.id.top_products_slider);
        // A failed load leaves the slider without an adapter.
        assertNull(slider.getAdapter());
        // Tapping the message retries. The server is running again, so eight items arrive and the
        // message is hidden.
        click(activity, R.id.top_products_loading);
        await(() -> slider.getAdapter() != null && slider.getAdapter().getItemCount() == 8);
        assertFalse(activity.findViewById(R.id.top_products_loading).isShown());
    }

    @Test
    public void theAreaTilesOpenTheirAreas() {
        StartpageActivity start = Robolectric.buildActivity(StartpageActivity.class).setup().get();
        ViewGroup left = (ViewGroup) start.findViewById(R.id.areas_of_application_and_footer_left_layout);
        ViewGroup right = (ViewGroup) start.findViewById(R.id.areas_of_application_and_footer_right_layout);
        // The tiles arrive with the areas from the server, three in each column.
        await(() -> left.getChildCount() == 3 && right.getChildCount() == 3);
        assertEquals(Arrays.asList("Allergien", "Abnehmen & Diät", "Erkältung"), texts(left));
        assertEquals(Arrays.asList("Diabetes", "Hauterkrankungen & Verletzungen", "Naturheilkunde"), texts(right));
        // Expected area ids in click order, three left tiles and then three right tiles, indexed
        // by the loop's i.
        int[] ids = {2, 1, 7, 6, 10, 20};
        for (int i = 0; i < 6; i++) {
            (i < 3 ? left.getChildAt(i) : right.getChildAt(i - 3)).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked on
            // its own.
            Intent intent = shadowOf(start).getNextStartedActivity();
            assertEquals(AreasOfApplicationActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(ids[i], intent.getIntExtra(AreasOfApplicationActivity.ARG_AREA_OF_APPLICATION_ID, 0));
        }
        // Clicking the first tile again and following it with next shows the sub-areas of area 2.
        left.getChildAt(0).performClick();
        AreasOfApplicationActivity areas = next(start, AreasOfApplicationActivity.class);
        assertEquals(Arrays.asList("Allergische Augen", "Allergischer Schnupfen", "Heuschnupfen"), areaNames(areas));
    }

    @Test
    public void theSearchFieldAndButtonOpenTheSearch() {
        StartpageActivity start = Robolectric.buildActivity(StartpageActivity.class).setup().get();
        EditText field = (EditText) start.findViewById(R.id.searchbar_input_startpage);
        field.setText("ibuprofen");
        click(start, R.id.searchbar_button_startpage);
        SearchActivity search = next(start, SearchActivity.class);
        ViewGroup rows = (ViewGroup) search.findViewById(R.id.pharmacy_list_layout);
        // The search page shows eight result rows from the stub server for this query.
        await(() -> rows.getChildCount() == 8);

        // the field takes the keyboard's search key once the page has drawn its content
        await(() -> start.findViewById(R.id.top_products_slider).isShown());
        field.setText("Cetiral");
        // The editor action alone starts a search with the new text, without the button.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Cetiral", intent.getStringExtra(SearchActivity.ARG_QUERY));
    }

    @Test
    public void furtherCategoriesOpenTheTopLevelAndTheMapButtonTheMap() {
        StartpageActivity start = Robolectric.buildActivity(StartpageActivity.class).setup().get();
        click(start, R.id.further_categories_layout);
        AreasOfApplicationActivity areas = next(start, AreasOfApplicationActivity.class);
        // The top level lists the six areas in alphabetical order, unlike the tile order.
        assertEquals(Arrays.asList("Abnehmen & Diät", "Allergien", "Diabetes", "Erkältung",
                "Hauterkrankungen & Verletzungen", "Naturheilkunde"), areaNames(areas));

        // The start page still exists after next, so its map button can be clicked.
        click(start, R.id.pharmacy_map);
        assertEquals(PharmacyMapActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRatingDialogAsksAgainThreeStartsAfterLaterAndNeverAfterNever() {
        // Trace: the dialog first shows on restart 2. After later it shows again on the third
        // restart after that. After never, six more restarts show none, and nothing was started.
        ActivityController<StartpageActivity> controller = Robolectric.buildActivity(StartpageActivity.class).setup();
        Dialog rating = restartUntilRatingDialog(controller, 2);
        rating.findViewById(R.id.apprating_btn_later).performClick();
        assertFalse(rating.isShowing());
        rating = restartUntilRatingDialog(controller, 3);
        rating.findViewById(R.id.apprating_btn_never).performClick();
        assertFalse(rating.isShowing());
        assertNoRatingDialogIn(controller, 6);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void rateNowOpensTheStoreAndAsksNoMore() {
        ActivityController<StartpageActivity> controller = Robolectric.buildActivity(StartpageActivity.class).setup();
        Dialog rating = restartUntilRatingDialog(controller, 2);
        rating.findViewById(R.id.apprating_btn_now).performClick();
        // Rate now opens the store listing through a view intent with the market URI for the app's
        // package.
        Intent market = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.pelvelio", market.getDataString());
        assertNoRatingDialogIn(controller, 6);
    }

    @Test
    public void rateNowWithoutAStoreClosesTheDialogAndAsksNoMore() {
        // With checkActivities on, starting an activity that nothing resolves fails the way it
        // would on a device without a store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ActivityController<StartpageActivity> controller = Robolectric.buildActivity(StartpageActivity.class).setup();
        Dialog rating = restartUntilRatingDialog(controller, 2);
        rating.findViewById(R.id.apprating_btn_now).performClick();
        // The dialog still closes, and the six restarts below show the app asks no more.
        assertFalse(rating.isShowing());
        assertNoRatingDialogIn(controller, 6);
    }

    /**
     * Restarts restarts - 1 times expecting no dialog, then once more expecting a showing one. For
     * example, restarts = 3 means two silent restarts and the dialog on the third.
     */
    private Dialog restartUntilRatingDialog(ActivityController<StartpageActivity> controller, int restarts) {
        assertNoRatingDialogIn(controller, restarts - 1);
        // Clears earlier dialogs so the latest dialog can only come from this start.
        ShadowDialog.reset();
        controller.stop().start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    /**
     * Each restart is a stop and start of the same controller. Clearing first means a null latest
     * dialog shows that none appeared during that start.
     */
    private void assertNoRatingDialogIn(ActivityController<StartpageActivity> controller, int restarts) {
        for (int i = 0; i < restarts; i++) {
            ShadowDialog.reset();
            controller.stop().start();
            assertNull("dialog after restart " + (i + 1), ShadowDialog.getLatestDialog());
        }
    }

    /**
     * Waits for the adapter. populateItems then makes the ListView create its rows so texts can
     * read the area names.
     */
    static List<String> areaNames(AreasOfApplicationActivity areas) {
        final ListView list = (ListView) areas.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        return texts(list);
    }
}
