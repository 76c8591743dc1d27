// Stand-in for the StartApp SDK's ad (an ad service, not rebuilt, no network): loadAd readies one
// ad, showAd shows that ad once and logs it, onResume/onPause log the screen's state.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    private static final String TAG = "StartAppAd";
    private final Context context;
    private boolean ready;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void loadAd() {
        // Ready at once, with no network load or failure as in StartApp's SDK.
        ready = true;
    }

    public boolean showAd() {
        if (!ready) {
            return false;
        }
        ready = false;
        Log.i(TAG, "StartApp ad shown on " + context.getClass().getSimpleName());
        return true;
    }

    public void onResume() {
        Log.d(TAG, "resumed on " + context.getClass().getSimpleName());
    }

    public void onPause() {
        Log.d(TAG, "paused on " + context.getClass().getSimpleName());
    }
}
