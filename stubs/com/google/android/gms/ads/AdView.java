// Stand-in for Google Mobile Ads' banner AdView, which no registry here serves: a plain View that the
// layouts inflate. It behaves as an ad network with no fill, so loadAd shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here; the real AdView fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
