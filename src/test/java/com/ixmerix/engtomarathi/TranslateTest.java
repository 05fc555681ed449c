/*
 * Runs translations end to end against TranslateServer. Each test starts it through LaunchApp,
 * which points translate_url at it, then opens the translation screen and taps a translate button.
 * The reply arrives off the main thread and is applied once the main looper is idled. Expected
 * strings follow the server's word-by-word glossary. @After stops the server, so each test gets
 * its own port.
 */
package com.ixmerix.engtomarathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    private HttpServer server;
    private Translate_Activity activity;
    private EditText input, translation;

    @Before
    public void openTranslateScreen() throws Exception {
        server = LaunchApp.startTranslateServer();
        activity = LaunchApp.open(LaunchApp.startLauncher(), R.id.btnStartTranslate, Translate_Activity.class);
        input = activity.findViewById(R.id.edtext);
        translation = activity.findViewById(R.id.edtTextTranslate);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Waits for the background translation, then runs its result on the main thread. */
    private String translationAfterTapping(int buttonId) throws InterruptedException {
        // The click must show a progress dialog. The loop then polls every 25 ms for at most 400
        // rounds, about ten seconds, idling the main looper each time so the posted result can
        // run.
        activity.findViewById(buttonId).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The loop stops on any text at all, so the caller's equality check is what catches a
        // wrong result.
        for (int i = 0; i < 400 && translation.length() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the result is in, the dialog must already have been dismissed.
        assertFalse(progress.isShowing());
        return translation.getText().toString();
    }

    @Test
    public void translatesEnglishToMarathi() throws Exception {
        input.setText("good morning");
        // Each English word is looked up on its own, so the reply keeps English word order.
        assertEquals("चांगला सकाळ", translationAfterTapping(R.id.btnTranslate));
    }

    @Test
    public void afterSwapTypedMarathiGoesToEnglish() throws Exception {
        // After the swap the request must go mr-en, because the server answers 501 for any other
        // direction and the box would then stay empty.
        activity.findViewById(R.id.SwapLanguage_Iv).performClick();
        activity.findViewById(R.id.xR).performClick(); // घ
        activity.findViewById(R.id.xN).performClick(); // र
        assertEquals("घर", input.getText().toString());
        assertEquals("house", translationAfterTapping(R.id.btnTranslate));
    }

    @Test
    public void englishButtonTranslatesIntoEnglish() throws Exception {
        // No swap happens first, so btnEnglish chooses the mr-en direction by itself.
        input.setText("माझे नाव");
        assertEquals("my name", translationAfterTapping(R.id.btnEnglish));
    }

    @Test
    public void emptyInputAndNoNetworkOnlyToast() {
        activity.findViewById(R.id.btnTranslate).performClick();
        assertEquals("Please enter text..", ShadowToast.getTextOfLatestToast());

        input.setText("hello");
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the click only shows a toast, and the translation box stays
        // empty.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btnTranslate).performClick();
        assertEquals("No Internet connection..", ShadowToast.getTextOfLatestToast());
        assertEquals("", translation.getText().toString());

        // With the two taps above, the swap is the fifth click; AdsCount is read straight from the
        // activity, so that field has to stay visible to this package.
        activity.findViewById(R.id.btnTranslate).performClick();
        activity.findViewById(R.id.btnTranslate).performClick();
        activity.findViewById(R.id.SwapLanguage_Iv).performClick(); // fifth click: past the swap's threshold
        assertEquals(0, activity.AdsCount);
    }
}
