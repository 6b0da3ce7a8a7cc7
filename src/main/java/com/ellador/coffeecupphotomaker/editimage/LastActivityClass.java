/*
 * Shows the finished image from the extra_output path and lets the user share it, either through a
 * general chooser or to one fixed app per button. Each opening bumps a stored counter and shows a
 * rating dialog when the count reaches a multiple of three. A native banner ad is requested in
 * onCreate and rendered into its container once it loads, then destroyed with the screen. Both
 * share methods build ACTION_SEND intents that carry a FileProvider content URI for the file.
 */
package com.ellador.coffeecupphotomaker.editimage;

import utils.RateUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.bumptech.glide.Glide;
import com.ellador.coffeecupphotomaker.MyApplication;
import com.ellador.coffeecupphotomaker.R;
import com.ellador.coffeecupphotomaker.picchooser.SquareImageView;

import java.io.File;

public class LastActivityClass extends AppCompatActivity {
    String outputPath;
    SquareImageView squareImage;
    ImageView shareButton, facebookButton, instaButton, whatsButton, adImage;
    private NativeBannerAd nativeAd;
    private LinearLayout adContainer;
    private NativeBannerAdView.Type adType = NativeBannerAdView.Type.HEIGHT_100;
    private final NativeAdViewAttributes adAttributes = new NativeAdViewAttributes();
    private int backgroundColor, titleColor, buttonColor, descriptionColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lastactivity_class);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The Glide preview and every share action read this path; it is not checked here.
        outputPath = getIntent().getStringExtra("extra_output");
        squareImage = findViewById(R.id.squareImage);
        shareButton = findViewById(R.id.share);
        facebookButton = findViewById(R.id.facebook);
        instaButton = findViewById(R.id.insta);
        whatsButton = findViewById(R.id.whats);
        adImage = findViewById(R.id.imgAds);
        initNativeAd();
        // The count is read back after the write, so the dialog appears on the 3rd, 6th, 9th and
        // later multiples of three.
        MyApplication.appHelper.putInt("rate", MyApplication.appHelper.getInt("rate") + 1);
        if (MyApplication.appHelper.getInt("rate") % 3 == 0) {
            RateUtils.showRateDialog(this, getPackageName());
        }
        // Glide loads the file asynchronously into the square view.
        Glide.with(this).load(outputPath).into(squareImage);


        // General share with no package restriction.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage(LastActivityClass.this, outputPath);
            }
        });
        // Each app button passes a fixed package name, and shareToApp checks that it is installed
        // before sharing.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp(LastActivityClass.this, "com.facebook.katana", outputPath);
            }
        });
        instaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp(LastActivityClass.this, "com.instagram.android", outputPath);
            }
        });
        whatsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp(LastActivityClass.this, "com.whatsapp", outputPath);
            }
        });


    }

    /**
     * Reports installed when getPackageInfo finds the package; NameNotFoundException is the only
     * failure caught and means not installed.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // The toolbar home item also calls this, so both ways leave the screen the same way.
        finish();
    }

    private void renderAd() {
        // Guards renderAd against an ad that was released or has not finished loading.
        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            return;
        }

        adContainer.removeAllViews();

        // Create native UI using the ad metadata.
        adAttributes.setBackgroundColor(backgroundColor);
        adAttributes.setTitleTextColor(titleColor);
        adAttributes.setDescriptionTextColor(descriptionColor);
        adAttributes.setButtonBorderColor(buttonColor);
        adAttributes.setButtonTextColor(buttonColor);
        View adView = NativeBannerAdView.render(this, nativeAd, adType, adAttributes);
        adContainer.addView(adView, 0);
        adContainer.setBackgroundColor(Color.TRANSPARENT);

    }

    protected void initNativeAd() {
        adContainer = findViewById(R.id.native_ad_container);
        backgroundColor = Color.DKGRAY;
        titleColor = Color.WHITE;
        buttonColor = Color.GREEN;
        descriptionColor = Color.WHITE;
        nativeAd = new NativeBannerAd(this, getString(R.string.fb_native_banner));
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the one this screen holds.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                renderAd();
            }

            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }
        };
        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //handle the menu click here
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    public void shareImage(Context context, String path) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The URI authority is the app package plus .provider; getUriForFile throws
        // IllegalArgumentException if the file lies outside that provider's configured paths.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path)));
        // The read grant lets the receiving app open the content URI without its own storage
        // permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.app_name)));
    }

    public void shareToApp(Context context, String packageName, String path) {
        if (isAppInstalled(context, packageName)) {
            File file = new File(path);
            // Checked only after the install check, so a missing app reports App not Installed
            // even when the file is also gone.
            if (file.exists()) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // setPackage limits the intent to that app, so the chooser lists only its matching
                // activities.
                shareIntent.setPackage(packageName);
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path)));
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.app_name)));
            } else
                Toast.makeText(context, "File Not Available", Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(context, "App not Installed", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Releases the ad and its listener, which hold this screen.
        nativeAd.destroy();
        super.onDestroy();
    }
}
