/*
 * Callback for one parsed feedback record: its command, address, channel and status text.
 */
package com.dorlelin.smartbridge.BroadcastService.ABusBroadcastService;

public interface ABusDeviceFeedBackOnTaskCompleted {
    void onTaskCompleted(String abusCommand, String abusAddress, String abusChannel, String abusStatus);
}
