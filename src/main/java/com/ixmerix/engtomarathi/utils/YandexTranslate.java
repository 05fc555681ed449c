/*
 * Builds a GET URL from the translate_url setting, the bundled key string, the from-to language
 * codes and the URL-encoded text. It reads the whole reply into one string and returns the first
 * entry of its text array. The call blocks on the network, so Android requires it to run off the
 * main thread. Any I/O or JSON failure is logged and returned as an empty string, so callers
 * cannot tell a failure from an empty translation.
 */
package com.ixmerix.engtomarathi.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.api.translate.Language;
import com.ixmerix.engtomarathi.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Translates through the Yandex Translate API (v1.5). The "translate_url" setting of the default
 * SharedPreferences points it at another server with the same API.
 */
public class YandexTranslate {

    public static String translatedText(Context context, String text, Language to, Language from) {
        try {
            String server = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("translate_url", "https://translate.yandex.net");
            // The direction is written from-to, the reverse of the argument order; for English to
            // Marathi and "good morning" the query ends lang=en-mr&text=good+morning.
            URL url = new URL(server + "/api/v1.5/tr.json/translate?key="
                    + URLEncoder.encode(context.getString(R.string.yandex_key), "UTF-8")
                    + "&lang=" + from.getCode() + "-" + to.getCode()
                    + "&text=" + URLEncoder.encode(text, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            StringBuilder answer = new StringBuilder();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                String line;
                // Joining lines without their breaks is harmless, because JSON allows no raw line
                // break inside a string.
                while ((line = reader.readLine()) != null) {
                    answer.append(line);
                }
            } finally {
                // Runs even when getInputStream throws, which it does on an error status such as a
                // 501 for an unsupported direction; that case lands in the IOException branch and
                // returns an empty string.
                connection.disconnect();
            }
            // The answer is {"code":200,"lang":"en-mr","text":["..."]}.
            return new JSONObject(answer.toString()).getJSONArray("text").getString(0);
        } catch (IOException | JSONException e) {
            Log.e("YandexTranslate", "Translation failed", e);
            return "";
        }
    }
}
