/*
 * Restores the selected watchlist from private shared preferences at startup and, when login data
 * is stored, refreshes it from the leaflet service. init must run first because it stores the
 * threading module and the repository that getLeaflet uses. It then reads the saved id and may
 * fall back to the first watchlist. After that it either starts the request or marks the user as
 * logged out. The request runs on the io scheduler and its callbacks run on the main scheduler.
 * There they update the app's current watchlist, login flag and stored watchlist list, then ask
 * the current activity to redraw its action bar.
 */
package com.pelvelio.actionbar;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvelio.App;
import com.pelvelio.BaseActivity;
import com.pelvelio.SettingsHandler;
import com.pelvelio.application.module.ThreadingModule;
import com.pelvelio.data.model.tmpmodel.GetLeaflet;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.data.model.tmpmodel.Watchlist;
import com.pelvelio.data.repository.getleaflet.GetLeafletRepository;
import com.pelvelio.util.LogUtils;

import java.util.List;

import rx.Observer;

public class ActionbarWatchlistHandler
{
    /**
     * Both fields are set only in init, and getLeaflet reads them, so a request works only after
     * init has stored them.
     */
    private ThreadingModule threadingModule;
    private GetLeafletRepository getLeafletRepository;

    /**
     * Prefix for every log line this class writes.
     */
    public static final String TAG = ActionbarWatchlistHandler.class.getSimpleName();

    /**
     * Name of the private preferences file that holds the selected watchlist id and name.
     */
    private static final String SHARED_PREFS_KEY = "com.pelvelio.sharedpreferences";
    private static final String SELECTED_WATCHLIST_ID   = "selectedWatchlistId";
    private static final String SELECTED_WATCHLIST_NAME = "selectedWatchlistName";

    /**
     * When no id was ever saved, nothing happens, and the app's watchlist and login flag stay as
     * they are. For a saved id of -1, the watchlist at position 0 becomes current, and the request
     * below still runs with "-1" as its id.
     */
    public void init(ThreadingModule threadingModule, GetLeafletRepository getLeafletRepository)
    {
        this.threadingModule       = threadingModule;
        this.getLeafletRepository  = getLeafletRepository;
        Integer selectedWatchlistId = getSelectedWatchlistId();

        if(selectedWatchlistId != null)
        {
            if(selectedWatchlistId == -1)
            {
                App.getApplication().setWatchlist(App.getApplication().getSettingsHandler().getWatchlistByPosition(0));
            }

            // Mail and password must both be non-empty. Otherwise the user is marked logged out
            // and no request is sent.
            if(isLoginDataAvailable())
            {
                getLeaflet();
            }
            else
            {
                App.getApplication().setLoggedIn(false);
            }
        }
    }

    //### LOGIN ##############################################################################################################################################################################

    public boolean isLoginDataAvailable()
    {
        // The check short-circuits, so the password setting is read only when the mail is
        // non-empty.
        return !getMailFromSettings().isEmpty() && !getPasswordFromSettings().isEmpty();
    }

    public String getMailFromSettings()
    {
        // "mf_email" and "mf_kennwort" are the settings keys, and getLeaflet sends these same
        // values as the credentials.
        return App.getApplication().getSettingsHandler().get("mf_email");
    }

    public String getPasswordFromSettings()
    {
        return App.getApplication().getSettingsHandler().get("mf_kennwort");
    }

    //### SHARED PREFS #######################################################################################################################################################################

    public void saveSelectedWatchlist()
    {
        // With no current watchlist only the id entry is removed, so getSelectedWatchlistId then
        // returns null while the stored name entry stays.
        Watchlist watchlist = App.getApplication().getCurrentWatchlist();
        SharedPreferences.Editor editor = getSharedPrefsEditor();

        if(watchlist == null)
        {
            editor.remove(SELECTED_WATCHLIST_ID);
        }
        else
        {
            editor.putInt(SELECTED_WATCHLIST_ID, watchlist.id);
            editor.putString(SELECTED_WATCHLIST_NAME, watchlist.name);
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getSelectedWatchlistId already sees the new value.
        editor.apply();
    }

    public Integer getSelectedWatchlistId()
    {
        // Integer.MIN_VALUE marks a missing entry
        Integer id = getSharedPreferences().getInt(SELECTED_WATCHLIST_ID, Integer.MIN_VALUE);

        // A stored value of Integer.MIN_VALUE also reads as null. For example, no entry gives
        // MIN_VALUE and so null, while a stored 3 gives 3.
        if(id == Integer.MIN_VALUE) { id = null; }

        return id;
    }

    public SharedPreferences.Editor getSharedPrefsEditor()
    {
        return getSharedPreferences().edit();
    }

    /**
     * Each call opens the preferences by the same name in private mode, so the editor and the
     * reader work on the same file.
     */
    public SharedPreferences getSharedPreferences()
    {
        return App.getApplication().getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE); }

    public void updateActionbar()
    {
        // Does nothing when no activity is current, so a callback that arrives between screens
        // leaves the action bar unchanged.
        BaseActivity baseActivity = App.getApplication().getCurrentActivity();

        if(baseActivity != null) { baseActivity.updateActionbar(); }
    }

    //### CLOUD ##############################################################################################################################################################################

    private void getLeaflet()
    {
        // Called only from init after a non-null id was seen, and the id is sent as its decimal
        // string, so 12 becomes "12". subscribeOn puts the request on the io scheduler, and
        // observeOn delivers onNext, onError and onCompleted on the main scheduler, where app
        // state and the UI are touched.
        getLeafletRepository.get(getMailFromSettings(), getPasswordFromSettings(), getSelectedWatchlistId().toString())
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(new Observer<GetLeaflet>()
                {
                    @Override
                    public void onCompleted()
                    {
                        LogUtils.v(TAG + " onCompleted");
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Without an answer the stored watchlist is selected, the login flag
                        // stays unchanged, and the action bar shows them.
                        LogUtils.v(TAG + " onError: " + e);
                        // The id is read again from shared preferences when the callback runs, not
                        // when the request started, so a selection saved in between is the one
                        // looked up.
                        Watchlist watchlist = App.getApplication().getSettingsHandler().getWatchlistById(getSelectedWatchlistId());
                        if(watchlist != null)          { App.getApplication().setWatchlist(watchlist); }
                        updateActionbar();
                    }

                    @Override
                    public void onNext(GetLeaflet getLeaflet)
                    {
                        LogUtils.v(TAG + " onNext");

                        SettingsHandler settings = App.getApplication().getSettingsHandler();
                        // Null when no watchlist stored in the settings has the saved id.
                        Watchlist watchlist = settings.getWatchlistById(getSelectedWatchlistId());

                        // With login true but no products or no matching watchlist, nothing
                        // changes and the action bar is not redrawn.
                        if(getLeaflet.login)
                        {
                            List<Product> productList = getLeaflet.products;

                            if(productList != null && productList.size() > 0 && watchlist != null)
                            {
                                List<Watchlist> list = settings.getWatchlistList();
                                Integer position = settings.getPositionOfWatchlist(watchlist);

                                // Removing the watchlist and re-inserting it at its old position
                                // keeps the list order. For example, a watchlist at position 2 of
                                // 5 returns to position 2 with its new products.
                                list.remove(watchlist);

                                watchlist = Watchlist.setProductList(watchlist, productList);

                                list.add(position, watchlist);
                                // The changed list is persisted before the watchlist becomes
                                // current and the user is marked logged in.
                                settings.commit();
                                App.getApplication().setWatchlist(watchlist);
                                App.getApplication().setLoggedIn(true);
                                updateActionbar();
                            }
                        }
                        else
                        {
                            // The server refused the login, so the stored watchlist is still
                            // selected when found but the user is marked logged out.
                            if(watchlist != null)          { App.getApplication().setWatchlist(watchlist); }
                            App.getApplication().setLoggedIn(false);
                            updateActionbar();
                        }
                    }
                });
    }
}
