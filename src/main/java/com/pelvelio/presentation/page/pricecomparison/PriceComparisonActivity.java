/*
 * Shows one product, the online pharmacies that offer it and a footer of links, as the passive
 * view of PriceComparisonPresenter. onCreate binds the views and builds the presenter from the
 * app's data repositories, its threading module and the PZN passed in the intent. The presenter is
 * attached in onStart and detached in onStop, and in between it drives the screen through draw,
 * the loading and error methods, the dialogs and the navigation calls. Every tap reaches onClick
 * and goes to the presenter first. Listeners live only between onResume and onPause, including
 * those of the rows collected in viewsWithClickListener, and any open dialog is dismissed on
 * pause.
 */
package com.pelvelio.presentation.page.pricecomparison;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelio.App;
import com.pelvelio.BaseActivity;
import com.pelvelio.R;
import com.pelvelio.SettingsHandler;
import com.pelvelio.data.model.tmpmodel.Footer;
import com.pelvelio.data.model.tmpmodel.Pharmacy;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.presentation.model.PriceComparisonViewModel;
import com.pelvelio.util.Glidewrapper;
import com.pelvelio.util.NavigationUtils;
import com.pelvelio.util.PharmacyListUtils;
import com.pelvelio.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PriceComparisonActivity extends BaseActivity implements PriceComparisonView, View.OnClickListener {

    public static final String TAG = PriceComparisonActivity.class.getSimpleName();

    /**
     * Intent extra key for the product's PZN, read once in onCreate and handed to the presenter;
     * if the extra is absent, getStringExtra yields null and the presenter receives null.
     */
    public static final String ARG_PZN = "arg_pzn";

    // VIEWS
    private ViewGroup articleLayout;
    private ImageView articleImage;
    private TextView articleName;
    private TextView articlePrice;
    private TextView manufacturer;
    private TextView packageSize;
    private ViewGroup packagingSizeLayout;
    private ViewGroup priceSavingLayout;
    private TextView priceSaving;
    private TextView uvpPrice;
    private Button addToWatchlist;

    private LinearLayout pharmacyListLayout;
    private ViewGroup sortingLayout;

    private Button moreEntries;
    private LinearLayout morePharmaciesLayout;
    private TextView noPharmacyForGivenProductFound;
    private ViewGroup footerLayout;

    private ViewGroup errorLayout;
    private TextView errorText;

    private ViewGroup progress;
    private ViewGroup disclaimer;


    // CLICK LISTENER
    private List<View> viewsWithClickListener;

    // DIALOG
    private AlertDialog alertDialog;

    // PRESENTER
    private PriceComparisonPresenter presenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set while the base class runs its
        // own onCreate.
        trackerPageName = getString(R.string.tracker_pharmacy_list);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pharmacy_list);

        setupActionBar();

        packagingSizeLayout = (ViewGroup) findViewById(R.id.package_size_layout);
        sortingLayout = (ViewGroup) findViewById(R.id.sorting_layout);
        pharmacyListLayout = (LinearLayout) findViewById(R.id.pharmacy_list_layout);
        footerLayout = (ViewGroup) findViewById(R.id.areas_of_application_and_footer_layout);
        moreEntries = (Button) findViewById(R.id.more_pharmacies_button);
        progress = (ViewGroup) findViewById(R.id.progress);
        disclaimer = (ViewGroup) findViewById(R.id.footer_disclaimer);

        errorText = (TextView) findViewById(R.id.error_text);
        errorLayout = (ViewGroup) findViewById(R.id.error_layout);

        morePharmaciesLayout = (LinearLayout) findViewById(R.id.more_pharmacies_layout);
        noPharmacyForGivenProductFound = (TextView) findViewById(R.id.no_pharmacy_for_given_product_found);

        // Product
        articleLayout = (ViewGroup) findViewById(R.id.article_layout);
        articleImage = (ImageView) findViewById(R.id.article_image);
        articleName = (TextView) findViewById(R.id.article_name);
        articlePrice = (TextView) findViewById(R.id.article_price);
        manufacturer = (TextView) findViewById(R.id.manufacturer);
        packageSize = (TextView) findViewById(R.id.package_size);
        priceSavingLayout = (ViewGroup) findViewById(R.id.price_saving_layout);
        priceSaving = (TextView) findViewById(R.id.price_saving);
        uvpPrice = (TextView) findViewById(R.id.uvp_price);
        addToWatchlist = (Button) findViewById(R.id.add_to_watchlist);

        // CLICK LISTENER
        viewsWithClickListener = new ArrayList<>();

        // PRESENTER
        presenter = new PriceComparisonPresenter(
                App.getComponent().getDataModule().getProductRepository(),
                App.getComponent().getDataModule().getGetReportsByPznRepository(),
                App.getComponent().getDataModule().getUpdateLeafletRepository(),
                App.getComponent().getDataModule().getPharmacyRepository(),
                App.getComponent().getThreadingModule(),
                getIntent().getStringExtra(ARG_PZN)
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with detach in onStop, so the presenter may call back into these views only while
        // the activity is started.
        presenter.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are attached only while resumed; onPause removes them again, so no tap is
        // handled while the activity is paused.
        packagingSizeLayout.setOnClickListener(this);
        sortingLayout.setOnClickListener(this);
        moreEntries.setOnClickListener(this);
        addToWatchlist.setOnClickListener(this);

        // Re-attaches the listeners of the pharmacy rows from the last draw, which onPause
        // cleared.
        for (View view : viewsWithClickListener) {
            view.setOnClickListener(this);
        }
    }

    @Override
    protected void onPause() {
        packagingSizeLayout.setOnClickListener(null);
        sortingLayout.setOnClickListener(null);
        moreEntries.setOnClickListener(null);
        addToWatchlist.setOnClickListener(null);

        for (View view : viewsWithClickListener) {
            view.setOnClickListener(null);
        }

        // Closes whichever dialog was last shown so it does not outlive the paused screen.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        // Detached before super.onStop, matching the attach that follows super.onStart.
        presenter.detach();
        super.onStop();
    }

    @Override
    public void showLoadingIndicator() {
        // While loading, only the progress view is visible; every content and error section is
        // hidden.
        progress.setVisibility(View.VISIBLE);
        articleLayout.setVisibility(View.GONE);
        pharmacyListLayout.setVisibility(View.GONE);
        sortingLayout.setVisibility(View.GONE);
        morePharmaciesLayout.setVisibility(View.GONE);
        disclaimer.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingIndicator() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void draw(PriceComparisonViewModel viewModel) {
        // Listeners of the rows drawn last time are detached and forgotten before the list is
        // rebuilt. The rows themselves are removed in drawPharmacies.
        for (View view : viewsWithClickListener) {
            view.setOnClickListener(null);
        }
        viewsWithClickListener.clear();

        // This only hides the progress view; each draw helper below makes its own sections visible
        // again.
        hideLoadingIndicator();

        drawProductHeader(viewModel);
        drawPharmacies(viewModel);
        drawFooter(viewModel);
    }

    private void drawProductHeader(PriceComparisonViewModel viewModel) {
        articleLayout.setVisibility(View.VISIBLE);

        Product product = viewModel.product;
        Glidewrapper.loadImage(this, product.productImage, articleImage);
        articleName.setText(product.productName);
        manufacturer.setText(product.manufacturer);
        packageSize.setText(product.packagingSize);

        // The header price is always hidden here; the savings badge and the struck-through UVP are
        // the only prices shown in it.
        articlePrice.setVisibility(View.GONE);
        // A null result hides the savings badge; otherwise the value is shown as a whole percent,
        // so 15 becomes "15%".
        Long saving = Utils.getPriceSaving(product.minPrice, product.uvp);
        if (saving == null) {
            priceSavingLayout.setVisibility(View.GONE);
        } else {
            priceSavingLayout.setVisibility(View.VISIBLE);
            priceSaving.setText(saving.toString() + "%");
        }
        // A null formatted UVP hides the field. The strike-through flag is OR'd into the existing
        // paint flags, so the other flags stay and repeated draws set it only once.
        String uvp = Utils.formatPrice(product.uvp);
        if (uvp == null) {
            uvpPrice.setVisibility(View.GONE);
        } else {
            uvpPrice.setVisibility(View.VISIBLE);
            uvpPrice.setPaintFlags(uvpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            uvpPrice.setText(uvp);
        }

        disclaimer.setVisibility(View.VISIBLE);
    }

    private void drawPharmacies(PriceComparisonViewModel viewModel) {
        List<Pharmacy> pharmacies = viewModel.getOnlinePharmaciesByPzn.pharmacyList;
        // offset is the number of rows to show, not a start index. With offset 5 and 12
        // pharmacies, rows 0 to 4 are drawn and the "more" section is shown. With offset 15, all
        // 12 are drawn, the i < count check skips 12 to 14, and the section is hidden.
        int numberToRender = viewModel.offset;
        int count = pharmacies.size();

        // Old rows are removed so that, when every row draws, a child's index in this layout
        // equals its index in the pharmacy list, which the details-toggle indicator methods rely
        // on.
        pharmacyListLayout.removeAllViews();

        if (count == 0) {
            // With no pharmacies, the sorting control and the list are hidden and only the "none
            // found" text is shown.
            sortingLayout.setVisibility(View.GONE);
            pharmacyListLayout.setVisibility(View.GONE);
            noPharmacyForGivenProductFound.setVisibility(View.VISIBLE);
        } else {
            noPharmacyForGivenProductFound.setVisibility(View.GONE);
            for (int i = 0; i < numberToRender; i++) {
                if (i < count) {
                    // A row whose drawing throws is left out and the loop goes on with the next
                    // pharmacy.
                    try {
                        Pharmacy pharmacy = pharmacies.get(i);

                        List<View> rowViews = PharmacyListUtils.drawPharmacy(
                                pharmacy,
                                pharmacyListLayout,
                                i,
                                PharmacyListUtils.PharmacyListButtonType.PRODUCT_SEARCH,
                                viewModel.sorting,
                                this
                        );

                        // The views returned for the row are kept so draw, onPause and onResume
                        // can detach or attach their click listeners.
                        viewsWithClickListener.addAll(rowViews);
                    } catch (Exception e) {
                        // Ignore
                    }
                }
            }

            pharmacyListLayout.setVisibility(View.VISIBLE);
            sortingLayout.setVisibility(View.VISIBLE);
        }

        // With an empty list, any offset of zero or more reaches this branch and the "more"
        // section stays hidden.
        if (numberToRender >= count) {
            morePharmaciesLayout.setVisibility(View.GONE);
        } else {
            morePharmaciesLayout.setVisibility(View.VISIBLE);
        }
    }

    private void drawFooter(PriceComparisonViewModel viewModel) {
        List<Footer> footer = viewModel.footerList;

        // Footer entries are rebuilt from scratch on every draw.
        footerLayout.removeAllViews();

        for (Footer item : footer) {
            // Inflated with attachToRoot false so it gets the footer's layout params but is added
            // explicitly below.
            View view = getLayoutInflater().inflate(R.layout.list_item_area_of_application, footerLayout, false);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(item.title);

            title.setEnabled(item.enabled);
            // The Footer item is stored as the view's tag and the view itself is passed to
            // presenter.onClick on a tap. A disabled item gets a disabled title and no listener,
            // so tapping it does nothing.
            view.setTag(item);
            view.setOnClickListener(item.enabled ? this : null);

            footerLayout.addView(view);
        }

        footerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String error) {
        // Only the progress, disclaimer and "more" sections are hidden here; the product header,
        // list and footer keep whatever visibility they had.
        errorText.setText(error);

        progress.setVisibility(View.GONE);
        disclaimer.setVisibility(View.GONE);

        errorLayout.setVisibility(View.VISIBLE);
        morePharmaciesLayout.setVisibility(View.GONE);
    }

    @Override
    public void showError(int errorMsgRessource) {
        // Resolves the string resource and shows it through the String overload.
        showError(getString(errorMsgRessource));
    }

    @Override
    public void showMessage(int messageResource) {
        Toast.makeText(this, messageResource, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View view) {
        // The presenter decides first; only taps it reports as unhandled fall through to the base
        // activity's onClick.
        boolean handled = presenter.onClick(view);

        if (handled) return;

        super.onClick(view);
    }

    @Override
    public void showDialogToChooseWatchlist(String[] watchlistTitles, SettingsHandler settings, final Product product) {
        // The dialog is kept in alertDialog so onPause can dismiss it. Tapping an entry passes its
        // index and the product to the presenter, then closes the dialog and clears the field.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.choose_watchlist)
                .setItems(watchlistTitles, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.onDialogToChooseWatchlistClicked(which, product);
                        alertDialog.dismiss();
                        alertDialog = null;
                    }
                })
                .create();

        alertDialog.show();
    }

    @Override
    public void showDialogWatchlistClickIfNotLoggedIn(final Product product, SettingsHandler settings) {
        // The order matters: the presenter receives the tapped index, with 0 for the local
        // watchlist and 1 for saving at pelvelio.
        final String[] listToChooseFrom = {
                getString(R.string.produktseite_local_watchlist),
                getString(R.string.produktseite_save_watchlist_at_pelvelio)};

        // Tapping an entry passes its index and the product to the presenter, then closes the
        // dialog and clears the field.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.produktseite_how_to_save_the_watchlist))
                .setItems(listToChooseFrom, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.onDialogWatchlistClickIfNotLoggedInClicked(which, product);
                        alertDialog.dismiss();
                        alertDialog = null;
                    }
                })
                .create();

        alertDialog.show();
    }

    @Override
    public void showDialogForSorting(List<String> sortingStates, PriceComparisonPresenter.Sorting currentState) {
        // The preselected entry comes from Sorting.toInt(currentState), and the tapped index goes
        // back to the presenter, so sortingStates must be in the same order as that mapping.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle("Sortierung")
                .setSingleChoiceItems(sortingStates.toArray(new String[0]), PriceComparisonPresenter.Sorting.toInt(currentState), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.onSortingDialogClicked(which);
                        alertDialog.dismiss();
                        alertDialog = null;
                    }
                })
                .create();

        alertDialog.show();
    }

    @Override
    public void showDialogForPackagingSize(List<String> options) {
        // A checked index of -1 leaves no option preselected; the tapped position goes to the
        // presenter.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.packaging_size))
                .setSingleChoiceItems(options.toArray(new String[0]), -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        presenter.onChangePackagingSizeClicked(position);
                        alertDialog.dismiss();
                        alertDialog = null;
                    }
                })
                .create();

        alertDialog.show();
    }

    // Dialog
    @Override
    public void showDialogForFurtherNote(String furtherNote) {
        // A message dialog with only an OK button, which closes it and clears the field.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.further_notes))
                .setMessage(furtherNote)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        alertDialog = null;
                    }
                })
                .create();

        alertDialog.show();
    }

    @Override
    public void showLoadingIndicatorForDetailsToggle(int position) {
        // position is a row's child index in pharmacyListLayout and must refer to a row that is
        // currently shown, since getChildAt returns null outside the range; the indicator is
        // looked up inside that row.
        ViewGroup mainContainer = (ViewGroup) pharmacyListLayout.getChildAt(position);
        mainContainer.findViewById(R.id.details_loading_indicator).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingIndicatorForDetailsToggle(int position) {
        // Same lookup as above, hiding the row's indicator instead.
        ViewGroup mainContainer = (ViewGroup) pharmacyListLayout.getChildAt(position);
        mainContainer.findViewById(R.id.details_loading_indicator).setVisibility(View.GONE);
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        // Handing out the activity routes row clicks through onClick and therefore through the
        // presenter.
        return this;
    }

    @Override
    public void startProductInfoActivity(String pzn) {
        // Each navigation method passes this activity as the starting context to NavigationUtils.
        NavigationUtils.startProductInfoActivity(this, pzn);
    }

    @Override
    public void startReportActivity(String pzn) {
        NavigationUtils.startReportActivity(this, pzn);
    }

    @Override
    public void startGenericsActivity(String pzn, String productName) {
        NavigationUtils.startGenericsSearch(this, pzn, productName);
    }

    @Override
    public void openBrowser(String url) {
        NavigationUtils.openBrowser(this, url);
    }

    @Override
    public void startPharmacyProfileActivity(String pharmacyId) {
        NavigationUtils.startPharmacyProfileActivity(this, pharmacyId);
    }

    @Override
    public void startSettingsActivity() {
        NavigationUtils.startSettingsActivity(this);
    }
}
