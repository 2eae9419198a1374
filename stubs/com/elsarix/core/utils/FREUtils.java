/*
 * Stand-in for the maker's core library (com.elsarix.core; not served): helpers for FRE calls.
 */
package com.elsarix.core.utils;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREWrongThreadException;

public class FREUtils {

    private static final String TAG = FREUtils.class.getSimpleName();

    /** Logs an exception that a function caught. */
    public static void handleException(FREContext context, Throwable e) {
        Log.e(TAG, "exception in " + context, e);
    }

    /** Each item as a String; null gives null. */
    public static String[] GetObjectAsArrayOfStrings(FREArray array) throws FREWrongThreadException {
        if (array == null) {
            return null;
        }
        String[] strings = new String[(int) array.getLength()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = array.getObjectAt(i).getAsString();
        }
        return strings;
    }
}
