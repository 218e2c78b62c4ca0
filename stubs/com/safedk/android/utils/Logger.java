/* Stand-in for SafeDK's ad-monitoring hooks, which are not rebuilt here: the log call writes to Android's log. */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
