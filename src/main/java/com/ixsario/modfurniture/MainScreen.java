/*
 * Shows a language-chosen bundled page (indexRU.html for ru or uk, else index.html) plus a banner,
 * and its button opens FindScreen. An interstitial is loaded, and closing it would also open
 * FindScreen and set clicked. The tap handler navigates on every tap whatever clicked holds, so
 * the flag and the failure callback do not change what a tap does. Each tap starts a new
 * FindScreen instance.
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

public class MainScreen extends AppCompatActivity  {
    Locale locale;
    private InterstitialAd mInterstitialAd;
    private boolean clicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);

        // Only the language is kept, so the country part cannot affect the "ru"/"uk" match.
        locale= new Locale(Locale.getDefault().getLanguage());

        WebView engine = findViewById(R.id.webViewf);
        // Example: default locale ru_RU gives language "ru", so indexRU.html loads; de_DE gives
        // "de" and index.html.
        if (locale.toString().contains("ru")||locale.toString().contains("uk")) engine.loadUrl("file:///android_asset/indexRU.html");
        else engine.loadUrl("file:///android_asset/index.html");
        final Animation tapAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_translate);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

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
                // Closing the ad leads to the same FindScreen start as a tap.
                onClickButton(MainScreen.this);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                clicked=true;
            }
        });
    }
    private void onClickButton(Context context){
        Intent intent = new Intent(context, FindScreen.class);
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
     * Both branches call onClickButton, so each tap starts FindScreen at once and the interstitial
     * is never shown from here.
     */
    private void loadAdOrPage(Context context){
        if(!clicked){
onClickButton(context);
        }
        else{
            onClickButton(context);

        }

    }
}
