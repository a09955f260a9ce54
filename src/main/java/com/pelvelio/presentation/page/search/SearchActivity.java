/*
 * Shows product search results and relays user actions to a SearchPresenter, which it builds in
 * onCreate from the launching intent's extras and action. The presenter is attached in onStart and
 * detached in onStop, and in between it calls back through the SearchView methods here. Those
 * methods switch the progress, error and content layouts, fill the header from the generic
 * product, and add one inflated row per product. Click listeners on the buttons and on every added
 * row are set in onResume and removed in onPause. The alertDialog field holds whichever of the
 * three dialogs was opened last.
 */
package com.pelvelio.presentation.page.search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelio.App;
import com.pelvelio.BaseActivity;
import com.pelvelio.R;
import com.pelvelio.SettingsHandler;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.presentation.model.SearchViewModel;
import com.pelvelio.util.Glidewrapper;
import com.pelvelio.util.NavigationUtils;
import com.pelvelio.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the view the presenter draws into and as the one click listener for its buttons and
 * result rows, telling them apart by view id.
 */
public class SearchActivity extends BaseActivity implements SearchView, View.OnClickListener {

    private ViewGroup searchLayout;
    private ViewGroup content;
    private TextView queryHeadline;
    private ViewGroup productListLayout;
    private TextView sortingLabel;
    private ViewGroup sortingLayout;
    private Button moreProductsButton;
    private ViewGroup moreProductsLayout;
    private ViewGroup progressLayout;
    private ViewGroup errorLayout;
    private ViewGroup progressSearch;
    private ViewGroup articleLayout;
    private ImageView articleImage;
    private TextView articleName;
    private TextView articlePrice;
    private TextView manufacturer;
    private TextView packageSize;
    private ImageView packageSizeIcon;
    private TextView priceSaving;
    private TextView uvpPrice;
    private Button addToWatchlist;
    private ViewGroup disclaimer;
    private ViewGroup ratingBarLayout;
    private RatingBar ratingBar;
    private TextView ratingBarCount;
    private ViewGroup priceSavingLayout;
    /**
     * Every result row added by drawProducts lands here, so onResume and onPause can attach and
     * detach the row listeners together with those of the fixed buttons.
     */
    List<View> viewsWithClickListeners;


    /**
     * Intent extra keys read in onCreate and handed unchanged to the presenter.
     */
    public static final String ARG_QUERY = "search";
    public static final String ARG_AREA_OF_APPLICATION_ID = "area_of_application_id";
    /**
     * Used when the intent carries no area-of-application id.
     */
    public static final int ARG_AREA_OF_APPLICATION_ID_DEFAULT = -1;
    public static final String ARG_GENERICS = "generika";
    public static final String ARG_PRODUCT_NAME = "product_name";

    private SearchPresenter presenter;
    /**
     * Set by each show-dialog method and cleared when an item is picked, so it refers only to a
     * dialog that may still be open.
     */
    private AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The localized title serves as both the tracker page name and the tracker key for the
        // page view.
        String title = getString(R.string.produktsuche);
        trackerPageName = title;
        setContentView(R.layout.activity_productsearch);
        setupProductSearchActionBar();

        App.getApplication().getTracker(title).trackPageView(getString(R.string.tracker_search));
        tracker.dispatch();

        // Created before any row is drawn, because drawProducts adds to it once the presenter is
        // attached.
        viewsWithClickListeners = new ArrayList<>();

        searchLayout = (ViewGroup) findViewById(R.id.search_layout);
        content = (ViewGroup) findViewById(R.id.suche_content);
        queryHeadline = (TextView) findViewById(R.id.query_headline);
        productListLayout = (ViewGroup) findViewById(R.id.pharmacy_list_layout);
        sortingLabel = (TextView) findViewById(R.id.change_sorting);
        sortingLayout = (ViewGroup) findViewById(R.id.sorting_layout);
        moreProductsButton = (Button) findViewById(R.id.moreProductsButton);
        moreProductsLayout = (ViewGroup) findViewById(R.id.moreProductsLayout);
        progressLayout = (ViewGroup) findViewById(R.id.progress_layout);
        errorLayout = (ViewGroup) findViewById(R.id.error_layout);
        progressSearch = (ViewGroup) findViewById(R.id.progress_search);
        articleLayout = (ViewGroup) findViewById(R.id.article_layout);
        articleImage = (ImageView) findViewById(R.id.article_image);
        articleName = (TextView) findViewById(R.id.article_name);
        articlePrice = (TextView) findViewById(R.id.article_price);
        manufacturer = (TextView) findViewById(R.id.manufacturer);
        packageSize = (TextView) findViewById(R.id.package_size);
        packageSizeIcon = (ImageView) findViewById(R.id.package_size_icon);
        priceSavingLayout = (ViewGroup) findViewById(R.id.price_saving_layout);
        priceSaving = (TextView) findViewById(R.id.price_saving);
        uvpPrice = (TextView) findViewById(R.id.uvp_price);
        addToWatchlist = (Button) findViewById(R.id.add_to_watchlist);
        disclaimer = (ViewGroup) findViewById(R.id.footer_disclaimer);

        ratingBarLayout = (ViewGroup) findViewById(R.id.rating_bar_layout);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        ratingBarCount = (TextView) findViewById(R.id.rating_count);

        // Every search input comes from the intent: area id (or -1), generics value, product name,
        // free-text query and the intent action; the presenter decides the query mode from them.
        presenter = new SearchPresenter(
                App.getComponent().getDataModule().getProductRepository(),
                App.getComponent().getDataModule().getUpdateLeafletRepository(),
                App.getComponent().getThreadingModule(),
                getIntent().getIntExtra(ARG_AREA_OF_APPLICATION_ID, SearchActivity.ARG_AREA_OF_APPLICATION_ID_DEFAULT),
                getIntent().getStringExtra(ARG_GENERICS),
                getIntent().getStringExtra(ARG_PRODUCT_NAME),
                getIntent().getStringExtra(ARG_QUERY),
                getIntent().getAction()
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter is attached from onStart to onStop. View callbacks are expected only in
        // that window. attach loads page 1 again, so the rows drawn before are removed first.
        productListLayout.removeAllViews();
        presenter.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set here and cleared in onPause, so clicks reach the presenter only while
        // the screen is in the foreground.
        moreProductsButton.setOnClickListener(this);
        sortingLabel.setOnClickListener(this);
        addToWatchlist.setOnClickListener(this);

        // Rows drawn earlier lost their listener in onPause and get it back here.
        for(View view : viewsWithClickListeners) {
            view.setOnClickListener(this);
        }
    }

    @Override
    protected void onPause() {
        // Clearing the listeners before super.onPause stops a late click from reaching the
        // presenter while the screen is leaving.
        moreProductsButton.setOnClickListener(null);
        sortingLabel.setOnClickListener(null);
        addToWatchlist.setOnClickListener(null);

        for(View view : viewsWithClickListeners) {
            view.setOnClickListener(null);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Detaching before super.onStop ends presenter callbacks before the view is stopped.
        presenter.detach();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // An open dialog goes with the screen.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        super.onDestroy();
    }

    private void setupProductSearchActionBar() {
        setupActionBar();

        // Keeps the soft keyboard hidden whenever this window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onClick(View v) {
        // Result rows all share the id item and carry their Product as tag, set in drawProducts;
        // ids not handled here go to BaseActivity.
        int id = v.getId();
        if (id == R.id.moreProductsButton) {
            presenter.onMoreProductsClicked();
            tracker.trackEvent("Produktsuche", "Klick", "Mehr Produkte anzeigen", 1);
            tracker.dispatch();
        } else if (id == R.id.change_sorting) {
            presenter.onChangeSortingClicked();
        } else if (id == R.id.item) {
            Product product = (Product) v.getTag();
            // The product's pzn string is parsed to an int so it can be the event value, then the
            // price comparison screen is opened for the same pzn.
            tracker.trackEvent("Produktsuche", "Klick", product.productName, Integer.parseInt(product.pzn));
            tracker.dispatch();
            NavigationUtils.startPriceComparisonActivity(this, product.pzn);
        } else if (id == R.id.add_to_watchlist) {
            presenter.onAddToWatchlistClicked();
        } else {
            // Views not handled here, such as action bar items set up by the base class, are
            // passed up.
            super.onClick(v);
        }
    }

    // <editor-fold desc="SearchView">

    @Override
    public void showLoadingIndicator() {
        // Hides content, error and header together, so only the spinner is visible until draw or
        // showError runs.
        progressLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
        articleLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingIndicator() {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void draw(SearchViewModel viewModel) {
        // Each draw clears the spinner, the error view and the more-products spinner before
        // anything is filled in.
        hideLoadingIndicator();
        content.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        progressSearch.setVisibility(View.GONE);

        // The header is filled before the list is checked, so it is set even when the list turns
        // out to be null.
        drawProductHeader(viewModel);

        // A null list is the presenter's error signal; an empty list still goes to drawProducts.
        if (viewModel.productList == null) {
            showError();
        } else {
            drawProducts(viewModel);
        }
    }


    private void drawProductHeader(SearchViewModel viewModel) {
        // With no generic product the header stays as showLoadingIndicator left it, hidden.
        Product product = viewModel.genericProduct;

        if (product != null) {
            articleLayout.setVisibility(View.VISIBLE);
            Glidewrapper.loadImage(this, product.productImage, articleImage);
            articleName.setText(product.productName);
            manufacturer.setText(product.manufacturer);
            packageSize.setText(product.packagingSize);

            // Price and package icon are hidden in the header; the price appears only as saving
            // and struck-through uvp.
            articlePrice.setVisibility(View.GONE);
            packageSizeIcon.setVisibility(View.GONE);

            Integer count = product.ratingCount;
            double ratingAvg = product.ratingAvg;

            // The rating bar is shown only when both count and average are above zero; otherwise
            // its layout keeps the visibility it already has.
            if (count > 0 && ratingAvg > 0.0) {
                ratingBarLayout.setVisibility(View.VISIBLE);
                ratingBar.setRating((float) ratingAvg);
                ratingBarCount.setText("(" + count + ")");
            }

            // setting content of price saving view
            Long savingInPercent = Utils.getPriceSaving(product.minPrice, product.uvp);
            // Utils.getPriceSaving returns null when no saving can be computed from minPrice and
            // uvp, and then the whole saving box is hidden.
            if (savingInPercent == null) {
                priceSavingLayout.setVisibility(View.GONE);
            } else {
                priceSavingLayout.setVisibility(View.VISIBLE);
                priceSaving.setText(savingInPercent.toString() + "%");
            }

            // setting content of Uvp price view
            String uvpText = Utils.formatPrice(product.uvp);
            if (uvpText == null) {
                uvpPrice.setVisibility(View.GONE);
            } else {
                // ORing in the strike-through flag keeps the paint flags the view already has.
                uvpPrice.setPaintFlags(uvpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                uvpPrice.setText(uvpText);
            }

            disclaimer.setVisibility(View.VISIBLE);
        }
    }

    private void drawProducts(SearchViewModel viewModel) {
        List<Product> productList = viewModel.productList;
        SearchPresenter.QueryMode queryMode = viewModel.queryMode;
        String queryString = viewModel.queryString;

        // The query mode decides the headline: QUERY shows it, GENERICS hides headline, sorting
        // and search bar, AREA_OF_APPLICATION hides headline and sorting but keeps the search bar.
        if (queryMode.equals(SearchPresenter.QueryMode.QUERY)) {
            searchLayout.setVisibility(View.VISIBLE);
            // With exactly one result the headline is a plain quoted query; otherwise the query is
            // shown in colour inside an HTML font tag.
            if (productList.size() == 1) {
                queryHeadline.setText(String.format("f\u00fcr \"%s\"", queryString));
            } else {
                int midRed = getResources().getColor(R.color.mid_red);
                // %X prints the ARGB colour as eight hex digits; dropping the first two removes
                // alpha, so 0xFFCC0000 would give CC0000 for the font tag.
                String hexColor = String.format("%X", midRed).substring(2);
                String text = "Alle Produkte zu <font color='#" + hexColor + "'>" + queryString + "</font>";
                queryHeadline.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
                queryHeadline.setVisibility(View.VISIBLE);
            }
        } else if (queryMode.equals(SearchPresenter.QueryMode.GENERICS)) {
            queryHeadline.setVisibility(View.GONE);
            sortingLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        } else if (queryMode.equals(SearchPresenter.QueryMode.AREA_OF_APPLICATION)) {
            queryHeadline.setVisibility(View.GONE);
            sortingLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        Resources res = getResources();
        int size = productList.size();
        // The list holds all pages loaded so far, so only rows from this page's start are
        // inflated; for example page 3 with limit 20 starts at index 40.
        long startOffsetPosition = (viewModel.resultPage - 1L) * Long.valueOf(viewModel.limit);
        for (int i = (int) startOffsetPosition; i < size; i++) {
            View v = inflater.inflate(R.layout.list_item_productsearch, productListLayout, false);

            TextView name = (TextView) v.findViewById(R.id.article_name);
            TextView manufacturer = (TextView) v.findViewById(R.id.manufacturer);
            TextView packageSize = (TextView) v.findViewById(R.id.package_size);
            TextView priceSaving = (TextView) v.findViewById(R.id.price_saving);
            TextView articlePrice = (TextView) v.findViewById(R.id.article_price);
            ImageView image = (ImageView) v.findViewById(R.id.article_image);

            Product product = productList.get(i);
            Product genericProduct = viewModel.genericProduct;

            // Each row is compared with the generic product, and a comparison box appears only
            // when this product's minPrice is below the generic's.
            if (genericProduct != null) {
                Long savingAsPositiveInteger = null;
                double genericPrice = genericProduct.minPrice;
                double productPrice = product.minPrice;

                if (productPrice < genericPrice) {
                    savingAsPositiveInteger = Utils.getPriceSavingAsPositiveValue(productPrice, genericPrice);
                }

                if (savingAsPositiveInteger != null) {
                    ViewGroup genericLayout = (ViewGroup) v.findViewById(R.id.generic_comparison_layout);
                    ImageView genericImage = (ImageView) v.findViewById(R.id.generic_comparison_image);
                    TextView genericSaving = (TextView) v.findViewById(R.id.generic_comparison_saving);
                    TextView genericSavingText = (TextView) v.findViewById(R.id.generic_comparison_saving_text);
                    TextView genericArticleName = (TextView) v.findViewById(R.id.generic_comparison_article_name);

                    genericLayout.setVisibility(View.VISIBLE);

                    // Only the row at index 0, reached only when drawing page 1, also shows the
                    // generic product's image and name; later rows show just the saving.
                    if (i == 0) {
                        genericImage.setVisibility(View.VISIBLE);
                        genericSavingText.setVisibility(View.VISIBLE);
                        genericArticleName.setVisibility(View.VISIBLE);
                        Glidewrapper.loadImage(this, genericProduct.productImage, genericImage);
                        genericSaving.setText(String.format(getString(R.string.generic_comparison_saving_addition) + " ", savingAsPositiveInteger));
                        genericArticleName.setText(genericProduct.productName);
                    } else {
                        genericSaving.setText(String.format(getString(R.string.generic_comparison_saving_addition) + " ", savingAsPositiveInteger));
                    }
                }
            }

            // The tag is how onClick gets the product back when the row is tapped.
            v.setTag(product);
            name.setText(product.productName);
            manufacturer.setText(product.manufacturer);
            packageSize.setText(Html.fromHtml("Packung:&nbsp;&nbsp;" + product.packagingSize));

            double minPrice = product.minPrice;
            double uvpPrice = product.uvp;
            // A minPrice of zero or less is treated as no price and shows the no-price text.
            if (minPrice > 0) {
                articlePrice.setText(String.format("ab %s", Utils.formatPrice(minPrice)));
            } else {
                articlePrice.setText(res.getString(R.string.no_price_available));
            }

            Long savingInPercent = Utils.getPriceSaving(minPrice, uvpPrice);
            // The saving badge is shown only when a saving exists and is below zero.
            if (savingInPercent != null && savingInPercent < 0) {
                priceSaving.setText(savingInPercent + "%");
                priceSaving.setVisibility(View.VISIBLE);
            } else {
                priceSaving.setVisibility(View.GONE);
            }

            Glidewrapper.loadImage(this, product.productImage, image);
            // Set here as well as in onResume, because rows drawn while resumed would otherwise
            // get no listener until the next resume.
            v.setOnClickListener(this);
            productListLayout.addView(v);
            viewsWithClickListeners.add(v);

            // Only the last row decides the more-products button: it shows when that product's
            // nextOffset is above the current page, for example nextOffset 3 on page 2.
            if (i == size - 1) {
                if (product.nextOffset != null && product.nextOffset > viewModel.resultPage) {
                    moreProductsLayout.setVisibility(View.VISIBLE);
                } else {
                    moreProductsLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showMessage(int stringId) {
        Toast.makeText(this, getString(stringId), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showError() {
        // Hides the spinner and content and shows the error layout; the header's visibility is
        // left as it was.
        hideLoadingIndicator();
        content.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingIndicatorForMoreProducts() {
        // Swaps the more-products button for the inline spinner; draw hides the spinner again when
        // the next page arrives.
        moreProductsLayout.setVisibility(View.GONE);
        progressSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void startSettingsActivity() {
        NavigationUtils.startSettingsActivity(this);
    }

        //CHECKSTYLE:OFF
        @Override
        public void showDialogToChangeSorting(List<String> readableLabels, SearchPresenter.Sorting currentSorting) {
            // The checked item is the position of currentSorting in the labels, as the presenter
            // computes it.
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.sorting))
                    .setSingleChoiceItems(
                            readableLabels.toArray(new String[0]),
                            presenter.getPositionInList(readableLabels, currentSorting),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Rows are cleared and the spinner shown before the presenter
                                    // reloads, so the new sort order is not appended to the old
                                    // rows.
                                    showLoadingIndicator();
                                    productListLayout.removeAllViews();
                                    presenter.onSortingChanged(which);
                                    // Nulling the field after dismiss keeps onDestroy from
                                    // dismissing a dialog that is already closed.
                                    alertDialog.dismiss();
                                    alertDialog = null;
                                }
                            })

                    .create();
            alertDialog.show();
        }
        //CHECKSTYLE:ON

    @Override
    public void showDialogWatchlistClickIfNotLoggedIn(final Product product, final SettingsHandler settings) {
        // The item index passed to the presenter follows this order: 0 is the local watchlist, 1
        // is saving at the service.
        final String[] listToChooseFrom = new String[]{
                getString(R.string.produktseite_local_watchlist),
                getString(R.string.produktseite_save_watchlist_at_pelvelio)
        };
        alertDialog = new AlertDialog.Builder(this)
            .setTitle(getString(R.string.produktseite_how_to_save_the_watchlist))
            .setItems(listToChooseFrom, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The chosen index and the product go to the presenter, which decides how to
                    // store the watchlist entry.
                    presenter.onDialogWatchlistClickIfNotLoggedInClicked(which, product);
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            })
            .create();

        alertDialog.show();
    }

    @Override
    public void showDialogToChooseWatchlist(List<String> watchlistNames, SettingsHandler settings, final Product product) {
        // The chosen position refers to watchlistNames in the order given, and the presenter maps
        // it back to a watchlist together with the product.
        alertDialog = new AlertDialog.Builder(this)
            .setTitle(R.string.choose_watchlist)
            .setItems(
                watchlistNames.toArray(new String[0]),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.onDialogToChooseWatchlistClicked(which, product);
                        alertDialog.dismiss();
                        alertDialog = null;
                    }
                })
            .create();
        alertDialog.show();
    }

    // </editor-fold>
}
