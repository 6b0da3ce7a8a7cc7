/*
 * Hosts the picture chooser. It shows the folder grid first, swaps in one folder's image grid when
 * a folder is picked, and opens the frame list screen with the chosen file's path. The folder grid
 * is committed without the back stack, but the image grid is added to it, so Back from the images
 * returns to the folders. A native banner ad loads alongside, is drawn into its container once
 * loaded, and is released in onDestroy.
 */
package com.ellador.coffeecupphotomaker.picchooser;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.ellador.coffeecupphotomaker.BaseImageActivity;
import com.ellador.coffeecupphotomaker.R;
import com.ellador.coffeecupphotomaker.editimage.FrameListClass;

public class SelectPictureActivity extends BaseImageActivity {

    /**
     * Both fragments are placed into this container, and its id is the target of every
     * transaction.
     */
    FrameLayout            contentLayout;

    private LinearLayout adContainer;
    private NativeBannerAd nativeAd;
    /**
     * Sets the banner height used when rendering; renderAd copies the color fields below into
     * adAttributes each time it runs.
     */
    private NativeBannerAdView.Type bannerType = NativeBannerAdView.Type.HEIGHT_100;
    private final NativeAdViewAttributes adAttributes =
            new NativeAdViewAttributes();
    private int backgroundColor;
    private int titleTextColor;
    private int buttonColor;
    private int descriptionTextColor;

    /**
     * Starts FrameListClass with the picked file path passed in the "file_path" extra.
     */
    private void startFrameList(String path, String dateTaken, long size) {
        Intent intent = new Intent(this, FrameListClass.class);
        intent.putExtra("file_path", path);
        startActivity(intent);
    }

    /**
     * Does nothing until the ad has loaded. Clearing the container first keeps repeated calls from
     * stacking ad views.
     */
    private void renderAd() {
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            adContainer.removeAllViews();

            adAttributes.setBackgroundColor(backgroundColor);
            adAttributes.setTitleTextColor(titleTextColor);
            adAttributes.setDescriptionTextColor(descriptionTextColor);
            adAttributes.setButtonBorderColor(buttonColor);
            adAttributes.setButtonTextColor(buttonColor);

            View adView =
                    NativeBannerAdView.render(this, nativeAd, bannerType, adAttributes);
            adContainer.addView(adView, 0);

            adContainer.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    void onPictureSelected(String path, String dateTaken, long size) {
        startFrameList(path, dateTaken, size);
    }

    /**
     * Opens the images of one folder. Adding this step to the back stack lets Back return to the
     * folder grid instead of closing the activity.
     */
    void showBucket(int bucketId) {
        Bundle bundle = new Bundle();
        bundle.putInt("bucket", bucketId);
        Fragment imageFragment = new ImageFragment();
        imageFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(this.contentLayout.getId(), imageFragment).addToBackStack(null).commit();
    }

    /**
     * Must run after setContentView, since it looks up the ad container there. The colors set here
     * are the ones renderAd later applies.
     */
    protected void initNativeAd() {
        adContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        backgroundColor = Color.DKGRAY;
        titleTextColor = Color.WHITE;
        buttonColor = Color.GREEN;
        descriptionTextColor = Color.WHITE;

        nativeAd = new NativeBannerAd(this,
                getString(R.string.fb_native_banner));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the current one.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                renderAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        // Loading finishes later through onAdLoaded, which then renders the ad.
        nativeAd.loadAd();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ensureImageLoader();
        // The result stays RESULT_CANCELED unless it is set again.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.select_picture);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.contentLayout = (FrameLayout) findViewById(R.id.content);
        initNativeAd();

        // The folder grid is the first screen and is not on the back stack, so Back from it leaves
        // the activity.
        BucketFragment bucketFragment = new BucketFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(this.contentLayout.getId(), bucketFragment);
        transaction.commit();
    }

    /**
     * The Up arrow closes the whole chooser, even when a folder's images are showing, instead of
     * popping back to the folders. Other items go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the ad and its listener, which hold this screen.
        nativeAd.destroy();
        super.onDestroy();
    }
}
