// Stand-in for com.facebook.appevents.AppEventsLogger (Facebook Android SDK, app events), which
// cannot be had here. No analytics service is rebuilt: nothing is logged or sent.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;

public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
    }

    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
