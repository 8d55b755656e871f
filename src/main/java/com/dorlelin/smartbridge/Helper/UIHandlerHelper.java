package com.dorlelin.smartbridge.Helper;

/**
 * Runs work on the main (UI) thread from anywhere; the runnable is posted to StringHelper's main
 * handler, so it runs after the caller's current step has finished.
 */
public class UIHandlerHelper {

    public static void runOnUI(Runnable runnable) {
        // post queues the runnable and never runs it inline, even when called on the UI thread.
        StringHelper.UIHandler.post(runnable);
    }
}
