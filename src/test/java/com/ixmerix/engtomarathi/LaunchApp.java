/*
 * Gives the other tests three helpers and has one test of its own. startTranslateServer starts
 * TranslateServer and writes its address to translate_url. startLauncher builds the manifest's
 * launcher activity, and open clicks a view and builds the activity that click asked for.
 * YandexTranslate reads translate_url on every call, so the server has to be started before a
 * translation is tapped. The caller must stop it afterwards.
 */
package com.ixmerix.engtomarathi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yandex.TranslateServer;

/**
 * Starts the app under Robolectric, its host, as the home screen does (the README's start command:
 * mvn -B -q test -Dtest=LaunchApp): the translation stand-in runs on a localhost port, the app's
 * "translate_url" setting points at it, and the first screen's views are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    /** Starts the translation stand-in on a free localhost port and points the app at it. */
    static HttpServer startTranslateServer() throws Exception {
        // Port 0 lets the system pick a free port, so the actual port is read back from
        // getAddress.
        HttpServer server = TranslateServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("translate_url", "http://localhost:" + server.getAddress().getPort()).commit();
        return server;
    }

    /** Launches the activity that the manifest's MAIN/LAUNCHER intent names. */
    static Activity startLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This gives null when no activity declares MAIN/LAUNCHER, and the next line then throws
        // NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so views are laid out and
        // listeners set before a test touches them.
        return Robolectric.buildActivity(type, launch).setup().get();
    }

    /** Taps a view and starts the screen that the tap asks for, which must be the expected one. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> expected) {
        from.findViewById(viewId).performClick();
        // The intent is only recorded, not carried out, and taking it empties the shadow's queue.
        // When the click started nothing it is null, and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The target screen is built here from the recorded intent, so any extras the click added
        // reach it.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void launch() throws Exception {
        HttpServer server = startTranslateServer();
        Activity first = startLauncher();
        System.out.println("Translation stand-in: http://localhost:" + server.getAddress().getPort());
        System.out.println("First screen: " + first.getClass().getSimpleName());
        print(first.getWindow().getDecorView());
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private static void print(View view) {
        // isShown skips text views that are hidden themselves or lie under a hidden parent;
        // containers are still walked, because each child is checked on its own.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
