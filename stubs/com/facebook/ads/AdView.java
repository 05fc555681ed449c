/*
 * Plain stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): only the
 * members this app calls. No ad ever loads.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The banner: an empty view. */
public class AdView extends View {

    /**
     * Ignores placementId and adSize, which the SDK uses.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
