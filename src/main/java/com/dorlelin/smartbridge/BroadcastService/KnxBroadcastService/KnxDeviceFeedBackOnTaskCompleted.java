/*
 * Callback receiving one address and status pair per parsed feedback entry.
 */
package com.dorlelin.smartbridge.BroadcastService.KnxBroadcastService;

public interface KnxDeviceFeedBackOnTaskCompleted {
    void onTaskCompleted(String dp, String status);
}
