/*
 * Shows the images stored in a folder named after the app on external storage as a two-column
 * grid, or an empty-state layout when there are none. imagePaths is the same list object that
 * AlbumAdapter displays, so removing a path and calling notifyDataSetChanged updates the grid.
 * Tapping an item opens LastActivityClass with that path. Deleting goes through a Yes/No dialog,
 * which removes the file from disk and from the list, rescans the path and switches layouts. A
 * Facebook native banner ad fills a container at the top once it loads.
 */
package com.ellador.coffeecupphotomaker;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import app.adapter.AlbumAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.ellador.coffeecupphotomaker.editimage.LastActivityClass;

import java.io.File;
import java.util.ArrayList;

public class MyAlbumActivity extends AppCompatActivity {


    /**
     * Shared with the adapter by reference, so changes must be made in place; assigning a new list
     * after onCreate would leave the adapter showing the old one.
     */
    ArrayList<String> imagePaths;
    AlbumAdapter adapter;
    RecyclerView albumList;
    /**
     * Exactly one of these two is visible: albumLayout when imagePaths has entries, emptyLayout
     * when it is empty.
     */
    LinearLayout emptyLayout, albumLayout;

    private int backgroundColor, titleColor, buttonColor, descriptionColor;
    private LinearLayout adContainer;
    private NativeBannerAd bannerAd;
    private NativeBannerAdView.Type bannerType = NativeBannerAdView.Type.HEIGHT_50;
    private final NativeAdViewAttributes adAttributes = new NativeAdViewAttributes();

    /**
     * Returns without doing anything until the banner has loaded. Clearing the container first
     * means a repeated call replaces the ad instead of adding a second one.
     */
    private void showBannerAd() {
        if (bannerAd == null || !bannerAd.isAdLoaded()) {
            return;
        }
        adContainer.removeAllViews();

        adAttributes.setBackgroundColor(backgroundColor);
        adAttributes.setTitleTextColor(titleColor);
        adAttributes.setDescriptionTextColor(descriptionColor);
        adAttributes.setButtonBorderColor(buttonColor);
        adAttributes.setButtonTextColor(buttonColor);

        View adView = NativeBannerAdView.render(this, bannerAd, bannerType, adAttributes);

        // Index 0 places the ad before any other child views in the container.
        adContainer.addView(adView, 0);
        adContainer.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The file is only touched if the user taps Yes. The path must be one of the strings in
     * imagePaths for the list and the grid to change.
     */
    public void confirmDelete(final String path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyAlbumActivity.this);
        builder.setMessage("Are you sure to delete ?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int arg1) {

                // If the file is already gone, nothing happens: the entry stays in the list and
                // the grid is unchanged.
                if (new File(path).exists()) {
                    // remove(Object) drops the first string equal to path, which is the entry the
                    // adapter showed.
                    imagePaths.remove(path);
                    new File(path).delete();
                    // Scanning the now-deleted path lets the media store drop its record of the
                    // image.
                    MediaScannerConnection.scanFile(MyAlbumActivity.this, new String[]{path}, null,
                            null);
                    // Applies the same visibility rule as onCreate, so deleting the last image
                    // switches to the empty layout.
                    if (imagePaths.size() > 0) {
                        albumLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        albumLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    // The adapter holds imagePaths itself, so this redraws the grid without the
                    // removed entry.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dlg = builder.create();
        dlg.show();
    }

    /**
     * Looks up its container with findViewById, so it must run after setContentView. The colors
     * must be set before the ad loads, because showBannerAd reads them when the load callback
     * fires.
     */
    protected void loadBannerAd() {

        adContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        backgroundColor = Color.DKGRAY;
        titleColor = Color.WHITE;
        buttonColor = Color.GREEN;
        descriptionColor = Color.WHITE;

        bannerAd = new NativeBannerAd(this, getString(R.string.fb_native_banner));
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
     * Only the top level of the folder is scanned; subfolders are logged but not searched. The
     * extension test uses contains and is case-sensitive, so "a.jpg.bak" matches while "A.JPG"
     * does not. If the folder is missing or cannot be read, listFiles returns null and the result
     * is an empty list.
     */
    public ArrayList<String> loadImagePaths() {
        ArrayList<String> imgPath = new ArrayList<>();
        File home = new File(Environment.getExternalStorageDirectory() + File.separator
                + getString(R.string.app_name));
        File[] files = home.listFiles();

        if (files != null) {
            for (int i = 0; i < files.length; i++) {

                if (files[i].isFile()) {
                    System.out.println("File " + files[i].getName());
                    if (files[i].getName().contains(".jpg") || files[i].getName().contains(".jpeg")
                            || files[i].getName().contains(".png")
                            || files[i].getName().contains(".gif")) {

                        // Files of 1024 bytes or less are skipped. A 1024-byte file is left out,
                        // and a 1025-byte file is kept.
                        if (files[i].length() > 1024) {
                            imgPath.add(files[i].getPath());
                        }
                    }
                } else if (files[i].isDirectory()) {
                    System.out.println("Directory " + files[i].getName());

                }
            }
        }
        return imgPath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_album_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        albumList = (RecyclerView) findViewById(R.id.rcAlbum);
        emptyLayout = (LinearLayout) findViewById(R.id.linBox);
        albumLayout = (LinearLayout) findViewById(R.id.linTop);

        imagePaths = new ArrayList<>();
        // Replaces the empty list created on the line above; this returned list is the one given
        // to the adapter.
        imagePaths = loadImagePaths();

        if(imagePaths.size()>0)
        {
            albumLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        else
        {
            albumLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        // Runs after setContentView because loadBannerAd looks up its container view.
        loadBannerAd();

        albumList.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new AlbumAdapter(this, imagePaths, new AlbumAdapter.AlbumListener() {
            @Override
            public void onAlbumClick(int position) {
                // FLAG_ACTIVITY_CLEAR_TOP means that if LastActivityClass is already in the task,
                // the activities above it are closed instead of stacking a new copy.
                Intent intent = new Intent(MyAlbumActivity.this, LastActivityClass.class).addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // position is an index into imagePaths, the same list the adapter draws, so it
                // names the tapped image.
                intent.putExtra("extra_output", imagePaths.get(position));
                startActivity(intent);
            }

            @Override
            public void onAlbumDelete(int position) {
                // Deletion always goes through the confirmation dialog rather than removing the
                // file directly.
                confirmDelete(imagePaths.get(position));
            }
        });
        albumList.setAdapter(adapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The Up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Releases the ad and its listener, which hold this screen.
        bannerAd.destroy();
        // bannerAd is set in loadBannerAd, which onCreate always calls, so it is non-null here.
        super.onDestroy();
    }
}
