/*
 * Counts launches in SettingsHandler and shows AppRaterDialog on every third launch, or on each
 * launch once five days have passed since the first recorded one. None of this happens once
 * dontshowagain is "true". The dialog writes these same keys back, so its buttons decide whether
 * and when the prompt returns.
 */
package com.pelvelio.presentation.appRater;

import android.content.Context;

import com.pelvelio.App;
import com.pelvelio.SettingsHandler;

public class AppRater {
    private final static int DAYS_UNTIL_PROMPT = 5;
    private final static int LAUNCHES_UNTIL_PROMPT = 3;
    private AppRaterDialog appRaterDialog;

    public void maybeShowAppRaterDialog(Context context) {
        SettingsHandler settings = App.getApplication().getSettingsHandler();

        if (settings.get("dontshowagain").compareTo("true") != 0) {
            // The counter is raised before the check, so with LAUNCHES_UNTIL_PROMPT at 3 the
            // prompt comes on launches 3, 6, 9 and so on.
            long launchCount = settings.getLong("launch_count") + 1;
            settings.set("launch_count", launchCount);

            // Get date of first launch
            Long timestampOfFirstLaunch = settings.getLong("date_firstlaunch");
            // A stored value of 0 means no first launch was recorded yet, so the current time is
            // saved as the start of the five-day wait.
            if (timestampOfFirstLaunch == 0) {
                timestampOfFirstLaunch = System.currentTimeMillis();
                settings.set("date_firstlaunch", timestampOfFirstLaunch.longValue());
            }

            // Show every few launches or once enough days have passed since the first launch
            boolean launchCountSatisfied = launchCount % LAUNCHES_UNTIL_PROMPT == 0;
            // Five days is 432,000,000 ms, which still fits in int arithmetic before it is added
            // to the long timestamp.
            boolean dateSatisfied = System.currentTimeMillis() >= timestampOfFirstLaunch + DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000;
            settings.commit();

            if (launchCountSatisfied || dateSatisfied) {
                appRaterDialog = new AppRaterDialog(context, settings);
                appRaterDialog.show();
            }
        }
    }

    public void dismissAppRaterDialog() {
        if ((appRaterDialog != null) && (appRaterDialog.isShowing())) {
            appRaterDialog.dismiss();
        }
    }
}
