/*
 * Lets the user copy two bundled assets to output paths built from string resources, remove those
 * copies again, and open one of two external launcher apps or their store pages. onCreate loads a
 * banner and an interstitial, asks for storage write permission and wires four buttons. The
 * download button runs installMod, which calls install (which uses copy) and then checks both
 * output files to set installed. loadInterstitial runs after that, so installed already holds this
 * tap's result when onAdClosed reads it. deleteAddon gets the same two path expressions that
 * installMod writes, so both must keep building them the same way.
 */
package com.ixsario.modfurniture;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Screen that copies two bundled assets (behavior and resource files) to output paths built from
 * string resources, deletes them again, and opens BlockLauncher or BlockLauncher Pro. Output
 * paths are always string bPath + behavior and string rPath + resource_name.
 */
public class DownloadActivity extends AppCompatActivity {
Button deleteButton;
    Button downloadBtn;
    Button launch;
    Button launchPro;
    /**
     * Created and loaded once in onCreate; the same instance is the one loadInterstitial shows on
     * download taps.
     */
    private InterstitialAd mInterstitialAd;
    boolean clicked;
    /**
     * Result of the last installMod run: true only when both output files exist after the copy;
     * onAdClosed reads it to decide on the success toast.
     */
    private boolean installed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        requestStoragePermission();
        downloadBtn = findViewById(R.id.download);
        launch = findViewById(R.id.launchbl);
        launchPro = findViewById(R.id.launchblpro);
        deleteButton = findViewById(R.id.delete_btn);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Fires only when a shown interstitial is closed, so this toast appears only after a
        // download tap that found a loaded ad, and only if that tap installed the add-on.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (installed) Toast.makeText(DownloadActivity.this,"Addon install successfully",Toast.LENGTH_SHORT).show();
            }
        });
        final Animation tapAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_translate);
        // Order matters: installMod sets installed before loadInterstitial can show the ad, so the
        // close listener reports this tap's result.
        downloadBtn.setOnClickListener((v) -> {
            v.startAnimation(tapAnimation);
            installMod();
            loadInterstitial();
        });
        launch.setOnClickListener((v) -> {
            v.startAnimation(tapAnimation);
            onClickButton();
        });
        launchPro.setOnClickListener(v->{
            v.startAnimation(tapAnimation);
            runBlockLauncherPro();
        });
        deleteButton.setOnClickListener((v) -> {
            v.startAnimation(tapAnimation);
            // Same path expressions as installMod, so the delete button targets exactly the files
            // an install writes.
            deleteAddon(getString(R.string.bPath)+getString(R.string.behavior),getString(R.string.rPath)+getString(R.string.resource_name));
        });
    }
    private void requestStoragePermission() {
        // Runtime permission requests only exist from API 23; on older versions the manifest grant
        // applies at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // installMod does not consult this grant; it only checks afterwards whether both
                // files were written.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }
    private void installMod() {
        // Argument order follows install's signature: resource asset name, behavior asset name,
        // then behavior output path, then resource output path.
        install(getString(R.string.resource_name), getString(R.string.behavior), getString(R.string.bPath)+getString(R.string.behavior),getString(R.string.rPath)+getString(R.string.resource_name));
        // Success is judged only by both output files existing afterwards, because install prints
        // IOExceptions instead of throwing them; a failed install deletes both files.
        installed = new File(getString(R.string.bPath)+getString(R.string.behavior)).exists()&&new File(getString(R.string.rPath)+getString(R.string.resource_name)).exists();
        if (installed) {
            showAlertWithOneButton();
        } else {
            Toast.makeText(this,"Addon install with ERROR!",Toast.LENGTH_SHORT).show();
        }
    }
    private void runBlockLauncher() {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launch activity, which selects the store fallback.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("net.zhuoweizhang.mcpelauncher");
        if (launchIntent != null) {
            startActivity(launchIntent);
        } else {
            Toast.makeText(this, "Block Launcer Not Found go to Google Play and download FREE", Toast.LENGTH_LONG).show();
            final String appPackageName = "net.zhuoweizhang.mcpelauncher";
            // The market scheme opens an installed store app; if no app handles it, the catch
            // retries with the web store page for the same id.
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store page off the back stack once the user leaves it;
            // NEW_DOCUMENT with MULTIPLE_TASK opens it in its own task rather than this one.
            it.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(it);
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }

        }
    }
    private void runBlockLauncherPro() {
        // Same flow as runBlockLauncher, but the launch check and both store links use the .pro
        // package id.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("net.zhuoweizhang.mcpelauncher.pro");
        if (launchIntent != null) {
            startActivity(launchIntent);
        } else {
            Toast.makeText(this, "Block Launcer Not Found go to Google Play and download FREE", Toast.LENGTH_LONG).show();
            final String appPackageName = "net.zhuoweizhang.mcpelauncher.pro";
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(it);
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }

        }
    }
    private void onClickButton() {
        runBlockLauncher();
        clicked=true;
    }
    private void loadInterstitial() {
        // If the ad has not finished loading, the tap shows no ad and the outcome is reported only
        // by the dialog or toast from installMod.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }
    /**
     * Both assets are opened before either output file is created, so a missing asset leaves no
     * new files. If any step fails, both output paths are deleted, so no partial copy is left.
     */
    private void install(String res,String behaviorFile, String behaviorOut, String resourcesOut) {
        // Resources close in reverse order of opening when the block exits, on success or
        // exception. Opening a FileOutputStream creates or truncates its file, so the behavior
        // output may already exist when the resource output fails to open; the catch removes it.
        try (InputStream fromResources = getAssets().open(res);
            InputStream fromBehavior = getAssets().open(behaviorFile);
            OutputStream outBehaviorPath = new FileOutputStream(behaviorOut);
            OutputStream outResourcesPath = new FileOutputStream(resourcesOut)) {
            // The behavior file is written first; if the second copy fails, the catch also deletes
            // the completed behavior file.
            copy(fromBehavior, outBehaviorPath);
            copy(fromResources, outResourcesPath);
        } catch (IOException e) {
            e.printStackTrace();
            new File(behaviorOut).delete();
            new File(resourcesOut).delete();
        }
    }
    /**
     * Writes only the bytes actually read. For example, a 2500-byte asset takes three reads: 1024,
     * 1024 and 452. install closes the streams.
     */
    private void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
    public void showAlertWithOneButton() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Congratulations");
        alertDialog.setMessage("Addon install successfully");
        // Cancelable, so back also dismisses it; the OK button only cancels, with no further
        // action.
        alertDialog.setCancelable(true);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }
    public void deleteAddon(String behaviorPath, String resourcePath) {
    // If either file exists, both deletes are attempted; File.delete returns false rather than
    // throwing for a missing file, so a pair with one file left is finished here.
    if(new File(behaviorPath).exists()||new File(resourcePath).exists()) {
        new File(behaviorPath).delete();
        new File(resourcePath).delete();
        Toast.makeText(this,"Addon successfully deleted",Toast.LENGTH_SHORT).show();
    }else Toast.makeText(this,"Addon Already deleted",Toast.LENGTH_SHORT).show();
    }
}
