/*
 * Shows one product, looked up by the PZN string passed in the intent, on an Android screen driven
 * by ProductInfoPresenter. onCreate builds the presenter. onStart attaches it, which starts a
 * load, and onStop detaches it, so a fresh load runs each time the screen comes back into view.
 * The presenter calls back showLoadingIndicator, then drawProductHeader followed by
 * drawProductDetails, or showError, and it opens the watchlist dialogs. drawProductDetails reads
 * the saving text that drawProductHeader wrote, so the header must be drawn first. The one open
 * dialog is kept in alertDialog so that onDestroy can close it.
 */
package com.pelvelio.presentation.page.productinfo;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelio.App;
import com.pelvelio.BaseActivity;
import com.pelvelio.R;
import com.pelvelio.SettingsHandler;
import com.pelvelio.data.model.tmpmodel.Agent;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.util.Glidewrapper;
import com.pelvelio.util.NavigationUtils;
import com.pelvelio.util.Utils;

import java.util.List;

/**
 * Acts both as the view the presenter draws into and as the click listener for the watchlist
 * button, passing any other clicks to BaseActivity.
 */
public class ProductInfoActivity extends BaseActivity implements ProductInfoView, View.OnClickListener {
    public static final String TAG = ProductInfoActivity.class.getSimpleName();
    /**
     * Intent extra key for the product's PZN; it is read once in onCreate, and if the extra is
     * absent the presenter receives null.
     */
    public static final String ARG_PZN = "arg_pzn";

    private ViewGroup content;

    private ViewGroup articleLayout;
    private ImageView articleImage;
    private TextView articleName;
    private TextView manufacturer;

    private ViewGroup priceSavingLayout;
    private ImageView packageSizeIcon;
    private TextView packageSize;
    private TextView uvpPrice;
    private TextView priceSaving;
    private TextView articlePrice;
    private Button addToWatchlistButton;

    private ViewGroup loadingIndicatorLayout;
    private ViewGroup errorLayout;

    private ViewGroup activeSubstance;
    private TextView activeSubstanceList;
    private WebView webView;

    private TextView priceSavingNote;
    private TextView pzn;
    private TextView recipe;

    private ViewGroup ratingBarLayout;
    private RatingBar ratingBar;
    private TextView ratingBarCount;

    /**
     * The dialog currently on screen, if any. Both dialog methods assign it, their item handlers
     * reset it to null after dismissing, and onDestroy dismisses whatever is left.
     */
    private AlertDialog alertDialog;

    private ProductInfoPresenter presenter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        this.trackerPageName = getString(R.string.produktinfo_titel);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productinfo);
        setupActionBar();

        content = (ViewGroup) findViewById(R.id.content);
        articleLayout = (ViewGroup) findViewById(R.id.article_layout);
        errorLayout = (ViewGroup) findViewById(R.id.errorlayout);

        loadingIndicatorLayout = (ViewGroup) findViewById(R.id.progress_layout);
        articleImage = (ImageView) findViewById(R.id.article_image);
        articleName = (TextView) findViewById(R.id.article_name);
        manufacturer = (TextView) findViewById(R.id.manufacturer);
        priceSavingLayout = (ViewGroup) findViewById(R.id.price_saving_layout);

        packageSizeIcon = (ImageView) findViewById(R.id.package_size_icon);
        packageSize = (TextView) findViewById(R.id.package_size);
        uvpPrice = (TextView) findViewById(R.id.uvp_price);
        priceSaving = (TextView) findViewById(R.id.price_saving);
        articlePrice = (TextView) findViewById(R.id.article_price);
        addToWatchlistButton = (Button) findViewById(R.id.add_to_watchlist);
        activeSubstance = (ViewGroup) findViewById(R.id.active_substance);
        activeSubstanceList = (TextView) findViewById(R.id.active_substance_list);
        webView = (WebView) findViewById(R.id.webview);
        priceSavingNote = (TextView) findViewById(R.id.price_saving_note);
        pzn = (TextView) findViewById(R.id.pzn);
        recipe = (TextView) findViewById(R.id.recipe);
        ratingBarLayout = (ViewGroup) findViewById(R.id.rating_bar_layout);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        ratingBarCount = (TextView) findViewById(R.id.rating_count);

        // The icon starts hidden and no method in this class shows it again.
        packageSizeIcon.setVisibility(View.GONE);

        // One presenter per activity instance; the PZN from the intent fixes which product it
        // loads for its whole life.
        presenter = new ProductInfoPresenter(
                App.getComponent().getThreadingModule(),
                App.getComponent().getDataModule().getProductRepository(),
                App.getComponent().getDataModule().getUpdateLeafletRepository(),
                getIntent().getStringExtra(ARG_PZN)
        );
    }

    @Override
    protected void onStart() {
        super.onStart();

        // attach calls loadAndDraw, so the product is reloaded on every start, for example after
        // returning from the settings screen.
        presenter.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The listener is set only between onResume and onPause, so a watchlist click can only
        // reach the presenter while it is attached (attach runs earlier, in onStart).
        addToWatchlistButton.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        addToWatchlistButton.setOnClickListener(null);

        super.onPause();
    }

    @Override
    protected void onStop() {
        // Detaching unsubscribes the product load and any watchlist update request, so no callback
        // reaches these views after the screen has stopped.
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

    @Override
    public void showLoadingIndicator() {
        // While loading, only the indicator is visible; drawProductHeader or showError later
        // decides what replaces it.
        loadingIndicatorLayout.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingIndicator() {
        loadingIndicatorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(final int stringResource) {
        Toast.makeText(this, getString(stringResource), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showError() {
        // Hides the indicator as well, because an error can arrive while it is still showing.
        hideLoadingIndicator();
        content.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(final View view) {
        // Only the watchlist button is handled here; every other view id is passed to the base
        // class.
        if (view.getId() == R.id.add_to_watchlist) {
            presenter.onAddToWatchlistClicked();
        } else {
            // If not handled here, check parent
            super.onClick(view);
        }
    }

    @Override
    public void drawProductHeader(final Product product) {
        content.setVisibility(View.VISIBLE);
        articleLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation exists only from API 21 on, hence the version check; the value is in
            // pixels.
            articleLayout.setElevation(4);
        }

        // Image
        Glidewrapper.loadImage(this, product.productImage, articleImage);

        // Name
        articleName.setText(product.productName);

        // Manufacturer
        manufacturer.setText(product.manufacturer);

        // Packagesize
        packageSize.setText(product.packagingSize);

        // Preis
        articlePrice.setVisibility(View.GONE);

        //RatingBar
        final Integer ratingCount = product.ratingCount;
        final double ratingAvg = product.ratingAvg;
        // The rating row is shown only when both count and average are positive. For example, a
        // count of 12 and an average of 4.5 give 4.5 stars and the text "(12)". Otherwise the row
        // keeps its layout visibility, because nothing here hides it.
        if (ratingCount > 0 && ratingAvg > 0) {
            ratingBarLayout.setVisibility(View.VISIBLE);
            ratingBar.setRating((float) ratingAvg);
            ratingBarCount.setText("(" + ratingCount + ")");
        }

        // UVP-Preis (Durchgestrichen)
        final Double uvp = product.uvp;
        final Double minimumPrice = product.minPrice;
        // A null saving hides the saving badge. Otherwise the whole-number result gets a percent
        // sign, so 25 is shown as "25%". drawProductDetails later checks this text to decide on
        // the saving note.
        final Long priceSavingLong = Utils.getPriceSaving(minimumPrice, uvp);
        if (priceSavingLong == null) {
            priceSavingLayout.setVisibility(View.GONE);
        } else {
            priceSavingLayout.setVisibility(View.VISIBLE);
            priceSaving.setText(priceSavingLong.toString() + "%");
        }

        final String uvpStr = Utils.formatPrice(uvp);
        // A null formatted price hides the list price. Otherwise the strike-through flag is OR-ed
        // into the existing paint flags so the other flags are kept.
        if (uvpStr == null) {
            uvpPrice.setVisibility(View.GONE);
        } else {
            uvpPrice.setPaintFlags(uvpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            uvpPrice.setText(uvpStr);
        }
    }
    /**
     * Must run after drawProductHeader, because the saving note below depends on the text that
     * drawProductHeader put into priceSaving.
     */
    @Override
    public void drawProductDetails(final Product product) {
        // Show everything (if not loading indicator/error)
        content.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);

        final String pznValue = product.pzn;

        //PZN
        if (pznValue != null && !pznValue.isEmpty()) {
            // Parsed as HTML so the value appears bold after the label and two non-breaking
            // spaces. An empty or null PZN leaves the field untouched.
            pzn.setText(Html.fromHtml("PZN:&nbsp;&nbsp;<b>" + pznValue + "</b>"));
        }

        // Also show note if product has a price saving
        if (!priceSaving.getText().toString().isEmpty()) {
            priceSavingNote.setVisibility(View.VISIBLE);
        }

        //Rezeptpflichtig
        final String recipeValue = product.recipe;
        if (recipeValue != null && !recipeValue.isEmpty()) {
            recipe.setVisibility(View.VISIBLE);
            recipe.setText(recipeValue);
        }

        //Wirkstoffe
        List<Agent> agentList = product.agents;
        // Each agent becomes one line of amount, a space, name and a newline, so an amount of "500
        // mg" and a name of "X" give "500 mg X\n". An empty list leaves the section at its layout
        // visibility.
        if (agentList.size() > 0) {
            activeSubstance.setVisibility(View.VISIBLE);
            String wirkstoffe = "";
            for (Agent agent: agentList) {
                wirkstoffe += String.format("%s %s\n", agent.amount, agent.name);
            }

            if (wirkstoffe.isEmpty()) {
                activeSubstance.setVisibility(View.GONE);
            } else {
                activeSubstance.setVisibility(View.VISIBLE);
                activeSubstanceList.setText(wirkstoffe);
            }
        }

        //Produktinfo
        String productInfo = product.productText;
        if (productInfo != null && !productInfo.isEmpty()) {
            webView.setVisibility(View.VISIBLE);
            // Umlauts and the sharp s are swapped for named HTML entities, and empty paragraphs
            // are removed, including those holding only a non-breaking space.
            productInfo = productInfo.replace("\u00e4", "&auml;")
                    .replace("\u00c4", "&Auml;")
                    .replace("\u00f6", "&ouml;")
                    .replace("\u00d6", "&Ouml;")
                    .replace("\u00fc", "&uuml;")
                    .replace("\u00dc", "&Uuml;")
                    .replace("\u00df", "&szlig;")
                    .replace("<p>\u00a0</p>", "")
                    .replace("<p></p>", "");
            // Loaded as text/html in UTF-8 with an inline body style and no base URL. Unlike
            // loadData, this takes the text as it is, so a '#' does not end it.
            webView.loadDataWithBaseURL(null, "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
                    + "<body style='color: #333; padding:0; margin:0;'>" + productInfo + "</body>",
                    "text/html", "utf-8", null);
        }
    }

    @Override
    public void showDialogWatchlistClickIfNotLoggedIn(final Product product, final SettingsHandler settings) {

        // The item order matters: the presenter treats index 0 as saving to the local watchlist
        // and any other index as opening the sync settings.
        final String[] listToChooseFrom =
                {
                        getString(R.string.produktseite_local_watchlist),
                        getString(R.string.produktseite_save_watchlist_at_pelvelio)
                };

        alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.produktseite_how_to_save_the_watchlist))
                .setItems(listToChooseFrom, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        presenter.onDialogWatchlistClickIfNotLoggedInClicked(which, product);
                        // Resetting the field after dismissing means onDestroy will not try to
                        // dismiss a dialog that is already closed.
                        alertDialog.dismiss();
                        alertDialog = null;
                    }
                })
                .create();
        alertDialog.show();
    }

    @Override
    public void startSettingsActivity() {
        NavigationUtils.startSettingsActivity(this);
    }

    @Override
    public void showDialogToChooseWatchlist(final List<String> names, SettingsHandler settings, final Product product) {
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.choose_watchlist)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            presenter.onDialogToChooseWatchlistClicked(which, product);
                            alertDialog.dismiss();
                            alertDialog = null;
                        }
                })
                .create();
        alertDialog.show();
    }
}
