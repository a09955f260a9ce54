package com.pelvelio.util;

import android.util.Log;

/**
 * Verbose logging under one tag for the whole app.
 */
public class LogUtils {

    public static final String TAG = "Pelvelio";

    /**
     * Some callers pass a null message (e.g. a null getLocalizedMessage()); it is logged as
     * "null", since Log.v does not take a null message.
     */
    public static void v(String message) {
        Log.v(TAG, String.valueOf(message));
    }
}
