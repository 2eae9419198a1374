/*
 * Stand-in for the Adobe AIR runtime's FREContext (the AIR runtime is the host; it is not served).
 * The host takes getFunctions() and calls each by name; status events go to the listener that the
 * host set; getActivity() is the activity that the host gave AndroidActivityWrapper.
 */
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.Map;

public abstract class FREContext {

    /** The host's side of status events. */
    public interface StatusEventListener {
        void onStatusEvent(String code, String level);
    }

    private StatusEventListener _listener;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
    }

    public void dispatchStatusEventAsync(String code, String level) {
        if (_listener != null) {
            _listener.onStatusEvent(code, level);
        }
    }

    public void setStatusEventListener(StatusEventListener listener) {
        _listener = listener;
    }
}
