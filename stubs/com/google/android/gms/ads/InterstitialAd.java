/*
 * Stand-in for the Google Mobile Ads interstitial (ad services are not rebuilt here): it never
 * has an ad, so isLoaded is always false and show shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
