package com.dorlelin.smartbridge.BroadcastService.ABusBroadcastService;

/**
 * Callback taking one feedback record's command, address, channel and status text.
 */
public interface ABusServiceFeedBackOnTaskCompleted {
    void onTaskCompleted(String abusCommand, String abusAddress, String abusChannel, String abusStatus);
}
