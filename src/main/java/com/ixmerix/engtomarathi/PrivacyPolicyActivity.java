/*
 * Shows a privacy policy page bundled in the app's assets inside a WebView, under a banner ad,
 * with a back image that leaves the screen. onCreate builds the ad, adds it to the banner
 * container and starts loading it, then loads the page. onDestroy releases the ad.
 */
package com.ixmerix.engtomarathi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class PrivacyPolicyActivity extends Activity {
    WebView wbPrivacyPolicy;
    ImageView imageViewBack;
    AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);


        ////Facebook Banner ads
        adView = new AdView(getApplicationContext(), getResources().getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();



        wbPrivacyPolicy = (WebView) findViewById(R.id.privacypolicyweb);
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        wbPrivacyPolicy.getSettings().setJavaScriptEnabled(true);
        wbPrivacyPolicy.loadUrl("file:///android_asset/html/privacypolicy.html");

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the same path as the system back key, so this activity finishes
                // like a normal back press.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the AdView built in onCreate before teardown; it relies on onCreate having
        // assigned adView.
        adView.destroy();
        super.onDestroy();
    }
}
