/*
 * Hosts the experience-report screen for one product: it reads the product code from the launching
 * intent, builds a ReportPresenter from the app's data and threading modules, and acts as that
 * presenter's ReportView. The presenter is attached in onStart, which starts a load, and detached
 * in onStop. While attached, the presenter moves the screen between the loading, error and list
 * states and asks for the watchlist dialogs. The single alertDialog field holds the dialog that is
 * open, so its item clicks and onDestroy can dismiss it. Taps on the header's watchlist button
 * come back through onClick to the presenter.
 */
package com.pelvelio.presentation.page.report;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelvelio.App;
import com.pelvelio.BaseActivity;
import com.pelvelio.R;
import com.pelvelio.SettingsHandler;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.presentation.model.ReportAdapterViewModel;
import com.pelvelio.util.NavigationUtils;

import java.util.List;

public class ReportActivity extends BaseActivity implements ReportView, View.OnClickListener {

    /**
     * Intent extra key for the product code; the value read under this key is what the presenter
     * uses to query both the reports and the product.
     */
    public static final String ARG_PZN = "arg_pzn";
    private ViewGroup loadingIndicatorLayout;
    private ViewGroup errorLayout;
    private RecyclerView recyclerView;
    private ReportPresenter presenter;
    /**
     * The dialog currently showing, or null; each show method overwrites it and each item click
     * clears it after dismissing.
     */
    private AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when BaseActivity.onCreate
        // runs.
        trackerPageName = getResources().getString(R.string.erfahrungsberichte);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        setupActionBar();

        loadingIndicatorLayout = (ViewGroup) findViewById(R.id.progress_layout);
        recyclerView = (RecyclerView) findViewById(R.id.listview);
        errorLayout = (ViewGroup) findViewById(R.id.errorlayout);
        // The product code comes from ARG_PZN, while the repositories and schedulers are taken
        // from the app's component.
        presenter = new ReportPresenter(
                App.getComponent().getDataModule().getGetReportsByPznRepository(),
                App.getComponent().getDataModule().getProductRepository(),
                App.getComponent().getDataModule().getUpdateLeafletRepository(),
                App.getComponent().getThreadingModule(),
                getIntent().getStringExtra(ARG_PZN)
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attaching starts a fresh load every time the screen becomes visible, so coming back from
        // another screen redraws the list.
        presenter.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Detaching unsubscribes the load and any pending watchlist update before the activity
        // stops, so their callbacks no longer reach the view.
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
    public void onClick(View clickedView) {
        // The adapter gives this activity as the listener of the header row's add-to-watchlist
        // button; any other clicked view is passed on to BaseActivity.
        if (clickedView.getId() == R.id.add_to_watchlist) {
            presenter.onAddToWatchlistClicked();
        } else {
            super.onClick(clickedView);
        }
    }

    @Override
    public void showLoadingIndicator() {
        // Only the spinner stays visible, so a reload never shows an old list or error underneath
        // it.
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingIndicatorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingIndicator() {
        loadingIndicatorLayout.setVisibility(View.GONE);
    }

    @Override
    public void draw(List<ReportAdapterViewModel> reportAdapterViewModelList) {
        hideLoadingIndicator();
        recyclerView.setVisibility(View.VISIBLE);
        // Each draw sets a new layout manager and a new adapter built from the whole list, so the
        // previous rows are replaced rather than merged.
        recyclerView.setLayoutManager(new LinearLayoutManager(ReportActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new ReportAdapter(reportAdapterViewModelList, this));
    }

    @Override
    public void showMessage(int stringResource) {
        Toast.makeText(this, getString(stringResource), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showError() {
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        loadingIndicatorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDialogWatchlistClickIfNotLoggedIn(final Product product, final SettingsHandler settings) {
        // Item order matters: position 0 is the local watchlist and position 1 is saving at the
        // web service, which is how the presenter tells the two apart.
        String[] listToChooseFrom = new String[]{
                getString(R.string.produktseite_local_watchlist),
                getString(R.string.produktseite_save_watchlist_at_pelvelio)
        };

        alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.produktseite_how_to_save_the_watchlist))
                .setItems(listToChooseFrom, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        presenter.onDialogWatchlistClickIfNotLoggedInClicked(position, product);
                        // After the presenter handles the choice the dialog is dismissed and the
                        // field cleared, so onDestroy does not dismiss it again.
                        alertDialog.dismiss();
                        alertDialog = null;
                    }
                })
                .create();
        alertDialog.show();
    }

    @Override
    public void showDialogToChooseWatchlist(List<String> mzListe, final SettingsHandler settings, final Product product) {

        // Names appear in the order of the stored watchlists, so the clicked position is also that
        // watchlist's index in the settings list.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.choose_watchlist)
                .setItems(mzListe.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        presenter.onDialogToChooseWatchlistClicked(position, product);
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
}
