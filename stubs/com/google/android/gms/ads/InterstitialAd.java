// Stand-in for the Google Mobile Ads interstitial (ad services are not rebuilt here).
// It never has an ad loaded, so every tool that waits for an ad opens at once.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Ignores every argument and never loads or shows; isLoaded always returns false and the listener
 * is never called, unlike the library.
 */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void setAdListener(AdListener listener) {
    }

    public void show() {
    }
}
