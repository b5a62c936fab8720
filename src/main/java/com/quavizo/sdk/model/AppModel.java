package com.quavizo.sdk.model;

import android.content.Context;

/**
 * Holds the application context that the platform login keeps, for code that has none at hand.
 */
public class AppModel {

    private static final AppModel instance = new AppModel();

    private Context context;

    private AppModel() {
    }

    public static AppModel getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
