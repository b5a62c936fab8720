/*
 * Sends app lifecycle, registration and purchase events to up to two analytics back ends, each
 * switched on only by its own configuration call. One process-wide instance holds the on/off flags
 * and the settings those calls store. The configuration calls must come before init, because init
 * reads the flags once to set up each back end. init also records the package name that onRegister
 * builds its event key from. Each event method then calls only the back ends whose flag is set.
 */
package com.quavizo.sdk;

import android.content.Context;

import com.ss.android.common.applog.b;
import com.ss.android.common.applog.e;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.quavizo.sdk.utils.ApkChannelUtils;
import com.quavizo.sdk.utils.logger.Logger;

public class AnalyticsManager {

    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile AnalyticsManager instance;

    /**
     * Set only by the two configuration methods and never cleared; every event method checks them
     * before calling a back end.
     */
    private boolean teaEnabled = false, umengEnabled = false;

    /**
     * Filled in by init; if onRegister runs before init, the event key becomes "sdk_null".
     */
    private String packageName;

    //Application Name
    private String appName;
    // Application ID
    private int appId;

    //UMeng App Key
    private String umengAppKey;

    private AnalyticsManager() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置 TeaAgent 相关配置
     *
     * @param appName App的名字
     * @param appId   App 的 id
     */
    public void configureTeaAgent(String appName, int appId) {
        // Repeated calls overwrite the stored values; they reach the back end only through a later
        // init.
        this.appName = appName;
        this.appId = appId;
        this.teaEnabled = true;
    }

    /**
     * 友盟统计 AppKey
     *
     * @param umengAppKey AppKey
     */
    public void setUmengAppKey(String umengAppKey) {
        // No check for null or empty is made; the flag is set whatever is passed.
        this.umengAppKey = umengAppKey;
        this.umengEnabled = true;
    }

    /**
     * A configuration call made after init still switches on the event methods for that back end,
     * but this setup is not run again.
     */
    public void init(Context context) {
        this.packageName = context.getPackageName();
        //初始化今日头条
        if (teaEnabled) {
            // The channel label is "CHANNAL_" plus getCyChannel: an APK entry
            // "META-INF/cychannel_abc" gives "CHANNAL_abc", and no such entry gives "CHANNAL_".
            b.a(e.a(context)
                    .a(this.appName)
                    .b("CHANNAL_" + ApkChannelUtils.getCyChannel(context)).a(this.appId).a());
            Logger.log("TeaAgent init------TeaAgent_AppName = " + this.appName + "\nTeaAgent_Aid = " + this.appId);
        }
        //初始化友盟统计
        if (umengEnabled) {
            // getCyChannel scans the APK again here, so the same label is computed twice when both
            // back ends are on.
            UMConfigure.init(context, this.umengAppKey, "CHANNAL_" + ApkChannelUtils.getCyChannel(context),
                    UMConfigure.DEVICE_TYPE_PHONE, null);
            UMConfigure.setLogEnabled(false);
            UMGameAgent.init(context);
            UMGameAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_GAME);
            Logger.log("UMeng init------UMeng_AppKey = " + this.umengAppKey);
        }
    }

    /**
     * 模拟注册成功记录
     */
    public void onRegister() {
        if (teaEnabled) {
            // The event key is "sdk_" plus the package name, e.g. "sdk_com.example.game".
            com.ss.android.common.d.b.a("sdk_" + packageName, true);
            Logger.log("TeaAgent Register------sdk_" + packageName);
        }
    }

    /**
     * 模拟产生订单
     *
     * @param payWay 订单支付方式
     */
    public void onPurchase(String payWay) {
        if (teaEnabled) {
            // payWay is the only caller value passed; the amount argument is fixed at 100 whatever
            // was paid.
            com.ss.android.common.d.b.a(null, null, null, 1, payWay, null, true, 100);
            Logger.log("TeaAgent Purchase------pay_way = " + payWay);
        }
        if (umengEnabled) {
            // Any payWay other than "wechat" (compared ignoring case) keeps 10, so "alipay" and
            // unknown values alike map to 10. payWay must not be null while UMeng is on, since
            // equalsIgnoreCase is called on it.
            int channelType = 10;
            if (payWay.equalsIgnoreCase("alipay")) {
                channelType = 10;
            } else if (payWay.equalsIgnoreCase("wechat")) {
                channelType = 11;
            }
            UMGameAgent.pay(100, 0, channelType);
            Logger.log("UMeng Purchase------pay_way = " + payWay);
        }
    }

    /**
     * Meant to be paired with onPause on each activity's lifecycle so the back ends see matching
     * resume/pause calls.
     */
    public void onResume(Context context) {
        if (teaEnabled) {
            b.a(context);
            Logger.log("TeaAgent onResume");
        }
        if (umengEnabled) {
            MobclickAgent.onResume(context);
            UMGameAgent.onResume(context);
            Logger.log("UMeng onResume");
        }
    }

    public void onPause(Context context) {
        if (teaEnabled) {
            b.b(context);
            Logger.log("TeaAgent onPause");
        }
        if (umengEnabled) {
            MobclickAgent.onPause(context);
            UMGameAgent.onPause(context);
            Logger.log("UMeng onPause");
        }
    }
}
