package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Audience Network SDK: initialisation, which has nothing to set up here. */
public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
