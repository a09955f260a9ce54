package com.pelvelio.util;

import android.content.res.Resources;
import android.util.Patterns;

import com.pelvelio.data.model.tmpmodel.Product;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * Small helpers for prices, product lists and sizes.
 */
public class Utils {

    /**
     * German price text with two decimals, e.g. 12.3 gives "12,30 €" and 0 gives "0,00 €" (callers
     * look for "0,00" to detect a zero amount). Never null.
     */
    public static String formatPrice(double price) {
        return String.format(Locale.GERMANY, "%.2f €", price);
    }

    /**
     * Difference of minPrice to uvp in percent of uvp, rounded: 7.50 against 10.00 gives -25, so a
     * saving is negative. Null when either price is missing (0 or less), as there is nothing to
     * compare.
     */
    public static Long getPriceSaving(double minPrice, double uvp) {
        if (minPrice <= 0 || uvp <= 0) {
            return null;
        }
        return Math.round((minPrice - uvp) / uvp * 100);
    }

    /**
     * Same as getPriceSaving, without the sign: 7.50 against 10.00 gives 25.
     */
    public static Long getPriceSavingAsPositiveValue(double price, double comparedPrice) {
        Long saving = getPriceSaving(price, comparedPrice);
        if (saving == null) {
            return null;
        }
        return Math.abs(saving);
    }

    /**
     * The products of a watchlist as the API's "pzns" field: a JSON object pzn -> order quantity
     * in list order, e.g. {"4114918":2,"1234567":1}, the same form as
     * SettingsHandler.getWatchlistListAsPzns(). The quantity is sent as held.
     *
     * @param productList       the products; null gives "{}"
     * @param productToLeaveOut a product whose pzn is left out (the one being deleted), or null
     */
    public static String getPznsFromProductList(List<Product> productList, Product productToLeaveOut) {
        JSONObject pzns = new JSONObject();
        if (productList == null) {
            return pzns.toString();
        }

        try {
            for (Product product : productList) {
                if (productToLeaveOut != null && product.pzn.equals(productToLeaveOut.pzn)) {
                    continue;
                }
                pzns.put(product.pzn, product.orderQuantity);
            }
        } catch (JSONException e) {
            /* no valid JSON */
        }

        return pzns.toString();
    }

    public static boolean isValidEmailAddress(String mail) {
        return mail != null && Patterns.EMAIL_ADDRESS.matcher(mail).matches();
    }

    /**
     * Height of the watchlist arrow for the given width: the arrow is a triangle as wide as the
     * right pane with a right-angled tip, so its height is half its width.
     */
    public static int calculateHeightForWatchlistArrow(int width) {
        return width / 2;
    }

    /**
     * Converts dp to pixels with the system display density, so no Context is needed.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
