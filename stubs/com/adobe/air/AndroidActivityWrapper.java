/*
 * Stand-in for the Adobe AIR runtime's AndroidActivityWrapper (the AIR runtime is the host; it is
 * not served). It holds the activity that the host runs in, and passes the activity's results on
 * to the listeners that extensions added.
 */
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AndroidActivityWrapper {

    public interface ActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent intent);
    }

    private static final AndroidActivityWrapper sWrapper = new AndroidActivityWrapper();

    private Activity _activity;
    private final List<ActivityResultCallback> _resultListeners = new ArrayList<>();

    public static AndroidActivityWrapper GetAndroidActivityWrapper() {
        return sWrapper;
    }

    public Activity getActivity() {
        return _activity;
    }

    /** The host's side: the activity that the runtime runs in. */
    public void setActivity(Activity activity) {
        _activity = activity;
    }

    public void addActivityResultListener(ActivityResultCallback listener) {
        _resultListeners.add(listener);
    }

    public void removeActivityResultListener(ActivityResultCallback listener) {
        _resultListeners.remove(listener);
    }

    /** The host's side: the activity got a result. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        for (ActivityResultCallback listener : new ArrayList<>(_resultListeners)) {
            listener.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
