/*
 * Keeps process-wide state for the app in a static singleton: the application component, a login
 * flag, the selected watchlist, the foreground activity and two lazily created handlers. onCreate
 * stores the instance first, starts the Facebook SDK, builds the component, and then runs the
 * website sync from the settings handler on the IO scheduler. The result is observed on the main
 * scheduler, where the action-bar watchlist handler is initialised whether the sync completes or
 * fails. Activities reach this state through getApplication and getComponent.
 */
package com.pelvelio;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.pelvelio.actionbar.ActionbarWatchlistHandler;
import com.pelvelio.application.ApplicationComponent;
import com.pelvelio.data.model.tmpmodel.Watchlist;
import com.pelvelio.util.LogUtils;

import rx.Observer;

public class App extends Application {

    public final static String BASE_URL = "https://www.pharmacy-compare.example/";

    public final static String PPN_BASE_URL = "https://ppn-test.pharmacy-compare.example/";

    public final static String TAG = App.class.getSimpleName();

    public static final int APP_MODE_LIVE = 0;
    public static final int APP_MODE_PPN_WITH_BASIC_AUTH = 1;
    /**
     * Mutable and starts at APP_MODE_LIVE (0); the other value defined beside it is
     * APP_MODE_PPN_WITH_BASIC_AUTH (1).
     */
    public static int APP_MODE = APP_MODE_LIVE;

    private ApplicationComponent applicationComponent;

    private boolean isLoggedIn;
    private Watchlist currentWatchlist;

    private ActionbarWatchlistHandler handler;
    private SettingsHandler settingsHandler;

    private BaseActivity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because getApplication and getComponent both read this static
        // field.
        instance = this;
        initFacebookSdk();
        // Built before the sync chain below, which reads its schedulers through
        // App.getComponent(); that call throws while this field is still null.
        applicationComponent = new ApplicationComponent();

        // sync the app with the website, then initialise the watchlist handler
        getSettingsHandler()
                .syncAppWithWebsite()
                .subscribeOn(App.getComponent().getThreadingModule().getIoScheduler())
                .observeOn(App.getComponent().getThreadingModule().getMainScheduler())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        // Runs on the main scheduler, after the sync completes. A failed sync
                        // initialises the handler in onError.
                        getActionbarWatchlistHandler().init(App.getComponent().getThreadingModule(), App.getComponent().getDataModule().getLeafletRepository());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is only logged, and the handler is still initialised so the
                        // action bar works without a successful sync.
                        LogUtils.v(TAG + "onError: " + e);
                        getActionbarWatchlistHandler().init(App.getComponent().getThreadingModule(), App.getComponent().getDataModule().getLeafletRepository());
                    }

                    @Override
                    public void onNext(Object o) {
                        // Emitted values are ignored; only completion or failure triggers the
                        // handler setup.
                        LogUtils.v(TAG + "onNext");
                    }
                });
    }

    /**
     * Returns null until onCreate has run.
     */
    public static App getApplication() {
        return instance;
    }

    public static ApplicationComponent getComponent() {
        // Before onCreate, instance itself is null and this line throws NullPointerException
        // rather than the IllegalStateException below.
        if (instance.applicationComponent == null)
            throw new IllegalStateException("Application must not be NULL");
        return instance.applicationComponent;
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        isLoggedIn = loggedIn;
    }

    public Watchlist getCurrentWatchlist() {
        return currentWatchlist;
    }

    public void setWatchlist(Watchlist currentWatchlist) {
        // Stores the field first, then has the handler save the selection, creating the handler if
        // needed.
        this.currentWatchlist = currentWatchlist;
        getActionbarWatchlistHandler().saveSelectedWatchlist();
    }

    public ActionbarWatchlistHandler getActionbarWatchlistHandler() {
        // Created on first use, so callers before onCompleted or onError get a handler whose init
        // has not run yet.
        if (this.handler == null) {
            this.handler = new ActionbarWatchlistHandler();
        }

        return handler;
    }

    public SettingsHandler getSettingsHandler() {
        if (this.settingsHandler == null) {
            this.settingsHandler = new SettingsHandler(this);
        }

        return this.settingsHandler;
    }

    /**
     * BaseActivity sets this in onResume and clears it in onPause, so it is null while no
     * BaseActivity is in the foreground.
     */
    public BaseActivity getCurrentActivity(){
        return currentActivity;
    }

    public void setCurrentActivity(BaseActivity currentActivity){
        this.currentActivity = currentActivity;
    }

    public void updateActionbar() {
        getActionbarWatchlistHandler().updateActionbar();
    }


    // helper

    public GoogleAnalyticsTracker getTracker(String trackerPageName){
        // Each call starts a new session on the shared tracker, records the page view and
        // dispatches it at once.
        GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
        tracker.startNewSession(getResources().getString(R.string.google_analytics_tracking_id), this);
        tracker.trackPageView(trackerPageName);
        tracker.dispatch();
        return tracker;

    }

    private void initFacebookSdk(){
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

    // singleton
    private static App instance;

}
