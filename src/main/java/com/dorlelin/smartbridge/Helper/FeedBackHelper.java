/*
 * Routes SmartBridge feedback records to the favorites, rooms or device screen. Each record is
 * thirteen strings (id, state, mode, fan, sleep, current and target temperature, timer, timer hour
 * and four sensor readings). Each of the three listener fields passes them unchanged, in the same
 * order, to a static method of FavoriteFragment, RoomsFragment or DeviceRecyclerViewAdapter. Each
 * FeedBack object holds one of these listeners, in its own constructor slot, with null in the
 * other two.
 */
package com.dorlelin.smartbridge.Helper;

import com.dorlelin.smartbridge.BroadcastService.DorlelinBroadcastService.DeviceFeedBackOnTaskCompleted;
import com.dorlelin.smartbridge.BroadcastService.DorlelinBroadcastService.FeedBack;
import com.dorlelin.smartbridge.BroadcastService.DorlelinBroadcastService.FeedBackOnTaskCompleted;
import com.dorlelin.smartbridge.BroadcastService.DorlelinBroadcastService.RoomsFeedBackOnTaskCompleted;
import com.dorlelin.smartbridge.Device.DeviceRecyclerViewAdapter;
import com.dorlelin.smartbridge.Fragment.FavoriteFragment;
import com.dorlelin.smartbridge.Fragment.RoomsFragment;

/**
 * Singleton that holds three FeedBack objects, each wired to exactly one screen's listener so
 * SmartBridge feedback can be routed to the favorite, room or device view.
 */
public class FeedBackHelper {

    /**
     * Eager singleton, built at class load; getInstance always hands back this one object.
     */
    private static final FeedBackHelper ourInstance = new FeedBackHelper();
    public FeedBackOnTaskCompleted onTaskCompleted = new FeedBackOnTaskCompleted() {
        @Override
        public void onTaskCompleted(String feedBackId, String feedBackState, String mode, String fan, String sleep,
                                    String currentTemperature, String targetTemperature, String timer, String timerHour,
                                    String temperatureSensor, String brightnessSensor, String motionSensor, String reservedSensor) {
            // Every parameter is a String, so a swapped pair would still compile; keep the
            // argument order identical to the interface's.
            FavoriteFragment.feedBackStateChange(feedBackId, feedBackState, mode, fan, sleep,
                    currentTemperature, targetTemperature, timer, timerHour, temperatureSensor,
                    brightnessSensor, motionSensor, reservedSensor);
        }
    };

    public RoomsFeedBackOnTaskCompleted roomsOnTaskCompleted = new RoomsFeedBackOnTaskCompleted() {
        @Override
        public void onTaskCompleted(String feedBackId, String feedBackState, String mode, String fan, String sleep,
                                    String currentTemperature, String targetTemperature, String timer, String timerHour,
                                    String temperatureSensor, String brightnessSensor, String motionSensor, String reservedSensor) {
            RoomsFragment.feedBackStateChange(feedBackId, feedBackState, mode, fan, sleep,
                    currentTemperature, targetTemperature, timer, timerHour, temperatureSensor,
                    brightnessSensor, motionSensor, reservedSensor);
        }
    };

    public DeviceFeedBackOnTaskCompleted deviceOnTaskCompleted = new DeviceFeedBackOnTaskCompleted() {
        @Override
        public void onTaskCompleted(String feedBackId, String feedBackState, String mode, String fan, String sleep,
                                    String currentTemperature, String targetTemperature, String timer, String timerHour,
                                    String temperatureSensor, String brightnessSensor, String motionSensor, String reservedSensor) {
            // A static call: the adapter's method is reached without any adapter instance.
            DeviceRecyclerViewAdapter.feedBackStateChange(feedBackId, feedBackState, mode, fan, sleep,
                    currentTemperature, targetTemperature, timer, timerHour, temperatureSensor,
                    brightnessSensor, motionSensor, reservedSensor);
        }
    };

    /**
     * Declared after the listeners on purpose: field initializers run top to bottom, and if moved
     * above they would capture null. Slot one serves favorites, slot two rooms, slot three the
     * device list.
     */
    public FeedBack feedBack = new FeedBack(onTaskCompleted, null, null);
    public FeedBack roomFeedBack = new FeedBack(null, roomsOnTaskCompleted, null);
    public FeedBack deviceFeedBack = new FeedBack(null, null, deviceOnTaskCompleted);
    public static FeedBackHelper getInstance() {
        return ourInstance;
    }
    private FeedBackHelper() {
    }
}
