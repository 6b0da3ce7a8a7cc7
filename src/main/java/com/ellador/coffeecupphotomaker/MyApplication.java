/*
 * Runs once at process start: it stores a new AppHelper in a static field for other classes, then
 * initializes the Facebook Audience Network and Google Mobile Ads SDKs.
 */
package com.ellador.coffeecupphotomaker;

import android.app.Application;

import models.AppHelper;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

public class MyApplication extends Application {

    public static AppHelper appHelper;


    @Override
    public void onCreate() {
        super.onCreate();
        appHelper = new AppHelper(this);
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this, getString(R.string.admob_app_id));
    }
}
