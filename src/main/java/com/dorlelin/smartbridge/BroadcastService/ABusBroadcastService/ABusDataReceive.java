/*
 * Receives a broadcast and only logs that it arrived; nothing in the Intent is read.
 */
package com.dorlelin.smartbridge.BroadcastService.ABusBroadcastService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ABusDataReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            Log.e("ABusDataReceive", "onReceive");

        } catch (Exception e) {

        }
    }
}
