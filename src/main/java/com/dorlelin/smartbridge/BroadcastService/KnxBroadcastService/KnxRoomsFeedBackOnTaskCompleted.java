/*
 * Rooms listener that KnxFeedBack calls with each parsed address and status.
 */
package com.dorlelin.smartbridge.BroadcastService.KnxBroadcastService;

public interface KnxRoomsFeedBackOnTaskCompleted {
    void onTaskCompleted(String dp, String status);

}
