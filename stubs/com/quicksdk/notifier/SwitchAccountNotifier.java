// Stand-in for QuickSDK's switch-account notifier (not served): the same results as a login.
package com.quicksdk.notifier;

public interface SwitchAccountNotifier extends LoginNotifier {
}
