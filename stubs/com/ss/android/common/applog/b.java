// Stand-in for the TeaAgent (AppLog) tracker (not served): it keeps and logs the config and the
// contexts that it is given.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class b {

    public static e config;
    public static Context resumed;
    public static Context paused;

    /** init */
    public static void a(e config) {
        b.config = config;
        Log.d("TeaAgent", "init " + config.appName + " " + config.aid + " " + config.channel);
    }

    /** onResume */
    public static void a(Context context) {
        resumed = context;
        Log.d("TeaAgent", "onResume");
    }

    /** onPause */
    public static void b(Context context) {
        paused = context;
        Log.d("TeaAgent", "onPause");
    }
}
