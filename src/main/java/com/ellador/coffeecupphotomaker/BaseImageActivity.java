/*
 * Builds progress dialogs and sets up the shared Universal Image Loader singleton for the
 * activities that extend this class. The two showProgressDialog overloads return a configured but
 * unshown dialog; the resource-id form resolves its string and delegates to the text form.
 * ensureImageLoader runs the loader setup the first time it is called in the process, so
 * subclasses call it before loading images. Because the loader is a process-wide singleton, the
 * first configuration stays in force for every later screen.
 */
package com.ellador.coffeecupphotomaker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class BaseImageActivity extends AppCompatActivity {

    /**
     * Looks up the text with context.getString, so resId must be a string resource; the dialog
     * itself is built by the String overload below.
     */
    public static Dialog showProgressDialog(final Context context, final int resId,
                                            boolean cancelable) {
        return showProgressDialog(context, context.getString(resId), cancelable);
    }

    public static Dialog showProgressDialog(final Context context, final String message,
                                            boolean cancelable) {

        // The dialog is created here but never shown; the caller must call show() on the returned
        // Dialog and dismiss it later.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message);

        return progressDialog;
    }



    private void initImageLoader() {
        File cacheDir = StorageUtils.getCacheDirectory(this);
        // Runtime.maxMemory is the heap limit in bytes, and the LRU memory cache below gets a
        // fifth of it. For example, a 256 MB heap gives about 51 MB of cached bitmaps.
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory();
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Decoded images are capped at 480x800 in memory and on disk, and only one size per image
        // URI is kept in memory. Loading runs on 3 threads in FIFO order, and the disk cache in
        // the app cache folder has no size limit and names its files by hash code.
        final ImageLoaderConfiguration imageloaderConfig = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .defaultDisplayImageOptions(defaultOptions)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                .threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(memoryCacheSize / 5))
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(this))
                .imageDecoder(new BaseImageDecoder(false))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        // init acts on the process-wide singleton, so this configuration applies to every screen
        // that loads images.
        ImageLoader.getInstance()
                .init(imageloaderConfig);
    }

    /**
     * The isInited check means only the first call builds a configuration; later calls do nothing
     * and keep that first setup.
     */
    protected void ensureImageLoader() {
        if (!ImageLoader.getInstance()
                .isInited()) {
            initImageLoader();
        }
    }

}
