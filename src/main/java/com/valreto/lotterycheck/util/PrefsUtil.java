/*
 * Gives static access to the app's one private preferences file, named "lotterycheck", which is
 * looked up again on every call. Writes use apply(), which updates the in-memory values at once,
 * so a read straight after a put sees the new value even though the disk write finishes later.
 */
package com.valreto.lotterycheck.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's shared preferences: the "ads" purchase, the analysis allowance and retry counters. */
public class PrefsUtil {

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences("lotterycheck", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // Each put commits one key on its own, so two puts in a row are two separate edits.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
