// Stand-in for the Google Mobile Ads AdListener: the callbacks the app overrides, doing nothing.
package com.google.android.gms.ads;

/**
 * Only onAdClosed exists here; the library class also has load and open callbacks.
 */
public class AdListener {
    public void onAdClosed() {
    }
}
