/*
 * Supplies fixed identity values to ZqSDKApi through a lazily created process-wide instance. These
 * are the SDK tag, the polling URL list from ApiConfig, the pf read from the APK, the DES and sign
 * keys, and null for the service-contact text.
 */
package com.quavizo.sdk.platform;

import android.content.Context;

import com.quavizo.sdk.ApiConfig;
import com.quavizo.sdk.utils.ApkChannelUtils;

public class QuanGameSDKApi extends ZqSDKApi {

    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile QuanGameSDKApi instance;

    private QuanGameSDKApi() {
    }

    public static QuanGameSDKApi getInstance() {
        if (null == instance) {
            synchronized (QuanGameSDKApi.class) {
                if (null == instance) {
                    instance = new QuanGameSDKApi();
                }
            }
        }
        return instance;
    }

    @Override
    public String getSDKTag() {
        return "quanquan";
    }

    @Override
    public String[] getPollingHttps() {
        return ApiConfig.pollingHttps;
    }

    @Override
    public String getPf(Context context) {
        // Delegates to ApkChannelUtils.getPf, which falls back to "qqyx" when the APK has no
        // "META-INF/pf" entry.
        return ApkChannelUtils.getPf(context);
    }

    @Override
    public String getDesKey() {
        return "YOUR_DES_KEY";
    }

    @Override
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    @Override
    public String getKefuInfo() {
        // Always returns null, so callers must cope with no contact text.
        return null;
    }

}
