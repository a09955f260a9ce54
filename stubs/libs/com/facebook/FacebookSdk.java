// Stand-in for com.facebook.FacebookSdk (Facebook Android SDK), which cannot be had here. No
// analytics service is rebuilt: there is nothing to initialize.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
