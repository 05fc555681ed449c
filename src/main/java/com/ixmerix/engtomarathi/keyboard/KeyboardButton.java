/*
 * Button used as a keyboard key. Its setLayoutParams(int,int) sizes it for a LinearLayout row: the
 * width is passed through, the height is picked from the screen density bucket, and then fixed
 * margins, padding and a key background are applied. The constructors only forward to Button.
 */
package com.ixmerix.engtomarathi.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixmerix.engtomarathi.R;

public class KeyboardButton extends Button {


    public KeyboardButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KeyboardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardButton(Context context) {
        super(context);
    }


    /**
     * Width is passed unchanged, so it may be a pixel count or a constant such as MATCH_PARENT;
     * the height argument is ignored.
     */
    public void setLayoutParams(int width, int height) {
        setAllCaps(false);
        LinearLayout.LayoutParams params;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int densityDpi = displayMetrics.densityDpi;

        // Matches the exact densityDpi value; e.g. 480 dpi (xxhigh) gets 120 pixels, while an
        // unlisted value such as 420 dpi falls to the default 80.
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                params = new LinearLayout.LayoutParams(width, 40);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                params = new LinearLayout.LayoutParams(width, 50);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                params = new LinearLayout.LayoutParams(width, 60);
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                params = new LinearLayout.LayoutParams(width, 80);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                params = new LinearLayout.LayoutParams(width, 120);
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                params = new LinearLayout.LayoutParams(width, 120);
                break;
            default:
                params = new LinearLayout.LayoutParams(width, 80);
        }

        params.setMargins(2, 2, 2, 2);

        // Resolves to View.setLayoutParams, not this overload, since the argument is a params
        // object.
        setLayoutParams(params);
        setBackgroundResource(R.drawable.keyboard_btn);
        setPadding(2, 2, 2, 2);
    }
}
