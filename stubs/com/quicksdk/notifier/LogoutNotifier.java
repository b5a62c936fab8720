// Stand-in for QuickSDK's logout notifier (not served), which the game implements.
package com.quicksdk.notifier;

public interface LogoutNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}
