// Stand-in for the Google Mobile Ads AdRequest (not served by any reachable registry).
// It carries no targeting; the stand-in InterstitialAd never loads an ad from it.
package com.google.android.gms.ads;

/**
 * Its Builder has only build, lacking the library's keyword and test-device setters.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
