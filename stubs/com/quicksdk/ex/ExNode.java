// Stand-in for QuickSDK's error report points (not served).
package com.quicksdk.ex;

public enum ExNode {
    LOGIN, LOGOUT
}
