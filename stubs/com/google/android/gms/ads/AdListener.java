package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK (not served): what an interstitial reports; onAdClosed() follows its close. */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void onAdClosed() {
    }
}
