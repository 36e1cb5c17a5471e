// Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves: only the members the
// app calls. It behaves as an ad network with no fill: loadAd posts onAdFailedToLoad to the main
// thread (the screens set their listener just after loadAd), nothing is ever loaded, show does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /** The error code passed on for a request that got no ad. */
    private static final int NO_FILL = 3;

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /**
     * Always reports no fill here; the real call requests an ad and calls onAdLoaded once one
     * arrives.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdFailedToLoad(NO_FILL);
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
