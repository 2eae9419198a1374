/*
 * Stand-in for the maker's core library (com.elsarix.core; not served): debug logging under the
 * extension's id.
 */
package com.elsarix.core.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String extensionId, String tag, String format, Object... args) {
        Log.d(tag, extensionId + ": " + String.format(format, args));
    }
}
