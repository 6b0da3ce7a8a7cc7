package com.ellador.coffeecupphotomaker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import dn.d_2;

import do_.g_2;

import dw.e_2;

import java.io.File;

/**
 * Base activity with progress dialog helpers and lazy setup of the shared image loader.
 */
public class BaseImageActivity extends AppCompatActivity {

    public static Dialog showProgressDialog(final Context context, final int resId,
                                            boolean cancelable) {
        return showProgressDialog(context, context.getString(resId), cancelable);
    }

    /**
     * Returns the dialog unshown; callers must call show themselves.
     */
    public static Dialog showProgressDialog(final Context context, final String message,
                                            boolean cancelable) {

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message);

        return progressDialog;
    }



    private void initImageLoader() {
        File cacheDir = e_2.a(this);
        // The memory cache gets one fifth of the heap limit, e.g. 256 MB max gives about 51 MB.
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory();
        dn.c_2 defaultOptions = new dn.c_2.a_2()
                .b(true)
                .c(true)
                .a();

        final dn.e_2 imageloaderConfig = new dn.e_2.a_2(this)
                .a(480, 800)
                .a(defaultOptions)
                .a(480, 800, null)
                .a(3)
                .b(3)
                .a(g_2.FIFO)
                .a()
                .a(new dm.b_2(memoryCacheSize / 5))
                .a(new di.b_2(cacheDir))
                .a(new dk.b_2())
                .a(new ds.a_2(this))
                .a(new dq.a_2(false))
                .a(dn.c_2.t())
                .b();
        d_2.a()
                .a(imageloaderConfig);
    }

    /**
     * Sets up the image loader only on first use, so repeat calls from several activities are
     * harmless.
     */
    protected void ensureImageLoader() {
        if (!d_2.a()
                .b()) {
            initImageLoader();
        }
    }

}
