/*
 * Drives key repeat with a Runnable that reschedules itself on a main-thread Handler. onTouch
 * starts the chain on a press and removes it on release, and the Runnable clicks whatever
 * touchedView onTouch last stored. One listener therefore follows one held view at a time.
 */
package com.ixmerix.engtomarathi.keyboard;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks once when a key is touched, again after initialInterval ms and then every normalInterval
 * ms while it stays down, and stops when it is released or the touch is cancelled.
 */
public class RepeatListener implements View.OnTouchListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialInterval;
    private final int normalInterval;
    private final View.OnClickListener clickListener;
    private View touchedView;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // The next run is posted before the click, so time spent in onClick does not stretch
            // the spacing; only removeCallbacks in onTouch ends the chain.
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(touchedView);
        }
    };

    public RepeatListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cleared first so that a new press never runs alongside a chain still pending
                // from an earlier one.
                handler.removeCallbacks(repeat);
                touchedView = view;
                view.setPressed(true);
                clickListener.onClick(view);
                // With initialInterval 400 and normalInterval 100, holding for 600 ms gives clicks
                // at 0, 400, 500 and 600 ms.
                handler.postDelayed(repeat, initialInterval);
                // Returning true claims the gesture so the later UP or CANCEL reaches this
                // listener; ACTION_MOVE and every other action fall through to false.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeat);
                view.setPressed(false);
                return true;
        }
        return false;
    }
}
