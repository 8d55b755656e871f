package com.dorlelin.smartbridge.BroadcastService.DorlelinBroadcastService;

/**
 * Callback for room views; it receives the same feedback records as the others.
 */
public interface RoomsFeedBackOnTaskCompleted {
    /**
     * Keep this signature identical to FeedBackOnTaskCompleted, because FeedBackHelper forwards
     * the values position by position.
     */
    void onTaskCompleted(String feedBackId, String feedBackState, String mode, String fan, String sleep,
                         String currentTemperature, String targetTemperature, String timer, String timerHour,
                         String temperatureSensor, String brightnessSensor, String motionSensor, String reservedSensor);
}
