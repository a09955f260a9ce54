/*
 * Start screen with a search bar, a horizontal slider of top products, two columns of
 * application-area entries, and buttons for further categories and the pharmacy map.
 * StartpagePresenter is attached in onStart and detached in onStop; it loads the data and hands
 * back a StartPageViewModel through draw. Every click and keyboard search action is forwarded to
 * the presenter, which calls back into the start* methods to navigate. Click listeners are set in
 * onResume and cleared in onPause. Each area entry carries its AreaOfApplication as view tag, so
 * one click handler serves all of them.
 */
package com.pelvelio.presentation.page.startpage;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvelio.App;
import com.pelvelio.BaseActivity;
import com.pelvelio.R;
import com.pelvelio.data.model.tmpmodel.AreaOfApplication;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.presentation.model.StartPageViewModel;
import com.pelvelio.util.NavigationUtils;

import java.util.List;

public class StartpageActivity extends BaseActivity implements StartpageView, View.OnClickListener, TextView.OnEditorActionListener {
    public static final String TAG = StartpageActivity.class.getSimpleName();

    private StartpagePresenter presenter;

    private ViewGroup actionBarSearch;

    private ViewGroup aoaLeftLayout;
    private ViewGroup aoaRightLayout;
    private ViewGroup fox;
    private TextView topProductsLoading;
    private RecyclerView recyclerView;
    private EditText searchBarInput;
    private Button searchBarButton;
    private ViewGroup furtherCategories;
    private Button pharmacyMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the page name is already set while the base class's
        // onCreate runs.
        trackerPageName = "Startseite";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startpage);
        setupActionBar();

        actionBarSearch = (ViewGroup) findViewById(R.id.actionbar_search);
        fox = (ViewGroup) findViewById(R.id.actionbar_fox);

        searchBarInput = (EditText) findViewById(R.id.searchbar_input_startpage);
        topProductsLoading = (TextView) findViewById(R.id.top_products_loading);
        recyclerView = (RecyclerView) findViewById(R.id.top_products_slider);
        searchBarButton = (Button) findViewById(R.id.searchbar_button_startpage);
        furtherCategories = (ViewGroup) findViewById(R.id.further_categories_layout);
        pharmacyMap = (Button) findViewById(R.id.pharmacy_map);

        aoaLeftLayout = (ViewGroup) findViewById(R.id.areas_of_application_and_footer_left_layout);
        aoaRightLayout = (ViewGroup) findViewById(R.id.areas_of_application_and_footer_right_layout);

        // Keeps the soft keyboard hidden when the window gains focus, even though the page has a
        // text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        presenter = new StartpagePresenter(
                App.getComponent().getDataModule().getProductRepository(),
                App.getComponent().getThreadingModule());
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        App.getApplication().updateActionbar();

        // These listeners are cleared after updateActionbar runs. On this page the two action-bar
        // views react to no taps, and any listener updateActionbar set on them is dropped.
        fox.setOnClickListener(null);
        actionBarSearch.setOnClickListener(null);

        // A tap on the loading label reloads the top products. drawTopProducts sets the same
        // listener after a failed load.
        topProductsLoading.setOnClickListener(this);
        searchBarButton.setOnClickListener(this);
        furtherCategories.setOnClickListener(this);
        pharmacyMap.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        fox.setOnClickListener(null);
        actionBarSearch.setOnClickListener(null);
        topProductsLoading.setOnClickListener(null);
        searchBarButton.setOnClickListener(null);
        furtherCategories.setOnClickListener(null);
        pharmacyMap.setOnClickListener(null);

        super.onPause();
    }

    @Override
    protected void onStop() {
        presenter.detach();
        super.onStop();
    }

    @Override
    public boolean onSearchRequested() {
        // Opens the framework search UI prefilled with the current search-bar text; returning true
        // marks the request as handled.
        this.startSearch(searchBarInput.getText().toString(), false, null, false);
        return true;
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.searchbar_button_startpage:
                String q = searchBarInput.getText().toString();
                // The button path tracks the query as a product search before navigating. The
                // keyboard path in onEditorAction does not track it.
                tracker.trackEvent(trackerPageName, "product search", q, 1);
                tracker.dispatch();

                presenter.onSearchBarButtonClicked(q);
                break;
            case R.id.top_products_loading:
                presenter.load();
                break;
            case R.id.further_categories_layout:
                presenter.onFurtherCategoriesClicked();
                break;
            case R.id.pharmacy_map:
                presenter.onPharmacyMapButtonClicked();
                break;
            default:
                // In this class only the area entries built in drawAreaOfApplication are tagged,
                // so a tagged view counts as an area click; untagged views go to BaseActivity.
                if (clickedView.getTag() != null) {
                    presenter.onAreaOfApplicationClicked(clickedView);
                } else {
                    super.onClick(clickedView);
                }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void draw(StartPageViewModel viewModel) {
        // The editor-action listener is set on draw, so the keyboard search key works only once
        // the first model has arrived. Later draws replace it with the same listener.
        searchBarInput.setOnEditorActionListener(this);
        drawTopProducts(viewModel);
        drawAreaOfApplication(viewModel);
    }

    private void drawTopProducts(StartPageViewModel viewModel) {
        List<Product> topProducts = viewModel.topProducts;
        // An empty list also covers a failed request, because the presenter turns errors into an
        // empty list. The label then shows the not-loaded text and a tap calls presenter.load
        // again.
        if (topProducts != null && !topProducts.isEmpty()) {
            topProductsLoading.setVisibility(View.GONE);
            // Each successful draw sets a new horizontal layout manager and adapter, replacing the
            // previous ones.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new TopProductsAdapter(topProducts, tracker));
        } else {
            topProductsLoading.setText(getString(R.string.top_products_not_loaded));
            topProductsLoading.setOnClickListener(this);
        }
    }

    private void drawAreaOfApplication(StartPageViewModel viewModel) {
        // Clearing the column first keeps repeated draws from stacking duplicate entries. Each
        // entry gets this activity as click listener and its AreaOfApplication as tag for onClick.
        aoaLeftLayout.removeAllViews();
        for (AreaOfApplication aoa : viewModel.aoaLeftList) {
            View aoaItem = getLayoutInflater().inflate(R.layout.list_item_area_of_application, aoaLeftLayout, false);
            TextView title = (TextView) aoaItem.findViewById(R.id.title);
            title.setText(aoa.name);
            aoaItem.setOnClickListener(this);
            aoaItem.setTag(aoa);
            aoaLeftLayout.addView(aoaItem);
        }
        // The right column is rebuilt the same way from aoaRightList.
        aoaRightLayout.removeAllViews();
        for (AreaOfApplication aoa : viewModel.aoaRightList) {
            View aoaItem = getLayoutInflater().inflate(R.layout.list_item_area_of_application, aoaRightLayout, false);
            TextView title = (TextView) aoaItem.findViewById(R.id.title);
            title.setText(aoa.name);
            aoaItem.setOnClickListener(this);
            aoaItem.setTag(aoa);
            aoaRightLayout.addView(aoaItem);
        }
    }

    @Override
    public void startProductSearch(String query) {
        NavigationUtils.startProductSearch(this, query);
    }

    @Override
    public void startAreaOfApplication() {
        NavigationUtils.startAreaOfApplicationActivity(this);
    }

    @Override
    public void startPharmacyMapActivity() {
        NavigationUtils.startPharmacyMapActivity(this, tracker);
    }

    @Override
    public void startAreaOfApplicationSubView(final AreaOfApplication areaOfApplication) {
        NavigationUtils.startAreaOfApplicationSubView(this, areaOfApplication);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action is consumed. Returning false for any other action lets the
        // default editor handling run.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String query = searchBarInput.getText().toString();
            presenter.onSearchBarButtonClicked(query);
            handled = true;
        }
        return handled;
    }
}
