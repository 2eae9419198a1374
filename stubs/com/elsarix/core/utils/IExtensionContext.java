/*
 * Stand-in for the maker's core library (com.elsarix.core; not served): what a controller sees of
 * its extension context.
 */
package com.elsarix.core.utils;

import android.app.Activity;

public interface IExtensionContext {

    Activity getActivity();

    void dispatchEvent(String code, String data);
}
