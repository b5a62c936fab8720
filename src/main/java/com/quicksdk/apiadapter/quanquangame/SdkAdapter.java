/*
 * Writes a throwable's full stack trace to the error log under the adapter's tag.
 */
package com.quicksdk.apiadapter.quanquangame;

import android.util.Log;

/**
 * The channel adapter's helpers.
 */
public class SdkAdapter {

    public static void printThrowableInfo(Throwable e) {
        Log.e(ActivityAdapter.TAG, Log.getStackTraceString(e));
    }
}
