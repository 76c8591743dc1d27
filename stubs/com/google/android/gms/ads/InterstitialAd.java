// Stand-in for the AdMob SDK's InterstitialAd (an ad service, not rebuilt, no network): loadAd
// needs an ad unit id and a request, and reports (and logs) the load later on the main looper;
// show shows the loaded ad once and logs it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set before loadAd is called.");
        }
        if (request == null) {
            throw new NullPointerException("loadAd needs an AdRequest.");
        }
        // Always succeeds after one main-looper pass, unlike AdMob, whose load can fail and call
        // onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loaded = true;
                Log.d("InterstitialAd", "AdMob interstitial " + adUnitId + " loaded");
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.i("InterstitialAd", "AdMob interstitial " + adUnitId + " shown on "
                    + context.getClass().getSimpleName());
        }
    }
}
