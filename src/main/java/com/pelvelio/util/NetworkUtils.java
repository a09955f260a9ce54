package com.pelvelio.util;

import com.pelvelio.SettingsHandler;
import com.pelvelio.data.model.tmpmodel.Product;

import java.util.List;

/**
 * Values the repositories and presenters put into the form fields of the API calls.
 */
public class NetworkUtils {

    public static final String TAG = NetworkUtils.class.getSimpleName();

    /**
     * The app's key for the API, sent as field "apikey" with every call. This is the only place
     * it is kept.
     */
    private static final String API_KEY = "pelvelio-android";

    public static String getApiKey() {
        return API_KEY;
    }

    /**
     * Field "pzns" of the pharmacy price calls, in the same form as Utils.getPznsFromProductList:
     * a JSON object pzn -> order quantity, e.g. {"4114918":2,"1234567":1}.
     */
    public static String getPZNs(List<Product> productList) {
        return Utils.getPznsFromProductList(productList, null);
    }

    /**
     * Field "favoritePharmacyIds": the stored favourite pharmacies as a comma list, e.g.
     * "23,42,5", or "" when there are none (the same value the price comparison sends).
     */
    public static String getFavoritePharmacyIds(SettingsHandler settingsHandler) {
        return settingsHandler.getFavoriteAposAsString();
    }

    /**
     * Only writes a trace line with the given number to the verbose log. Its one caller, the
     * watchlist's "more pharmacies" button, shows the further pharmacies itself from the list it
     * already holds, so nothing is loaded here.
     */
    public static void show(int number) {
        LogUtils.v(TAG + " show " + number);
    }
}
