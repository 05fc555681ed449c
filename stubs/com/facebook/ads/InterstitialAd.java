/*
 * Plain stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): only the
 * members this app calls. No ad ever loads.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * Drops the listener, so no callback ever runs, unlike the SDK.
     */
    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public void destroy() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return true;
    }

    public boolean show() {
        return false;
    }
}
