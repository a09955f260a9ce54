/*
 * Checks what a start of the app finds on a fresh install, after an earlier run, and with a
 * settings file it cannot read. The tests drive activities through RunningApp's helpers.
 * restartApp and startAppProcess act like a new process: they build a new App, attach it to the
 * Robolectric base context and call onCreate. That new instance has only what the earlier run
 * stored to go on.
 */
package com.pelvelio;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvelio.presentation.page.pricecomparison.PriceComparisonActivity;
import com.pelvelio.presentation.page.startpage.StartpageActivity;
import com.pelvelio.presentation.page.watchlist.WatchlistActivity;
import com.pelvelio.presentation.page.watchlist.WatchlistTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.pelvelio.UserSteps.openPriceComparison;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends RunningApp {

    @Test
    public void aFreshInstallHasTheLocalWatchlist() {
        StartpageActivity start = Robolectric.buildActivity(StartpageActivity.class).setup().get();
        // The click records a start intent on the shadow activity. next then builds that activity,
        // and it fails if a different class was started.
        click(start, R.id.actionbar_watchlist);
        WatchlistActivity watchlist = next(start, WatchlistActivity.class);
        Spinner spinner = (Spinner) watchlist.findViewById(R.id.watchlist_spinner);
        // Without a login the spinner holds exactly one entry, checked by count before its text.
        assertEquals(1, spinner.getCount());
        assertEquals("Lokaler Merkzettel", spinner.getItemAtPosition(0));
    }

    @Test
    public void theNextStartRestoresTheSelectedWatchlistTheLoginAndTheFavouritePharmacies() {
        // Prepares the state that the rest of this test expects a restart to bring back.
        WatchlistTest.openList("anna.muster@example.org", "apfel123", 1);
        restartApp();

        StartpageActivity start = Robolectric.buildActivity(StartpageActivity.class).setup().get();
        TextView count = (TextView) start.findViewById(R.id.watchlist_article_count);
        // The count arrives after network work, so await keeps idling the main looper until the
        // view is shown with that exact text.
        await(() -> count.isShown() && count.getText().toString().equals("3 Artikel"));
        // getCreatedFromResId tells which drawable resource the settings icon was made from.
        // user_in means the restored start page shows a login.
        assertEquals(R.drawable.user_in, shadowOf(((ImageView) start.findViewById(R.id.actionbar_settings_imageview)).getDrawable()).getCreatedFromResId());

        PriceComparisonActivity comparison = openPriceComparison("1234573");
        ViewGroup rows = (ViewGroup) comparison.findViewById(R.id.pharmacy_list_layout);
        List<String> favourites = new ArrayList<>();
        // Gathers the pharmacy names of rows whose favourite marker is VISIBLE; rows with a hidden
        // or gone marker are skipped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.favourite).getVisibility() == View.VISIBLE) {
                favourites.add(((TextView) rows.getChildAt(i).findViewById(R.id.pharmacy_name)).getText().toString());
            }
        }
        assertEquals(Collections.singletonList("Apotheke am Hafen Versand"), favourites);
    }

    @Test
    public void anUnreadableOldSettingsFileGivesFreshSettingsThatTheNextStartsRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Puts plain text bytes into mfsettings, so the first start meets a settings file it
        // cannot read.
        try (FileOutputStream out = context.openFileOutput("mfsettings", Context.MODE_PRIVATE)) {
            out.write("kein Objektstrom".getBytes("UTF-8"));
        }
        // commit writes synchronously, so the preferences are empty before the new App starts.
        context.getSharedPreferences("shared.preferences.pelvelio", Context.MODE_PRIVATE).edit().clear().commit();
        // The first start has to replace the unreadable file, and restartApp then checks that the
        // next start reads what it wrote.
        startAppProcess();
        restartApp();
        assertEquals("Lokaler Merkzettel", App.getApplication().getSettingsHandler().getWatchlistByPosition(0).name);
    }

    /**
     * Starts the app again as a new process would, on the data the last run stored, at least five
     * minutes (the sync interval) after the last sync.
     */
    private static void restartApp() {
        SettingsHandler settings = App.getApplication().getSettingsHandler();
        // A last_sync of 0 lies far more than the sync interval in the past. The value is
        // committed before the new App starts, so that instance reads it.
        settings.set("last_sync", 0);
        settings.commit();
        startAppProcess();
    }

    private static void startAppProcess() {
        App app = new App();
        // attach is not public, so it is called by reflection. The base context has to be attached
        // before onCreate, the same order the framework uses.
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        app.onCreate();
    }
}
