/*
 * Keeps the app's settings in one in-memory AppSettings object, which holds a list of key-value
 * entries and a list of watchlists, and persists it as JSON. The constructor first copies any data
 * from the older private file into SharedPreferences once, guarded by a migrated flag, and then
 * loads the JSON from SharedPreferences. The get and set methods only touch memory, and nothing
 * reaches storage until commit is called. Favorite pharmacy ids live in one entry as a
 * comma-separated string. Toggling a favorite updates that string at once and sends a request to
 * the server through PharmacyRepository, while a throttled sync overwrites the local list with the
 * server's.
 */
package com.pelvelio;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelvelio.application.module.ThreadingModule;
import com.pelvelio.data.model.persistencemodel.AppSetting;
import com.pelvelio.data.model.persistencemodel.AppSettings;
import com.pelvelio.data.model.tmpmodel.AddFavoritePharmacies;
import com.pelvelio.data.model.tmpmodel.GetFavoritePharmacies;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.data.model.tmpmodel.RemoveFavoritePharmacy;
import com.pelvelio.data.model.tmpmodel.Watchlist;
import com.pelvelio.data.repository.pharmacy.PharmacyRepository;
import com.pelvelio.presentation.model.SettingsViewModel;
import com.pelvelio.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class SettingsHandler {

    public static final String USERNAME = "mf_email";
    public static final String PASSWORD = "mf_kennwort";
    public static final String TRUE = "true";
    public static final String DONT_SHOW_AGAIN = "dontshowagain";
    public static final String LAUNCH_COUNT = "launch_count";
    public static final String DATE_FIRST_LAUNCH = "date_firstlaunch";
    private static final String LAST_SYNC = "last_sync";
    /**
     * Key of the entry holding favorite pharmacy ids as a comma-separated string such as
     * "23,42,5".
     */
    private static final String FAVORITE_APOS = "favorite_apos";
    /**
     * Holds the time of the last local favorites change, in seconds since the epoch.
     */
    private static final String FAVORITE_APOS_LAST_UPDATE = "favorite_apos_lastupdate";

    public static final String TAG = SettingsHandler.class.getSimpleName();
    private static final String SHARED_PREFERENCES_NAME = "shared.preferences.pelvelio";
    private static final String SHARED_PREFERENCES_DATA = "shared.preferences.pelvelio.data";
    /**
     * Boolean flag in the preferences; once true, commit writes to SHARED_PREFERENCES_DATA instead
     * of the legacy file.
     */
    private static final String SHARED_PREFERENCES_MIGRATED = "shared.preferences.pelvelio.migrated";

    /**
     * Name of the legacy private file, which holds a Java-serialized String containing the
     * settings JSON.
     */
    private final String FILENAME = "mfsettings";
    /**
     * Minimum gap between website syncs in seconds, because it is compared with
     * System.currentTimeMillis() / 1000.
     */
    private final int SYNC_INTERVAL = 300;

    private Context mContext;
    /**
     * Stays null until the constructor loads it; every getter and setter below reads or changes
     * this object directly.
     */
    private AppSettings mAppsettings = null;
    private SharedPreferences sharedPreferences;
    private PharmacyRepository pharmacyRepository;
    private ThreadingModule threadingModule;
    private Gson gson;

    public SettingsHandler(Context context) {
        mContext = context;
        this.pharmacyRepository = App.getComponent().getDataModule().getPharmacyRepository();
        this.threadingModule = App.getComponent().getThreadingModule();
        this.gson = new Gson();
        this.sharedPreferences = mContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Migration must run before loadNewData so that the preferences already hold the settings
        // JSON when they are read.
        maybeMigrateData();
        loadNewData();
    }

    /**
     * Emits exactly one login-state model and then completes, and it does its work only when
     * subscribed.
     */
    public Observable<SettingsViewModel> getLoginData() {
        return Observable.create(new Observable.OnSubscribe<SettingsViewModel>() {
            @Override
            public void call(Subscriber<? super SettingsViewModel> subscriber) {


                String mail = App.getApplication().getActionbarWatchlistHandler().getMailFromSettings();
                String pass = App.getApplication().getActionbarWatchlistHandler().getPasswordFromSettings();


                // Missing credentials become empty strings so the view model never receives null
                // for them.
                if (mail == null ) {
                    mail = "";
                }

                if (pass == null ) {
                    pass = "";
                }


                // The watchlist list falls back to a new empty list when the settings hold none.
                SettingsViewModel model = new SettingsViewModel(
                        (getWatchlistList() != null)?getWatchlistList():new ArrayList<Watchlist>(),
                        mail,
                        pass,
                        "",
                        "",
                        SettingsViewModel.ViewState.VIEW_STATE_LOGIN
                        , false
                        , false
                        , "");

                subscriber.onNext(model);
                subscriber.onCompleted();

            }
        });
    }

    /**
     * Emits null once when a sync is due and then completes; when no sync is due it only
     * completes, so subscribers can tell the two cases apart by whether onNext ran.
     */
    public Observable<Object> syncAppWithWebsite() {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                long last_sync;
                try {
                    // A missing entry makes get return an empty string, so parsing throws and
                    // last_sync becomes 0, which makes the first sync run at once.
                    last_sync = Long.parseLong(get(LAST_SYNC));
                } catch (Exception ex) {
                    last_sync = 0;
                }

                // Both sides are in seconds, for example last_sync 1000 and now 1200 gives 200,
                // which is below 300, so nothing happens until now reaches 1300.
                if ((System.currentTimeMillis() / 1000) - last_sync >= SYNC_INTERVAL) {
                    set(LAST_SYNC, System.currentTimeMillis() / 1000);
                    subscriber.onNext(null);
                    // The favorites request runs on the IO scheduler, so this commit persists the
                    // new LAST_SYNC without waiting for the server's answer.
                    syncOnlineFavoriteApos();
                    commit();
                }
                subscriber.onCompleted();
            }
        });
    }


    //returns the favorite apos from the server and (over)writes the local list
    public void syncOnlineFavoriteApos() {

        // The request uses the stored credentials; on error it only logs, so the local favorites
        // stay unchanged.
        pharmacyRepository.getFavoritePharmacies(App.getApplication().getActionbarWatchlistHandler().getMailFromSettings()
                , App.getApplication().getActionbarWatchlistHandler().getPasswordFromSettings())
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(new Observer<GetFavoritePharmacies>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.v(TAG + " getFavoritePharmacies onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.v(TAG + " getFavoritePharmacies onError");
                    }

                    @Override
                    public void onNext(GetFavoritePharmacies getFavoritePharmacies) {
                        LogUtils.v(TAG + " getFavoritePharmacies onError");
                        List<Long> favIds = getFavoritePharmacies.favoritePharmacies;
                        // The local list is cleared before the null check, so an empty or null
                        // server list leaves no local favorites.
                        removeAllFavoriteAposLocally();

                        if (favIds == null || favIds.isEmpty()) return;
                        for (Long favId : favIds)
                        {
                            // Each id is narrowed to int; addFavoriteApoLocally skips any
                            // duplicates.
                            addFavoriteApoLocally(favId.intValue());
                        }

                        return;
                    }
                });
    }



    /**
     * Parses the stored string into ids, for example "23,42,5" becomes [23, 42, 5]; any
     * non-numeric piece makes Integer.parseInt throw.
     */
    public List<Integer> getFavoriteApos() {
        List<Integer> favoriteApos = new ArrayList<>();
        String[] favApos = get(FAVORITE_APOS).split(",");
        // Splitting an empty string yields one empty piece, not zero pieces, so that case reaches
        // the loop, where the isEmpty check skips it.
        if (favApos.length == 0) {
            return favoriteApos;
        }
        for (String favApo : favApos) {
            if (!favApo.isEmpty()) {
                favoriteApos.add(Integer.parseInt(favApo));
            }
        }
        return favoriteApos;
    }

    public JSONArray getFavoritePharmaciesAsJson() {
        // Reads the favorites through the application's SettingsHandler instance rather than
        // through this object.
        SettingsHandler settingsHandler = App.getApplication().getSettingsHandler();
        List<Integer> favApos = settingsHandler.getFavoriteApos();
        JSONArray favAposJSON = new JSONArray();
        // A leading id of 0 yields an empty array, for example [0, 5] gives [] while [5, 0] gives
        // [5, 0].
        if (favApos.size() > 0 && favApos.get(0) != 0) {
            for (int i = 0; i < favApos.size(); i++) {
                favAposJSON.put(favApos.get(i));
            }
        }

        return favAposJSON;
    }

    /**
     * Maps each product of the first watchlist from its pzn to its order quantity; a repeated pzn
     * keeps the last quantity.
     */
    public JSONObject getWatchlistListAsPzns() {
        // Requires at least one watchlist, because index 0 is read without a size check.
        List<Product> productList = getWatchlistList().get(0).productList;
        JSONObject jsonData = new JSONObject();
        if (productList == null || productList.size() <= 0) {
            return jsonData;
        }

        // A JSONException stops the loop, and the entries put so far are returned.
        try {
            for (Product product : productList) {
                String pzn = product.pzn;
                Integer quantity = product.orderQuantity;
                jsonData.put(pzn, quantity);
            }
        } catch (JSONException e) {
            /* no valid JSON */
        }

        return jsonData;
    }

    public boolean isFavoriteApo(int apoId) {
        List<Integer> favoriteApos = getFavoriteApos();
        // The int is boxed, so contains compares by value.
        return favoriteApos.contains(apoId);
    }

    public String getFavoriteAposAsString() {
        return get(FAVORITE_APOS);
    }


    // Adds a pharmacy-id to the array of user's favorite pharmacies. It is saved in the form "23,42,5"
    // Removes it instead if it is already contained (returns true in that case)
    public boolean addOrRemoveFavouritePharmacy(Integer favouritePharmacyid) {
        // None of these steps calls commit, so the caller must commit to keep the change.
        if (isFavoriteApo(favouritePharmacyid)) {
            removeFavouritePharmacy(favouritePharmacyid);
            return true;
        } else {
            addFavouritePharmacy(favouritePharmacyid);
            return false;
        }
    }

    // Calls addFavoriteApoLocally and addFavoriteApoOnServer.
    private void addFavouritePharmacy(Integer favouritePharmacyId) {
        // The local change happens first and is not undone if the server call fails.
        addFavoriteApoLocally(favouritePharmacyId);
        addFavoriteApoOnServer(favouritePharmacyId);
    }


    // Adds the favoritePharmacyId to mAppSettings (local)
    private void addFavoriteApoLocally(int favoriteApoId) {
        // A duplicate id returns early, so the stored string never holds the same id twice through
        // this path.
        List<Integer> favoriteApos = getFavoriteApos();
        if (isFavoriteApo(favoriteApoId)) {
            return;
        }
        favoriteApos.add(favoriteApoId);
        String favApos = "";
        for (int i = 0; i < favoriteApos.size(); i++) {
            // The first id has no leading comma, for example [23, 42] plus 5 gives "23,42,5".
            favApos += (favApos.length() == 0) ? "" + String.valueOf(favoriteApos.get(i)) :
                    "," + String.valueOf(favoriteApos.get(i));
        }
        set(FAVORITE_APOS, favApos);
        set(FAVORITE_APOS_LAST_UPDATE, System.currentTimeMillis()/1000);
    }

    // Calls the API to add the pharmacy to the user's favorite pharmacies on the online account.
    private void addFavoriteApoOnServer(Integer favoritePharmacyId) {
        // The call is fire-and-forget: every callback only logs, and errors are not reported to
        // the caller.
        pharmacyRepository.addFavoritePharmacies(App.getApplication().getActionbarWatchlistHandler().getMailFromSettings()
                , App.getApplication().getActionbarWatchlistHandler().getPasswordFromSettings()
                , String.valueOf(favoritePharmacyId))
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(new Observer<AddFavoritePharmacies>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.v(TAG + " addFavoritePharmacies onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.v(TAG + " addFavoritePharmacies onError");
                    }

                    @Override
                    public void onNext(AddFavoritePharmacies addFavoritePharmacies) {
                        LogUtils.v(TAG + " addFavoritePharmacies onNext");
                    }
                });
    }

    /**
     * Clears only the id list in memory and leaves FAVORITE_APOS_LAST_UPDATE unchanged.
     */
    public void removeAllFavoriteAposLocally() {
        set(FAVORITE_APOS, "");
    }

    // Calls removeFavoriteApoLocally and removeFavoriteApoOnServer.
    private void removeFavouritePharmacy(Integer favouritePharmacy) {
        removeFavoriteApoLocally(favouritePharmacy);
        removeFavoriteApoOnServer(favouritePharmacy);
    }

    // Removes the favoritePharmacyId from mAppSettings (local)
    private void removeFavoriteApoLocally(int favoriteApoId) {
        List<Integer> favoriteApos = getFavoriteApos();
        if (!favoriteApos.contains(favoriteApoId)) {
            return;
        }
        // The removal goes by index through indexOf because List.remove with an int argument
        // removes by position, not by value; only the first match is removed.
        favoriteApos.remove(favoriteApos.indexOf(favoriteApoId));
        String favApos = "";
        for (int i = 0; i < favoriteApos.size(); i++) {
            // Rebuilds the string without the removed id, for example "23,42,5" minus 42 gives
            // "23,5".
            favApos += (favApos.length() == 0) ? "" + String.valueOf(favoriteApos.get(i)) :
                    "," + String.valueOf(favoriteApos.get(i));
        }
        set(FAVORITE_APOS, favApos);
        set(FAVORITE_APOS_LAST_UPDATE,System.currentTimeMillis()/1000);
    }

    //  Calls API to remove the pharmaciesId from the user's online account.
    private void removeFavoriteApoOnServer(Integer favoritePharmacyId) {
        // The local removal has already happened; the result of this request is only logged.
        pharmacyRepository.removeFavoritePharmacy(App.getApplication().getActionbarWatchlistHandler().getMailFromSettings()
                , App.getApplication().getActionbarWatchlistHandler().getPasswordFromSettings()
                , String.valueOf(favoritePharmacyId))
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(new Observer<RemoveFavoritePharmacy>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.v(TAG + " removeFavoritePharmacy onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.v(TAG + " removeFavoritePharmacy onError");
                    }

                    @Override
                    public void onNext(RemoveFavoritePharmacy removeFavoritePharmacy) {
                        LogUtils.v(TAG + " removeFavoritePharmacy onNext");
                    }
                });
    }


    public Watchlist getWatchlistByPosition(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return mAppsettings.mWatchlistList.get(position);
    }

    /**
     * Returns the first watchlist whose id matches, or null when none matches.
     */
    public Watchlist getWatchlistById(int id) {
        for (Watchlist list : mAppsettings.mWatchlistList) {
            if (list.id == id) {
                return list;
            }
        }
        return null;
    }

    /**
     * Matches by name, not by id, returns the first equal name, and returns null when there is
     * none; a null name on the argument throws.
     */
    public Integer getPositionOfWatchlist(Watchlist watchlist) {
        for (int i=0; i< mAppsettings.mWatchlistList.size(); i++) {
            if (watchlist.name.equals(mAppsettings.mWatchlistList.get(i).name)) {
                return i;
            }
        }
        return null;
    }


    /**
     * Changes only the in-memory entries, so a commit is needed to clear the stored credentials.
     */
    public void removeCredentials() {
        set(USERNAME, "");
        set(PASSWORD, "");
    }

    public List<Watchlist> getWatchlistList() {
        return mAppsettings.mWatchlistList;
    }

    /**
     * Looks up keys by a linear scan; a missing key and a null entry list both give an empty
     * string, so a missing key cannot be told apart from a stored empty value.
     */
    public String get(String parameter) {
        List<AppSetting> werteSpeicher = mAppsettings.mWerteSpeicher;
        if (werteSpeicher != null) {
            int size = werteSpeicher.size();

            for (int i = 0; i < size; i++) {
                if (werteSpeicher.get(i).key.equals(parameter)) {
                    return werteSpeicher.get(i).value;
                }
            }
        } else {
            LogUtils.v("database seems broken");
        }
        return "";
    }

    public int getInt(String parameter) {
        String parameter_string = get(parameter);
        int parameter_int = 0;
        // Only plain digits are parsed, so "-5" or "12a" give 0, while a digit string beyond int
        // range makes parseInt throw.
        if (parameter_string.matches("[0-9]+")) {
            parameter_int = Integer.parseInt(parameter_string);
        }
        return parameter_int;
    }

    public long getLong(String parameter) {
        String parameter_string = get(parameter);
        long parameter_long = 0;
        // Same digits-only rule as getInt, with a long range.
        if (parameter_string.matches("[0-9]+")) {
            parameter_long = Long.parseLong(parameter_string);
        }
        return parameter_long;
    }

    /**
     * Replaces an existing entry at the same index, which keeps the entry order, or appends a new
     * one, so keys stay unique as long as entries are added only through these setters.
     */
    public void set(String parameter, String value) {
        for (int i = 0; i < mAppsettings.mWerteSpeicher.size(); i++) {
            if (mAppsettings.mWerteSpeicher.get(i).key.equals(parameter)) {
                mAppsettings.mWerteSpeicher.set(i, new AppSetting(parameter, value));
                return;
            }
        }
        mAppsettings.mWerteSpeicher.add(new AppSetting(parameter, value));
    }

    /**
     * Stores the int as its decimal string, so getInt can read it back when it is not negative.
     */
    public void set(String parameter, int value) {
        for (int i = 0; i < mAppsettings.mWerteSpeicher.size(); i++) {
            if (mAppsettings.mWerteSpeicher.get(i).key.equals(parameter)) {
                mAppsettings.mWerteSpeicher.set(i, new AppSetting(parameter, String.valueOf(value)));
                return;
            }
        }
        mAppsettings.mWerteSpeicher.add(new AppSetting(parameter, String.valueOf(value)));
    }

    /**
     * Used for the second-based timestamps that getLong and syncAppWithWebsite read back.
     */
    public void set(String parameter, long value) {
        for (int i = 0; i < mAppsettings.mWerteSpeicher.size(); i++) {
            if (mAppsettings.mWerteSpeicher.get(i).key.equals(parameter)) {
                mAppsettings.mWerteSpeicher.set(i, new AppSetting(parameter, String.valueOf(value)));
                return;
            }
        }
        mAppsettings.mWerteSpeicher.add(new AppSetting(parameter, String.valueOf(value)));
    }


    public void commit() {
        // After the constructor has run, the flag is already true, so this goes to commitNewData;
        // the file branch below writes in the legacy format that loadLegacyData reads.
        boolean isMigrated = sharedPreferences.getBoolean(SHARED_PREFERENCES_MIGRATED, false);
        if (isMigrated) {
            commitNewData();
        } else {
            try {
                File file = mContext.getFileStreamPath(FILENAME);
                if (file.exists()) {
                    file.createNewFile();
                }

                // MODE_PRIVATE replaces the file's contents, and the JSON string is written as one
                // serialized Java object.
                OutputStream outputStream = mContext.openFileOutput(FILENAME, Context.MODE_PRIVATE);
                ObjectOutputStream objectoutputstream = new ObjectOutputStream(outputStream);
                String json = gson.toJson(mAppsettings, AppSettings.class);

                objectoutputstream.writeObject(json);
                objectoutputstream.close();
                outputStream.close();

            } catch (IOException e) {
                // Write failures are only logged, so the caller cannot tell whether the save
                // worked.
                LogUtils.v("Settings: watchlistId()" + ": IOException\n" + e.getLocalizedMessage());
            }
        }
    }

    public void commitNewData() {
        // Also sets the migrated flag, so later commits keep using the preferences; Editor.commit
        // writes synchronously.
        String json = gson.toJson(mAppsettings, AppSettings.class);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SHARED_PREFERENCES_DATA, json);
        editor.putBoolean(SHARED_PREFERENCES_MIGRATED, true);
        editor.commit();
    }

    private void loadNewData() {
        // Relies on maybeMigrateData having stored the JSON under this key before this runs.
        String json = sharedPreferences.getString(SHARED_PREFERENCES_DATA, "");
        // the stored settings contain the credentials, so they are not logged
        LogUtils.v("loading new data form prefs");
        mAppsettings = gson.fromJson(json, AppSettings.class);

        // Needs at least one watchlist; a first watchlist with a null product list is swapped at
        // index 0 for the watchlist returned by Watchlist.setProductList with an empty list, so
        // callers can read its products without a null check.
        List<Watchlist> watchlistList = mAppsettings.mWatchlistList;
        Watchlist watchlist = watchlistList.get(0);
        List<Product> productList = watchlist.productList;
        if (productList == null) {
            watchlistList.remove(watchlist);
            List<Product> list = new ArrayList<>();
            watchlistList.add(0, Watchlist.setProductList(watchlist, list));
        }
    }

    /**
     * Reads the format written by the legacy branch of commit, and falls back to a new AppSettings
     * when the file does not exist.
     */
    private void loadLegacyData() {
        InputStream inputStream = null;
        try {
            File file = mContext.getFileStreamPath(FILENAME);
            if (!file.exists()) {
                LogUtils.v("File not found");
                mAppsettings = new AppSettings();
            } else {
                LogUtils.v("File exists");
                inputStream = mContext.openFileInput(FILENAME);
                ObjectInputStream objectinputstream = new ObjectInputStream(inputStream);
                // The file holds a serialized String, so it is cast back before Gson parses it.
                String json = (String) objectinputstream.readObject();
                mAppsettings = gson.fromJson(json, AppSettings.class);
                LogUtils.v("File content loaded");

                // Applies the same empty-product-list repair as loadNewData.
                List<Watchlist> watchlistList = mAppsettings.mWatchlistList;
                Watchlist watchlist = watchlistList.get(0);
                List<Product> productList = watchlist.productList;
                if (productList == null) {
                    watchlistList.remove(watchlist);
                    List<Product> list = new ArrayList<>();
                    watchlistList.add(0, Watchlist.setProductList(watchlist, list));
                }

                objectinputstream.close();
                inputStream.close();
            }

        } catch (IOException e) {
            LogUtils.v("Settings: load()" + ": IOException\n" + e.getMessage());
        } catch (ClassNotFoundException e) {
            LogUtils.v("Settings: load()" + ": ClassNotFoundException\n" + e.getMessage());
        } finally {
            // Closes the stream here as well, so it is released when reading fails partway.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtils.v("Settings: load()" + ": IOException\n" + e.getMessage());
                }
            }
        }
        // A legacy file that cannot be read leaves fresh settings, as no file does.
        if (mAppsettings == null) {
            mAppsettings = new AppSettings();
        }
    }

    /**
     * Runs once per install, because the flag written here skips the legacy file from then on;
     * settings that cannot be read still set the flag and store fresh settings.
     */
    private void maybeMigrateData() {
        boolean isMigrated = sharedPreferences.getBoolean(SHARED_PREFERENCES_MIGRATED, false);
        if (!isMigrated) {
            LogUtils.v("Migrating data");
            loadLegacyData();
            // Stores whatever loadLegacyData produced, new or loaded, under the key that
            // loadNewData reads.
            String json = gson.toJson(mAppsettings);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(SHARED_PREFERENCES_DATA, json);
            editor.putBoolean(SHARED_PREFERENCES_MIGRATED, true);
            editor.commit();
            LogUtils.v("Migrated");
        } else {
            LogUtils.v("Data migrated already");
        }
    }

    /**
     * Keeps the first (local) watchlist and replaces all others with the received watchlists.
     */
    public void rebuildWatchlist(List<Watchlist> watchlistList) {
        // Requires a non-empty list; for example [local, A, B] rebuilt with [C] gives [local, C],
        // in memory only until commit.
        Watchlist localWatchlist = mAppsettings.mWatchlistList.get(0);
        mAppsettings.mWatchlistList.clear();
        mAppsettings.mWatchlistList.add(localWatchlist);
        mAppsettings.mWatchlistList.addAll(watchlistList);
    }

}
