// Stand-in for com.google.android.apps.analytics.GoogleAnalyticsTracker (the legacy Google
// Analytics for Android library, libGoogleAnalytics), which cannot be had here. No analytics
// service is rebuilt: nothing is recorded or sent.
package com.google.android.apps.analytics;

import android.content.Context;

public class GoogleAnalyticsTracker {

    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    private GoogleAnalyticsTracker() {
    }

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void startNewSession(String accountId, Context context) {
    }

    public void trackPageView(String pageUrl) {
    }

    public void trackEvent(String category, String action, String label, int value) {
    }

    /**
     * Nothing is sent, so no dispatch is started: always false.
     */
    public boolean dispatch() {
        return false;
    }

    public void stopSession() {
    }
}
