/*
 * Acts as the home screen, with buttons to pick a picture, open the album or rate the app, plus
 * ads. On create it fetches a JSON catalog of other apps with Volley, parses it on a background
 * thread into appList, and sends message 1 to a main-thread Handler that then fills the grid. The
 * gallery and album buttons record pendingAction before checking storage permissions, and
 * onRequestPermissionsResult later runs the recorded action. The gallery path shows a loaded AdMob
 * interstitial first, and its onAdClosed opens the picker. Back presses show a bottom-sheet exit
 * dialog with its own Facebook native banner, while the activity's NativeAdListener methods fill
 * the top native ad.
 */
package com.ellador.coffeecupphotomaker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.adapter.AdsAdapter;

import common.AdItem;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.ellador.coffeecupphotomaker.picchooser.SelectPictureActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements NativeAdListener {

    LinearLayout galleryButton, albumButton, rateButton, adsLayout, topNativeLayout;
    RecyclerView adsList;
    BottomSheetDialog exitDialog;
    /**
     * Filled on the worker thread in loadAppList and read on the main thread once message 1
     * arrives. Each response adds to it and nothing clears it.
     */
    ArrayList<AdItem> appList = new ArrayList<>();
    private int nativeBackgroundColor, nativeTitleColor, nativeButtonColor, nativeDescriptionColor, nativeAdBlackColor, bannerBackgroundColor, bannerTitleColor, bannerButtonColor, bannerDescriptionColor;
    private LinearLayout nativeAdContainer, exitBannerContainer;
    private NativeAd nativeAd;
    private NativeBannerAd bannerAd;
    private InterstitialAd interstitialAd;

    /**
     * 0 means none, 1 means open the picture picker, and 2 means open the album. It is set on each
     * button tap and never reset.
     */
    int pendingAction = 0;

    /**
     * Built once in onCreate and reused on every back press. The banner container lives inside the
     * dialog layout, so it is looked up only after setContentView on the dialog.
     */
    private void setupExitDialog() {
        exitDialog = new BottomSheetDialog(this);
        exitDialog.setContentView(R.layout.exit_layout);
        exitBannerContainer = (LinearLayout) exitDialog.findViewById(R.id.native_ad_container);

        loadBannerAd();

        Button yes = (Button) exitDialog.findViewById(R.id.btnYes);
        Button no = (Button) exitDialog.findViewById(R.id.btnNo);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });

        // Dismissing before finish closes the sheet before the activity ends.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                finish();
            }
        });
    }

    private NativeBannerAdView.Type bannerType = NativeBannerAdView.Type.HEIGHT_100;
    private final NativeAdViewAttributes bannerAttributes =
            new NativeAdViewAttributes();

    /**
     * Draws into the exit dialog's container and follows the same pattern as showNativeAd: it
     * waits for a loaded ad and clears old views first.
     */
    private void showBannerAd() {
        if (bannerAd == null || !bannerAd.isAdLoaded()) {
            return;
        }
        exitBannerContainer.removeAllViews();

        bannerAttributes.setBackgroundColor(bannerBackgroundColor);
        bannerAttributes.setTitleTextColor(bannerTitleColor);
        bannerAttributes.setDescriptionTextColor(bannerDescriptionColor);
        bannerAttributes.setButtonBorderColor(bannerButtonColor);
        bannerAttributes.setButtonTextColor(bannerButtonColor);

        View adView = NativeBannerAdView.render(this, bannerAd, bannerType, bannerAttributes);

        exitBannerContainer.addView(adView, 0);
        exitBannerContainer.setBackgroundColor(Color.TRANSPARENT);
    }

    private NativeAdView.Type nativeType = NativeAdView.Type.HEIGHT_300;
    private final NativeAdViewAttributes nativeAttributes = new NativeAdViewAttributes();

    /**
     * Hides topNativeLayout once the ad is ready, so the rendered 300-height ad takes that place.
     */
    private void showNativeAd() {
        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            return;
        }
        topNativeLayout.setVisibility(View.GONE);
        nativeAdContainer.removeAllViews();

        nativeAttributes.setBackgroundColor(nativeBackgroundColor);
        nativeAttributes.setTitleTextColor(nativeTitleColor);
        nativeAttributes.setDescriptionTextColor(nativeDescriptionColor);
        nativeAttributes.setButtonBorderColor(nativeButtonColor);
        nativeAttributes.setButtonTextColor(nativeButtonColor);

        View adView = NativeAdView.render(this, nativeAd, nativeType, nativeAttributes);

        nativeAdContainer.addView(adView, 0);
        nativeAdContainer.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Identifies this screen's permission request when the result comes back in
     * onRequestPermissionsResult.
     */
    static final int REQUEST_MULTI_PERMISSIONS = 7;

    @Override
    public void onBackPressed() {

        // Never calls super, so Back alone does not close the screen; the user leaves through the
        // dialog's Yes button.
        exitDialog.show();
    }

    // what: 1 = list loaded, 2 = JSON error, 3 = missing data
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only message 1 is acted on; after messages 2 and 3 the catalog grid is never filled.
            if (msg.what == 1) {
                // With an empty list, adsLayout is left as it is.
                if (appList.size() > 0) {
                    adsLayout.setVisibility(View.VISIBLE);

                    adsList.setAdapter(new AdsAdapter(SplashActivity.this, appList,
                            new AdsAdapter.OnAdClickListener() {
                                @Override
                                public void onAdClick(int position) {
                                    try {
                                        // The catalog entry's path is opened as a URI. Any
                                        // exception, such as no app able to handle it, is caught
                                        // and ignored.
                                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(appList.get(position).getPath()));
                                        startActivity(intent);

                                    } catch (Exception e) {
                                    }

                                }
                            }));
                }
            }

            // Returning false lets the Handler's own handleMessage run after this callback, as the
            // Handler.Callback contract provides.
            return false;
        }
    });

    /**
     * The results come back in this array order, which onRequestPermissionsResult depends on:
     * write at index 0, read at index 1.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                REQUEST_MULTI_PERMISSIONS);

    }

    /**
     * The activity itself is the listener, so the load ends in onAdLoaded below. The colors must
     * be set before loadAd so showNativeAd has them.
     */
    protected void loadNativeAd() {

        nativeAdBlackColor = Color.BLACK;
        nativeBackgroundColor = Color.DKGRAY;
        nativeTitleColor = Color.WHITE;
        nativeButtonColor = Color.GREEN;
        nativeDescriptionColor = Color.WHITE;
        nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
    }

    protected void loadBannerAd() {


        bannerBackgroundColor = Color.DKGRAY;
        bannerTitleColor = Color.WHITE;
        bannerButtonColor = Color.GREEN;
        bannerDescriptionColor = Color.WHITE;

        // Uses a different ad placement string from the top native ad.
        bannerAd = new NativeBannerAd(this, getString(R.string.fb_native_banner1));
        bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Ignores callbacks for any ad other than the current bannerAd.
                if (bannerAd == null || bannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                showBannerAd();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // load the ad
        bannerAd.loadAd();
    }

    /**
     * Returns true only if both write and read storage permissions are granted.
     */
    public boolean hasStoragePermission() {

        int writePermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);

        return writePermission == PackageManager.PERMISSION_GRANTED
                && readPermission == PackageManager.PERMISSION_GRANTED;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_page);

        adsLayout = (LinearLayout) findViewById(R.id.linAds);
        adsList = (RecyclerView) findViewById(R.id.recAds);
        albumButton = (LinearLayout) findViewById(R.id.linAlbum);
        galleryButton = (LinearLayout) findViewById(R.id.linGallery);
        rateButton = (LinearLayout) findViewById(R.id.linRate);
        topNativeLayout = (LinearLayout) findViewById(R.id.topNative);


        adsList.setLayoutManager(new GridLayoutManager(this, 3));
        // The request is asynchronous, so its result arrives after onCreate finishes, and the
        // views it touches already exist by then.
        loadAppList();
        // Looked up before loadNativeAd so showNativeAd has a container when the load callback
        // fires.
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        loadNativeAd();

        // Loaded once here and loaded again after each close, so a later gallery tap can show a
        // fresh ad.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_Interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void c() {
            }

            @Override
            public void b() {
            }

            @Override
            public void onAdClosed() {
                // Starts the next ad load before opening the picker; on the gallery path, closing
                // the ad is what moves the user on.
                interstitialAd.loadAd(new AdRequest.Builder().build());
                Intent intent = new Intent(SplashActivity.this, SelectPictureActivity.class).addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void a() {
            }

        });

        setupExitDialog();

        // Opens the app's store page through the market URI scheme. If no app can handle it, the
        // exception is only printed.
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the permission check so onRequestPermissionsResult knows which screen
                // to open.
                pendingAction = 2;

                if (!hasStoragePermission()) {
                    requestStoragePermission();
                } else {
                    Intent intent = new Intent(SplashActivity.this, MyAlbumActivity.class).addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               pendingAction = 1;
                if (!hasStoragePermission()) {
                    requestStoragePermission();
                } else {
                    // If no interstitial has loaded yet, the picker opens at once instead of
                    // waiting.
                    if(interstitialAd.isLoaded())
                    {
                        interstitialAd.show();
                    }
                    else
                    {
                        Intent intent = new Intent(SplashActivity.this, SelectPictureActivity.class).addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * Each call adds the parsed entries to appList. Parsing runs on a new thread, and the result
     * goes back to the main thread through handler, because views may only be changed there.
     */
    public void loadAppList() {
        // The catalog.url system property points the request at another catalogue server.
        StringRequest jsonRequest = new StringRequest(Request.Method.GET,
                System.getProperty("catalog.url", "https://apps.example/catalog/list.php"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject mainObject = new JSONObject(response);
                                    Log.d("JSON", "JSON");
                                    // A response without "apilist" still sends message 1, with no
                                    // new entries.
                                    if (mainObject.has("apilist")) {
                                        JSONArray appArray = mainObject.getJSONArray("apilist");
                                        for (int i = 0; i < appArray.length(); i++) {
                                            JSONObject appObject = appArray.getJSONObject(i);
                                            // A missing key makes getString throw JSONException,
                                            // which sends message 2. Entries parsed before it stay
                                            // in appList but are not shown on that path.
                                            String name = appObject.getString("name");
                                            String icon = appObject.getString("icn");
                                            String path = appObject.getString("path");

                                            AdItem data = new AdItem(name, icon, path);
                                            appList.add(data);
                                        }
                                    }
                                    handler.sendEmptyMessage(1);

                                } catch (JSONException e) {
                                    handler.sendEmptyMessage(2);
                                    e.printStackTrace();
                                } catch (NullPointerException e) {
                                    handler.sendEmptyMessage(3);
                                    e.printStackTrace();
                                }

                            }
                        }).start();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                Log.d("JSON", "getParams");

                return params;
            }

        };
        // Sets a 90000 ms timeout, one retry and a backoff of 1.0. Volley adds timeout times
        // backoff on each retry, so the retry waits 180000 ms and both attempts can take about 270
        // s.
        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));

        // A new request queue is created on every call instead of sharing one.
        Volley.newRequestQueue(this).add(jsonRequest);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        System.out.println("AD==1");

        // Only the ad created in loadNativeAd is drawn; callbacks for other ads are ignored.
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        showNativeAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        System.out.println("AD==2");

    }

    @Override
    public void onAdClicked(Ad ad) {
        System.out.println("AD==3");

    }

    @Override
    public void onLoggingImpression(Ad ad) {
        System.out.println("AD==4");

    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        System.out.println("AD==5");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_MULTI_PERMISSIONS:
                // An empty results array, which Android returns when the request is interrupted,
                // skips everything, so no action runs and no message is shown.
                if (grantResults.length > 0) {

                    boolean writeGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean readGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (writeGranted && readGranted) {

                        // Runs the same steps as the button that set pendingAction: 1 goes to the
                        // picker, showing the interstitial first if it is loaded, and 2 goes to
                        // the album.
                        if(pendingAction==1)
                        {
                            if(interstitialAd.isLoaded())
                            {
                                interstitialAd.show();
                            }
                            else
                            {
                                startActivity(new Intent(this,SelectPictureActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }

                        }

                        if(pendingAction==2)
                        {
                            startActivity(new Intent(this,MyAlbumActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }

                    } else {

                        // If either permission is denied, only this message appears and the
                        // recorded action is not run.
                        Toast.makeText(SplashActivity.this, "Permission Denied",
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the ad and its listener, which hold this screen.
        nativeAd.destroy();
        // Both ads were created during onCreate, so they are non-null by the time this runs.
        bannerAd.destroy();
        super.onDestroy();
    }
}
