/*
 * Shows a language-chosen bundled page (index3RU.html for ru or uk, else index3.html) plus a
 * banner, and its button opens DownloadActivity. An interstitial is loaded, and closing it would
 * also open DownloadActivity and set clicked. The tap handler navigates directly on every tap,
 * whatever clicked holds, so clicked does not change what a tap does here.
 */
package com.ixsario.modfurniture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class Installing extends AppCompatActivity {
    Locale locale;

    private InterstitialAd mInterstitialAd;
    private boolean clicked;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses activity_find_screen, so that layout must provide the webViewf, adView and
        // button2 ids used below.
        setContentView(R.layout.activity_find_screen);
        WebView engine = findViewById(R.id.webViewf);
        // Locale("uk").toString() is just "uk", e.g. for a uk_UA device, so the substring test
        // sees only the language code.
        locale= new Locale(Locale.getDefault().getLanguage());
        // Only the language is compared, so any "ru"/"uk" language gets the RU page whatever the
        // country.
        if (locale.toString().contains("ru")||locale.toString().contains("uk")) engine.loadUrl("file:///android_asset/index3RU.html");
        else engine.loadUrl("file:///android_asset/index3.html");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        final Animation tapAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_translate);
        Button link = this.findViewById(R.id.button2);
        link.setOnClickListener((v) -> {
            v.startAnimation(tapAnimation);
            loadAdOrPage(this);
        });
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the ad leads to the same DownloadActivity start as a tap.
                onClickButton(Installing.this);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Only sets clicked; because loadAdOrPage navigates on both branches, this has no
                // effect on taps.
                clicked=true;
            }
        });
    }
    private void onClickButton(Context context){
        Intent intent = new Intent(context, DownloadActivity.class);
        context.startActivity(intent);
        clicked=true;
    }
    private void loadInterstitial() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }
    /**
     * Both branches call onClickButton, so each tap starts a new DownloadActivity without showing
     * the interstitial.
     */
    private void loadAdOrPage(Context context){
        if(!clicked){
            onClickButton(context);
        }
        else{
            onClickButton(context);}

    }
}
