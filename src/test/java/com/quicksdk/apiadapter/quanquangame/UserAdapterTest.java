/*
 * Checks UserAdapter's login, logout, role info and account switch against a LoginServer on a free
 * port. setUp gives each test a fresh activity, server and hosts and points every QuickSDK
 * notifier at a single Recorder. login drives the real dialog through TestSupport and runs the
 * main looper until the Recorder has been told the outcome. content() counts the views on the
 * activity, which is how the float window's presence is measured.
 */
package com.quicksdk.apiadapter.quanquangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.quavizo.loginserver.LoginServer;
import com.quavizo.sdk.ApiConfig;
import com.quavizo.sdk.TestSupport;
import com.quavizo.sdk.platform.QuanGameSDKApi;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class UserAdapterTest {

    /** What a notifier was told, as "success", "cancel", "failed:msg", with the user. */
    static class Recorder implements SwitchAccountNotifier, LogoutNotifier {
        /**
         * Read by idleUntil's polling condition while the login answer is on its way, so the read
         * has to see the latest write.
         */
        volatile String result;
        UserInfo user;

        @Override public void onSuccess(UserInfo userInfo) { user = userInfo; result = "success"; }
        @Override public void onSuccess() { result = "success"; }
        @Override public void onCancel() { result = "cancel"; }
        @Override public void onFailed(String message, String trace) { result = "failed:" + message; }
    }

    private final Recorder notifier = new Recorder();
    private Activity activity;
    private LoginServer server;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A pf marker is enough for the login; with no cychannel marker, the channel is expected
        // to be empty.
        TestSupport.installApk(activity, "META-INF/pf_qq01");
        server = new LoginServer(0, QuanGameSDKApi.getInstance().getDesKey(), QuanGameSDKApi.getInstance().getSignKey());
        // Each test points the hosts at its own server; tearDown stops it.
        ApiConfig.pollingHttps = new String[]{server.url()};
        QuickSDK.getInstance().setLoginNotifier(notifier).setLogoutNotifier(notifier).setSwitchAccountNotifier(notifier);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in through the adapter as QuickSDK does, filling in the dialog as a player would. */
    private void login(String account, String password) {
        // Cleared so that idleUntil waits for this login's answer and not an earlier one.
        notifier.result = null;
        UserAdapter.getInstance().login(activity);
        TestSupport.fillLoginDialog(account, password);
        TestSupport.idleUntil(() -> notifier.result != null);
    }

    /**
     * The float is added with addContentView, which puts it here; the activity has no layout of
     * its own, so one child means only the float.
     */
    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void loginGivesTheUserToTheLoginNotifier() {
        login("player1", "secret");

        assertEquals("success", notifier.result);
        assertTrue(notifier.user.getUID().matches("\\d+"));
        assertEquals("player1", notifier.user.getUserName());
        assertSame(notifier.user, UserAdapter.getInstance().getUserInfo(activity));
        assertEquals(notifier.user.getToken(), UserAdapter.getInstance().getChannelToken());
        assertEquals(1, content().getChildCount());
    }

    @Test
    public void refusedCancelledAndEmptyLoginsReachNoUser() {
        // The first login with this account is expected to succeed; a second login with another
        // password is then refused with the server's message.
        login("player2", "secret");
        login("player2", "wrong");
        assertEquals("failed:密码错误", notifier.result);

        notifier.result = null;
        UserAdapter.getInstance().login(activity);
        // The cancel button calls cancel, which fires the OnCancelListener and so onLoginCancel;
        // idle runs that listener before the check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", notifier.result);

        notifier.result = null;
        UserAdapter.getInstance().login(activity);
        // An empty account is refused in the dialog itself: no request is sent, no notifier is
        // called, the dialog stays open and a toast asks for both fields.
        TestSupport.fillLoginDialog("", "secret");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifier.result);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginTriesTheNextHostWhenOneIsDown() throws Exception {
        int closedPort;
        // The socket is closed straight away, so nothing should listen on that port and the first
        // host fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The dead host comes first, so a success proves that requestLogin went on to the second
        // one.
        ApiConfig.pollingHttps = new String[]{"http://localhost:" + closedPort + "/", server.url()};
        login("player3", "secret");
        assertEquals("success", notifier.result);

        // With the server stopped, no host answers, answer stays null and the failure carries the
        // network message.
        server.stop();
        login("player3", "secret");
        assertEquals("failed:网络连接失败", notifier.result);
    }

    @Test
    public void logoutHidesTheFloatAndClearsTheUser() {
        login("player4", "secret");
        int withFloat = content().getChildCount();

        notifier.result = null;
        UserAdapter.getInstance().logout(activity);

        assertEquals("success", notifier.result);
        // Logout should remove exactly the float that the login added.
        assertEquals(withFloat - 1, content().getChildCount());
        assertNull(UserAdapter.getInstance().getUserInfo(activity));

        // A null activity is expected to reach the logout notifier as a failure, not as an
        // exception.
        UserAdapter.getInstance().logout(null);
        assertTrue(notifier.result.startsWith("failed:"));
    }

    @Test
    public void roleInfoIsKeptAndAccountSwitchesReachTheirNotifier() {
        GameRoleInfo role = new GameRoleInfo();
        UserAdapter.getInstance().setGameRoleInfo(activity, role, true);
        assertSame(role, CheckGameRoleInfo.getGameRoleInfo());

        // Switch results are expected to reach the switch-account notifier with a UserInfo built
        // from the given uid, name and token.
        UserAdapter.getInstance().switchAccountSuccessed(activity, "42", "other", "t");
        assertEquals("success", notifier.result);
        assertEquals("42", notifier.user.getUID());
        assertEquals("other", notifier.user.getUserName());
        UserAdapter.getInstance().switchAccountCanceled();
        assertEquals("cancel", notifier.result);
        // A null message is expected to reach the notifier as an empty one, giving "failed:" and
        // not "failed:null".
        UserAdapter.getInstance().switchAccountFailed(null);
        assertEquals("failed:", notifier.result);
    }
}
