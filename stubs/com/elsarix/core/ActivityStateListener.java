/*
 * Stand-in for the maker's core library (com.elsarix.core; not served): the base of the
 * controllers that the host's AndroidActivityWrapper passes activity results to.
 */
package com.elsarix.core;

import android.content.Intent;

import com.adobe.air.AndroidActivityWrapper;

public abstract class ActivityStateListener implements AndroidActivityWrapper.ActivityResultCallback {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
