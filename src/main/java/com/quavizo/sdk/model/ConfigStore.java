package com.quavizo.sdk.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's settings: the meta-data of the game's own manifest, such as PLATFORM_APP_TGID.
 */
public class ConfigStore {

    private final Bundle metaData;

    private ConfigStore(Context context) throws PackageManager.NameNotFoundException {
        metaData = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
    }

    /**
     * Reads the manifest anew at each call, so the values are current.
     */
    public static ConfigStore getInstance(Context context) throws PackageManager.NameNotFoundException {
        return new ConfigStore(context);
    }

    /**
     * Returns null when the key is absent. A number in the manifest comes back as its text.
     */
    public String getString(String key) {
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? null : value.toString();
    }
}
