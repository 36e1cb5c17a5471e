/*
 * Shows a bundled HTML page chosen by device language plus a banner, and its button leads to
 * Installing. The first tap shows the interstitial when one is loaded, and closing that ad is what
 * starts Installing. Once the user has been sent on, or the ad has failed to load, clicked is true
 * and later taps start Installing directly. A tap while the ad is still loading and has not failed
 * only logs a message.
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

public class FindScreen extends AppCompatActivity  {
    Locale locale;
    /**
     * False until Installing has been started once or the ad failed to load; loadAdOrPage reads it
     * to decide whether to try the ad.
     */
    private boolean clicked;
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_screen);
        // Keeps only the language, so the country part is dropped before the "ru"/"uk" substring
        // test.
        locale= new Locale(Locale.getDefault().getLanguage());
        WebView engine = findViewById(R.id.webViewf);
        // Example: default locale uk_UA gives language "uk", Locale("uk").toString() is "uk", so
        // index2RU.html loads; en_US gives "en" and index2.html.
        if (locale.toString().contains("ru")||locale.toString().contains("uk")) engine.loadUrl("file:///android_asset/index2RU.html");
        else engine.loadUrl("file:///android_asset/index2.html");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        Button link = this.findViewById(R.id.button2);
        final Animation tapAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_translate);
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

                // Navigation after an ad happens here, not in the tap handler, so the user sees
                // the ad before moving on.
                onClickButton(FindScreen.this);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Marks the ad as unavailable so the next tap skips it and starts Installing
                // directly.
                clicked=true;
            }
        });
    }
    private void onClickButton(Context context) {
        Intent intent = new Intent(context, Installing.class);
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
     * With clicked false and no loaded ad, nothing navigates; the user must tap again after the ad
     * loads or fails.
     */
    private void loadAdOrPage(Context context) {
        if(!clicked){
            loadInterstitial();
        }
        else{
        onClickButton(context);}
    }

}
