package com.pelvelio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.pelvelio.App;
import com.pelvelio.R;
import com.pelvelio.data.model.tmpmodel.AreaOfApplication;
import com.pelvelio.presentation.page.areasofapplication.AreasOfApplicationActivity;
import com.pelvelio.presentation.page.pharmacyfinder.PharmacyMapActivity;
import com.pelvelio.presentation.page.pharmacyfinder.PharmacyMapFragment;
import com.pelvelio.presentation.page.pharmacyprofile.PharmacyProfileActivity;
import com.pelvelio.presentation.page.pricecomparison.PriceComparisonActivity;
import com.pelvelio.presentation.page.productinfo.ProductInfoActivity;
import com.pelvelio.presentation.page.report.ReportActivity;
import com.pelvelio.presentation.page.search.SearchActivity;
import com.pelvelio.presentation.page.settings.SettingsActivity;
import com.pelvelio.presentation.page.share.ShareAsMailActivity;
import com.pelvelio.presentation.page.startpage.StartpageActivity;
import com.pelvelio.presentation.page.watchlist.WatchlistActivity;

/**
 * Starts the app's pages. Each extra goes under the target activity's own ARG_* key, with the
 * type the target reads.
 */
public class NavigationUtils {

    public static void startStartpageActivity(Activity activity) {
        activity.startActivity(new Intent(activity, StartpageActivity.class));
    }

    public static void startWatchlist(Activity activity) {
        activity.startActivity(new Intent(activity, WatchlistActivity.class));
    }

    public static void startSettingsActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    public static void startProductSearch(Activity activity, String query) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(SearchActivity.ARG_QUERY, query);
        activity.startActivity(intent);
    }

    /**
     * The search for the generics of a product.
     */
    public static void startGenericsSearch(Activity activity, String pzn, String productName) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(SearchActivity.ARG_GENERICS, pzn);
        intent.putExtra(SearchActivity.ARG_PRODUCT_NAME, productName);
        activity.startActivity(intent);
    }

    /**
     * The top level of the areas of application (no id extra, so the page reads id 0).
     */
    public static void startAreaOfApplicationActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AreasOfApplicationActivity.class));
    }

    /**
     * Opens a tapped area as AreasOfApplicationActivity.startNextActivity does: an area without
     * subcategories opens the search for its products, any other the list of its subareas.
     */
    public static void startAreaOfApplicationSubView(Activity activity, AreaOfApplication areaOfApplication) {
        Intent intent;
        if (areaOfApplication.subcats == 0) {
            intent = new Intent(activity, SearchActivity.class);
            intent.putExtra(SearchActivity.ARG_AREA_OF_APPLICATION_ID, areaOfApplication.id);
        } else {
            intent = new Intent(activity, AreasOfApplicationActivity.class);
            intent.putExtra(AreasOfApplicationActivity.ARG_AREA_OF_APPLICATION_ID, areaOfApplication.id);
            intent.putExtra(AreasOfApplicationActivity.ARG_AREA_OF_APPLICATION_NAME, areaOfApplication.name);
        }
        activity.startActivity(intent);
    }

    /**
     * The context must be able to start an activity without a new task, e.g. the Activity a
     * list row belongs to.
     */
    public static void startPriceComparisonActivity(Context context, String pzn) {
        Intent intent = new Intent(context, PriceComparisonActivity.class);
        intent.putExtra(PriceComparisonActivity.ARG_PZN, pzn);
        context.startActivity(intent);
    }

    public static void startProductInfoActivity(Activity activity, String pzn) {
        Intent intent = new Intent(activity, ProductInfoActivity.class);
        intent.putExtra(ProductInfoActivity.ARG_PZN, pzn);
        activity.startActivity(intent);
    }

    public static void startReportActivity(Activity activity, String pzn) {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra(ReportActivity.ARG_PZN, pzn);
        activity.startActivity(intent);
    }

    public static void startPharmacyProfileActivity(Activity activity, String pharmacyId) {
        Intent intent = new Intent(activity, PharmacyProfileActivity.class);
        intent.putExtra(PharmacyProfileActivity.ARG_PHARMACY_ID, pharmacyId);
        activity.startActivity(intent);
    }

    /**
     * @param watchlistId the id of the watchlist to send, as text
     */
    public static void startShareAsMailActivity(Activity activity, String watchlistId) {
        Intent intent = new Intent(activity, ShareAsMailActivity.class);
        intent.putExtra(ShareAsMailActivity.ARG_WATCHLIST_ID, watchlistId);
        activity.startActivity(intent);
    }

    /**
     * Records the click on the start page's map button with the start page's tracker, then opens
     * the map.
     */
    public static void startPharmacyMapActivity(Activity activity, GoogleAnalyticsTracker tracker) {
        tracker.trackEvent("Startseite", "Klick", "Apothekenkarte", 1);
        tracker.dispatch();
        activity.startActivity(new Intent(activity, PharmacyMapActivity.class));
    }

    /**
     * Puts a new map into the container of layout map_fragment_container, replacing the one
     * shown before.
     */
    public static void replaceWithPharmacyMapFragment(FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.map_container, new PharmacyMapFragment())
                .commit();
    }

    public static void openBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void startImprint(Activity activity, GoogleAnalyticsTracker tracker) {
        openWebsitePage(activity, tracker, "Impressum", R.string.imprint_path);
    }

    public static void startTermsOfUse(Activity activity, GoogleAnalyticsTracker tracker) {
        openWebsitePage(activity, tracker, "Nutzungsbedingungen", R.string.terms_of_use_path);
    }

    public static void startDataPrivacy(Activity activity, GoogleAnalyticsTracker tracker) {
        openWebsitePage(activity, tracker, "Datenschutz", R.string.data_privacy_path);
    }

    /**
     * Records the page view and opens the page of the website in the browser. The test mode uses
     * the test website.
     */
    private static void openWebsitePage(Activity activity, GoogleAnalyticsTracker tracker, String pageName, int pathRes) {
        tracker.trackPageView(pageName);
        tracker.dispatch();
        String baseUrl = App.APP_MODE == App.APP_MODE_PPN_WITH_BASIC_AUTH ? App.PPN_BASE_URL : App.BASE_URL;
        openBrowser(activity, baseUrl + activity.getString(pathRes));
    }
}
