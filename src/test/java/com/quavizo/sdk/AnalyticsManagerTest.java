/*
 * Checks that AnalyticsManager passes the game's events on to the trackers that were configured
 * before init, and leaves alone those that were never configured. Each test builds a fake APK with
 * TestSupport.installApk, configures and inits the manager, fires its events, and then reads the
 * static fields that record the calls.
 */
package com.quavizo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.ss.android.common.applog.b;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A new manager and empty trackers: the singleton and the trackers outlive a test. */
    @Before
    public void setUp() throws Exception {
        // The singleton and the recorded fields are static and outlive a test, so setUp clears
        // them; without this, the second test would see the first test's configured manager and
        // calls.
        Field instance = AnalyticsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        b.config = null;
        b.resumed = null;
        com.ss.android.common.d.b.register = null;
        com.ss.android.common.d.b.purchasePayWay = null;
        UMGameAgent.paySource = -1;
    }

    @Test
    public void configuredTrackersGetTheGamesEvents() throws Exception {
        // The cychannel_abc_12 marker is expected to come through as the TeaAgent channel
        // "CHANNAL_abc_12", that is, the suffix after the marker's name.
        TestSupport.installApk(app, "META-INF/cychannel_abc_12");
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        analytics.configureTeaAgent("game", 1234);
        analytics.setUmengAppKey("key");
        analytics.init(app);
        assertEquals("CHANNAL_abc_12", b.config.channel);
        assertEquals("game", b.config.appName);
        assertEquals(1234, b.config.aid);
        assertSame(app, UMGameAgent.context);

        analytics.onRegister();
        assertEquals("sdk_" + app.getPackageName(), com.ss.android.common.d.b.register);
        analytics.onPurchase("wechat");
        assertEquals("wechat", com.ss.android.common.d.b.purchasePayWay);
        // The expected UMeng pay source is 11 for "wechat" and 10 for "card"; the second test
        // expects 10 for "alipay" as well.
        assertEquals(11, UMGameAgent.paySource);
        analytics.onPurchase("card");
        assertEquals(10, UMGameAgent.paySource);

        analytics.onResume(app);
        analytics.onPause(app);
        assertSame(app, b.resumed);
        assertSame(app, b.paused);
    }

    @Test
    public void aTrackerNeverConfiguredIsNotCalled() throws Exception {
        // The APK has no markers here, and configureTeaAgent is never called, so only the UMeng
        // tracker is set up.
        TestSupport.installApk(app);
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        analytics.setUmengAppKey("key");
        analytics.init(app);
        analytics.onRegister();
        analytics.onPurchase("alipay");
        analytics.onResume(app);
        // With TeaAgent never configured, none of its fields may be touched, while UMeng, whose
        // key was set, still records the purchase as 10.
        assertNull(b.config);
        assertNull(com.ss.android.common.d.b.register);
        assertNull(com.ss.android.common.d.b.purchasePayWay);
        assertNull(b.resumed);
        assertEquals(10, UMGameAgent.paySource);
    }
}
