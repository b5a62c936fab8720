package com.quavizo.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The platform's float window: a small labelled button over the game's activity while a player is
 * logged in.
 */
public class FloatWindowManager {

    private static FloatWindowManager instance;

    private TextView floatView;

    private FloatWindowManager() {
    }

    public static synchronized FloatWindowManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * Puts the float over the activity's content, replacing any float shown before.
     */
    public void showFloat(Activity activity) {
        hideFloat();
        floatView = new TextView(activity);
        floatView.setText("账号");
        floatView.setTextColor(Color.WHITE);
        floatView.setBackgroundColor(0xFF1565C0);
        floatView.setPadding(24, 12, 24, 12);
        activity.addContentView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void hideFloat() {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
    }
}
