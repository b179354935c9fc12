/* Stand-in for a Firebase internal under the shortened name the app calls: no served package has it. */
package com.google.firebase.m;

import android.content.Context;
import android.content.SharedPreferences;

/** When heartbeats were last sent, per user agent and globally: at most one of each a day. */
public class g_2 {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final String GLOBAL = "fire-global";
    private static g_2 instance;

    private final SharedPreferences prefs;

    private g_2(Context context) {
        prefs = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
    }

    public static synchronized g_2 a(Context context) {
        if (instance == null) instance = new g_2(context.getApplicationContext());
        return instance;
    }

    /** Whether this user agent is due a heartbeat at millis; if so it is recorded as sent. */
    synchronized boolean d(String userAgent, long millis) {
        return due(userAgent, millis);
    }

    /** Whether the global heartbeat is due at millis; if so it is recorded as sent. */
    synchronized boolean c(long millis) {
        return due(GLOBAL, millis);
    }

    private boolean due(String key, long millis) {
        if (prefs.contains(key) && millis - prefs.getLong(key, -1) < DAY) return false;
        prefs.edit().putLong(key, millis).commit();
        return true;
    }
}
