/*
 * Broadcast receiver that only logs each delivery and reads nothing from the Intent.
 */
package com.dorlelin.smartbridge.BroadcastService.KnxBroadcastService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class KnxDataReceive extends BroadcastReceiver {
    public KnxDataReceive() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception here is dropped without logging.
        try{

            Log.e("KnxDataReceive", "onReceive");

        }catch (Exception E){

        }
    }

}
