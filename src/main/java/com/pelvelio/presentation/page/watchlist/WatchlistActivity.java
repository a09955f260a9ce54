/*
 * Screen for one selected watchlist: its products, a list of online pharmacies for them, and a
 * chosen pharmacy. It is the passive view of WatchlistPresenter, which is attached in onStart and
 * detached in onStop and calls back into the draw, show and hide methods here. The spinner selects
 * the watchlist, and its position doubles as an index into the settings handler's watchlist list,
 * which drawSpinner builds the spinner from. Click listeners are attached only while resumed and
 * removed in onPause, including those on dynamically drawn pharmacy views that are registered in
 * viewsWithClickListener. All clicks go through onClick, which routes by view id to the presenter.
 */
package com.pelvelio.presentation.page.watchlist;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.pelvelio.App;
import com.pelvelio.BaseActivity;
import com.pelvelio.R;
import com.pelvelio.SettingsHandler;
import com.pelvelio.data.model.tmpmodel.Pharmacy;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.data.model.tmpmodel.Watchlist;
import com.pelvelio.util.LogUtils;
import com.pelvelio.util.NavigationUtils;
import com.pelvelio.util.PharmacyListUtils;
import com.pelvelio.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class WatchlistActivity extends BaseActivity implements WatchlistView, AdapterView.OnItemSelectedListener, View.OnClickListener {

    public static final String TAG = WatchlistActivity.class.getSimpleName();
    /**
     * Resolved from a string resource at the very start of onCreate and returned by
     * getTrackerName.
     */
    private String trackerName;

    /**
     * Spinner
     */
    private Spinner mSpinner;

    /**
     * Layout for loading indicator for loading watchlist
     */
    private LinearLayout mWatchlistProgressLayout;

    /**
     * Layout for loading indicator for loading pharmacies
     */
    private LinearLayout mPharmaciesProgressLayout;

    /**
     * layout for the button to reload data
     */
    private LinearLayout mPharmaciesReloadLayout;

    /**
     * the button to reload data for loading pharmacies
     */
    private Button mPharmaciesReloadButton;

    /**
     * Layout for all the products (product images, product names)
     */
    private ViewGroup productListContainer;

    /**
     * Layout for the text that no products are in the watch list
     */
    private LinearLayout mNoProducts;

    /**
     * ScrollView for scrolling
     */
    private ScrollView mScrollView;

    /**
     * Layout for the list of products in the watch list
     */
    private LinearLayout watchlistLayout;

    /**
     * Button to send watchlist via email
     */
    private Button mButtonSendViaEmail;

    /**
     * Layout holding the entries of the online pharmacies
     */
    private ViewGroup pharmacyListLayout;

    /**
     * Container around the list of online pharmacies
     */
    private ViewGroup pharmacyListLayoutContainer;

    /**
     * Button for the calling of more pharmacies
     */
    private Button showMorePharmaciesButton;

    /**
     * Layout for the button for loading more pharmacies
     */
    private LinearLayout showMorePharmaciesLayout;

    /**
     * Layout for the arrow
     */
    private ViewGroup arrowLayout;

    /**
     * image view for the arrow
     */
    private ImageView arrow;

    /**
     * presenter for the activity
     */
    private WatchlistPresenter presenter;

    /**
     * Views that are given a click listener.
     * Their click listeners are removed while this activity is paused.
     */
    private List<View> viewsWithClickListener;

    /**
     * Separates the resume that directly follows onCreate from later resumes of the same instance.
     */
    boolean onCreateCalled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate, so the field is already assigned while the base class runs
        // its onCreate.
        trackerName = getString(R.string.watchlist_overview);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watchlist);
        // Set after setContentView so the first onResume of this instance skips
        // presenter.onCreateNotCalled.
        onCreateCalled = true;

        // Inherited setup; runs before the views below are looked up.
        setupActionBar();
        mSpinner = findViewById(R.id.watchlist_spinner);
        mWatchlistProgressLayout = findViewById(R.id.productlist_progress_layout);
        mPharmaciesProgressLayout = findViewById(R.id.pharmacies_progress_layout);
        mPharmaciesReloadLayout = findViewById(R.id.pharmacies_reload_layout);
        mPharmaciesReloadButton = findViewById(R.id.pharmacies_reload_button);
        productListContainer = findViewById(R.id.productlist_container);
        watchlistLayout = findViewById(R.id.watchlist_list);
        mNoProducts = findViewById(R.id.no_products_layout);
        mScrollView = findViewById(R.id.scrollview);
        mButtonSendViaEmail = findViewById(R.id.send_via_mail_button);
        pharmacyListLayout = findViewById(R.id.online_pharmacy_list);
        pharmacyListLayoutContainer = findViewById(R.id.online_pharmacy_list_container);
        showMorePharmaciesLayout = findViewById(R.id.more_pharmacies_layout);
        showMorePharmaciesButton = findViewById(R.id.more_pharmacies_button);
        arrowLayout = findViewById(R.id.arrow_layout);
        arrow = findViewById(R.id.arrow);

        // Set spinner to index 0
        mSpinner.setSelection(0);

        // init presenter
        presenter = new WatchlistPresenter(App.getComponent().getThreadingModule(),
                App.getComponent().getDataModule().getLeafletRepository(),
                App.getComponent().getDataModule().getLeafletsRepository(),
                App.getComponent().getDataModule().getUpdateLeafletRepository(),
                App.getComponent().getDataModule().getPharmacyRepository());

        // GA
        App.getApplication().getTracker(trackerName).trackPageView(getString(R.string.watchlist_overview));
        // Flushes the inherited tracker's queue so the page view is sent now.
        tracker.dispatch();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start begins with an empty list, so views registered before the last stop get no
        // listener back in onResume unless they are drawn again.
        viewsWithClickListener = new ArrayList<>();
        // The list exists before attach, so any rows the presenter draws during attach have a list
        // to register into.
        presenter.attach(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Trace: create, start, resume finds the flag true, clears it and does not notify the
        // presenter; stop, start, resume later finds it false and calls onCreateNotCalled.
        if (onCreateCalled) {
            onCreateCalled = false;
        } else {
            presenter.onCreateNotCalled();
        }

        // Listeners are attached here and removed in onPause, so no click or selection reaches the
        // presenter while paused.
        mSpinner.setOnItemSelectedListener(this);
        mButtonSendViaEmail.setOnClickListener(this);
        // Re-attaches listeners to every view registered by drawPharmacy since the last onStart.
        for (View view : viewsWithClickListener) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    protected void onPause() {
        // remove all click listeners
        mSpinner.setOnItemSelectedListener(null);
        mButtonSendViaEmail.setOnClickListener(null);
        for (View view : viewsWithClickListener) {
            if (view != null) {
                view.setOnClickListener(null);
            }
        }
        // Listeners are removed before the base class pauses.
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Mirrors attach in onStart.
        presenter.detach();
        super.onStop();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Forwards the selection unchanged; the presenter decides what to reload.
        presenter.onSpinnerItemSelected(parent, view, position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // do nothing
    }

    /**
     * One listener serves all clickable views; ids not handled here fall through to the base
     * class.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.watchlist_green_order_button) {    // watchlist green order button
            // The view itself is passed because every drawn pharmacy row reuses the same ids, so
            // the presenter must identify the row from the view.
            presenter.onWatchlistGreenOrderButtonClicked(view);
        } else if (id == R.id.watchlist_grey_choose_or_chosen_pharmacy_button) {   // watchlist grey button for choose or chosen pharmacy
            presenter.onWatchlistGreyChooseOrChosenPharmacyButtonClicked(view);
        } else if (id == R.id.more_pharmacies_button) {   // load more online pharmacies
            presenter.onMorePharmaciesButtonClicked(view);
        } else if (id == R.id.send_via_mail_button) {
            // The spinner position indexes the settings handler's watchlist list, which matches
            // because drawSpinner built the spinner from that list in the same order; the
            // watchlist id is passed as a string.
            NavigationUtils.startShareAsMailActivity(this, String.valueOf(App.getApplication().getSettingsHandler().getWatchlistList().get(getSelectedSpinnerItemPosition()).id));
            // Event value is always 1; trackerPageName and tracker come from the base class.
            tracker.trackEvent(trackerPageName, "Klick", "Per E-Mail verschicken", 1);
            tracker.dispatch();
        } else if (id == R.id.details_switch) {  // handling of switch for details of pharmacy list of online pharmacies
            presenter.onToggleDetailsClicked(view);
        } else if (id == R.id.btn_decrease_amount || id == R.id.btn_increase_amount) {
            presenter.onChangeAmountClicked(view);
        } else if (id == R.id.details_pharmacy_profile || id == R.id.pharmacy_logo) {
            presenter.onPharmacyProfileClicked(view);
        } else if (id == R.id.pharmacies_reload_button) { // try again to load pharmacies
            // Retry after a failed pharmacy load; the reload button only has this listener while
            // it is visible.
            presenter.loadPharmacies();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void hideChosenPharmacy() {
        ((ViewGroup) findViewById(R.id.selected_pharmacy_container)).setVisibility(View.GONE);
    }

    @Override
    public void hidePharmacies() {
        // Looked up again by id; it is the same view as the pharmacyListLayout field.
        ViewGroup pharmacyListLayout = findViewById(R.id.online_pharmacy_list);
        pharmacyListLayout.removeAllViews();
        // Hides the load-more row as well, since there is no list left to extend.
        findViewById(R.id.more_pharmacies_layout).setVisibility(View.GONE);
    }

    @Override
    public void hideNoProductsView() {
        mNoProducts.setVisibility(View.GONE);
    }

    @Override
    public void hideArrow() {
        arrowLayout.setVisibility(View.GONE);
    }

    @Override
    public void showArrow() {
        arrowLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void drawContent() {
        LogUtils.v("drawContent");

        // If no watchlist exists at the selected position, neither view's visibility is changed.
        int item = getSelectedSpinnerItemPosition();
        SettingsHandler settings = App.getApplication().getSettingsHandler();
        Watchlist watchlist = settings.getWatchlistByPosition(item);
        if (watchlist != null) {
            // A null product list counts as empty, so the "no products" message replaces the
            // product container.
            if (watchlist.productList == null || watchlist.productList.isEmpty()) {  // if the selected watchlist is empty, show "no products"-message
                productListContainer.setVisibility(View.GONE);
                mNoProducts.setVisibility(View.VISIBLE);
            } else { // shows the given products in the selected watchlist
                mNoProducts.setVisibility(View.GONE);
                productListContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void drawSpinner() {
        // Builds the spinner entries from the watchlist list in order and picks the entry whose
        // name equals the current watchlist's name.
        List<String> namesOfWatchlists = new ArrayList<>();

        List<Watchlist> watchlistList = App.getApplication().getSettingsHandler().getWatchlistList();
        // Stays 0 when nothing matches; with duplicate names the last match wins, since the loop
        // does not stop early.
        int positionOfCurrentWatchlist = 0;
        Watchlist currentWatchlist = App.getApplication().getCurrentWatchlist();
        // Defaults to an empty string so the comparison in the loop needs no null check.
        String nameOfCurrentWatchlist = "";
        if (currentWatchlist != null) {
            nameOfCurrentWatchlist = currentWatchlist.name;
        }

        for (int i = 0; i < watchlistList.size(); i++) {
            String nameOfWatchlist = watchlistList.get(i).name;
            namesOfWatchlists.add(nameOfWatchlist);
            // Example: watchlists named A, B, C with current watchlist B selects position 1.
            if (nameOfCurrentWatchlist.equals(nameOfWatchlist)) {
                positionOfCurrentWatchlist = i;
            }
        }

        // adapter for spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, R.layout.spinner_item_watchlist, namesOfWatchlists);
        adapter.setDropDownViewResource(R.layout.spinner_item_drop_down_view_watchlist);
        mSpinner.setAdapter(adapter);

        // Tints the spinner background white, drawn over the existing background with SRC_ATOP.
        mSpinner.getBackground().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        // Selecting after the adapter is set makes the index valid; with the listener attached
        // this can reach onItemSelected.
        mSpinner.setSelection(positionOfCurrentWatchlist);
    }

    @Override
    public Watchlist getCurrentWatchlist() {
        SettingsHandler settings = App.getApplication().getSettingsHandler();
        // Assumes spinner positions match the watchlist list order, which drawSpinner sets up.
        return settings.getWatchlistList().get(getSelectedSpinnerItemPosition());
    }

    @Override
    public void showLoadingIndicatorForLoadingWatchlist() {
        mWatchlistProgressLayout.setVisibility(View.VISIBLE);
        // The progress layout and the product container are shown alternately, never together.
        productListContainer.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingIndicatorForLoadingWatchlist() {
        LogUtils.v("hideLoadingIndicatorForLoadingWatchlist");
        mWatchlistProgressLayout.setVisibility(View.GONE);
        productListContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingIndicatorForLoadingPharmacies() {
        mPharmaciesProgressLayout.setVisibility(View.VISIBLE);
        // Showing progress also hides the reload button and drops its listener.
        hideButtonToReloadData();
    }

    @Override
    public void hideLoadingIndicatorForLoadingPharmacies() {
        LogUtils.v("hideLoadingIndicatorForLoadingPharmacies");
        mPharmaciesProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingIndicatorForDetailsToggle(int position) {
        // position is the child index in the pharmacy list layout, the same index i that
        // drawPharmacies draws each row at.
        ViewGroup pharmacyContainer = (ViewGroup) pharmacyListLayout.getChildAt(position);
        pharmacyContainer.findViewById(R.id.details_loading_indicator).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingIndicatorForDetailsToggle(int position) {
        ViewGroup pharmacyContainer = (ViewGroup) pharmacyListLayout.getChildAt(position);
        pharmacyContainer.findViewById(R.id.details_loading_indicator).setVisibility(View.GONE);
    }

    @Override
    public void showButtonToReloadData() {
        // The reload button replaces the progress indicator; its listener is set only while it is
        // visible and removed again by hideButtonToReloadData.
        mPharmaciesProgressLayout.setVisibility(View.GONE);
        mPharmaciesReloadLayout.setVisibility(View.VISIBLE);
        mPharmaciesReloadButton.setOnClickListener(this);
    }

    @Override
    public void enableButtonSendViaMail() {
        mButtonSendViaEmail.setEnabled(true);
    }

    @Override
    public void disableButtonSendViaMail() {
        mButtonSendViaEmail.setEnabled(false);
    }

    @Override
    public void removeAllViewsFromWatchlistLayout() {
        watchlistLayout.removeAllViews();
    }

    @Override
    public int getSelectedSpinnerItemPosition() {
        // Returns AdapterView.INVALID_POSITION (-1) when nothing is selected.
        return mSpinner.getSelectedItemPosition();
    }

    @Override
    public void hideButtonToReloadData() {
        mPharmaciesReloadLayout.setVisibility(View.GONE);
        mPharmaciesReloadButton.setOnClickListener(null);
    }

    @Override
    public void scrollToTop() {
        if (mScrollView != null) {
            // ObjectAnimator needs API 11; it animates scrollY to 0 over 1000 ms, while older
            // versions fall back to smoothScrollTo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ObjectAnimator.ofInt(mScrollView, "scrollY", 0).setDuration(1000).start();
            } else {
                mScrollView.smoothScrollTo(0, 0);
            }
        }
    }

    @Override
    public void togglePharmacyDetails(Pharmacy pharmacy, Pharmacy pharmacyWithDetails,
                                      ViewGroup pharmacyViewGroup) {
        PharmacyListUtils.toggleWatchlistPharmacyDetails(pharmacyViewGroup, pharmacy,
                pharmacyWithDetails, this);
    }

    @Override
    public boolean isPharmacyDetailsVisible(ViewGroup pharmacyViewGroup) {
        ViewGroup detailsContainer = pharmacyViewGroup.findViewById(R.id.details_container);
        // Reports whether a row's details are expanded, judged only by the details container's
        // visibility.
        return detailsContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void drawProductList(List<Product> products) {
        // Old rows are cleared first so a new selection never appends to the previous list.
        removeAllViewsFromWatchlistLayout();
        if (products == null || products.size() == 0) {  // if the selected watchlist is empty, show "no products"-message
            productListContainer.setVisibility(View.GONE);
            mNoProducts.setVisibility(View.VISIBLE);
            // The arrow belongs to the first product row, so it is hidden when there are no rows.
            arrowLayout.setVisibility(View.GONE);
        } else { // shows the given products in the selected watchlist
            productListContainer.setVisibility(View.VISIBLE);

            PharmacyListUtils.drawWatchlistProductList(watchlistLayout, products, this);

            // Sizing is deferred to a later message on the main thread, so the first row has been
            // laid out and its right pane reports a real width instead of the zero of an unlaid
            // view.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // A spinner selection may have removed the rows again before this runs.
                    if (watchlistLayout.getChildCount() == 0) {
                        return;
                    }
                    ViewGroup rightPane = (ViewGroup) watchlistLayout.getChildAt(0).findViewById(R.id.right_pane);
                    int width = rightPane.getWidth();
                    // The arrow is as wide as the first row's right pane; its height is derived
                    // from that width.
                    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width, Utils.calculateHeightForWatchlistArrow(width));
                    imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // ALIGN_PARENT_END needs API 17 and keeps the arrow on the end side in
                    // right-to-left layouts; ALIGN_PARENT_RIGHT covers older versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        imageParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    }
                    // 8 dp right margin, converted to pixels.
                    imageParams.setMargins(0, 0, Utils.dpToPx(8), 0);
                    arrow.setLayoutParams(imageParams);
                    arrowLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void drawPharmacies(List<Pharmacy> pharmacyList, boolean showLoadMoreButton, Integer posOfChosen) {
        // An empty or null result shows the retry button and a message instead of a list.
        if (pharmacyList == null || pharmacyList.isEmpty()) {
            showMorePharmaciesLayout.setVisibility(View.GONE);
            showButtonToReloadData();
            showMessage(R.string.no_online_pharmacy_found);
        } else {
            pharmacyListLayoutContainer.setVisibility(View.VISIBLE);
            pharmacyListLayout.removeAllViews();
            // The mail button is enabled only once at least one pharmacy is shown.
            enableButtonSendViaMail();

            for (int i = 0; i < pharmacyList.size(); i++) {
                Pharmacy pharmacy = pharmacyList.get(i);
                // Row 0 gets the order-all type when no pharmacy is chosen or the chosen one is
                // row 0; the chosen row gets the selected type; all others are selectable.
                // Example: posOfChosen 2 gives row 0 selectable and row 2 selected, while null
                // gives row 0 order-all and the rest selectable.
                if (i == 0 && (posOfChosen == null || posOfChosen == 0)) {
                    drawPharmacy(pharmacyListLayout, pharmacy, i,
                            PharmacyListUtils.PharmacyListButtonType.WATCHLIST_ORDER_ALL_IN_LIST_PHARMACY);
                } else if (posOfChosen != null && posOfChosen == i) {
                    drawPharmacy(pharmacyListLayout, pharmacy, i,
                            PharmacyListUtils.PharmacyListButtonType.WATCHLIST_SELECTED_IN_LIST_PHARMACY);
                } else {
                    drawPharmacy(pharmacyListLayout, pharmacy, i,
                            PharmacyListUtils.PharmacyListButtonType.WATCHLIST_SELECTABLE_IN_LIST_PHARMACY);
                }
            }

            // The listener is attached only while the load-more row is visible.
            if (showLoadMoreButton) {
                showMorePharmaciesLayout.setVisibility(View.VISIBLE);
                showMorePharmaciesButton.setOnClickListener(this);
            } else {
                showMorePharmaciesLayout.setVisibility(View.GONE);
                showMorePharmaciesButton.setOnClickListener(null);
            }
        }
    }

    @Override
    public void drawPharmacy(ViewGroup container, Pharmacy pharmacy, int position,
                             PharmacyListUtils.PharmacyListButtonType buttonType) {
        // Passing viewsWithClickListener lets the drawn clickable views be re-wired in onResume
        // and unwired in onPause.
        PharmacyListUtils.drawWatchlistPharmacy(container, pharmacy, position, buttonType,
                viewsWithClickListener, this);
    }

    @Override
    public void drawChosenPharmacyInList(Pharmacy chosenPharmacy, Integer posOfChosen) {
        final ViewGroup chosenPharmacyContainer = findViewById(R.id.selected_pharmacy_container);
        // null means no pharmacy is chosen; 0 means the chosen one is the first list row, so only
        // the arrow is shown and no separate copy is drawn.
        if (posOfChosen == null) {
            chosenPharmacyContainer.setVisibility(View.GONE);
        } else {
            chosenPharmacyContainer.setVisibility(View.VISIBLE);
            chosenPharmacyContainer.removeAllViews();
            if (posOfChosen != 0) {
                // For any other position a separate copy of the chosen pharmacy is drawn above the
                // list and the arrow is hidden.
                drawPharmacy(chosenPharmacyContainer, chosenPharmacy, posOfChosen,
                        PharmacyListUtils.PharmacyListButtonType.WATCHLIST_CHOSEN_NOT_IN_LIST_PHARMACY);
                arrow.setVisibility(View.GONE);
            } else {
                arrow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showMessage(int stringResource) {
        // Resource messages stay on screen longer than plain string messages, which use
        // LENGTH_SHORT.
        Toast.makeText(this, getString(stringResource), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDialogToRemoveProduct(final Product product) {
        Resources res = getResources();

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(res.getString(R.string.watchlist_overview_delete_product_from_watchlist))
                .setPositiveButton(res.getString(R.string.remove), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removal is left to the presenter; cancelling just closes the dialog.
                        presenter.removeProductDialogOkClicked(product);
                    }
                })
                .setNegativeButton(res.getString(R.string.cancel), null)
                .create();

        // The dialog must be shown before its buttons can be found, since show creates the button
        // views.
        alertDialog.show();

        // set the text color of the dialog buttons
        Button positiveButton = (Button) alertDialog.findViewById(android.R.id.button1);
        Button negativeButton = (Button) alertDialog.findViewById(android.R.id.button2);
        if (positiveButton != null) {
            positiveButton.setTextColor(getResources().getColor(R.color.mid_grey));
        }
        if (negativeButton != null) {
            negativeButton.setTextColor(getResources().getColor(R.color.mid_grey));
        }
    }

    @Override
    public void showDialogForFalseLoginData() {
        Resources res = getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(res.getString(R.string.watchlist_overview_false_login))
                .setIcon(R.drawable.icon_warning)
                .setMessage(res.getString(R.string.watchlist_overview_false_login_go_to_settings))
                .setPositiveButton(res.getString(R.string.watchlist_false_login_positive_button),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                NavigationUtils.startSettingsActivity(WatchlistActivity.this);
                            }
                        })
                .setNegativeButton(res.getString(R.string.cancel), null);
        AlertDialog alertDialog = builder.create();
        // show throws BadTokenException when the activity's window is no longer valid; the method
        // then returns and the button colouring is skipped.
        try {
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {
            return; // the dialog will not be shown
        }
        // set the text color of the dialog buttons
        Button positiveButton = (Button) alertDialog.findViewById(android.R.id.button1);
        Button negativeButton = (Button) alertDialog.findViewById(android.R.id.button2);
        if (positiveButton != null) {
            positiveButton.setTextColor(getResources().getColor(R.color.mid_grey));
        }
        if (negativeButton != null) {
            negativeButton.setTextColor(getResources().getColor(R.color.mid_grey));
        }
    }

    @Override
    public void openBrowser(String url) {
        NavigationUtils.openBrowser(this, url);
    }

    @Override
    public void openPharmacyProfile(String pharmacyid) {
        NavigationUtils.startPharmacyProfileActivity(this, pharmacyid);
    }

    @Override
    public String getTrackerName() {
        return trackerName;
    }

    @Override
    public void updateActionBar() {
        // Forwards to the base class method, whose name is spelled updateActionbar.
        super.updateActionbar();
    }
}
