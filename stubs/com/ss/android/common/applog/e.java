// Stand-in for the TeaAgent (AppLog) tracker's init config builder (not served): it keeps what it
// is given.
package com.ss.android.common.applog;

import android.content.Context;

public class e {

    public final Context context;
    public String appName;
    public String channel;
    public int aid;

    private e(Context context) {
        this.context = context;
    }

    public static e a(Context context) {
        return new e(context);
    }

    /** App name. */
    public e a(String appName) {
        this.appName = appName;
        return this;
    }

    /** Channel label. */
    public e b(String channel) {
        this.channel = channel;
        return this;
    }

    /** App id. */
    public e a(int aid) {
        this.aid = aid;
        return this;
    }

    /** Builds the config. */
    public e a() {
        return this;
    }
}
