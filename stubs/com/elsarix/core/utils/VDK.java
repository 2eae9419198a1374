/*
 * Stand-in for the maker's core library (com.elsarix.core; not served): the licence check of the
 * maker's extensions. It is not rebuilt: like a licence server that refuses, it refuses every key.
 */
package com.elsarix.core.utils;

import android.app.Activity;
import android.util.Log;

public class VDK {

    public static boolean v(Activity activity, String key, int extensionId) {
        Log.w(VDK.class.getSimpleName(), "licence refused for extension " + extensionId);
        return false;
    }
}
