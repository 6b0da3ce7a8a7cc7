/*
 * Places a decoded photo under a chosen frame overlay and hands the framed, trimmed result to the
 * editing screen. onCreate starts ImageLoadTask, whose onPostExecute shows the photo and then
 * starts FrameLoadTask. That task decodes every asset under frames in the background and then
 * fills the horizontal frame list, so the progress dialog opened by the first task stays up until
 * the second finishes. Choosing Save runs TrimSaveTask, which captures mainFrame, crops away empty
 * border pixels into the static trimmedBitmap and opens EditImageActivity. A native banner ad
 * loads on its own into its container and is destroyed with the screen.
 */
package com.ellador.coffeecupphotomaker.editimage;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.adapter.FrameAdapter;
import utils.BitmapUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.ellador.coffeecupphotomaker.BaseImageActivity;
import com.ellador.coffeecupphotomaker.R;
import com.ellador.coffeecupphotomaker.editimage.multitouch.MultiTouchListener;
import com.ellador.coffeecupphotomaker.editimage.view.SquareFrameLayout;
import com.ellador.coffeecupphotomaker.editimage.view.imagezoom.DisplayConfig;
import com.ellador.coffeecupphotomaker.editimage.view.imagezoom.ImageViewTouch;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FrameListClass extends AppCompatActivity {
    private NativeBannerAd nativeAd;
    /**
     * Banner height used when rendering; LastActivityClass uses the taller HEIGHT_100.
     */
    private NativeBannerAdView.Type adType = NativeBannerAdView.Type.HEIGHT_50;
    private final NativeAdViewAttributes adAttributes = new NativeAdViewAttributes();

    private LinearLayout adContainer;
    private int backgroundColor, titleColor, buttonColor, descriptionColor;
    RecyclerView frameList;
    ArrayList<Bitmap> frameBitmaps;
    FrameAdapter frameAdapter;
    private Dialog progressDialog;
    private AssetManager assetManager;
    ImageViewTouch editImageView;
    ImageView frameImageView;
    private String filePath;
    private int centerX, centerY;
    SquareFrameLayout mainFrame;
    /**
     * Public and static, so it outlives this activity; the save intent carries no image, and only
     * this field holds the trimmed result, replaced on each save.
     */
    public static Bitmap trimmedBitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framelist_class);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        frameList = findViewById(R.id.recFrame);
        mainFrame = findViewById(R.id.mainFrame);
        frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
         // One dialog is shared by all three tasks: ImageLoadTask shows it, FrameLoadTask
         // dismisses it, and TrimSaveTask shows and dismisses it again.
         progressDialog = BaseImageActivity.showProgressDialog(FrameListClass.this, "Please Wait", false);
        // The ad request runs alongside the image load and does not wait for it.
        initNativeAd();
        editImageView = findViewById(R.id.img_);
        frameImageView = findViewById(R.id.miss_iv_frm);
        // ImageLoadTask decodes from this field, not from the argument it is given.
        filePath = getIntent().getStringExtra("file_path");
        DisplayMetrics dm = getResources().getDisplayMetrics();
        centerX = dm.widthPixels / 2;
        centerY = dm.heightPixels / 2;
        // Starts the load chain: the photo first, then the frames once the photo is on screen.
        loadImage(filePath);
    }

    /**
     * A null bitmap is skipped, so a failed decode leaves the view empty while the frame load
     * still follows from onPostExecute.
     */
    private void showBitmap(Bitmap bitmap, boolean keepPropertis) {
        if (bitmap != null) {
            System.out.println("PATH==" + filePath);
            editImageView.setImageBitmap(bitmap);
            editImageView.setDisplayType(DisplayConfig.DisplayType.NONE);
            editImageView.setOnTouchListener(new MultiTouchListener());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.menu_save) {
            // The capture happens in the task's onPreExecute; its background step returns at once,
            // so onPostExecute follows right after.
            new TrimSaveTask().execute();
            return true;
        }
        return super.onOptionsItemSelected(item);


    }

    private final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... paths) {
            return BitmapUtils.decodeFile(filePath);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap, false);
            // Frames load only after the photo is shown, which is why the dialog spans both steps.
            new FrameLoadTask().execute();

        }
    }

    private ImageLoadTask currentLoadTask;

    public void loadImage(String path) {
        // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so a superseded load
        // neither shows its bitmap nor starts a frame load.
        if (this.currentLoadTask != null) {
            this.currentLoadTask.cancel(true);
        }
        this.currentLoadTask = new ImageLoadTask();
        this.currentLoadTask.execute(path);
    }

    public class FrameLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a worker thread; the frameBitmaps list it builds is read by onPostExecute,
            // which AsyncTask runs on the main thread after this returns.
            loadFrames();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // A click swaps only the overlay bitmap; the photo and its placement stay as they are.
            frameAdapter = new FrameAdapter(frameBitmaps, FrameListClass.this, new FrameAdapter.FrameListener() {
                @Override
                public void onFrameClick(int position) {
                    frameImageView.setImageBitmap(frameBitmaps.get(position));
                }
            });
            frameList.setAdapter(frameAdapter);
            // The first frame in asset listing order is shown by default.
            frameImageView.setImageBitmap(frameBitmaps.get(0));

        }
    }

    public void loadFrames() {
        assetManager = this.getAssets();
        // A new list on each call, so a reload replaces the frames instead of appending to them.
        frameBitmaps = new ArrayList<>();
        try {
            // Order follows what AssetManager.list returns; every frame is decoded at full size
            // and kept in memory, and an IOException ends the loop with the frames decoded so far.
            String[] framesList = assetManager.list("frames");
            for (int i = 0; i < framesList.length; i++) {
                InputStream inputStream = assetManager.open("frames/" + framesList[i]);
                // decodeStream returns null for a file it cannot decode, and that null is added
                // like any other entry.
                frameBitmaps.add(BitmapFactory.decodeStream(inputStream));
                inputStream.close();
            }
        } catch (IOException e) {

        }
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
                // Ignores callbacks for any ad other than the one this screen currently holds.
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

    private void renderAd() {
        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            return;
        }

        // Clearing first means a repeated render replaces the ad instead of stacking another one.
        adContainer.removeAllViews();

        // Create native UI using the ad metadata.
        adAttributes.setBackgroundColor(backgroundColor);
        adAttributes.setTitleTextColor(titleColor);
        adAttributes.setDescriptionTextColor(descriptionColor);
        adAttributes.setButtonBorderColor(buttonColor);
        adAttributes.setButtonTextColor(buttonColor);
        View adView = NativeBannerAdView.render(this, nativeAd, adType, adAttributes);
        // Inserted at index 0, then the container's own background is cleared so only the ad's
        // colours show.
        adContainer.addView(adView, 0);
        adContainer.setBackgroundColor(Color.TRANSPARENT);
    }



    public class TrimSaveTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            // The layout is drawn into its cache here, on the main thread that draws it.
            trimmedBitmap = captureTrimmedBitmap();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            Intent intent = new Intent(FrameListClass.this, EditImageActivity.class);
            intent.putExtra("force_portrait", false);
            // If EditImageActivity is already on the back stack, the activities above it are
            // cleared and it is brought forward.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private Bitmap captureTrimmedBitmap() {
        // With the cache enabled, getDrawingCache returns the layout as drawn, photo and frame
        // overlay together.
        mainFrame.setDrawingCacheEnabled(true);
        Bitmap originalBitmap = Bitmap.createBitmap(mainFrame.getDrawingCache());
        // setConfig exists only from API 19, so older devices keep the cache's own config.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            originalBitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        mainFrame.setDrawingCacheEnabled(false);
        // Each bound starts at its largest possible value and can only shrink; left and top count
        // empty columns and rows before the content, right and bottom after it.
        int top = originalBitmap.getHeight();
        int left = originalBitmap.getWidth();
        int bottom = top;
        int right = left;
        int ctop, cleft, cbottom, cright;
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        // Every pixel is visited column by column; only a pixel whose ARGB value is exactly 0
        // counts as empty, and each other pixel may tighten the four bounds.
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                if (originalBitmap.getPixel(x, y) != 0) { /* 0 is tranparent*/
                    // The distance from the top or left edge is the coordinate itself.
                    ctop = 0 + y;
                    cleft = 0 + x;
                    // Bottom and right count the empty rows and columns after the pixel. With width
                    // 100 and content in columns 10 to 89, left and right both become 10.
                    cbottom = height - y - 1;
                    cright = width - x - 1;
                    if (cleft < left)
                        left = cleft;
                    if (cright < right)
                        right = cright;
                    if (ctop < top)
                        top = ctop;
                    if (cbottom < bottom)
                        bottom = cbottom;
                }
            }
        }
        Log.d("Trimed bitmap", "left:" + left + " right:" + right + " top:" + top + " bottom:" + bottom);
        // For the height: with 80 rows and content in rows 5 to 69, top is 5, bottom is 80 - 69 -
        // 1 = 10, and the crop starts at row 5 and is 80 - 5 - 10 = 65 rows high.
        return Bitmap.createBitmap(originalBitmap, left, top, width - left - right, height - top - bottom);
    }

    @Override
    protected void onDestroy() {
        // Releases the ad and its listener, which hold this screen.
        nativeAd.destroy();
        super.onDestroy();
    }
}
