/*
 * Drives the translation screen's on-screen keyboard and action buttons under Robolectric. Each
 * test opens the screen from the launcher through LaunchApp, then taps views with performClick or
 * sends raw touch events. It checks the two text boxes, keyboard visibility, toasts, started
 * intents, spoken text and saved preferences. No translation server is started here. Where timing
 * matters, the main looper is advanced by hand with ShadowLooper.
 */
package com.ixmerix.engtomarathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    /**
     * Set again by openTranslateScreen before every test, so each test begins on a freshly built
     * Translate_Activity.
     */
    private Translate_Activity activity;
    private EditText input, translation;
    private View keyboard;

    @Before
    public void openTranslateScreen() throws Exception {
        activity = LaunchApp.open(LaunchApp.startLauncher(), R.id.btnStartTranslate, Translate_Activity.class);
        input = activity.findViewById(R.id.edtext);
        translation = activity.findViewById(R.id.edtTextTranslate);
        keyboard = activity.findViewById(R.id.xKeyBoard);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Only the action differs between calls; time, position and meta state are all left at zero.
     */
    private void touchBack(int action) {
        activity.findViewById(R.id.xBack).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void swapShowsKeyboardAndConsonantThenVowelTypesCombinedLetter() {
        // The keyboard starts hidden; the swap shows it, flips both hints and clears the typed
        // English text.
        assertEquals(View.GONE, keyboard.getVisibility());
        input.setText("hello");
        tap(R.id.SwapLanguage_Iv);
        assertEquals("Marathi", input.getHint().toString());
        assertEquals("English", translation.getHint().toString());
        assertEquals("", input.getText().toString());
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        View key = activity.findViewById(R.id.xQ);
        // At mdpi one dp is one pixel, so the expected 50 holds only at that density; the width is
        // the display width integer-divided by eleven.
        assertEquals(50, key.getLayoutParams().height); // mdpi
        assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() / 11, key.getLayoutParams().width);

        // After a consonant, the aa key shows that consonant joined with its vowel sign. Tapping
        // it leaves का in the box, and a second tap adds the full vowel आ, so one tap uses up the
        // pairing.
        tap(R.id.xQ);
        assertEquals("का", ((Button) activity.findViewById(R.id.aa)).getText().toString());
        tap(R.id.aa);
        assertEquals("का", input.getText().toString());
        tap(R.id.aa);
        assertEquals("काआ", input.getText().toString());

        input.setText("");
        // A conjunct key acts as a consonant too, so aa after it adds only the vowel sign.
        tap(R.id.N4); // क्ष
        tap(R.id.aa);
        assertEquals("क्षा", input.getText().toString());
        // After the virama, aa no longer combines; the box gets the virama and then the full
        // vowel.
        tap(R.id.xS5); // virama
        tap(R.id.aa);
        assertEquals("क्षा्आ", input.getText().toString());
    }

    @Test
    public void backDeletesOneCharAndRepeatsWhileHeld() {
        tap(R.id.SwapLanguage_Iv);
        for (int id : new int[] {R.id.xQ, R.id.xW, R.id.xE, R.id.xR, R.id.xT, R.id.xY}) {
            tap(id);
        }
        // The six taps type six letters, and ACTION_DOWN removes the last one at once. Idling then
        // deletes one more within the first 400 ms and two within the next 200 ms, which matches
        // repeats at 400, 500 and 600 ms.
        touchBack(MotionEvent.ACTION_DOWN);
        assertEquals("कखगघङ", input.getText().toString());
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals("कखगघ", input.getText().toString());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("कख", input.getText().toString());
        // A full second of idling after ACTION_UP deletes nothing, which shows that the release
        // removed the pending repeat.
        touchBack(MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("कख", input.getText().toString());
    }

    @Test
    public void symbolsKeyTogglesSymbolsAndVowelRow() {
        tap(R.id.SwapLanguage_Iv);
        View vowels = activity.findViewById(R.id.rowList);
        // The symbols key hides the vowel row and switches the letter keys to symbols, where xQ
        // types 1; a second tap restores both, so xQ types क again.
        tap(R.id.xNum);
        assertEquals(View.GONE, vowels.getVisibility());
        tap(R.id.xQ);
        assertEquals("1", input.getText().toString());
        tap(R.id.xNum);
        assertEquals(View.VISIBLE, vowels.getVisibility());
        tap(R.id.xQ);
        assertEquals("1क", input.getText().toString());
    }

    @Test
    public void doneAndSystemBackHideKeyboard() {
        tap(R.id.SwapLanguage_Iv);
        // Done hides the keyboard, and a touch on the input box brings it back.
        tap(R.id.xDone);
        assertEquals(View.GONE, keyboard.getVisibility());

        input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // While the keyboard is open, a system back press only hides it. In StartMainTest, by
        // contrast, back with the keyboard hidden leaves the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, keyboard.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void copyShareAndClearUseTranslation() {
        // With an empty translation box, copy and share only show a toast, and share starts
        // nothing. The reset between them makes the second check see share's own toast rather than
        // the one copy left.
        tap(R.id.Copy_Iv);
        assertEquals("Translation text is empty!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tap(R.id.Share_Iv);
        assertEquals("Translation text is empty!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The input box is filled too, but both the copied and the shared text come from the
        // translation box.
        input.setText("water");
        translation.setText("पाणी");
        tap(R.id.Copy_Iv);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("पाणी", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(R.id.Share_Iv);
        // Share wraps its intent in a chooser, so the text is read from the intent carried in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("पाणी", send.getStringExtra(Intent.EXTRA_TEXT));

        // Close empties both boxes.
        tap(R.id.Close_Iv);
        assertEquals("", input.getText().toString());
        assertEquals("", translation.getText().toString());
    }

    @Test
    public void speakButtonsSpeakTheirOwnBox() {
        input.setText("water");
        translation.setText("पाणी");
        // The activity's TextToSpeech is found as the last instance created, so nothing may create
        // another one after the screen opens.
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tap(R.id.SpeakUp_Iv);
        assertEquals("water", speech.getLastSpokenText());
        tap(R.id.SpeakDown_Iv);
        assertEquals("पाणी", speech.getLastSpokenText());
    }

    @Test
    public void voiceInputAsksForMarathiAndFillsInput() {
        tap(R.id.SwapLanguage_Iv);
        // After the swap the input language is Marathi, so the recognizer is asked for mr-IN.
        tap(R.id.SpeechtoText_Iv);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        assertEquals("mr-IN", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // Of several results, only the first is put into the input box.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("नमस्कार", "नमस्ते")));
        // The result is delivered to the activity as if the recognizer had answered the recorded
        // request.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, heard);
        assertEquals("नमस्कार", input.getText().toString());
    }

    @Test
    public void chooseLanguageSetsKeyboardAndSavesChoice() {
        // Called directly rather than through a view; choosing item 1 shows the keyboard and
        // stores true under eng_filipino_flag in the default SharedPreferences.
        activity.chooseLanguage();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Keyboard", shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(1);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("eng_filipino_flag", false));
    }
}
