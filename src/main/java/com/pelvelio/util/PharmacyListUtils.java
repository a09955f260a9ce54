/*
 * Builds the rows of pharmacy price lists and watchlist product lists by inflating layouts into
 * caller-supplied containers and filling them from Pharmacy and Product models. The draw methods
 * give one shared OnClickListener to the clickable parts of a row. They tag those views with the
 * pharmacy, its list position, its shop URL and a PharmacyListButtonType, so the listener can tell
 * which row and which action was hit. The two toggle methods later open or close a row's details
 * panel. Each opening rebuilds the shipping tiers, payment options and shipping countries from a
 * pharmacy object that carries details. Favourite state is read from the app-wide settings handler
 * on every draw, and the class itself keeps no fields.
 */
package com.pelvelio.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.pelvelio.App;
import com.pelvelio.R;
import com.pelvelio.data.model.tmpmodel.Pharmacy;
import com.pelvelio.data.model.tmpmodel.PharmacyDefaultCountry;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.presentation.page.pricecomparison.PriceComparisonPresenter.Sorting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.pelvelio.util.PharmacyListUtils.PharmacyListButtonType.PRODUCT_SEARCH;
import static com.pelvelio.util.PharmacyListUtils.PharmacyListButtonType.WATCHLIST_CHOSEN_NOT_IN_LIST_PHARMACY;
import static com.pelvelio.util.PharmacyListUtils.PharmacyListButtonType.WATCHLIST_ORDER_ALL_IN_LIST_PHARMACY;
import static com.pelvelio.util.PharmacyListUtils.PharmacyListButtonType.WATCHLIST_SELECTABLE_IN_LIST_PHARMACY;
import static com.pelvelio.util.PharmacyListUtils.PharmacyListButtonType.WATCHLIST_SELECTED_IN_LIST_PHARMACY;

/**
 * Holds only static helpers and the button-type enum. Everything a later call needs is carried by
 * the view tags set here, or passed in by the caller.
 */
public class PharmacyListUtils {

    /**
     * Inflates one watchlist pharmacy row and appends it to container. Every view given the shared
     * listener is added to viewsWithClickListener, which the caller owns. The chosen-pharmacy type
     * uses its own layout; every other type uses list_item_pharmacy. A PRODUCT_SEARCH type matches no
     * branch below, so no button is shown. NewApi is suppressed because setElevation is guarded by
     * the SDK check.
     */
    @SuppressLint("NewApi")
    public static void drawWatchlistPharmacy(ViewGroup container, Pharmacy pharmacy, int position,
                                             PharmacyListButtonType pharmacyButtonType,
                                             List<View> viewsWithClickListener,
                                             OnClickListener onClickListener) {
        Context context = container.getContext();
        View pharmacyLayout;
        if (pharmacyButtonType.equals(WATCHLIST_CHOSEN_NOT_IN_LIST_PHARMACY)) {
            pharmacyLayout = LayoutInflater.from(context).inflate(R.layout.list_item_chosen_pharmacy, container, false);
        } else {
            // Both layouts must contain every id looked up below, because the findViewById results
            // are used without null checks.
            pharmacyLayout = LayoutInflater.from(context).inflate(R.layout.list_item_pharmacy, container, false);
        }

        // The row's tag is a map with the keys "pharmacy" and "position". toggleDetails reads both
        // back, casts "position" to int and uses it as an index into its details list, so these
        // key names and value types must stay in step with it.
        HashMap<String,Object> tagMap = new HashMap<>();
        tagMap.put("pharmacy",pharmacy);
        tagMap.put("position",position);
        pharmacyLayout.setTag(tagMap);

        CardView cardView = (CardView) pharmacyLayout.findViewById(R.id.card_view);
        ViewGroup itemBackground = (ViewGroup) pharmacyLayout.findViewById(R.id.item_background);
        TextView nameView = (TextView) pharmacyLayout.findViewById(R.id.pharmacy_name);
        ImageView pharmacyLogo = (ImageView) pharmacyLayout.findViewById(R.id.pharmacy_logo);
        final RatingBar ratingBar = (RatingBar) pharmacyLayout.findViewById(R.id.rating_bar);
        TextView ratingCountView = (TextView) pharmacyLayout.findViewById(R.id.rating_count);
        TextView priceView = (TextView) pharmacyLayout.findViewById(R.id.item_price);
        TextView shippingCostsView = (TextView) pharmacyLayout.findViewById(R.id.shippingcosts);
        TextView minimumOrderValue = (TextView) pharmacyLayout.findViewById(R.id.minimum_order_value);

        ImageView favourite = (ImageView) pharmacyLayout.findViewById(R.id.favourite);
        ImageView isMobileOptimized = (ImageView) pharmacyLayout.findViewById(R.id.is_mobile_optimized_shop);
        ViewGroup detailsSwitch = (ViewGroup) pharmacyLayout.findViewById(R.id.details_switch);
        // The details switch is tagged with the whole row rather than with the pharmacy. Whoever
        // handles its click therefore gets the row view and, through the row's tag map, the
        // pharmacy and position.
        detailsSwitch.setOnClickListener(onClickListener);
        detailsSwitch.setTag(pharmacyLayout);
        viewsWithClickListener.add(detailsSwitch);

        double rating = pharmacy.ratingAvg;
        Integer ratingCount = pharmacy.ratingCount;
        double minimumAmount = pharmacy.amountMinimum;
        double shippingCosts = pharmacy.shippingCosts;
        double price = pharmacy.totalPrice;
        int pharmacyId = pharmacy.id;

        nameView.setText(pharmacy.name);

        // The logo gets the listener only when a logo URL exists. In this method the logo is not
        // added to viewsWithClickListener.
        if (pharmacy.pharmacyLogo != null) {
            pharmacyLogo.setOnClickListener(onClickListener);
            Glidewrapper.loadImage(pharmacyLogo.getContext(), pharmacy.pharmacyLogo, pharmacyLogo, R.drawable.apo_kein_logo);
        }

        // The double rating becomes a float by way of its decimal string, so 4.5 turns into "4.5"
        // and then 4.5f.
        ratingBar.setRating(Float.parseFloat(String.valueOf(rating)));
        // ratingCount is an Integer and toString is called on it directly, so it has to be set for
        // every pharmacy drawn here.
        ratingCountView.setText("(" + ratingCount.toString() + ")");
        priceView.setText(Utils.formatPrice(price));

        // The zero test runs on the formatted text, so it covers both comma and point decimal
        // separators. Any amount that formatPrice renders as zero gets the no-shipping-costs
        // string instead of a price.
        String formattedShippingCosts = Utils.formatPrice(shippingCosts);
        if (formattedShippingCosts.startsWith("0,00") || formattedShippingCosts.startsWith("0.00")) {
            formattedShippingCosts = context.getString(R.string.no_shipping_costs);
        } else {
            // The label here always says shipping is included, because this row always shows the
            // total price.
            formattedShippingCosts = "inkl. Versand " + formattedShippingCosts;
        }
        shippingCostsView.setText(formattedShippingCosts);

        // contains compares boxed Integers with equals, so the int id is matched by value. A
        // pharmacy that is not a favourite loses the icon entirely rather than getting an inactive
        // one.
        List<Integer> fav_list = App.getApplication().getSettingsHandler().getFavoriteApos();
        if (fav_list.contains(pharmacyId)) {
            favourite.setImageResource(R.drawable.favorite_pharmacy_active);
        } else {
            favourite.setVisibility(View.GONE);
        }

        if (pharmacy.isMobileOptimized) {
            isMobileOptimized.setVisibility(View.VISIBLE);
        } else {
            isMobileOptimized.setVisibility(View.GONE);
        }

        // Set minimum amount order value
        if (minimumAmount > 0.0) {
            minimumOrderValue.setText("Mindestbestellwert: " + Utils.formatPrice(minimumAmount));
        } else {
            minimumOrderValue.setVisibility(View.GONE);
        }

        // Each button's tag map carries "url", "buttonType" and "position", which the shared
        // listener reads to tell the actions apart. A single map instance is enough because only
        // one branch runs.
        HashMap<String,Object> buttonTagMap = new HashMap<>();
        // Order-all rows tint the inner item background pale green and show the green button.
        if (pharmacyButtonType.equals(WATCHLIST_ORDER_ALL_IN_LIST_PHARMACY)) {
            buttonTagMap.put("url", pharmacy.shopUrl);
            buttonTagMap.put("buttonType", WATCHLIST_ORDER_ALL_IN_LIST_PHARMACY);
            buttonTagMap.put("position",position);
            itemBackground.setBackgroundColor(context.getResources().getColor(R.color.watchlist_pale_green));
            Button button = (Button) pharmacyLayout.findViewById(R.id.watchlist_green_order_button);
            button.setText(context.getString(R.string.watchlist_order_all_here));
            button.setTag(buttonTagMap);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(onClickListener);
            viewsWithClickListener.add(button);

        } else if (pharmacyButtonType.equals(WATCHLIST_SELECTABLE_IN_LIST_PHARMACY)) {
            buttonTagMap.put("url", pharmacy.shopUrl);
            buttonTagMap.put("buttonType", WATCHLIST_SELECTABLE_IN_LIST_PHARMACY);
            buttonTagMap.put("position",position);
            Button button = (Button) pharmacyLayout.findViewById(R.id.watchlist_grey_choose_or_chosen_pharmacy_button);
            button.setText(context.getString(R.string.watchlist_select_pharmacy));
            button.setTag(buttonTagMap);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(onClickListener);
            viewsWithClickListener.add(button);

        } else if (pharmacyButtonType.equals(WATCHLIST_SELECTED_IN_LIST_PHARMACY)) {
            buttonTagMap.put("url", pharmacy.shopUrl);
            buttonTagMap.put("buttonType", WATCHLIST_SELECTED_IN_LIST_PHARMACY);
            buttonTagMap.put("position",position);
            Button button = (Button) pharmacyLayout.findViewById(R.id.watchlist_grey_choose_or_chosen_pharmacy_button);
            button.setText(context.getString(R.string.watchlist_selected_pharmacy));
            button.setVisibility(View.VISIBLE);
            button.setTag(buttonTagMap);
            button.setOnClickListener(null);
            // The button is taken out of viewsWithClickListener instead of being added, which
            // matches its null listener.
            viewsWithClickListener.remove(button);
        } else if (pharmacyButtonType.equals(WATCHLIST_CHOSEN_NOT_IN_LIST_PHARMACY)) {
            buttonTagMap.put("url", pharmacy.shopUrl);
            buttonTagMap.put("buttonType", WATCHLIST_CHOSEN_NOT_IN_LIST_PHARMACY);
            buttonTagMap.put("position",position);
            Button button = (Button) pharmacyLayout.findViewById(R.id.watchlist_green_order_button);
            button.setText(context.getString(R.string.watchlist_order_all_here));
            button.setTag(buttonTagMap);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(onClickListener);
            viewsWithClickListener.add(button);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setElevation exists only from Lollipop on, so older devices keep the card's
                // shadow.
                cardView.setElevation(0);
            }
            itemBackground.setBackgroundColor(context.getResources().getColor(R.color.watchlist_pale_green));
            pharmacyLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            // Only left and right padding are zeroed. Top and bottom are read back so the vertical
            // spacing stays as the layout defines it.
            pharmacyLayout.setPadding(0, pharmacyLayout.getPaddingTop(), 0, pharmacyLayout.getPaddingBottom());
        }

        // Rows appear in the container in the order this method is called.
        container.addView(pharmacyLayout);
    }

    /**
     * Appends one watchlist row per product to container. Each row view is tagged with its
     * Product, and both amount buttons are tagged with the index i, so the shared listener can
     * find the product and its position in the caller's list. The item area also gets the listener
     * but has no tag of its own. An empty list adds nothing.
     */
    public static void drawWatchlistProductList(ViewGroup container, List<Product> products, OnClickListener onClickListener) {
        Context context = container.getContext();
        Resources res = context.getResources();
        int childCount = products.size();
        LayoutInflater inflater = LayoutInflater.from(context);

        // item backgrounds
        Drawable whiteDrawable = res.getDrawable(R.drawable.shape_watchlist_item_background_left_white);
        // The two drawables are fetched once and applied only to the first row, so each instance
        // ends up on a single view.
        Drawable greenDrawable = res.getDrawable(R.drawable.shape_watchlist_item_background_right_green);

        for (int i = 0; i < childCount; i++) {
            // Inflate the layout for this article
            View view = inflater.inflate(R.layout.list_item_watchlist, container, false);

            // define the views
            ImageView articleImage = (ImageView) view.findViewById(R.id.article_image);
            TextView articleName = (TextView) view.findViewById(R.id.article_name);
            TextView pricePerUnit = (TextView) view.findViewById(R.id.price_per_unit);
            TextView packageSize = (TextView) view.findViewById(R.id.package_size);
            TextView pricePerArticle = (TextView) view.findViewById(R.id.price_per_article);
            TextView wholeArticlePrice = (TextView) view.findViewById(R.id.whole_article_price);
            TextView orderQuantity = (TextView) view.findViewById(R.id.order_quantity);
            Button btn_dec = (Button) view.findViewById(R.id.btn_decrease_amount);
            Button btn_inc = (Button) view.findViewById(R.id.btn_increase_amount);
            LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.item);
            ViewGroup rightPane = (ViewGroup) view.findViewById(R.id.right_pane);

            // content
            Product product = products.get(i);

            // place the content in the element
            view.setTag(product);
            // The click target is the inner item layout, while the product sits on the outer
            // view's tag.
            itemLayout.setOnClickListener(onClickListener);

            // set the background for the first element
            if (i == 0) {
                // Only the first row gets the white left background and the green right pane;
                // later rows keep their layout defaults.
                view.setBackgroundDrawable(whiteDrawable);
                rightPane.setBackgroundDrawable(greenDrawable);
            }
            // With a single product, the first-row backgrounds and the hidden separator both apply
            // to the same row.
            if (i == childCount - 1) { // no separator after last element
                view.findViewById(R.id.separator).setVisibility(View.GONE);
            }

            // set article image
            String pictureUrl = product.productImage;
            // A null or empty URL skips loading and leaves whatever image the layout defines.
            if (pictureUrl != null && !pictureUrl.isEmpty()) {
                Glidewrapper.loadImage(context, pictureUrl, articleImage);
            }

            // set article name
            articleName.setText(product.productName);

            // set price per unit
            pricePerUnit.setText(String.format(context.getString(R.string.watchlist_price_per_unit), Utils.formatPrice(product.basepricePrice), product.basepriceQuantity + " " + product.basepriceUnit));

            // set package size
            packageSize.setText(String.format(context.getString(R.string.watchlist_package_size), product.packagingSize));

            // set price per article and whole article price
            if (product.price == 0) {
                // A price of exactly zero blanks both price fields instead of showing a zero
                // amount.
                pricePerArticle.setText("");
                wholeArticlePrice.setText("");
            } else {
                pricePerArticle.setText(String.format(context.getString(R.string.watchlist_price_per_article), Utils.formatPrice(product.price)));
                // The row total is the unit price times the quantity, for example 4.50 × 3 = 13.50
                // before formatting. It is fixed text, so a quantity change shows only after the
                // rows are drawn again.
                wholeArticlePrice.setText(Utils.formatPrice(product.price * product.orderQuantity));
            }
            // set order quantity selector
            orderQuantity.setText(String.valueOf(product.orderQuantity));

            // The index tag is the product's position in products. It stays valid only while that
            // list keeps the order it had when drawn.
            btn_dec.setTag(i);
            btn_dec.setOnClickListener(onClickListener);

            btn_inc.setTag(i);
            btn_inc.setOnClickListener(onClickListener);

            // add the item to the container layout
            container.addView(view);
        }
    }

    /**
     * Draws one pharmacy row into container and returns the views it gave the listener: the
     * details switch, the logo when a logo URL exists, and the action button for every type except
     * the selected one. Unlike drawWatchlistPharmacy, it always uses list_item_pharmacy, can show
     * the single price instead of the total, and shows the pharmacy's info note.
     * pharmacyButtonType must not be null, because equals is called on it.
     */
    public static List<View> drawPharmacy(Pharmacy pharmacy, ViewGroup container, int position,
                                          PharmacyListButtonType pharmacyButtonType, Sorting sort,
                                          OnClickListener onClickListener) {
        // A new list is made on each call and handed to the caller.
        List<View> viewsWithClickListener = new ArrayList<>();
        Context context = container.getContext();
        Resources res = context.getResources();

        View pharmacyLayout = LayoutInflater.from(context).inflate(R.layout.list_item_pharmacy, container, false);

        HashMap<String,Object> tagMap = new HashMap<>();
        tagMap.put("pharmacy",pharmacy);
        tagMap.put("position",position);
        pharmacyLayout.setTag(tagMap);

        CardView cardView = (CardView) pharmacyLayout.findViewById(R.id.card_view);
        TextView nameView = (TextView) pharmacyLayout.findViewById(R.id.pharmacy_name);
        ImageView pharmacyLogo = (ImageView) pharmacyLayout.findViewById(R.id.pharmacy_logo);
        final RatingBar ratingBar = (RatingBar) pharmacyLayout.findViewById(R.id.rating_bar);
        TextView ratingCountView = (TextView) pharmacyLayout.findViewById(R.id.rating_count);
        TextView priceView = (TextView) pharmacyLayout.findViewById(R.id.item_price);
        TextView shippingCostsView = (TextView) pharmacyLayout.findViewById(R.id.shippingcosts);
        TextView minimumOrderValue = (TextView) pharmacyLayout.findViewById(R.id.minimum_order_value);
        ImageView favourite = (ImageView) pharmacyLayout.findViewById(R.id.favourite);
        ImageView isMobileOptimized = (ImageView) pharmacyLayout.findViewById(R.id.is_mobile_optimized_shop);
        ViewGroup detailsSwitch = (ViewGroup) pharmacyLayout.findViewById(R.id.details_switch);
        ViewGroup furtherNoteLayout = (ViewGroup) pharmacyLayout.findViewById(R.id.further_note_layout);
        TextView furtherNote = (TextView) pharmacyLayout.findViewById(R.id.further_note);
        detailsSwitch.setOnClickListener(onClickListener);
        viewsWithClickListener.add(detailsSwitch);
        // The switch is tagged with the row so that a click handler can pass that row to
        // toggleDetails, which reads the tag map set above.
        detailsSwitch.setTag(pharmacyLayout);

        float rating = (float) pharmacy.ratingAvg;
        Integer ratingCount = pharmacy.ratingCount;
        double minimumAmount = pharmacy.amountMinimum;
        double shippingCosts = pharmacy.shippingCosts;
        double totalPrice = pharmacy.totalPrice;
        double singlePrice = pharmacy.price;
        int pharmacyId = pharmacy.id;

        nameView.setText(pharmacy.name);

        if (pharmacy.pharmacyLogo != null) {
            pharmacyLogo.setOnClickListener(onClickListener);
            // Unlike in the watchlist variant, the logo is reported back in the returned list.
            viewsWithClickListener.add(pharmacyLogo);
            Glidewrapper.loadImage(context, pharmacy.pharmacyLogo, pharmacyLogo, R.drawable.apo_kein_logo);
        }

        ratingBar.setRating(rating);
        ratingCountView.setText("(" + ratingCount.toString() + ")");
        // Sorting by single price shows the unit price. Any other sort value, null included, shows
        // the total, and == on an enum does not throw for null.
        if (sort == Sorting.SINGLE_PRICE) {
            priceView.setText(Utils.formatPrice(singlePrice));
        } else {
            priceView.setText(Utils.formatPrice(totalPrice));
        }

        // There are three outcomes. An amount that formats as zero shows the no-shipping-costs
        // string. SINGLE_PRICE prefixes a plus marker, since shipping is not part of the shown
        // unit price. WHOLE_PRICE says shipping is included. For any other sort value the bare
        // formatted amount is shown.
        String formattedShippingCosts = Utils.formatPrice(shippingCosts);
        if (formattedShippingCosts.startsWith("0,00") || formattedShippingCosts.startsWith("0.00")) {
            formattedShippingCosts = res.getString(R.string.no_shipping_costs);
        } else if (sort == Sorting.SINGLE_PRICE) {
            formattedShippingCosts = "+  Versand " + formattedShippingCosts;
        } else if (sort == Sorting.WHOLE_PRICE) {
            formattedShippingCosts = "inkl. Versand " + formattedShippingCosts;
        }
        shippingCostsView.setText(formattedShippingCosts);

        List<Integer> fav_list = App.getApplication().getSettingsHandler().getFavoriteApos();
        if (fav_list.contains(pharmacyId)) {
            favourite.setImageResource(R.drawable.favorite_pharmacy_active);
        } else {
            favourite.setVisibility(View.GONE);
        }

        if (pharmacy.isMobileOptimized) {
            isMobileOptimized.setVisibility(View.VISIBLE);
        } else {
            isMobileOptimized.setVisibility(View.GONE);
        }

        // Set minimum amount order value
        if (minimumAmount > 0.0) {
            minimumOrderValue.setText("Mindestbestellwert: " + Utils.formatPrice(minimumAmount));
        } else {
            minimumOrderValue.setVisibility(View.GONE);
        }

        // Set further notes
        String furtherNoteStr = pharmacy.info;
        // The note text travels in the TextView's tag so the listener can show it. A missing or
        // empty note hides the whole note area and clears the listener. The note view is never
        // added to the returned list.
        if (furtherNoteStr != null && !furtherNoteStr.isEmpty()) {
            furtherNoteLayout.setVisibility(View.VISIBLE);
            furtherNote.setTag(pharmacy.info);
            furtherNote.setOnClickListener(onClickListener);
        } else {
            furtherNoteLayout.setVisibility(View.GONE);
            furtherNote.setOnClickListener(null);
        }

        // Set button (if needed)
        HashMap<String,Object> buttonTagMap = new HashMap<>();
        // PRODUCT_SEARCH uses its own order button with the order-now text. The tag map stores
        // shopUrl as it is, even when it is null, since HashMap accepts null values.
        if (pharmacyButtonType.equals(PRODUCT_SEARCH)) {
            buttonTagMap.put("url", pharmacy.shopUrl);
            buttonTagMap.put("buttonType", PRODUCT_SEARCH);
            buttonTagMap.put("position",position);
            Button button = (Button) pharmacyLayout.findViewById(R.id.product_search_order_button);
            button.setText(res.getString(R.string.order_now));
            button.setTag(buttonTagMap);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(onClickListener);
            viewsWithClickListener.add(button);
        } else if (pharmacyButtonType.equals(WATCHLIST_ORDER_ALL_IN_LIST_PHARMACY)) {
            buttonTagMap.put("url", pharmacy.shopUrl);
            buttonTagMap.put("buttonType", WATCHLIST_ORDER_ALL_IN_LIST_PHARMACY);
            buttonTagMap.put("position",position);
            // This variant tints the whole card, whereas drawWatchlistPharmacy tints the inner
            // item background.
            cardView.setCardBackgroundColor(res.getColor(R.color.watchlist_pale_green));
            Button button = (Button) pharmacyLayout.findViewById(R.id.watchlist_green_order_button);
            button.setText(res.getString(R.string.watchlist_order_all_here));
            button.setTag(buttonTagMap);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(onClickListener);
            viewsWithClickListener.add(button);
        } else if (pharmacyButtonType.equals(WATCHLIST_SELECTABLE_IN_LIST_PHARMACY)) {
            buttonTagMap.put("url", pharmacy.shopUrl);
            buttonTagMap.put("buttonType", WATCHLIST_SELECTABLE_IN_LIST_PHARMACY);
            buttonTagMap.put("position",position);
            Button button = (Button) pharmacyLayout.findViewById(R.id.watchlist_grey_choose_or_chosen_pharmacy_button);
            button.setText(res.getString(R.string.watchlist_select_pharmacy));
            button.setTag(buttonTagMap);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(onClickListener);
            viewsWithClickListener.add(button);
        } else if (pharmacyButtonType.equals(WATCHLIST_SELECTED_IN_LIST_PHARMACY)) {
            buttonTagMap.put("url", pharmacy.shopUrl);
            buttonTagMap.put("buttonType", WATCHLIST_SELECTED_IN_LIST_PHARMACY);
            buttonTagMap.put("position",position);
            Button button = (Button) pharmacyLayout.findViewById(R.id.watchlist_grey_choose_or_chosen_pharmacy_button);
            button.setText(res.getString(R.string.watchlist_selected_pharmacy));
            button.setVisibility(View.VISIBLE);
            button.setTag(buttonTagMap);
            button.setOnClickListener(null);
        } else if (pharmacyButtonType.equals(WATCHLIST_CHOSEN_NOT_IN_LIST_PHARMACY)) {
            buttonTagMap.put("url", pharmacy.shopUrl);
            buttonTagMap.put("buttonType", WATCHLIST_CHOSEN_NOT_IN_LIST_PHARMACY);
            buttonTagMap.put("position",position);
            Button button = (Button) pharmacyLayout.findViewById(R.id.watchlist_green_order_button);
            button.setText(res.getString(R.string.watchlist_order_all_here));
            button.setTag(buttonTagMap);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(onClickListener);
            viewsWithClickListener.add(button);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cardView.setElevation(0);
            }
            cardView.setCardBackgroundColor(res.getColor(android.R.color.transparent));
            pharmacyLayout.setBackgroundColor(res.getColor(R.color.watchlist_pale_green));
            pharmacyLayout.setPadding(0, pharmacyLayout.getPaddingTop(), 0, pharmacyLayout.getPaddingBottom());
        }

        container.addView(pharmacyLayout);

        // The list holds only views that received onClickListener, in the order they got it.
        return viewsWithClickListener;
    }

    /**
     * Fills the payment section from default_country; without one it stays empty. The container is
     * emptied first so that repeated expanding does not duplicate entries. Options appear in the
     * fixed order of the checks below, one view per enabled flag. Logo options come first, then
     * credit card, then text options whose German labels are literals.
     */
    public static void addPaymentOptions(ViewGroup detailsView,
                                         Pharmacy pharmacyWithDetails,
                                         Resources res) {
        ViewGroup paymentOptions = (ViewGroup) detailsView.findViewById(R.id.details_payment_options_container);
        LayoutInflater inflater = LayoutInflater.from(detailsView.getContext());
        PharmacyDefaultCountry pharmacyDefaultCountry = pharmacyWithDetails.default_country;
        paymentOptions.removeAllViews();
        if (pharmacyDefaultCountry == null) {
            return;
        }

        // Each logo option passes its own info text and fee, and the fee line appears only when
        // the fee is above zero.
        if (pharmacyDefaultCountry.paypal) {
            View paymentOption = getPaymentOptionWithImageView(inflater,
                    paymentOptions,
                    res.getDrawable(R.drawable.paypal),
                    pharmacyDefaultCountry.paypal_info,
                    pharmacyDefaultCountry.paypal_fee);
            paymentOptions.addView(paymentOption);
        }

        if (pharmacyDefaultCountry.paypal_express) {
            View paymentOption = getPaymentOptionWithImageView(inflater,
                    paymentOptions,
                    res.getDrawable(R.drawable.paypal_express),
                    pharmacyDefaultCountry.paypal_express_info,
                    pharmacyDefaultCountry.paypal_express_fee);
            paymentOptions.addView(paymentOption);
        }

        if (pharmacyDefaultCountry.paypal_onetouch) {
            View paymentOption = getPaymentOptionWithImageView(inflater,
                    paymentOptions,
                    res.getDrawable(R.drawable.paypal_onetouch),
                    pharmacyDefaultCountry.paypal_onetouch_info,
                    pharmacyDefaultCountry.paypal_onetouch_fee);
            paymentOptions.addView(paymentOption);
        }

        if (pharmacyDefaultCountry.paypal_plus) {
            View paymentOption = getPaymentOptionWithImageView(inflater,
                    paymentOptions,
                    res.getDrawable(R.drawable.paypal_plus),
                    pharmacyDefaultCountry.paypal_plus_info,
                    pharmacyDefaultCountry.paypal_plus_fee);
            paymentOptions.addView(paymentOption);
        }

        if (pharmacyDefaultCountry.amazon_payments) {
            View paymentOption = getPaymentOptionWithImageView(inflater,
                    paymentOptions,
                    res.getDrawable(R.drawable.amazon),
                    pharmacyDefaultCountry.amazon_payments_info,
                    pharmacyDefaultCountry.amazon_payments_fee);
            paymentOptions.addView(paymentOption);
        }

        if (pharmacyDefaultCountry.google_wallet) {
            View paymentOption = getPaymentOptionWithImageView(inflater,
                    paymentOptions,
                    res.getDrawable(R.drawable.google_wallet),
                    pharmacyDefaultCountry.google_wallet_info,
                    pharmacyDefaultCountry.google_wallet_fee);
            paymentOptions.addView(paymentOption);
        }

        if (pharmacyDefaultCountry.sueberweisung) {
            View paymentOption = getPaymentOptionWithImageView(inflater,
                    paymentOptions,
                    res.getDrawable(R.drawable.sofortueberweisung),
                    pharmacyDefaultCountry.sueberweisung_info,
                    pharmacyDefaultCountry.sueberweisung_fee);
            paymentOptions.addView(paymentOption);
        }

        // Credit card is the only option with a percentage fee, so it uses its own helper.
        if (pharmacyDefaultCountry.credit_card) {
            View paymentOption = getPaymentOptionCreditCard(inflater,
                    paymentOptions,
                    res.getDrawable(R.drawable.creditcard),
                    pharmacyDefaultCountry.credit_card_info,
                    pharmacyDefaultCountry.credit_card_fee,
                    pharmacyDefaultCountry.credit_card_fee_percent);
            paymentOptions.addView(paymentOption);
        }

        // Text options use a layout with a label in place of an icon. The label strings are
        // hardcoded rather than taken from resources.
        if (pharmacyDefaultCountry.bill) {
            View paymentOption = getPaymentOptionWithTextView(inflater,
                    paymentOptions,
                    "Rechnung",
                    pharmacyDefaultCountry.bill_info,
                    pharmacyDefaultCountry.bill_fee);
            paymentOptions.addView(paymentOption);
        }

        if (pharmacyDefaultCountry.prepayment) {
            View paymentOption = getPaymentOptionWithTextView(inflater,
                    paymentOptions,
                    "Vorkasse",
                    pharmacyDefaultCountry.prepayment_info,
                    pharmacyDefaultCountry.prepayment_fee);
            paymentOptions.addView(paymentOption);
        }

        if(pharmacyDefaultCountry.charge) {
            View paymentOption = getPaymentOptionWithTextView(inflater,
                    paymentOptions,
                    "Lastschrift",
                    pharmacyDefaultCountry.charge_info,
                    pharmacyDefaultCountry.charge_fee);
            paymentOptions.addView(paymentOption);
        }

        if (pharmacyDefaultCountry.charge_forward) {
            View paymentOption = getPaymentOptionWithTextView(inflater,
                    paymentOptions,
                    "Nachnahme",
                    pharmacyDefaultCountry.charge_forward_info,
                    pharmacyDefaultCountry.charge_forward_fee);
            paymentOptions.addView(paymentOption);
        }

        if (pharmacyDefaultCountry.financing) {
            View paymentOption = getPaymentOptionWithTextView(inflater,
                    paymentOptions,
                    "Finanz-/Ratenkauf",
                    pharmacyDefaultCountry.financing_info,
                    pharmacyDefaultCountry.financing_fee);
            paymentOptions.addView(paymentOption);
        }

        if (pharmacyDefaultCountry.cash) {
            View paymentOption = getPaymentOptionWithTextView(inflater,
                    paymentOptions,
                    "Barzahlung",
                    pharmacyDefaultCountry.cash_info,
                    pharmacyDefaultCountry.cash_fee);
            paymentOptions.addView(paymentOption);
        }

        // The last four logo options come after the text options, so moving a block changes the
        // on-screen order.
        if (pharmacyDefaultCountry.clickandbuy) {
            View paymentOption = getPaymentOptionWithImageView(inflater,
                    paymentOptions,
                    res.getDrawable(R.drawable.click_and_buy),
                    pharmacyDefaultCountry.clickandbuy_info,
                    pharmacyDefaultCountry.clickandbuy_fee);
            paymentOptions.addView(paymentOption);
        }

        if (pharmacyDefaultCountry.giropay) {
            View paymentOption = getPaymentOptionWithImageView(inflater,
                    paymentOptions,
                    res.getDrawable(R.drawable.giropay),
                    pharmacyDefaultCountry.giropay_info,
                    pharmacyDefaultCountry.giropay_fee);
            paymentOptions.addView(paymentOption);
        }

        if (pharmacyDefaultCountry.skrill) {
            View paymentOption = getPaymentOptionWithImageView(inflater,
                    paymentOptions,
                    res.getDrawable(R.drawable.skrill),
                    pharmacyDefaultCountry.skrill_info,
                    pharmacyDefaultCountry.skrill_fee);
            paymentOptions.addView(paymentOption);
        }

        if (pharmacyDefaultCountry.billpay) {
            View paymentOption = getPaymentOptionWithImageView(inflater,
                    paymentOptions,
                    res.getDrawable(R.drawable.billpay),
                    pharmacyDefaultCountry.billpay_info,
                    pharmacyDefaultCountry.billpay_fee);
            paymentOptions.addView(paymentOption);
        }
    }

    /**
     * Fills the shipping-to line with a comma-separated list of country names. countries_data is
     * walked in its own iteration order. Each value that is a LinkedTreeMap holding an ArrayList
     * under "countries" adds its entries; any other value is skipped without notice. When the
     * pharmacy has a default country, "Deutschland" is put first. For example, one entry with two
     * names plus a default country gives three names, "Deutschland" first, while no data and no
     * default country gives empty text.
     */
    private static void addShippingToCountries(ViewGroup detailsContainer, Pharmacy pharmacyWithDetails ) {
        ViewGroup shippingToView = (ViewGroup) detailsContainer.findViewById(R.id.details_shipping_to);
        TextView shippingToCountries = (TextView) shippingToView.findViewById(R.id.details_shipping_to_text);
        List<String> countries = new ArrayList<>();
        Map<String, Object> countriesData = pharmacyWithDetails.countries_data;
        if (countriesData != null && countriesData.size() > 0) {
            Set<String> keys = countriesData.keySet();
            for (String key : keys) {
                // Gson turns nested JSON objects into LinkedTreeMap when the target type is
                // Object, which is why that class is tested here.
                if (countriesData.get(key) instanceof LinkedTreeMap) {
                    LinkedTreeMap<String, Object> pharmacyDefaultCountry = (LinkedTreeMap<String, Object>) countriesData.get(key);
                    if (pharmacyDefaultCountry != null && pharmacyDefaultCountry.get("countries") instanceof ArrayList) {
                        List<Object> list = (List<Object>) pharmacyDefaultCountry.get("countries");
                        for (Object o : list) {
                            // Every entry is cast to String, so the list must hold only strings.
                            String country = (String) o;
                            countries.add(country);
                        }
                    }
                }
            }
        }
        PharmacyDefaultCountry pharmacyDefaultCountry = pharmacyWithDetails.default_country;
        if (pharmacyDefaultCountry != null) {
            // Names are not de-duplicated, so a name that also appears in countries_data is shown
            // twice.
            countries.add(0,"Deutschland");
        }
        StringBuilder builder = new StringBuilder();
        int countryCount = countries.size();
        // Every name except the last is followed by ", ", so three names give "A, B, C" and one
        // name gives just "A".
        for (int n = 0; n < countryCount; n++) {
            String country = countries.get(n);
            if (countryCount == 1 || n == countryCount - 1 ) {
                builder.append(country);
            } else {
                builder.append(country).append(", ");
            }
        }
        shippingToCountries.setText(builder.toString());
    }

    /**
     * Builds one icon payment row whose note joins free text, a fixed fee and a percentage fee,
     * each part only when present. For example, empty notes, a fee of 0 and feePercent 2.5 give
     * just "2.5 %".
     */
    private static View getPaymentOptionCreditCard(LayoutInflater inflater, ViewGroup container, Drawable drawable, String notes, double fee, double feePercent) {
        View paymentOptionView = inflater.inflate(R.layout.include_onlinepharmacylistdetails_details_paymentoption_icon,container,false);
        ImageView icon = (ImageView) paymentOptionView.findViewById(R.id.payment_option_service_icon);
        icon.setImageDrawable(drawable);
        StringBuilder noteBuilder = new StringBuilder();
        if (notes != null && !notes.isEmpty()) {
            noteBuilder.append(notes);
        }
        if (fee > 0.0) {
            // A newline separates the fee from the notes only when notes were written.
            if (noteBuilder.length() > 0) {
                noteBuilder.append("\n");
            }
            noteBuilder.append(container.getResources().getString(R.string.payment_options_fee)).append(" ").append(Utils.formatPrice(fee));
        }
        // The percentage joins the text before it with a space, not a newline. It is printed with
        // Java's default double formatting, so 2.0 shows as "2.0 %".
        if (feePercent > 0.0) {
            if (noteBuilder.length() > 0) {
                noteBuilder.append(" ");
            }
            noteBuilder.append(feePercent).append(" %");
        }
        TextView noteTextView = (TextView) paymentOptionView.findViewById(R.id.payment_option_note);
        // The note is parsed as HTML, so markup in the info text is rendered rather than shown
        // literally.
        noteTextView.setText(Html.fromHtml(noteBuilder.toString()));
        return paymentOptionView;
    }

    /**
     * Works like the credit card row without the percentage, and serves every option that has a
     * logo drawable.
     */
    private static View getPaymentOptionWithImageView(LayoutInflater inflater, ViewGroup container, Drawable drawable, String notes, double fee) {
        View paymentOptionView = inflater.inflate(R.layout.include_onlinepharmacylistdetails_details_paymentoption_icon,container,false);
        ImageView icon = (ImageView) paymentOptionView.findViewById(R.id.payment_option_service_icon);
        icon.setImageDrawable(drawable);
        StringBuilder noteBuilder = new StringBuilder();
        if (notes != null && !notes.isEmpty()) {
            noteBuilder.append(notes);
        }
        if (fee > 0.0) {
            if (noteBuilder.length() > 0) {
                noteBuilder.append("\n");
            }
            noteBuilder.append(container.getResources().getString(R.string.payment_options_fee)).append(" ").append(Utils.formatPrice(fee));
        }
        TextView noteTextView = (TextView) paymentOptionView.findViewById(R.id.payment_option_note);
        noteTextView.setText(Html.fromHtml(noteBuilder.toString()));
        return paymentOptionView;
    }

    /**
     * Serves options without a logo. The hardcoded label goes into a text view of a separate
     * layout, and the note is built the same way as in the icon variants.
     */
    private static View getPaymentOptionWithTextView(LayoutInflater inflater, ViewGroup container, String text, String notes, double fee) {
        View paymentOptionView = inflater.inflate(R.layout.include_onlinepharmacylistdetails_details_paymentoption_text,container,false);
        TextView label = (TextView) paymentOptionView.findViewById(R.id.payment_option_service_text);
        label.setText(text);
        StringBuilder noteBuilder = new StringBuilder();
        if (notes != null && !notes.isEmpty()) {
            noteBuilder.append(notes);
        }
        if (fee > 0.0) {
            if (noteBuilder.length() > 0) {
                noteBuilder.append("\n");
            }
            noteBuilder.append(container.getResources().getString(R.string.payment_options_fee)).append(" ").append(Utils.formatPrice(fee));
        }
        TextView noteTextView = (TextView) paymentOptionView.findViewById(R.id.payment_option_note);
        noteTextView.setText(Html.fromHtml(noteBuilder.toString()));
        return paymentOptionView;
    }

    /**
     * Opens or closes the details panel of a watchlist row. Unlike toggleDetails, the caller
     * passes the list pharmacy and the detailed pharmacy directly, so the row's tag is not read.
     * Prices, the shipping amount, the profile tag and the footer come from pharmacy; shipping
     * tiers, payment options and countries come from pharmacyWithDetails.
     */
    public static void toggleWatchlistPharmacyDetails(ViewGroup pharmacyView,
                                                      Pharmacy pharmacy,
                                                      Pharmacy pharmacyWithDetails,
                                                      OnClickListener onClickListener) {
        // Resources come from the row view here, while toggleDetails takes them as a parameter.
        Resources res = pharmacyView.getResources();
        ViewGroup detailsContainer = (ViewGroup) pharmacyView.findViewById(R.id.details_container);
        ImageView icon = (ImageView) pharmacyView.findViewById(R.id.details_switch_icon);
        // Closing only hides the panel. Its content is refilled on every opening, and the tier and
        // payment sections clear themselves first.
        if (detailsContainer.getVisibility() == View.VISIBLE) {
            detailsContainer.setVisibility(View.GONE);
            icon.setImageDrawable(res.getDrawable(R.drawable.carat_down_lightgray));
        } else {
            // update the details
            final TextView singlePrice = (TextView) detailsContainer.findViewById(R.id.details_singleprice_pricetag);
            final TextView shippingCostsLabel = (TextView) detailsContainer.findViewById(R.id.details_shippingcosts_label);
            final TextView shippingCostsText = (TextView) detailsContainer.findViewById(R.id.details_shippingcosts_pricetag);
            final ViewGroup shippingCostsInfoLayout = (ViewGroup) detailsContainer.findViewById(R.id.details_shippingcosts_info_container);
            final TextView sumPrice = (TextView) detailsContainer.findViewById(R.id.details_sumprice_pricetag);
            // A missing detail object returns before the panel is made visible, so the row stays
            // closed and keeps the down arrow.
            if (pharmacyWithDetails == null) {
                LogUtils.v("pharmacyWithDetails is null");
                return;
            }
            PharmacyDefaultCountry pharmacyDefaultCountry = pharmacyWithDetails.default_country;

            icon.setImageDrawable(res.getDrawable(R.drawable.carat_up_lightgray));
            detailsContainer.setVisibility(View.VISIBLE);
            // The single and total prices come from the list pharmacy, not from
            // pharmacyWithDetails.
            singlePrice.setText(Utils.formatPrice(pharmacy.price));
            sumPrice.setText(Utils.formatPrice(pharmacy.totalPrice));
            String formattedShippingCosts = Utils.formatPrice(pharmacy.shippingCosts);
            // When shipping formats as zero, the label takes the no-shipping-costs text and both
            // the amount and the tier list are hidden.
            if (formattedShippingCosts.startsWith("0,00") || formattedShippingCosts.startsWith("0.00")) {
                formattedShippingCosts = res.getString(R.string.no_shipping_costs);
                shippingCostsLabel.setText(formattedShippingCosts);
                shippingCostsText.setVisibility(View.GONE);
                shippingCostsInfoLayout.setVisibility(View.GONE);
            } else {
                shippingCostsLabel.setText(res.getString(R.string.shipping_costs_included));
                shippingCostsText.setText(formattedShippingCosts);
                // Otherwise the tier rows are built from the default country. Without one,
                // addShippingCosts leaves the container as it was.
                addShippingCosts(pharmacyDefaultCountry, shippingCostsInfoLayout);
            }
            addPaymentOptions(detailsContainer, pharmacyWithDetails, res);
            addShippingToCountries(detailsContainer, pharmacyWithDetails);
            ViewGroup pharmacyProfileView = (ViewGroup) detailsContainer.findViewById(R.id.details_pharmacy_profile);
            pharmacyProfileView.setOnClickListener(onClickListener);
            // The profile entry is tagged with the list pharmacy, so its click handler receives
            // that object.
            pharmacyProfileView.setTag(pharmacy);
            TextView footer = (TextView) detailsContainer.findViewById(R.id.details_footer_text);
            // The footer joins a hardcoded German prefix, the readable form of priceUpdateTime
            // from DateUtils and a fixed suffix.
            String footerText = "Daten vom " + DateUtils.getReadableDateStringFromTimeStamp(pharmacy.priceUpdateTime) + ",\nPreis kann jetzt höher sein**";
            footer.setText(footerText);
        }
    }

    /**
     * Serves rows drawn by drawPharmacy and drawWatchlistPharmacy. It takes the pharmacy and its
     * position from the row's tag map and picks the detailed pharmacy at that position in
     * pharmacyWithDetailsList, so that list must be indexed the same way as the drawn rows.
     * Closing needs only a non-null tag, and opening then follows the same steps as
     * toggleWatchlistPharmacyDetails.
     */
    public static void toggleDetails(List<Pharmacy> pharmacyWithDetailsList,
                                     ViewGroup pharmacyView,
                                     Resources res,
                                     View.OnClickListener onClickListener) {
        // A missing row or an untagged row is ignored, and the panel stays as it is.
        if (pharmacyView == null || pharmacyView.getTag() == null) {
            return;
        }
        ViewGroup detailsContainer = (ViewGroup) pharmacyView.findViewById(R.id.details_container);
        ImageView icon = (ImageView) pharmacyView.findViewById(R.id.details_switch_icon);
        if (detailsContainer.getVisibility() == View.VISIBLE) {
            detailsContainer.setVisibility(View.GONE);
            icon.setImageDrawable(res.getDrawable(R.drawable.carat_down_lightgray));
        } else {
            // update the details
            final TextView singlePrice = (TextView) detailsContainer.findViewById(R.id.details_singleprice_pricetag);
            final TextView shippingCostsLabel = (TextView) detailsContainer.findViewById(R.id.details_shippingcosts_label);
            final TextView shippingCostsText = (TextView) detailsContainer.findViewById(R.id.details_shippingcosts_pricetag);
            final ViewGroup shippingCostsInfoLayout = (ViewGroup) detailsContainer.findViewById(R.id.details_shippingcosts_info_container);
            final TextView sumPrice = (TextView) detailsContainer.findViewById(R.id.details_sumprice_pricetag);
            Pharmacy pharmacy;
            Pharmacy pharmacyWithDetails;
            try {
                // Any failure here is caught, logged, and leaves the panel closed. This covers a
                // tag of another type, a missing or non-integer position, and a position outside
                // the list.
                HashMap<String,Object> tag = (HashMap<String,Object>)pharmacyView.getTag();
                pharmacy = (Pharmacy) tag.get("pharmacy");
                // Casting the Object to int unboxes an Integer, so a null value throws and ends in
                // the catch.
                int position = (int) tag.get("position");
                pharmacyWithDetails = pharmacyWithDetailsList.get(position);
            } catch (Exception e) {
                LogUtils.v(e.getMessage());
                return;
            }
            // A null entry at a valid position also leaves the panel closed.
            if (pharmacyWithDetails == null) {
                LogUtils.v("pharmacyWithDetails is null");
                return;
            }
            PharmacyDefaultCountry pharmacyDefaultCountry = pharmacyWithDetails.default_country;

            icon.setImageDrawable(res.getDrawable(R.drawable.carat_up_lightgray));
            detailsContainer.setVisibility(View.VISIBLE);
            singlePrice.setText(Utils.formatPrice(pharmacy.price));
            sumPrice.setText(Utils.formatPrice(pharmacy.totalPrice));
            String formattedShippingCosts = Utils.formatPrice(pharmacy.shippingCosts);
            if (formattedShippingCosts.startsWith("0,00") || formattedShippingCosts.startsWith("0.00")) {
                formattedShippingCosts = res.getString(R.string.no_shipping_costs);
                shippingCostsLabel.setText(formattedShippingCosts);
                shippingCostsText.setVisibility(View.GONE);
                shippingCostsInfoLayout.setVisibility(View.GONE);
            } else {
                shippingCostsLabel.setText(res.getString(R.string.shipping_costs_included));
                shippingCostsText.setText(formattedShippingCosts);
                addShippingCosts(pharmacyDefaultCountry, shippingCostsInfoLayout);
            }
            addPaymentOptions(detailsContainer, pharmacyWithDetails, res);
            addShippingToCountries(detailsContainer, pharmacyWithDetails);
            ViewGroup pharmacyProfileView = (ViewGroup) detailsContainer.findViewById(R.id.details_pharmacy_profile);
            pharmacyProfileView.setOnClickListener(onClickListener);
            pharmacyProfileView.setTag(pharmacy);
            TextView footer = (TextView) detailsContainer.findViewById(R.id.details_footer_text);
            String footerText = "Daten vom " + DateUtils.getReadableDateStringFromTimeStamp(pharmacy.priceUpdateTime) + ",\nPreis kann jetzt höher sein**";
            footer.setText(footerText);
        }
    }

    /**
     * Rebuilds the shipping tier rows from up to three thresholds of the default country. Each
     * threshold above zero adds a row labelled with the free-from text and the threshold, priced
     * with its matching costs field, and a closing row then repeats the last positive threshold.
     * For example, amount_free 20, amount_free_2 0 and amount_free_3 50 give rows for 20 and 50
     * and a closing row for 50. With no positive threshold the container is hidden.
     */
    private static void addShippingCosts(PharmacyDefaultCountry pharmacyDefaultCountry, ViewGroup shippingCostContainer) {
        // A null country returns before removeAllViews, so the container keeps its earlier content
        // and visibility.
        if (pharmacyDefaultCountry == null) {
            return;
        }
        // -1.0 marks that no threshold was positive. Only values above zero are ever stored here,
        // so it cannot clash with a real threshold.
        double lastFreeShippingCost = -1.0;
        String freeShippingCostsUntil = shippingCostContainer.getResources().getString(R.string.shipping_costs_free_from);
        LayoutInflater inflater = LayoutInflater.from(shippingCostContainer.getContext());
        // Clearing first keeps repeated openings from stacking rows.
        shippingCostContainer.removeAllViews();
        if (pharmacyDefaultCountry.amount_free > 0.0) {
            View shippingCost = inflater.inflate(R.layout.include_shipping_costs_layout, shippingCostContainer,false);
            TextView label = (TextView) shippingCost.findViewById(R.id.include_shipping_costs_label);
            TextView price = (TextView) shippingCost.findViewById(R.id.include_shipping_costs_price);
            label.setText(String.format("%s %s",
                    freeShippingCostsUntil,
                    Utils.formatPrice(pharmacyDefaultCountry.amount_free)));
            // The price column shows the costs value paired with this threshold.
            price.setText(Utils.formatPrice(pharmacyDefaultCountry.costs));
            lastFreeShippingCost = pharmacyDefaultCountry.amount_free;
            shippingCostContainer.addView(shippingCost);
        }
        if (pharmacyDefaultCountry.amount_free_2 > 0.0) {
            View shippingCost = inflater.inflate(R.layout.include_shipping_costs_layout, shippingCostContainer,false);
            TextView label = (TextView) shippingCost.findViewById(R.id.include_shipping_costs_label);
            TextView price = (TextView) shippingCost.findViewById(R.id.include_shipping_costs_price);
            label.setText(String.format("%s %s",
                    freeShippingCostsUntil,
                    Utils.formatPrice(pharmacyDefaultCountry.amount_free_2)));
            price.setText(Utils.formatPrice(pharmacyDefaultCountry.costs_2));
            lastFreeShippingCost = pharmacyDefaultCountry.amount_free_2;
            shippingCostContainer.addView(shippingCost);
        }
        // A later positive threshold overwrites lastFreeShippingCost, so the closing row uses the
        // highest-numbered positive field, not necessarily the largest amount.
        if (pharmacyDefaultCountry.amount_free_3 > 0.0) {
            View shippingCost = inflater.inflate(R.layout.include_shipping_costs_layout, shippingCostContainer,false);
            TextView label = (TextView) shippingCost.findViewById(R.id.include_shipping_costs_label);
            TextView price = (TextView) shippingCost.findViewById(R.id.include_shipping_costs_price);
            label.setText(String.format("%s %s",
                    freeShippingCostsUntil,
                    Utils.formatPrice(pharmacyDefaultCountry.amount_free_3)));
            price.setText(Utils.formatPrice(pharmacyDefaultCountry.costs_3));
            lastFreeShippingCost = pharmacyDefaultCountry.amount_free_3;
            shippingCostContainer.addView(shippingCost);
        }
        // The closing row puts a hardcoded German label in the label column and the threshold in
        // the price column.
        if (lastFreeShippingCost != -1.0) {
            View shippingCost = inflater.inflate(R.layout.include_shipping_costs_layout, shippingCostContainer,false);
            TextView label = (TextView) shippingCost.findViewById(R.id.include_shipping_costs_label);
            TextView price = (TextView) shippingCost.findViewById(R.id.include_shipping_costs_price);
            label.setText("versandkostenfrei ab ");
            price.setText(Utils.formatPrice(lastFreeShippingCost));
            shippingCostContainer.addView(shippingCost);
        }
        // The container is shown only when at least one row was added.
        if (shippingCostContainer.getChildCount() == 0 ) {
            shippingCostContainer.setVisibility(View.GONE);
        } else {
            shippingCostContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses which action button a pharmacy row shows. It is stored in button tag maps under
     * "buttonType" so the listener can tell the actions apart, and each constant carries a string
     * code.
     */
    public enum PharmacyListButtonType {
        PRODUCT_SEARCH("productSearch"),  // order button in the product search
        WATCHLIST_SELECTABLE_IN_LIST_PHARMACY("watchlistSelectablePharmacy"),  // select pharmacy button in the watchlist
        WATCHLIST_SELECTED_IN_LIST_PHARMACY("watchlistSelectedPharmacy"),  // selected pharmacy button in the watchlist
        WATCHLIST_ORDER_ALL_IN_LIST_PHARMACY("watchlistOrderAll"),  // order all here button in the watchlist
        WATCHLIST_CHOSEN_NOT_IN_LIST_PHARMACY("watchlistChosenPharmacy");  // order all here button for the chosen pharmacy

        /**
         * The string code, set once by the constructor.
         */
        private String mValue;

        PharmacyListButtonType(String value) {
            mValue = value;
        }

        /**
         * Returns the code; the draw methods here compare constants directly and never read it.
         */
        public String getValue() {
            return mValue;
        }
    }
}
