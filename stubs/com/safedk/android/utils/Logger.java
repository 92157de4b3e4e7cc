// Stand-in for SafeDK's injected logging hook, which cannot be had here: called members only.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
