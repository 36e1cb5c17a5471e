// Stand-in for Google Mobile Ads' AdRequest, which no registry here serves: only the members the app
// calls. A request carries nothing, since the stand-in network never fills one.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
