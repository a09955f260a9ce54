/*
 * Shows one level of areas of application as a list and lets the user drill down level by level.
 * onCreate builds an AreasOfApplicationPresenter from the repository, the threading module and the
 * ID and name read from the starting intent. The presenter is attached in onStart and detached in
 * onStop. While attached, it calls the view methods here to show or hide the progress layout, draw
 * the list, show a toast or close. A click reaches the presenter as a position, and the presenter
 * hands the chosen area back to startNextActivity.
 */
package com.pelvelio.presentation.page.areasofapplication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvelio.App;
import com.pelvelio.BaseActivity;
import com.pelvelio.R;
import com.pelvelio.data.model.tmpmodel.AreaOfApplication;
import com.pelvelio.presentation.page.search.SearchActivity;

import java.util.List;

public class AreasOfApplicationActivity extends BaseActivity implements AreasOfApplicationView, AdapterView.OnItemClickListener {
    public static final String ARG_AREA_OF_APPLICATION_ID = "applicationAreaId";
    public static final String ARG_AREA_OF_APPLICATION_NAME = "nameOfAreaOfApplication";

    // Presenter für die LogikVerknüpfung zwischen View und Data
    private AreasOfApplicationPresenter presenter;

    // View visualisiert die Daten
    private ListView listView;
    private ViewGroup listContainer;
    private ViewGroup progressLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the page name is already in place while BaseActivity's
        // onCreate runs.
        this.trackerPageName = getString(R.string.tracker_area_of_application);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_areas_of_application);
        setupActionBar();

        // These lookups must come after setContentView, otherwise findViewById finds nothing and
        // returns null.
        listView = (ListView) findViewById(R.id.listView);
        listContainer = (ViewGroup) findViewById(R.id.list_container);
        progressLayout = (ViewGroup) findViewById(R.id.progress_layout);

        // Verbindet die MVP
        // view = Nutzerinteraktion
        // presenter = Aktion
        // model = Daten
        presenter = new AreasOfApplicationPresenter(
                App.getComponent().getDataModule().getAreasOfApplicationRepository(),
                App.getComponent().getThreadingModule(),
                getIntent().getIntExtra(ARG_AREA_OF_APPLICATION_ID, 0),
                getIntent().getStringExtra(ARG_AREA_OF_APPLICATION_NAME)
        );
    }

    /**
     * attach creates a fresh subscription and starts a new load, so each return to the foreground
     * reloads the list from the repository.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // An die View anhängen
        presenter.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is only set while the activity is resumed, so no clicks reach the presenter
        // when it is not in the foreground.
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onPause() {
        listView.setOnItemClickListener(null);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Von der View trennen
        presenter.detach();
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only the position is passed. The presenter looks it up in the list it last received in
        // onNext, which is the same list handed to draw.
        presenter.onItemClick(position);
    }

    @Override
    public void showLoadingIndicator() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingIndicator() {
        progressLayout.setVisibility(View.GONE);
    }

    // Nutzerhinweis via Toast
    @Override
    public void showMessage(int messageRes) {
        Toast.makeText(this, getString(messageRes), Toast.LENGTH_LONG).show();
    }

    // Nutzerhinweis via Toast
    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void draw(List<AreaOfApplication> aoaList) {
        // Each call builds a new adapter, replacing whatever list was shown before.
        AreaOfApplicationAdapter adapter = new AreaOfApplicationAdapter(this, aoaList);
        listView.setAdapter(adapter);
    }

    @Override
    public void close() {
        // The presenter calls this after a load error and its toast, so this level is left.
        finish();
    }

    @Override
    public void startNextActivity(AreaOfApplication areaOfApplication) {
        Intent intent;
        // An area with subcats 0 opens the search for that area ID. Any other value opens this
        // activity again with the chosen area's ID and name, stacking one activity per level.
        // Example: subcats 3 with id 12 opens a new list for ID 12.
        if (areaOfApplication.subcats == 0) {
            intent = new Intent(this, SearchActivity.class);
            intent.putExtra("area_of_application_id", areaOfApplication.id);
        } else {
            intent = new Intent(this, AreasOfApplicationActivity.class);
            intent.putExtra(AreasOfApplicationActivity.ARG_AREA_OF_APPLICATION_ID, areaOfApplication.id);
            intent.putExtra(AreasOfApplicationActivity.ARG_AREA_OF_APPLICATION_NAME, areaOfApplication.name);
        }

        // The event is labelled with the area name and carries the area ID as its value.
        tracker.trackEvent("Anwendungsgebiet", "clicked", areaOfApplication.name, areaOfApplication.id);
        // Daten an den Analytics-Dienst verschicken
        tracker.dispatch();

        startActivity(intent);
    }
}
