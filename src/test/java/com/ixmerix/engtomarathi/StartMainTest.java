/*
 * Checks the screens around translation. The launcher opens StartMain_Activity, whose start button
 * leads to Translate_Activity, and both a back press and the back arrow there start
 * StartMain_Activity again and finish. The privacy button opens a screen that loads a bundled HTML
 * asset and holds a banner. Each step goes through the LaunchApp helpers, so every screen is built
 * from the intent the previous click recorded.
 */
package com.ixmerix.engtomarathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class StartMainTest {

    @Test
    public void launcherOpensTranslateScreenAndBackReturnsToIt() throws Exception {
        Activity start = LaunchApp.startLauncher();
        assertTrue(start instanceof StartMain_Activity);
        Translate_Activity translate = LaunchApp.open(start, R.id.btnStartTranslate, Translate_Activity.class);

        // Back with the keyboard hidden does more than finish: it also starts StartMain_Activity
        // explicitly.
        translate.onBackPressed();
        assertEquals(StartMain_Activity.class.getName(), shadowOf(translate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(translate.isFinishing());

        // A second Translate_Activity is opened from the same start screen, because the first one
        // is now finishing.
        translate = LaunchApp.open(start, R.id.btnStartTranslate, Translate_Activity.class);
        translate.findViewById(R.id.Back_Iv).performClick();
        assertEquals(StartMain_Activity.class.getName(), shadowOf(translate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(translate.isFinishing());
    }

    @Test
    public void privacyPolicyShowsBundledPageAndBackArrowCloses() throws Exception {
        PrivacyPolicyActivity privacy = LaunchApp.open(LaunchApp.startLauncher(), R.id.btnPrivacyPolicy, PrivacyPolicyActivity.class);
        WebView web = privacy.findViewById(R.id.privacypolicyweb);
        assertEquals("file:///android_asset/html/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
        // The asset is read directly because the shadow WebView only records the URL; the page
        // just has to contain its heading text.
        try (InputStream page = privacy.getAssets().open("html/privacypolicy.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("Privacy Policy"));
        }

        // Only the child's type is checked, since no ad content arrives in these tests.
        assertTrue(((ViewGroup) privacy.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        privacy.findViewById(R.id.imageViewBack).performClick();
        assertTrue(privacy.isFinishing());
    }
}
