/*
 * Base for the app's activities. It builds a custom action bar into actionbar_container and a
 * navigation drawer into left_drawer once a subclass calls setupActionBar after setting its
 * layout. Every bar, search and drawer click goes through the single onClick. That method skips
 * navigation to the page already on top by comparing the top activity's class name with each
 * target's TAG. It also records a Google Analytics page view on create, dispatches on stop, and
 * registers itself as App's current activity while resumed.
 */
package com.pelvelio;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.pelvelio.actionbar.ActionBarInterface;
import com.pelvelio.data.model.tmpmodel.Watchlist;
import com.pelvelio.presentation.page.settings.SettingsActivity;
import com.pelvelio.presentation.page.startpage.StartpageActivity;
import com.pelvelio.presentation.page.watchlist.WatchlistActivity;
import com.pelvelio.util.NavigationUtils;

/**
 * Base Activity for all activities so that we can setup some stuff in that class.
 * The actionbar is inserted in here for all sub activities, that is why we inject it in here.
 */
public class BaseActivity extends AppCompatActivity implements ActionBarInterface, View.OnClickListener {

    private ActionBar mActionBar;
    /**
     * Assigned only in setNavigationDrawer; onBackPressed and the drawer branch of onClick
     * dereference it, so setupActionBar must have run first.
     */
    private DrawerLayout mDrawerLayout;
    public GoogleAnalyticsTracker tracker;
    /**
     * Read once in onCreate for the page view, so a value assigned after super.onCreate is not
     * tracked.
     */
    public String trackerPageName = "";


    /**
     * Mirrors the drawer listener's open and closed callbacks; toggleNavigationDrawer relies on it
     * instead of querying the layout.
     */
    private boolean isDrawerOpen = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tracker is a shared instance, and each activity creation starts a new session on it.
        tracker = GoogleAnalyticsTracker.getInstance();
        tracker.startNewSession(getResources().getString(R.string.google_analytics_tracking_id), this);

        tracker.trackPageView(trackerPageName);
        tracker.dispatch();



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets App.updateActionbar callers and other code reach the foreground activity.
        App.getApplication().setCurrentActivity(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
        App.getApplication().setCurrentActivity(null);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Requires setupActionBar to have run, since mDrawerLayout is otherwise null.
     */
    @Override
    public void onBackPressed() {
        // Close Drawer on back pressed
        if (mDrawerLayout.isDrawerVisible(GravityCompat.START))
            mDrawerLayout.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }

    /**
     * Setup custom actionbar
     */
    private void setCustomActionBar() {
        ViewGroup actionbarContainer = (ViewGroup) findViewById(R.id.actionbar_container);
        // Every layout that calls setupActionBar or updateActionbar needs this container.
        if (actionbarContainer == null)
            throw new IllegalStateException("Your layout must contain an actionbar_container");

        // Clear all views to be sure we only display one actionabar
        actionbarContainer.removeAllViews();

        // Inflated with attachToRoot false and added at index 0, which gives the container exactly
        // one child; updateActionbar uses the child count to tell that the bar exists.
        ViewGroup actionbarLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.toolbar_new, actionbarContainer, false);
        actionbarContainer.addView(actionbarLayout, 0);

        // Add listeners
        ViewGroup burgerLayout = (ViewGroup) actionbarLayout.findViewById(R.id.actionbar_burger);
        // Each of these views must exist in toolbar_new, or the listener calls below throw
        // NullPointerException.
        ViewGroup foxLayout = (ViewGroup) actionbarLayout.findViewById(R.id.actionbar_fox);
        ViewGroup searchLayout = (ViewGroup) actionbarLayout.findViewById(R.id.actionbar_search);
        ViewGroup settingsLayout = (ViewGroup) actionbarLayout.findViewById(R.id.actionbar_settings);

        // Set watchlist
        ViewGroup watchlistLayout = (ViewGroup) actionbarLayout.findViewById(R.id.actionbar_watchlist);

        // Set listeners
        burgerLayout.setOnClickListener(this);
        foxLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        watchlistLayout.setOnClickListener(this);

        // Sets the initial icon and badge state; updateActionbar refreshes them later without
        // rebuilding the bar.
        updateSettingsImage(actionbarLayout);

        updateWatchlistArticleCount(actionbarLayout);

        // Looked up in the whole activity rather than in actionbarLayout, so the search input
        // belongs to the activity's own layout.
        final EditText editText = (EditText) findViewById(R.id.searchbar_input);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME search action is handled; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is passed on as typed, including when it is empty.
                    String eanCode = editText.getText().toString();
                    // start productsearch activity with the entered text as parameter
                    NavigationUtils.startProductSearch(BaseActivity.this, eanCode);
                    handled = true;
                }
                return handled;
            }
        });
        // The button is routed through onClick, the same path as the bar's icons.
        Button searchButton = (Button) findViewById(R.id.searchbar_button);
        searchButton.setOnClickListener(this);

        mActionBar = getSupportActionBar();
        // disable automatic home icon -> custom actionbar will be used instead
        if (mActionBar != null)
            mActionBar.setDisplayShowHomeEnabled(false);

        // Window.setStatusBarColor exists only from API 21 (Lollipop), hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.orange_pressed_end));
        }
    }

    /**
     * Update the actionbar, setting it up first if it is not there yet.
     */
    public void updateActionbar() {
        // findViewById searches descendants, so passing the container to the helpers below finds
        // the same views as the inflated bar.
        ViewGroup actionbarContainer = (ViewGroup) findViewById(R.id.actionbar_container);

        // An empty container means the bar has not been built yet, so it is built in full;
        // otherwise only the icon and badge are refreshed.
        if (actionbarContainer.getChildCount() == 0) {
            setCustomActionBar();
        } else {
            updateSettingsImage(actionbarContainer);
            updateWatchlistArticleCount(actionbarContainer);
        }


    }

    private void updateWatchlistArticleCount(ViewGroup actionbarLayout) {
        ViewGroup articleCountLayout = (ViewGroup) actionbarLayout.findViewById(R.id.watchlist_article_count_layout);
        TextView articleCount = (TextView) actionbarLayout.findViewById(R.id.watchlist_article_count);

        Watchlist watchlist = App.getApplication().getCurrentWatchlist();
        // With no watchlist selected, the badge keeps whatever visibility it already had.
        if (watchlist != null) {
            //set 0 if currentWatchlistProductList is null
            Integer currentWatchlistProductListSize = watchlist.productList == null ? 0 : watchlist.productList.size();

            // For example, a null or empty productList hides the badge, and a list of 3 products
            // shows "3 Artikel".
            if (currentWatchlistProductListSize == 0) {
                articleCountLayout.setVisibility(View.GONE);
            } else {
                articleCount.setText(currentWatchlistProductListSize + " Artikel");
                articleCountLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    private void updateSettingsImage(ViewGroup actionbarLayout) {
        ImageView settingImageView = (ImageView) actionbarLayout.findViewById(R.id.actionbar_settings_imageview);
        // The user icon reflects App's login flag each time the bar is built or refreshed.
        if (App.getApplication().isLoggedIn()) {
            settingImageView.setImageDrawable(getResources().getDrawable(R.drawable.user_in));
        } else {
            settingImageView.setImageDrawable(getResources().getDrawable(R.drawable.user_out));
        }
    }


    /**
     * Sets up navigation drawer
     */
    private void setNavigationDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);


        // Reset because the listener below only reports later open and close transitions.
        isDrawerOpen = false;
        DrawerLayout.DrawerListener openCloseListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                isDrawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isDrawerOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        };
        // setDrawerListener replaces any listener set earlier on this layout.
        mDrawerLayout.setDrawerListener(openCloseListener);

        LinearLayout drawerContainer = (LinearLayout) findViewById(R.id.left_drawer);

        // Inflated without attaching and then added, so the drawer content becomes the last child
        // of left_drawer.
        View navigationDrawerLayout = LayoutInflater.from(this).inflate(R.layout.navigation_drawer, drawerContainer, false);
        drawerContainer.addView(navigationDrawerLayout);

        // add listeners to every navigationdrawer item

        ViewGroup navDrawerLinkStartpage = (ViewGroup) navigationDrawerLayout.findViewById(R.id.navigation_drawer_link_startpage);
        ViewGroup navDrawerLinkWatchlist = (ViewGroup) navigationDrawerLayout.findViewById(R.id.navigation_drawer_link_watchlist);
        ViewGroup navDrawerLinkMyFox = (ViewGroup) navigationDrawerLayout.findViewById(R.id.navigation_drawer_link_my_fox);
        ViewGroup navDrawerLinkImprint = (ViewGroup) navigationDrawerLayout.findViewById(R.id.navigation_drawer_link_imprint);
        ViewGroup navDrawerLinkTermsOfUse = (ViewGroup) navigationDrawerLayout.findViewById(R.id.navigation_drawer_link_terms_of_use);
        ViewGroup navDrawerLinkDataPrivacy = (ViewGroup) navigationDrawerLayout.findViewById(R.id.navigation_drawer_link_data_privacy);


        // All six items go to onClick, where the final else branch handles them.
        navDrawerLinkStartpage.setOnClickListener(this);
        navDrawerLinkWatchlist.setOnClickListener(this);
        navDrawerLinkMyFox.setOnClickListener(this);
        navDrawerLinkImprint.setOnClickListener(this);
        navDrawerLinkTermsOfUse.setOnClickListener(this);
        navDrawerLinkDataPrivacy.setOnClickListener(this);


        // Don't save and restore the drawer's state
        mDrawerLayout.setSaveEnabled(false);
    }

    /**
     * Call after setContentView, because both helpers look up views of the content layout.
     */
    @Override
    public void setupActionBar() {
        setCustomActionBar();
        setNavigationDrawer();
    }

    @Override
    protected void onStop() {

        // Sends any page views still queued on the shared tracker when the activity leaves the
        // screen.
        super.onStop();
        // GoogleAnalyticsTracker: send pending tracking data
        tracker.dispatch();
    }

    @Override
    protected void onDestroy(){
        // The tracker is a shared instance, so only the task's root activity stops the session
        // when it is destroyed.
        super.onDestroy();
        // The tracker is shared by all activities, so only the task's root activity ends its session.
        if (isTaskRoot())
            tracker.stopSession();

    }


    /**
     * Works out the simple class name of the task's top activity, then dispatches on the clicked
     * view's id. Links to the page already on top do nothing beyond closing the drawers.
     */
    @Override
    public void onClick(View v) {

        // current class for navigation
        String currentClassName="";
        try {
            // getRunningTasks(1) returns at most one task; an empty list or any other failure is
            // caught and leaves the name empty, so no target matches it and navigation proceeds.
            ComponentName cn = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).
                    getRunningTasks(1).get(0).topActivity;
            currentClassName = cn.getShortClassName();
            // Keeps only the text after the last dot, e.g.
            // ".presentation.page.watchlist.WatchlistActivity" becomes "WatchlistActivity"; with
            // no dot, lastIndexOf gives -1 and the whole name is kept.
            currentClassName = currentClassName.substring(currentClassName.lastIndexOf(".") + 1);

        } catch (Exception e) {
            currentClassName = "";
        }
        int id = v.getId();
        if (id == R.id.actionbar_burger) {
            toggleNavigationDrawer();
        } else if (id == R.id.actionbar_fox && !currentClassName.equals(StartpageActivity.TAG)) {
            NavigationUtils.startStartpageActivity(this);
        } else if (id == R.id.actionbar_search) {
            ViewGroup searchLayout = (ViewGroup) findViewById(R.id.search_layout);
            // Toggles the search bar; any state other than GONE, including INVISIBLE, hides it.
            if (searchLayout.getVisibility() == View.GONE) {
                searchLayout.setVisibility(View.VISIBLE);
            } else {
                searchLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.searchbar_button) {
            final EditText searchfield = (EditText) findViewById(R.id.searchbar_input);
            // Same search path as the keyboard's search action in setCustomActionBar.
            String eanCode = searchfield.getText().toString();
            // start productsearch activity with the entered text as parameter
            NavigationUtils.startProductSearch(this, eanCode);
        } else if (id == R.id.actionbar_settings && !currentClassName.equals(SettingsActivity.TAG)) {
            NavigationUtils.startSettingsActivity(this);
        } else if (id == R.id.actionbar_watchlist && !currentClassName.equals(WatchlistActivity.TAG)) {
            NavigationUtils.startWatchlist(this);
        } else { // navigation drawer items
            // Also reached when a fox, settings or watchlist tap in the bar targets the page
            // already on top, because those conditions fail and fall through; no id below matches
            // them, so only the drawers close.
            mDrawerLayout.closeDrawers();
            if (id == R.id.navigation_drawer_link_startpage) {    // navDrawerLinkStartpage
                if (!currentClassName.equals(StartpageActivity.TAG)) {
                    NavigationUtils.startStartpageActivity(this);
                }
            } else if (id == R.id.navigation_drawer_link_watchlist) {    // navDrawerLinkWatchlist
                if (!currentClassName.equals(WatchlistActivity.TAG)) {
                    NavigationUtils.startWatchlist(this);
                }
            } else if (id == R.id.navigation_drawer_link_my_fox) {    // navDrawerLinkMyFox
                if (!currentClassName.equals(SettingsActivity.TAG)) {
                    NavigationUtils.startSettingsActivity(this);
                }
            } else if (id == R.id.navigation_drawer_link_imprint) {    // navDrawerLinkImprint
                // The three legal pages open even if already shown, and each receives this
                // activity's tracker.
                NavigationUtils.startImprint(this, this.tracker);
            } else if (id == R.id.navigation_drawer_link_terms_of_use) {    // navDrawerLinkTermsOfUse
                NavigationUtils.startTermsOfUse(this, this.tracker);
            } else if (id == R.id.navigation_drawer_link_data_privacy) {    // navDrawerLinkDataPrivacy
                NavigationUtils.startDataPrivacy(this, this.tracker);
            }
        }

    }


    /**
     * Open/close navigation drawer
     */
    private void toggleNavigationDrawer() {
        // Uses the listener-maintained flag, so a tap while the drawer is still sliding open,
        // before onDrawerOpened, opens it again rather than closing it.
        if (isDrawerOpen)
            mDrawerLayout.closeDrawers();
        else
            mDrawerLayout.openDrawer(GravityCompat.START);
    }



}
