/*
 * Stand-in for the Umeng SDK, which no registry serves here: plain local replacements for its
 * remote services, holding only what the app calls. Nothing goes over the network.
 */
package com.umeng.socialize.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Which platforms are bound on this device, kept in a preferences file of the stand-in's own.
 */
public class OauthHelper {
    private static final String PREFS = "umeng_socialize_oauth";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        return prefs(context).getBoolean(platform.name(), false);
    }

    public static void saveAuthenticated(Context context, SHARE_MEDIA platform) {
        prefs(context).edit().putBoolean(platform.name(), true).commit();
    }
}
