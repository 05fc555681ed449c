/*
 * Translates text between English and Marathi. The user fills edtext with the system keyboard or
 * with an in-app Devanagari keyboard made of KeyboardButtons, and the translate button starts a
 * TranslateText task that calls YandexTranslate.translatedText off the main thread and writes the
 * reply into edtexttranslate. The flag isMarathiInput is shared state: it decides the input hints,
 * which keyboard shows, the text-to-speech locale for each box and the speech-recognition
 * language. On the in-app keyboard, a consonant key appends its tag and rewrites the vowel row
 * into that consonant plus each vowel sign, so a following vowel tap replaces the consonant. The
 * screen also offers copy, share, read-aloud and voice input, plus a banner ad and an interstitial
 * ad whose showing is paced by AdsCount.
 */
package com.ixmerix.engtomarathi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.api.translate.Language;
import com.ixmerix.engtomarathi.keyboard.KeyboardButton;
import com.ixmerix.engtomarathi.keyboard.RepeatListener;
import com.ixmerix.engtomarathi.utils.YandexTranslate;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The activity is its own listener for TTS start-up, key clicks, and edtext's focus and touch
 * events, so each callback tells its source apart by comparing the view with the stored fields.
 */
public class Translate_Activity extends AppCompatActivity implements TextToSpeech.OnInitListener, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {

    private Button btnEnglish, btnTranslate;
    private EditText edtext, edtexttranslate;

    private KeyboardButton mBdone, mBack, mBChange, mNum;
    private KeyboardButton mBSpace;
    static int keyboardShown;
    private ImageView Back_Iv, SwapLanguage_Iv, Copy_Iv, Close_Iv, Share_Iv, SpeakUp_Iv, SpeakDown_Iv, SpeechtoText_Iv;
    private RelativeLayout mLayout, mKLayout;
    private TextToSpeech tts;
    Vibrator vibe;
    /**
     * Scratch key width; each row method recomputes it from mWindowWidth before using it.
     */
    private int w;
    /**
     * Display width in pixels, read in setKeys; the row methods divide it, for example 1080 / 11 =
     * 98 px per key with integer division.
     */
    private int mWindowWidth;
    /**
     * 32 labels that changeCapitalLetters and changeCapitalTags put on mB[0] to mB[31]; mB[32] to
     * mB[40] keep whatever text and tag they already had.
     */
    private String[] cL = {"प", "फ", "ब", "भ", "म", "य", "र", "ल", "ळ", "व", "़", "ष", "स", "ह", "क्ष", "त्र", "ज्ञ", "श्र", "श", "्", "ा", "ी", "ू", "ै", "ौ", "ृ", "ं", "ि", "ु", "ॉ", "े", "-"};
    /**
     * 41 labels, one for each mB slot; changeSmallLetters and changeSmallTags loop to sL.length,
     * so this array must never be longer than mB.
     */
    private String[] sL = {"क", "ख", "ग", "घ", "ङ", "च", "छ", "ज", "झ", "ट", "ञ", "ठ", "ड", "ढ", "ण", "त", "थ", "द", "ध", "न", "प", "फ", "ब", "भ", "म", "य", "र", "ल", "व", "ळ", "्", "ऋ", "ष", "स", "ह", "क्ष", "त्र", "ज्ञ", "श्र", "\u092f\u093c", "श"};
    /**
     * 41 digits and symbols for the number layout, loaded into all mB slots by changeSyNuLetters
     * and changeSyNuTags.
     */
    private String[] nS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "९", "१", "२", "३", "४", "५", "६", "७", "८", "०", "!", ")", "'", "#", "$", "%", "&", "*", "?", "/", "-", "@", "(", "\"", "_", "=", "]", "[", "<", ">", "|"};
    /**
     * 41 slots, each filled by setKeys; the loops over sL and nS index it up to 40.
     */
    private KeyboardButton[] mB = new KeyboardButton[41];
    /**
     * mUpper and mLower are the two tag values of mBChange that onClick compares, with equals, to
     * choose which layout to switch to.
     */
    private String mUpper = "upper";
    private String mLower = "lower";
    /**
     * Starts false, so keyInit's final enableHindiKeyboard call hides the in-app keyboard and the
     * screen opens with English input.
     */
    boolean isMarathiInput = false;
    /**
     * Default shared preferences, fetched in keyInit; chooseLanguage writes the keyboard choice
     * into it.
     */
    private SharedPreferences settings;
    /**
     * False until edtext gains focus or a character key is pressed; addText, addsimpleText,
     * addListText and deleteLastChar do nothing while it is false.
     */
    private boolean isEdit = false;
    boolean isswapped = false;
    /**
     * Written by TranslateText.doInBackground on the worker thread and read in onPostExecute on
     * the main thread.
     */
    String strTranslate = "";
    /**
     * Set to true by the SpeakUp_Iv handler and to false by the SpeakDown_Iv handler.
     */
    private boolean isfromup = true;
    /**
     * Last value returned by tts.setLanguage in the speak handlers; onInit compares it with
     * LANG_MISSING_DATA and LANG_NOT_SUPPORTED.
     */
    int result = 0;
    private final static String LOG = "ss";
    private int h;
    /**
     * Row that holds the twelve vowel keys; the number layout hides it and the return to the
     * letter layout shows it again.
     */
    private TableRow rowList;
    private KeyboardButton btn_a, btn_aa, btn_aai, btn_aau, btn_am, btn_aha, btn_e, btn_ee, btn_u, btn_uu, btn_aey, btn_o;
    /**
     * Request code for the recognizer activity; onActivityResult handles only results carrying
     * this code.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Set to true after a non-control key and reset to false by the virama or by a vowel-row tap;
     * it picks addListText over addsimpleText in the vowel-row handlers.
     */
    boolean ischangedlist = false;

    /**
     * interstitialAd is created and loaded in onCreate, shown by ShowAds and destroyed in
     * onDestroy.
     */
    InterstitialAd mInterstitialAd, interstitialAd;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keep-screen-on flag is cleared again in onPause, onStop and onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Every findViewById below, including banner_container, depends on this layout being set
        // first.
        setContentView(R.layout.activity_translate_);

        // Instantiate an AdView view
        adView = new AdView(getApplicationContext(), getResources().getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        // The interstitial is built with the application context and the placement id from
        // resources; its listener callbacks below do nothing.
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.interstitial_id));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Loading is asynchronous; until isAdLoaded turns true, ShowAds shows nothing.
        interstitialAd.loadAd();

        // setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.primaryColorDark));
        }
        // A permit-all thread policy makes StrictMode report no disk or network access on this
        // thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new
                    StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

        }
        // The engine starts asynchronously and calls onInit on this activity when it is ready.
        tts = new TextToSpeech(this, this);
        // Order matters: Initialisations finds the views that onClickListeners wires, and keyInit
        // needs edtext, which Initialisations sets.
        Initialisations();
        onClickListeners();
        keyInit();

    }

    // Shows the Facebook interstitial ad if it is loaded and still valid
    private void ShowAds() {
        // Returns quietly when no ad is ready or the loaded one is invalidated; its callers reset
        // AdsCount either way, so a missed ad is not retried on the next click.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (interstitialAd.isAdInvalidated()) {
                return;
            }
            interstitialAd.show();
        }
    }

    /**
     * Runs after Initialisations because it attaches the touch listener to edtext. setKeys has to
     * come before the row methods, which size the keys it found. enableHindiKeyboard runs last and
     * sets the final visibility, so the mLayout shown here is hidden again when isMarathiInput is
     * false.
     */
    private void keyInit() {

        mLayout = (RelativeLayout) findViewById(R.id.xK1);
        mKLayout = (RelativeLayout) findViewById(R.id.xKeyBoard);
        // Shown here only while the keys are set up; enableHindiKeyboard at the end sets the real
        // visibility.
        mLayout.setVisibility(View.VISIBLE);
        edtext.setOnTouchListener(this);
        settings = PreferenceManager.getDefaultSharedPreferences(Translate_Activity.this);
        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // toggleSoftInput flips the system keyboard's current state, so hideKeyboard follows to
        // ask for it to be hidden on the focused window.
        hideDefaultKeyboard();
        hideKeyboard();
        setKeys();
        setFrow();
        setSrow();
        setTrow();
        setForow();
        setFifthrow();
        setListRows();
        // Starts on the sL layout; changeSmallTags also leaves mBChange tagged mLower and mNum
        // tagged "num", the states onClick switches on.
        changeSmallLetters();
        changeSmallTags();
        enableHindiKeyboard();

    }

    /**
     * Wires the image buttons and the two buttons found by Initialisations, so it must run after
     * that method.
     */
    private void onClickListeners() {
        Back_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit path as onBackPressed when the in-app keyboard is hidden: go back to
                // StartMain_Activity and finish this one.
                Intent i = new Intent(Translate_Activity.this, StartMain_Activity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
        SwapLanguage_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnSwapClicked();
                // Both boxes are cleared after the swap, because their text belongs to the old
                // direction.
                edtext.setText("");
                edtexttranslate.setText("");
                hideKeyboard1(Translate_Activity.this);
                // AdsCount is shared with the translate button. Each handler shows an ad once the
                // shared count reaches its own threshold (2 here, 5 there), and then resets it to 0.
                AdsCount++;
                if (AdsCount >= 2) {
                    ShowAds();
                    AdsCount = 0;
                }
            }
        });

        // Unlike btnTranslate, this ignores the hint and always runs TranslateText(ENGLISH,
        // MARATHI), which by the constructor's argument order translates Marathi into English.
        btnEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Empty input only shows a toast, and no task starts.
                    if (edtext.getText().toString().length() == 0) {
                        Toast.makeText(Translate_Activity.this, "Please enter text..",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        new TranslateText(Language.ENGLISH, Language.MARATHI).execute();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example with the counter shared with the swap button: one swap makes it 1, three
                // translates make it 4, and the next translate makes it 5, which shows an ad and
                // resets it to 0.
                AdsCount++;
                if (AdsCount >= 5) {
                    ShowAds();
                    AdsCount = 0;
                }

                // Both the in-app and system keyboards are hidden before any check, so they stay
                // hidden even when the text is empty or there is no network.
                disableKeyboard();
                hideKeyboard();
                try {

                    if (isConnected()) {

                        if (edtext.getText().toString().length() == 0) {
                            Toast.makeText(Translate_Activity.this, "Please enter text..",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // The hint names the input language and is compared ignoring case:
                            // "English" gives TranslateText(MARATHI, ENGLISH), English into
                            // Marathi, and "Marathi" gives the reverse; any other hint falls back
                            // to English into Marathi.
                            if (edtext.getHint().toString().equalsIgnoreCase("English")) {
                                new TranslateText(Language.MARATHI, Language.ENGLISH).execute();
                            } else if (edtext.getHint().toString().equalsIgnoreCase("Marathi")) {
                                new TranslateText(Language.ENGLISH, Language.MARATHI).execute();
                            } else {
                                new TranslateText(Language.MARATHI, Language.ENGLISH).execute();
                            }
                        }

                    } else {
                        Toast.makeText(Translate_Activity.this, "No Internet connection..", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Copy_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copying needs a translation; empty output only shows a toast.
                if (edtexttranslate.getText().toString().length() == 0) {
                    Toast.makeText(Translate_Activity.this, "Translation text is empty!"
                            , Toast.LENGTH_SHORT).show();
                } else {
                    // gets a handle to the clipboard service.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
// Creates a new text clip to put on the clipboard
                    ClipData clip = ClipData.newPlainText(edtext.getText().toString(), edtexttranslate.getText().toString());
// Set the clipboard's primary clip.
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(Translate_Activity.this, "Text Copied", Toast.LENGTH_SHORT).show();
                }

            }
        });
        Share_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the translated text is shared, as text/plain through the system chooser,
                // with a fixed subject.
                if (edtexttranslate.getText().toString().length() == 0) {
                    Toast.makeText(Translate_Activity.this, "Translation text is empty!"
                            , Toast.LENGTH_SHORT).show();
                } else {
                    String shareBody = edtexttranslate.getText().toString();
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                            "Subject Here");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share Using.."));
                }

            }
        });
        Close_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the system keyboard is hidden here; the in-app keyboard keeps its current
                // visibility.
                edtext.setText("");
                edtexttranslate.setText("");
                hideKeyboard1(Translate_Activity.this);
            }
        });
        SpeakUp_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reading aloud is gated on isConnected, and the source box must not be empty.
                if (isConnected()) {
                    // Button is clicked
                    if (edtext.getText().toString().length() == 0) {
                        Toast.makeText(Translate_Activity.this, "Please enter text..", Toast.LENGTH_SHORT).show();
                    } else {
                        // The source box holds Marathi when isMarathiInput is true, so it is
                        // spoken with the Hindi (India) locale; otherwise with US English.
                        if (isMarathiInput) {
                            result = tts.setLanguage(new Locale("hi", "IN"));
                        } else {
                            result = tts.setLanguage(Locale.US);
                        }
                        // The locale is set on tts before SpeakUp, because speak uses whatever
                        // language was last set.
                        isfromup = true;
                        SpeakUp();
                    }
                } else {
                    Toast.makeText(Translate_Activity.this, "No Internet connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        SpeakDown_Iv.setVisibility(View.VISIBLE);
        SpeakDown_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The translation box holds the opposite language, so the locale choice is the
                // reverse of the SpeakUp_Iv handler's.
                if (isConnected()) {
                    // Button is clicked
                    if (!isMarathiInput)
                    {
                        result = tts.setLanguage(new Locale("hi", "IN"));
                    }
                    else
                    {
                        result = tts.setLanguage(Locale.US);
                    }
                    isfromup = false;
                    SpeakDown();
                } else {
                    Toast.makeText(Translate_Activity.this, "No Internet connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        SpeechtoText_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnected()) {
                    // Voice input also requires a network; the recognized text arrives later in
                    // onActivityResult.
                    promptSpeechInput();
                } else {
                    Toast.makeText(Translate_Activity.this, "No Internet connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * isMarathiInput true means the input box holds Marathi. The hints matter, because
     * btnTranslate picks the direction by comparing edtext's hint with "English" and "Marathi".
     * Switching to English ends with both the in-app and system keyboards hidden. Switching to
     * Marathi ends with the in-app keyboard shown, because enableHindiKeyboard re-enables it after
     * disableKeyboard.
     */
    private void OnSwapClicked() {
        if (isMarathiInput) {

            edtext.setHint("English");
            edtexttranslate.setHint("Marathi");
            isMarathiInput = false;
            SpeakUp_Iv.setVisibility(View.VISIBLE);
            enableKeyboard();
            enableHindiKeyboard();
            hideKeyboard();

        } else {
            isMarathiInput = true;
            edtext.setHint("Marathi");
            edtexttranslate.setHint("English");
            SpeakUp_Iv.setVisibility(View.VISIBLE);
            disableKeyboard();
            enableHindiKeyboard();
        }
    }
    /**
     * Returns true when the system reports an active network that is connected or connecting; it
     * does not contact the translation service.
     */
    public boolean isConnected() {

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which the null check turns
        // into false.
        return netInfo != null && netInfo.isConnectedOrConnecting();

    }
    /**
     * Showing google speech input dialog
     */
    private void promptSpeechInput() {
        // isMarathiInput true means the user speaks Marathi, so recognition is requested for
        // "mr-IN"; otherwise the device's default locale is passed. If no recognizer activity
        // exists, the user only gets a toast.
        if (isMarathiInput) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // Marathi recognition is requested with the "mr-IN" language tag.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "mr-IN");
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
            try {
                startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
            } catch (ActivityNotFoundException a) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.speech_not_supported),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
            try {
                startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
            } catch (ActivityNotFoundException a) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.speech_not_supported),
                        Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Static, so any activity can use it; the null checks let it return quietly when there is no
     * window or decor view, and the soft keyboard is hidden through the decor view's window token.
     */
    public static void hideKeyboard1(Activity activity) {
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Finds the buttons, both text boxes and the icons; onClickListeners and keyInit would fail on
     * null views if this had not run first.
     */
    private void Initialisations() {
        btnEnglish = (Button) findViewById(R.id.btnEnglish);
        btnTranslate = (Button) findViewById(R.id.btnTranslate);
        edtext = (EditText) findViewById(R.id.edtext);
        edtexttranslate = (EditText) findViewById(R.id.edtTextTranslate);

        Back_Iv = (ImageView) findViewById(R.id.Back_Iv);
        SwapLanguage_Iv = (ImageView) findViewById(R.id.SwapLanguage_Iv);
        Copy_Iv = (ImageView) findViewById(R.id.Copy_Iv);
        Close_Iv = (ImageView) findViewById(R.id.Close_Iv);
        Share_Iv = (ImageView) findViewById(R.id.Share_Iv);
        SpeakDown_Iv = (ImageView) findViewById(R.id.SpeakDown_Iv);
        SpeechtoText_Iv = (ImageView) findViewById(R.id.SpeechtoText_Iv);
        SpeakUp_Iv = (ImageView) findViewById(R.id.SpeakUp_Iv);
    }

    /**
     * Receiving speech input
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled or failed recognition leaves edtext unchanged.
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // EXTRA_RESULTS lists candidates best first, so index 0, the recognizer's top
                    // choice, replaces the whole input. Inside this block the local list named
                    // result shadows the int field of the same name.
                    edtext.setText(result.get(0));
                }
                break;
            }

        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            // This checks the field result, which holds the value of the most recent setLanguage
            // call from the speak buttons, not a call made here.
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    private void SpeakUp() {

        // QUEUE_FLUSH drops anything being spoken and starts this text at once; SpeakDown does the
        // same with the translation box.
        String text = edtext.getText().toString();
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    private void SpeakDown() {

        String text = edtexttranslate.getText().toString();
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onBackPressed() {
        // While the in-app keyboard is shown, back only hides it; a second press then leaves for
        // StartMain_Activity.
        if (keyboardShown == 1) {
            disableKeyboard();
        } else {

            Intent intent = new Intent(getApplicationContext(), StartMain_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here lets the screen turn off once the activity leaves the foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    /**
     * Stopping and shutting down here releases the speech engine and the ads, so tts cannot be used
     * after this point.
     */
    @Override
    protected void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        // Both ad objects were created in onCreate, so they exist whenever onDestroy runs after a
        // normal onCreate.
        adView.destroy();
        interstitialAd.destroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Called once from keyInit, just before hideKeyboard.
     */
    private void hideDefaultKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, 0);
    }

    public void hideKeyboard() {
        Log.d(LOG, "Hide soft keyboard.");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // With nothing focused, a new unattached View stands in so getWindowToken can be called on
        // a non-null view.
        if (view == null)
            view = new View(Translate_Activity.this);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void setKeys() {

        // getWidth on the default display gives pixels, and every row method divides this value.
        mWindowWidth = getWindowManager().getDefaultDisplay().getWidth();
        mB[0] = (KeyboardButton) findViewById(R.id.xQ);
        mB[1] = (KeyboardButton) findViewById(R.id.xW);
        mB[2] = (KeyboardButton) findViewById(R.id.xE);
        mB[3] = (KeyboardButton) findViewById(R.id.xR);
        mB[4] = (KeyboardButton) findViewById(R.id.xT);
        mB[5] = (KeyboardButton) findViewById(R.id.xY);
        mB[6] = (KeyboardButton) findViewById(R.id.xU);
        mB[7] = (KeyboardButton) findViewById(R.id.xI);
        mB[8] = (KeyboardButton) findViewById(R.id.xO);
        mB[9] = (KeyboardButton) findViewById(R.id.xP);
        mB[10] = (KeyboardButton) findViewById(R.id.xL);
        mB[11] = (KeyboardButton) findViewById(R.id.xA);
        mB[12] = (KeyboardButton) findViewById(R.id.xS);
        mB[13] = (KeyboardButton) findViewById(R.id.xD);
        mB[14] = (KeyboardButton) findViewById(R.id.xF);
        mB[15] = (KeyboardButton) findViewById(R.id.xG);
        mB[16] = (KeyboardButton) findViewById(R.id.xH);
        mB[17] = (KeyboardButton) findViewById(R.id.xJ);
        mB[18] = (KeyboardButton) findViewById(R.id.xK);
        mB[19] = (KeyboardButton) findViewById(R.id.xS1);
        mB[20] = (KeyboardButton) findViewById(R.id.xS2);
        mB[21] = (KeyboardButton) findViewById(R.id.xZ);
        mB[22] = (KeyboardButton) findViewById(R.id.xX);
        mB[23] = (KeyboardButton) findViewById(R.id.xC);
        mB[24] = (KeyboardButton) findViewById(R.id.xV);
        mB[25] = (KeyboardButton) findViewById(R.id.xB);
        mB[26] = (KeyboardButton) findViewById(R.id.xN);
        mB[27] = (KeyboardButton) findViewById(R.id.xM);
        mB[28] = (KeyboardButton) findViewById(R.id.xS3);
        mB[29] = (KeyboardButton) findViewById(R.id.xS4);
        mB[30] = (KeyboardButton) findViewById(R.id.xS5);
        mB[31] = (KeyboardButton) findViewById(R.id.xS6);
        mB[32] = (KeyboardButton) findViewById(R.id.N1);
        mB[33] = (KeyboardButton) findViewById(R.id.N2);
        mB[34] = (KeyboardButton) findViewById(R.id.N3);
        mB[35] = (KeyboardButton) findViewById(R.id.N4);
        mB[36] = (KeyboardButton) findViewById(R.id.N5);
        mB[37] = (KeyboardButton) findViewById(R.id.N6);
        mB[38] = (KeyboardButton) findViewById(R.id.N7);
        mB[39] = (KeyboardButton) findViewById(R.id.N8);
        mB[40] = (KeyboardButton) findViewById(R.id.N9);
        mBSpace = (KeyboardButton) findViewById(R.id.xSpace);
        mBdone = (KeyboardButton) findViewById(R.id.xDone);
        mBChange = (KeyboardButton) findViewById(R.id.xChange);
        mBack = (KeyboardButton) findViewById(R.id.xBack);
        mNum = (KeyboardButton) findViewById(R.id.xNum);
        int i = 0;

        // Every mB slot must have been found in the layout; a null slot would throw here.
        while (i < mB.length) {
            mB[i].setOnClickListener(this);
            mB[i].setTextSize(18);
            mB[i].setTextColor(getResources().getColor(R.color.black));
            i++;
        }
        mBSpace.setOnClickListener(this);
        mBSpace.setTextColor(getResources().getColor(R.color.black));
        mBSpace.setTextSize(18);
        mBdone.setOnClickListener(this);
        mBdone.setTextColor(getResources().getColor(R.color.black));
        mBdone.setTextSize(18);
        // Holding the back key keeps deleting characters
        mBack.setOnTouchListener(new RepeatListener(400, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteLastChar(mBack);
            }
        }));
        // mBack gets a click listener later, from enableHindiKeyboard; addListText relies on it
        // through performClick.
        mBack.setTextColor(getResources().getColor(R.color.black));
        mBack.setTextSize(18);
        mBChange.setOnClickListener(this);
        mBChange.setTextColor(getResources().getColor(R.color.black));
        mBChange.setTextSize(18);
        mNum.setOnClickListener(this);
        mNum.setTextColor(getResources().getColor(R.color.black));
        mNum.setTextSize(18);
    }


    private void setFrow() {
        // Eleven key widths across the screen, for example 1080 / 11 = 98 px; KeyboardButton's own
        // setLayoutParams takes the width and 30.
        w = mWindowWidth / 11;
        mB[16].setLayoutParams(w, 30);
        mB[22].setLayoutParams(w, 30);
        mB[4].setLayoutParams(w, 30);
        mB[17].setLayoutParams(w, 30);
        mB[19].setLayoutParams(w, 30);
        mB[24].setLayoutParams(w, 30);
        mB[20].setLayoutParams(w, 30);
        mB[8].setLayoutParams(w, 30);
        mB[14].setLayoutParams(w, 30);
        mB[15].setLayoutParams(w, 30);

    }

    private void setSrow() {
        // Same width as setFrow, for the next group of mB keys.
        w = mWindowWidth / 11;
        mB[0].setLayoutParams(w, 30);
        mB[18].setLayoutParams(w, 30);
        mB[3].setLayoutParams(w, 30);
        mB[5].setLayoutParams(w, 30);
        mB[6].setLayoutParams(w, 30);
        mB[7].setLayoutParams(w, 30);
        mB[26].setLayoutParams(w, 30);
        mB[9].setLayoutParams(w, 30);
        mB[10].setLayoutParams(w, 30);
        mB[11].setLayoutParams(w, 30);
        mB[26].setLayoutParams(w, 30);

    }

    private void setTrow() {
        // mBack shares this row and its width, and gets its own background.
        w = mWindowWidth / 11;
        mB[25].setLayoutParams(w, 30);
        mB[23].setLayoutParams(w, 30);
        mB[2].setLayoutParams(w, 30);
        mB[21].setLayoutParams(w, 30);
        mB[1].setLayoutParams(w, 30);
        mB[13].setLayoutParams(w, 30);
        mB[12].setLayoutParams(w, 30);
        mB[27].setLayoutParams(w, 30);
        mB[28].setLayoutParams(w, 30);
        mBack.setLayoutParams(w, 30);

        mBack.setBackgroundResource(R.drawable.back_top_layout_hover);

    }

    private void setForow() {
        // Ten units across, for example 1080 / 10 = 108 px, with space taking four units (432 px).
        w = mWindowWidth / 10;
        mBSpace.setLayoutParams(4 * w, 30);
        mB[29].setLayoutParams(w, 30);
        mB[30].setLayoutParams(w, 30);
        mB[31].setLayoutParams(w, 30);
        mB[32].setLayoutParams(w, 30);
        mB[33].setLayoutParams(w, 30);
        mB[34].setLayoutParams(w, 30);
        mB[35].setLayoutParams(w, 30);
        mB[36].setLayoutParams(w, 30);
        mB[37].setLayoutParams(w, 30);
        mNum.setLayoutParams(w, 30);
        mBdone.setLayoutParams(w, 30);
        mBChange.setLayoutParams(w, 30);
        mBChange.setBackgroundResource(R.drawable.change);
        mBdone.setBackgroundResource(R.drawable.hide_high);
    }

    private void setFifthrow() {
        // Repeats space, mNum, mBdone and mBChange with the same values as setForow, so their size
        // stays as set there.
        w = mWindowWidth / 10;
        mBSpace.setLayoutParams(4 * w, 30);
        mB[38].setLayoutParams(w, 30);
        mB[39].setLayoutParams(w, 30);
        mB[40].setLayoutParams(w, 30);
        mNum.setLayoutParams(w, 30);
        mBdone.setLayoutParams(w, 30);
        mBChange.setLayoutParams(w, 30);
        mBChange.setBackgroundResource(R.drawable.change);
        mBdone.setBackgroundResource(R.drawable.hide_high);
    }

    private void setListRows() {
        rowList = (TableRow) findViewById(R.id.rowList);
        btn_a = (KeyboardButton) findViewById(R.id.a);
        btn_aa = (KeyboardButton) findViewById(R.id.aa);
        btn_e = (KeyboardButton) findViewById(R.id.e);
        btn_ee = (KeyboardButton) findViewById(R.id.ee);
        btn_u = (KeyboardButton) findViewById(R.id.u);
        btn_uu = (KeyboardButton) findViewById(R.id.uu);
        btn_aey = (KeyboardButton) findViewById(R.id.aey);
        btn_aai = (KeyboardButton) findViewById(R.id.aai);
        btn_o = (KeyboardButton) findViewById(R.id.o);
        btn_aau = (KeyboardButton) findViewById(R.id.aau);
        btn_am = (KeyboardButton) findViewById(R.id.am);
        btn_aha = (KeyboardButton) findViewById(R.id.aha);
        // Twelve vowel keys share thirteen widths, for example 1080 / 13 = 83 px each.
        w = mWindowWidth / 13;
        btn_a.setLayoutParams(w, 30);
        btn_aa.setLayoutParams(w, 30);
        btn_e.setLayoutParams(w, 30);
        btn_ee.setLayoutParams(w, 30);
        btn_u.setLayoutParams(w, 30);
        btn_uu.setLayoutParams(w, 30);
        btn_aey.setLayoutParams(w, 30);
        btn_aai.setLayoutParams(w, 30);
        btn_o.setLayoutParams(w, 30);
        btn_aau.setLayoutParams(w, 30);
        btn_am.setLayoutParams(w, 30);
        btn_aha.setLayoutParams(w, 30);
        btn_a.setTextSize(18);
        btn_aa.setTextSize(18);
        btn_e.setTextSize(18);
        btn_ee.setTextSize(18);
        btn_u.setTextSize(18);
        btn_uu.setTextSize(18);
        btn_aey.setTextSize(18);
        btn_aai.setTextSize(18);
        btn_o.setTextSize(18);
        btn_aau.setTextSize(18);
        btn_am.setTextSize(18);
        btn_aha.setTextSize(18);

        // Gives the vowel row its independent-vowel labels and tags before any key is typed.
        RefreshList();


        btn_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = true;
                // After a consonant key, the tap replaces that consonant with the combined form;
                // otherwise the plain vowel tag is appended. Example: type क, then tap the key
                // showing कि, and क is deleted and कि appended.
                if (ischangedlist) {
                    addListText(v);
                    RefreshList();
                    ischangedlist = false;
                } else {
                    addsimpleText(v);
                    RefreshList();
                }

            }
        });
        btn_aa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = true;
                if (ischangedlist) {
                    addListText(v);
                    RefreshList();
                    ischangedlist = false;
                } else {
                    addsimpleText(v);
                    RefreshList();
                }
            }
        });
        btn_e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = true;
                if (ischangedlist) {
                    addListText(v);
                    RefreshList();
                    ischangedlist = false;
                } else {
                    addsimpleText(v);
                    RefreshList();
                }
            }
        });
        btn_ee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = true;
                if (ischangedlist) {
                    addListText(v);
                    RefreshList();
                    ischangedlist = false;
                } else {
                    addsimpleText(v);
                    RefreshList();
                }
            }
        });
        btn_u.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = true;
                if (ischangedlist) {
                    addListText(v);
                    RefreshList();
                    ischangedlist = false;
                } else {
                    addsimpleText(v);
                    RefreshList();
                }
            }
        });
        btn_uu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = true;
                if (ischangedlist) {
                    addListText(v);
                    RefreshList();
                    ischangedlist = false;
                } else {
                    addsimpleText(v);
                    RefreshList();
                }
            }
        });
        btn_aey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = true;
                if (ischangedlist) {
                    addListText(v);
                    RefreshList();
                    ischangedlist = false;
                } else {
                    addsimpleText(v);
                    RefreshList();
                }
            }
        });
        btn_aai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = true;
                if (ischangedlist) {
                    addListText(v);
                    RefreshList();
                    ischangedlist = false;
                } else {
                    addsimpleText(v);
                    RefreshList();
                }
            }
        });
        btn_aai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = true;
                if (ischangedlist) {
                    addListText(v);
                    RefreshList();
                    ischangedlist = false;
                } else {
                    addsimpleText(v);
                    RefreshList();
                }

            }
        });
        btn_o.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = true;
                if (ischangedlist) {
                    addListText(v);
                    RefreshList();
                    ischangedlist = false;
                } else {
                    addsimpleText(v);
                    RefreshList();
                }
            }
        });
        btn_aau.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = true;
                if (ischangedlist) {
                    addListText(v);
                    RefreshList();
                    ischangedlist = false;
                } else {
                    addsimpleText(v);
                    RefreshList();
                }
            }
        });
        btn_am.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = true;
                if (ischangedlist) {
                    addListText(v);
                    RefreshList();
                    ischangedlist = false;
                } else {
                    addsimpleText(v);
                    RefreshList();
                }
            }
        });
        btn_aha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = true;
                if (ischangedlist) {
                    addListText(v);
                    RefreshList();
                    ischangedlist = false;
                } else {
                    addsimpleText(v);
                    RefreshList();
                }
            }
        });
    }

    /**
     * Labels and tags are reset together, because the tag, not the label, is what gets appended.
     */
    public void RefreshList() {
        btn_a.setText("अ");
        btn_aa.setText("आ");
        btn_e.setText("इ");
        btn_ee.setText("ई");
        btn_u.setText("उ");
        btn_uu.setText("ऊ");
        btn_aey.setText("ए");
        btn_aai.setText("ऐ");
        btn_o.setText("ओ");
        btn_aau.setText("औ");
        btn_am.setText("अं");
        btn_aha.setText("अः");
        btn_a.setTag("अ");
        btn_aa.setTag("आ");
        btn_e.setTag("इ");
        btn_ee.setTag("ई");
        btn_u.setTag("उ");
        btn_uu.setTag("ऊ");
        btn_aey.setTag("ए");
        btn_aai.setTag("ऐ");
        btn_o.setTag("ओ");
        btn_aau.setTag("औ");
        btn_am.setTag("अं");
        btn_aha.setTag("अः");

    }

    /**
     * Appends the tapped key's tag, but only once isEdit is set.
     */
    private void addsimpleText(View v) {
        if (isEdit) {
            String newText = (String) v.getTag();
            if (newText != null)
                edtext.append(newText);
        }
    }

    // Replaces the consonant typed last with the chosen combined form
    private void addListText(View v) {
        if (isEdit) {
            String newText = (String) v.getTag();
            if (newText != null) {
                // btn_a's tag is the key typed last, which may be several chars long (क्ष)
                for (int i = 0; i < ((String) btn_a.getTag()).length(); i++)
                    mBack.performClick();
                edtext.append(newText);
            }
        }
    }

    /**
     * Hides mBChange and labels all 41 keys from sL. The mNum tag set here is overwritten with
     * "num" by changeSmallTags, which every caller runs right after.
     */
    private void changeSmallLetters() {
        mBChange.setVisibility(View.GONE);
        int i = 0;
        while (i < sL.length) {
            mB[i].setText(sL[i]);
            i++;
        }
        mNum.setTag("१२#");
    }

    /**
     * Leaves mBChange tagged mLower, so the next mBChange press goes to the cL layout.
     */
    private void changeSmallTags() {
        int i = 0;
        while (i < sL.length) {
            mB[i].setTag(sL[i]);
            mBChange.setTag(mLower);
            mNum.setTag("num");
            i++;
        }
    }

    /**
     * Only mB[0] to mB[31] change, because cL has 32 entries; the loop also tags mBChange mUpper
     * for the way back.
     */
    private void changeCapitalLetters() {
        mBChange.setVisibility(View.GONE);
        int i = 0;
        while (i < cL.length) {
            mB[i].setText(cL[i]);
            mBChange.setTag(mUpper);
            mNum.setText("१२#");
            i++;
        }
    }

    /**
     * Tags follow labels one to one, so a key appends exactly the text it shows for slots 0 to 31.
     */
    private void changeCapitalTags() {
        int i = 0;
        while (i < cL.length) {
            mB[i].setTag(cL[i]);
            mNum.setTag("num");
            i++;
        }
    }

    /**
     * isMarathiInput true means the input side is Marathi: the in-app keyboard is shown, the system
     * one is hidden, and every key is routed to onClick. When false, the in-app keyboard is hidden
     * and the system keyboard is requested for edtext instead.
     */
    public void enableHindiKeyboard() {
        if (isMarathiInput) {
            enableKeyboard();
            hideKeyboard();
            try {
                int i = 0;
                while (i < mB.length) {
                    mB[i].setOnClickListener(this);
                    i++;
                }
                mBSpace.setOnClickListener(this);
                mBdone.setOnClickListener(this);
                mBack.setOnClickListener(this);
                mBChange.setOnClickListener(this);
                mNum.setOnClickListener(this);
                edtext.setOnTouchListener(this);
                edtext.setOnFocusChangeListener(this);
                edtext.setOnClickListener(this);
            } catch (Exception e) {
                Log.w(getClass().getName(), e.toString());
            }


        } else {
            edtext.setOnTouchListener(this);
            edtext.setOnFocusChangeListener(this);
            edtext.setOnClickListener(this);
            // Focus goes to edtext before the system keyboard is requested, since showSoftInput
            // acts on the view that is asked for.
            edtext.requestFocus();
            disableKeyboard();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtext, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * keyboardShown mirrors the in-app keyboard's visibility: 1 when shown, 0 when hidden.
     * onBackPressed reads it.
     */
    private void enableKeyboard() {
        keyboardShown = 1;
        mLayout.setVisibility(View.VISIBLE);
        mKLayout.setVisibility(View.VISIBLE);
    }

    /**
     * It needs keyInit to have stored mLayout and mKLayout first; until then they are null.
     * keyboardShown is static, so all instances of this activity share it.
     */
    public void disableKeyboard() {
        keyboardShown = 0;
        mLayout.setVisibility(View.GONE);
        mKLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch on edtext swaps keyboards according to isMarathiInput, without waiting for focus
        // changes.
        if (v == edtext) {
            hideKeyboard();
            enableHindiKeyboard();
        }
        // Returning true consumes every touch, so the EditText's own touch handling, such as
        // moving the cursor, does not run.
        return true;
    }


    /**
     * Gaining focus sets isEdit, which addText, addsimpleText, addListText and deleteLastChar all
     * require before they change the text.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == edtext) {
            if (hasFocus) {
                isEdit = true;
                enableHindiKeyboard();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click routed here vibrates for 100 ms before it is handled.
        vibe.vibrate(100);
        if (v == mBChange) {
            // The tag shows the current layout: mUpper switches to the sL layout and mLower to the
            // cL layout.
            if (mBChange.getTag().equals(mUpper)) {
                changeSmallLetters();
                changeSmallTags();
            } else if (mBChange.getTag().equals(mLower)) {
                changeCapitalLetters();
                changeCapitalTags();
            }
        } else if (v == mBdone || v == mBack || v == mBChange || v == mNum) {
            if (v == mBdone) {
                // Done only hides the in-app keyboard; the text is kept.
                disableKeyboard();
            } else if (v == mBack) {
                deleteLastChar(v);
            } else if (v == mNum) {
                // The tag is read once, so the first branch, which changes the tag to कख, does not
                // also trigger the second within the same click.
                String text = (String) mNum.getTag();
                // The number layout hides mBChange and the vowel row, since vowel signs do not
                // combine with digits or symbols.
                if (text.equals("num")) {
                    changeSyNuLetters();
                    changeSyNuTags();
                    RefreshList();
                    mNum.setText("कख");
                    mBChange.setVisibility(View.GONE);
                    rowList.setVisibility(View.GONE);
                }
                // Going back always restores the sL layout, whichever letter layout was showing
                // before.
                if (text.equals("कख")) {
                    RefreshList();
                    changeSmallLetters();
                    changeSmallTags();
                    mNum.setText("१२#");
                    rowList.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Any key that is not a control key marks the next vowel-row tap as a combination,
            // except the virama, which addText unmarks. addListText will then replace the key just
            // typed instead of appending after it.
            isEdit = true;
            ischangedlist = true;
            addText(v);
        }
    }

    /**
     * Removes one UTF-16 char, so with a combined form one press removes only the vowel sign: कि
     * becomes क. Clearing and then appending leaves the cursor at the end.
     */
    private void deleteLastChar(View v) {
        if (isEdit) {
            CharSequence t = edtext.getText();
            if (t != null && t.length() > 0) {
                edtext.setText("");
                edtext.append(t.subSequence(0, t.length() - 1));
            }
        }
    }

    private void addText(View v) {
        if (isEdit) {
            String newText = (String) v.getTag();
            if (newText != null) {
                // The virama resets the vowel row and clears ischangedlist, so the next vowel tap
                // appends an independent vowel.
                if (newText == "्") {
                    RefreshList();
                    ischangedlist = false;
                } else {
                    // The vowel row now offers this key followed by each vowel sign; for example,
                    // tag क gives btn_aa the label and tag का, and btn_a keeps क itself, whose
                    // length addListText uses.
                    btn_a.setText(newText);
                    btn_aa.setText(newText + "ा");
                    btn_e.setText(newText + "ि");
                    btn_ee.setText(newText + "ी");
                    btn_u.setText(newText + "ु");
                    btn_uu.setText(newText + "ू");
                    btn_aey.setText(newText + "े");
                    btn_aai.setText(newText + "ै");
                    btn_o.setText(newText + "ो");
                    btn_aau.setText(newText + "ौ");
                    btn_am.setText(newText + "ं");
                    btn_aha.setText(newText + "ः");
                    btn_a.setTag(newText);
                    btn_aa.setTag(newText + "ा");
                    btn_e.setTag(newText + "ि");
                    btn_ee.setTag(newText + "ी");
                    btn_u.setTag(newText + "ु");
                    btn_uu.setTag(newText + "ू");
                    btn_aey.setTag(newText + "े");
                    btn_aai.setTag(newText + "ै");
                    btn_o.setTag(newText + "ो");
                    btn_aau.setTag(newText + "ौ");
                    btn_am.setTag(newText + "ं");
                    btn_aha.setTag(newText + "ः");
                }
                // The key's tag is appended in both cases, the virama included.
                edtext.append(newText);
            }
        }
    }

    /**
     * nS has 41 entries, so every mB key gets a new label; mNum shows कख as the way back.
     */
    private void changeSyNuLetters() {
        int i = 0;
        while (i < nS.length) {
            mB[i].setText(nS[i]);
            i++;
        }

        mNum.setText("कख");
        mNum.setTextSize(15);
    }

    private void changeSyNuTags() {
        int i = 0;
        while (i < nS.length) {
            mB[i].setTag(nS[i]);
            i++;
        }
        // This tag is what onClick's second mNum branch compares with to return to the letter
        // layout.
        mNum.setTag("कख");
        mNum.setTextSize(15);
    }

    /**
     * Item 0 is English and item 1 is Marathi, matching isMarathiInput false and true.
     * isMarathiInput is assigned before enableHindiKeyboard reads it, and the choice is persisted
     * under "eng_filipino_flag".
     */
    public void chooseLanguage() {
        final CharSequence[] items = {"English", "Marathi"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Keyboard");
        builder.setSingleChoiceItems(items, isMarathiInput ? 1 : 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        isMarathiInput = item != 0;
                        enableHindiKeyboard();
                        // commit writes the preference synchronously before the dialog closes.
                        settings.edit()
                                .putBoolean("eng_filipino_flag", isMarathiInput)
                                .commit();
                        dialog.dismiss();
                    }
                });

        builder.show();
    }

    /**
     * Instance counter shared by the swap and translate handlers; it starts at 0 for each new
     * activity.
     */
    int AdsCount = 0;

    /**
     * A raw AsyncTask: onPreExecute shows a non-cancelable progress dialog on the main thread,
     * doInBackground calls the translator on a worker thread, and onPostExecute dismisses the
     * dialog and shows the result.
     */
    class TranslateText extends AsyncTask {

        private Language lOriginal, lTranslated;
        private ProgressDialog pd;

        /**
         * The first argument is the language to translate into, the second the language of the
         * input. For example, new TranslateText(MARATHI, ENGLISH) translates English into Marathi.
         */
        public TranslateText(Language translated, Language original) {
            this.lOriginal = original;
            this.lTranslated = translated;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Translate_Activity.this);
            pd.setMessage("Translating!!");
            // Neither an outside touch nor back can close the dialog, so it stays until
            // onPostExecute dismisses it.
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // edtext is read on the worker thread at the time the task runs; the translator
            // receives the target language first and the source second, mirroring the constructor,
            // and its reply goes into the shared field strTranslate.
            strTranslate = YandexTranslate.translatedText(Translate_Activity.this, edtext.getText().toString(), lTranslated,
                    lOriginal);
            // Nothing is passed through the task's result; onPostExecute reads strTranslate
            // instead.
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (pd != null) {
                pd.dismiss();
            }
            // Replaces any earlier translation with the text held in strTranslate.
            edtexttranslate.setText(strTranslate);
        }
    }
}
