package com.quavizo.sdk.utils.logger;

import android.util.Log;

/**
 * The SDK's debug log, written under one tag.
 */
public class Logger {

    private static final String TAG = "QuavizoSDK";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
