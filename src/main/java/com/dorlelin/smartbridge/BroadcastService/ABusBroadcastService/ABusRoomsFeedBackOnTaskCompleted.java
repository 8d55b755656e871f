package com.dorlelin.smartbridge.BroadcastService.ABusBroadcastService;

/**
 * Rooms callback for one parsed feedback record's command, address, channel and status.
 */
public interface ABusRoomsFeedBackOnTaskCompleted {
    void onTaskCompleted(String abusCommand, String abusAddress, String abusChannel, String abusStatus);
}
