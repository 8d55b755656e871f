/*
 * Listens for broadcasts and reads the COMMAND string extra; for CONNECTION it reads the boolean
 * CONNECTION extra, defaulting to false. Any exception, including one from a missing COMMAND
 * extra, is caught and ignored.
 */
package com.dorlelin.smartbridge.BroadcastService.DorlelinBroadcastService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DataReceive extends BroadcastReceiver {

    public final int HOMESCENE = 1;
    public final int OUTSCENE = 2;
    public final int NIGHTSCENE = 3;
    public final int SOSSCENE = 4;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String command = intent.getStringExtra("COMMAND");

            if (command.equals("CONNECTION")) {
                Boolean connection = intent.getBooleanExtra("CONNECTION", false);
            }
        } catch (Exception e) {
        }
    }
}
