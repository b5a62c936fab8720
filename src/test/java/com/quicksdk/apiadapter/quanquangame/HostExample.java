/*
 * Runs QuickSDK's login, role info and logout through the adapter against a local LoginServer,
 * then the analytics events and an Alipay payment, and prints what each step gave back. The login
 * notifier writes to result, and TestSupport.idleUntil runs the main looper until it is set,
 * because the login answer is posted from a worker thread. Each step's output is printed, not
 * asserted.
 */
package com.quicksdk.apiadapter.quanquangame;

import android.app.Activity;

import com.quavizo.loginserver.LoginServer;
import com.quavizo.sdk.AnalyticsManager;
import com.quavizo.sdk.ApiConfig;
import com.quavizo.sdk.TestSupport;
import com.quavizo.sdk.pay.alipay.AlipayHelper;
import com.quavizo.sdk.platform.QuanGameSDKApi;
import com.quavizo.sdk.utils.ApkChannelUtils;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.ss.android.common.applog.b;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The host example, not a test: it plays QuickSDK and a game around the adapter and the library,
 * and prints what comes back. Run it with: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    private String result;

    @Test
    public void run() throws Exception {
        QuanGameSDKApi platform = QuanGameSDKApi.getInstance();
        // Port 0 lets the system pick a free port; the server gets the platform's own keys so that
        // it can decrypt the password and check the sign.
        LoginServer server = new LoginServer(0, platform.getDesKey(), platform.getSignKey());
        // The hosts are swapped before the login starts, since requestLogin reads them from
        // getPollingHttps at each login.
        ApiConfig.pollingHttps = new String[]{server.url()};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The markers give the login request its channel and pf.
        TestSupport.installApk(activity, "META-INF/cychannel_demo", "META-INF/pf_qq01");
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override public void onSuccess(UserInfo user) {
                result = "login: UID " + user.getUID() + ", user " + user.getUserName() + ", token " + user.getToken();
            }
            @Override public void onCancel() { result = "login cancelled"; }
            @Override public void onFailed(String message, String trace) { result = "login failed: " + message; }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override public void onSuccess() { result = "logout: success"; }
            @Override public void onFailed(String message, String trace) { result = "logout failed: " + message; }
        });

        UserAdapter adapter = UserAdapter.getInstance();
        adapter.login(activity);
        TestSupport.fillLoginDialog("demo_player", "demo_password");
        // The login dialog is dismissed at once, but the answer arrives later from the worker
        // thread, so the looper runs until a notifier has written result.
        TestSupport.idleUntil(() -> result != null);
        System.out.println(result);
        adapter.setGameRoleInfo(activity, new GameRoleInfo(), true);
        System.out.println("role info kept: " + (CheckGameRoleInfo.getGameRoleInfo() != null));
        adapter.logout(activity);
        // result now holds the logout notifier's text, and the user info is printed to show what
        // logout left behind.
        System.out.println(result + "; user info now " + adapter.getUserInfo(activity));
        // The server is stopped here since nothing after this point logs in.
        server.stop();

        AnalyticsManager analytics = AnalyticsManager.getInstance();
        analytics.configureTeaAgent("demo", 1001);
        analytics.setUmengAppKey("demo-key");
        // Both trackers are configured before init, so each of the following events reaches them.
        analytics.init(activity);
        analytics.onResume(activity);
        analytics.onRegister();
        analytics.onPurchase("wechat");
        analytics.onPause(activity);
        System.out.println("TeaAgent channel " + b.config.channel + ", register "
                + com.ss.android.common.d.b.register + ", purchase "
                + com.ss.android.common.d.b.purchasePayWay + "; UMeng pay channel " + UMGameAgent.paySource);
        System.out.println("channel: " + ApkChannelUtils.getChannel(activity));

        // No status is set, so the payment should come back as the default 4000 and show the
        // failure toast.
        AlipayHelper.getInstance(activity).pay("subject=demo&total_amount=6.00");
        // The toast is posted from the payment's result, so the looper runs until one exists.
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("Alipay: " + ShadowToast.getTextOfLatestToast());
    }
}
