// Stand-in for UMeng's game analytics (its module is not served): the real MobclickAgent plus the
// two calls that the SDK makes, which keep and log what they are given.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent extends MobclickAgent {

    public static Context context;
    public static int paySource = -1;

    public static void init(Context context) {
        UMGameAgent.context = context;
        Log.d("UMGameAgent", "init");
    }

    public static void pay(double money, double coin, int source) {
        paySource = source;
        Log.d("UMGameAgent", "pay " + money + " " + coin + " " + source);
    }
}
