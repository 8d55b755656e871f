package com.dorlelin.smartbridge.Helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread from anywhere; the runnable is posted, so it runs after the
 * caller's current step has finished.
 */
public class UIHandlerHelper {

    public static Handler UIHandler = new Handler(Looper.getMainLooper()); //A Main Handler

    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }
}
