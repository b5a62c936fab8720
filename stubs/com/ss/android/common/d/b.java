// Stand-in for the TeaAgent (AppLog) event API (not served): it keeps and logs the last register
// and purchase events.
package com.ss.android.common.d;

import android.util.Log;

public class b {

    public static String register;
    public static String purchasePayWay;

    /** Register event: method, success. */
    public static void a(String method, boolean success) {
        register = method;
        Log.d("TeaAgent", "register " + method + " " + success);
    }

    /** Purchase event: type, name, id, count, pay way, currency, success, amount. */
    public static void a(String type, String name, String id, int count, String payWay, String currency,
                         boolean success, int amount) {
        purchasePayWay = payWay;
        Log.d("TeaAgent", "purchase " + payWay + " " + amount);
    }
}
