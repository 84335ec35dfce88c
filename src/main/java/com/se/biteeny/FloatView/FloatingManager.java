/*
 * Lazy singleton that holds the system WindowManager, taken from the application context, and adds
 * views to it.
 */
package com.se.biteeny.FloatView;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * The window manager that FloatingView adds its window to.
 */
public class FloatingManager {

    private static FloatingManager instance;
    private WindowManager mWindowManager;

    public static FloatingManager getInstance(Context context) {
        if (instance == null) {
            // Using the application context means the singleton does not keep the first caller's
            // activity alive.
            instance = new FloatingManager(context.getApplicationContext());
        }
        return instance;
    }

    private FloatingManager(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void addView(View view, WindowManager.LayoutParams params) {
        mWindowManager.addView(view, params);
    }
}
