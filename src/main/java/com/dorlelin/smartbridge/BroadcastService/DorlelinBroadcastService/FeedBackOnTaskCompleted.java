package com.dorlelin.smartbridge.BroadcastService.DorlelinBroadcastService;

/**
 * Main feedback callback; it receives one parsed SmartBridge feedback record per call.
 */
public interface FeedBackOnTaskCompleted {
    /**
     * FeedBackHelper passes these thirteen strings on unchanged and in this order, so this order
     * must match the other two callbacks.
     */
    void onTaskCompleted(String feedBackId, String feedBackState, String mode, String fan, String sleep,
                         String currentTemperature, String targetTemperature, String timer, String timerHour,
                         String temperatureSensor, String brightnessSensor, String motionSensor, String reservedSensor);
}
