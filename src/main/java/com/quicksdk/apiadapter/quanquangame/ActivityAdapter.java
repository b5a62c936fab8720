package com.quicksdk.apiadapter.quanquangame;

/**
 * The channel adapter's shared names.
 */
public class ActivityAdapter {

    /** The adapter's log tag. */
    public static final String TAG = "quanquangame";
}
