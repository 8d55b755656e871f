package com.dorlelin.smartbridge.BroadcastService.ABusBroadcastService;

/**
 * Callback for one parsed feedback record's command, address, channel and status.
 */
public interface ABusFeedBackOnTaskCompleted {
    void onTaskCompleted(String abusCommand, String abusAddress, String abusChannel, String abusStatus);
}
