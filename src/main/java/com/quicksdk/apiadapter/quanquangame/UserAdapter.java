/*
 * Bridges the channel's login SDK to QuickSDK's user callbacks. login starts the channel login,
 * and its callback routes to loginCanceled, loginFailed or loginSuccessed, each of which reports
 * to the notifier registered with QuickSDK. Success stores a UserInfo and the channel token in
 * this singleton and hands the UserInfo to Connect. logout hides the floating window and clears
 * the stored user. Switch-account handlers mirror the login ones but report to the switch-account
 * notifier. Because one shared instance holds the state, getUserInfo returns null until a login or
 * switch succeeds, and again after logout.
 */
package com.quicksdk.apiadapter.quanquangame;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.quavizo.sdk.callback.LoginCallBack;
import com.quavizo.sdk.platform.QuanGameSDKApi;
import com.quavizo.sdk.ui.FloatWindowManager;

public class UserAdapter implements IUserAdapter{
    /**
     * Assigned by loginSuccessed and switchAccountSuccessed and reset to null only by
     * logoutSuccessed.
     */
    private UserInfo userInfo = null;
    private String logTag = ActivityAdapter.TAG;
    /**
     * Set only in onLoginSuccess, just before loginSuccessed. Logout does not clear it, and
     * switchAccountSuccessed does not update it.
     */
    String channelToken;
    /**
     * Holder idiom: the class loader creates the instance once, on the first getInstance call,
     * without explicit locking.
     */
    static class AdapterHolder {
        static UserAdapter instance = new UserAdapter();

        private AdapterHolder() {}
    }

    public static UserAdapter getInstance() {
        return AdapterHolder.instance;
    }



    public String getChannelToken(){
        return channelToken;
    }

    @Override
    public UserInfo getUserInfo(Activity activity) {
        return userInfo;
    }

    @Override
    public void login(final Activity activity) {
        Log.d(logTag, "login");
        try {
            QuanGameSDKApi.getInstance().login(activity, new LoginCallBack() {
                @Override
                public void onLoginCancel() {
                    loginCanceled();
                }

                @Override
                public void onLoginFailure(String msg) {
                    // Appending "" turns a null msg into the text "null", so the String overload
                    // always gets a non-null message.
                    loginFailed(msg + "");
                }

                @Override
                public void onLoginSuccess(String username, String uid, String token) {
                channelToken = token;
                    // An empty or null username falls back to uid. For example, ("", "1001", "t")
                    // stores the user name "1001".
                    loginSuccessed(activity, uid, TextUtils.isEmpty(username) ? uid : username, token);
                }

              });
        } catch (Exception e) {
            // Catches only exceptions thrown while starting the channel login. Failures reported
            // later by the SDK arrive through onLoginFailure instead.
            ExCollector.reportError(e, ExNode.LOGIN);
            loginFailed(e);
        }
    }

    /**
     * 登录取消
     */
    public void loginCanceled(){
        Log.d(logTag, "login canceled");
        if(QuickSDK.getInstance().getLoginNotifier() != null){
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
    }

    /**
     * 登录失败
     * @param content
     */
    public void loginFailed(String content){
        Log.e(logTag, "login failed content：" + content);
        if(QuickSDK.getInstance().getLoginNotifier() != null){
            // A null content becomes "", so the notifier never sees null here. The second argument
            // is always empty.
            QuickSDK.getInstance().getLoginNotifier().onFailed((content == null ? "" : content), "");
        }
    }

    /**
     * 登录失败
     * @param e
     */
    public void loginFailed(Throwable e){
        Log.e(logTag, "login failed");
        SdkAdapter.printThrowableInfo(e);
        if(QuickSDK.getInstance().getLoginNotifier() != null){
            // Unlike the String overload, e.getMessage() may be null and is passed on unchanged.
            QuickSDK.getInstance().getLoginNotifier().onFailed(e.getMessage(), "");
        }
    }

    /**
     * 登录成功
     * @param activity
     * @param uid
     * @param userName
     * @param token
     */
    public void loginSuccessed(Activity activity, String uid, String userName, String token){
        Log.d(logTag, "login successed");
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        // The login notifier is passed along, possibly null, so the outcome of this step reaches
        // the login listener.
        Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getLoginNotifier());
    }

    @Override
    public void logout(Activity activity) {
        Log.d(logTag, "logout");
        try {
            // If hiding the floating window throws, logoutSuccessed is skipped: userInfo stays
            // set, and the failure goes to the logout notifier.
            FloatWindowManager.getInstance(activity.getApplicationContext()).hideFloat();
            logoutSuccessed();
        } catch(Exception e){
            ExCollector.reportError(e, ExNode.LOGOUT);
            logoutFailed(e);
        }
    }

    /**
     * 注销失败
     * @param content
     */
    public void logoutFailed(String content){
        Log.e(logTag, "logout failed content：" + content);
        if(QuickSDK.getInstance().getLogoutNotifier() != null){
            QuickSDK.getInstance().getLogoutNotifier().onFailed((content == null ? "" : content), "");
        }
    }

    /**
     * 注销失败
     * @param e
     */
    public void logoutFailed(Throwable e){
        Log.e(logTag, "logout failed");
        SdkAdapter.printThrowableInfo(e);
        if(QuickSDK.getInstance().getLogoutNotifier() != null){
            QuickSDK.getInstance().getLogoutNotifier().onFailed(e.getMessage(), "");
        }
    }

    /**
     * 注销成功
     */
    public void logoutSuccessed(){
        Log.d(logTag, "logout successed");
        userInfo = null;
        if(QuickSDK.getInstance().getLogoutNotifier() != null){
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isLoation) {
        Log.d(logTag, "setGameRoleInfo");
        // Only hands the role info to CheckGameRoleInfo. Nothing is sent to the channel SDK in
        // this method.
        CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
    }

    public void switchAccountCanceled(){
        Log.d(logTag, "switchAccount canceled");
        if(QuickSDK.getInstance().getSwitchAccountNotifier() != null){
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        }
    }

    public void switchAccountFailed(String content){
        Log.e(logTag, "switchAccount failed content：" + content);
        if(QuickSDK.getInstance().getSwitchAccountNotifier() != null){
            QuickSDK.getInstance().getSwitchAccountNotifier().onFailed((content == null ? "" : content), "");
        }
    }

    public void switchAccountSuccessed(Activity activity, String uid, String userName, String token){
        Log.d(logTag, "switchAccount successed");
        // Replaces the stored user just as loginSuccessed does, but channelToken keeps the value
        // from the last login.
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        // Passes the switch-account notifier, so the outcome reaches the switch listener rather
        // than the login one.
        Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getSwitchAccountNotifier());
    }


}
