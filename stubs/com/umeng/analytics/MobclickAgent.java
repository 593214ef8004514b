/*
 * Stand-in for the Umeng SDK, which no registry serves here: plain local replacements for its
 * remote services, holding only what the app calls. Nothing goes over the network.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Analytics: every call is only written to the log.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "debug mode " + debug);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getName());
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "page end " + page);
    }

    public static void onEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    public static void onEvent(Context context, String event, String label) {
        Log.i(TAG, "event " + event + " : " + label);
    }

    public static void onEvent(Context context, String event, Map<String, String> values) {
        Log.i(TAG, "event " + event + " : " + values);
    }
}
