// Stand-in for Google Mobile Ads' AdListener, which no registry here serves: only the callbacks the
// app overrides. The app subclasses it and calls super, so each callback does nothing here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
