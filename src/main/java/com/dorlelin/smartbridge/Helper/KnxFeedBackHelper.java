/*
 * Routes KNX feedback to three UI targets through one shared instance. Each listener passes its
 * (address/state, data) pair unchanged to a static knxFeedBackStateChange on the favorites
 * fragment, the rooms fragment or the device list adapter. Each KnxFeedBack is built with exactly
 * one non-null listener, placed in the constructor slot for its target, so a caller picks the feed
 * by choosing the field.
 */
package com.dorlelin.smartbridge.Helper;

import com.dorlelin.smartbridge.BroadcastService.KnxBroadcastService.KnxDeviceFeedBackOnTaskCompleted;
import com.dorlelin.smartbridge.BroadcastService.KnxBroadcastService.KnxFeedBack;
import com.dorlelin.smartbridge.BroadcastService.KnxBroadcastService.KnxFeedBackOnTaskCompleted;
import com.dorlelin.smartbridge.BroadcastService.KnxBroadcastService.KnxRoomsFeedBackOnTaskCompleted;
import com.dorlelin.smartbridge.Device.DeviceRecyclerViewAdapter;
import com.dorlelin.smartbridge.Fragment.FavoriteFragment;
import com.dorlelin.smartbridge.Fragment.RoomsFragment;

public class KnxFeedBackHelper {

    private static final KnxFeedBackHelper ourInstance = new KnxFeedBackHelper();
    public KnxFeedBackOnTaskCompleted onTaskCompleted = new KnxFeedBackOnTaskCompleted() {
        @Override
        public void onTaskCompleted(String deviceAddressCurrentState,String feedBackData) {
            FavoriteFragment.knxFeedBackStateChange(deviceAddressCurrentState,feedBackData);
        }
    };

    public KnxRoomsFeedBackOnTaskCompleted roomsOnTaskCompleted = new KnxRoomsFeedBackOnTaskCompleted() {
        @Override
        public void onTaskCompleted(String deviceAddressCurrentState, String feedBackData) {
            RoomsFragment.knxFeedBackStateChange(deviceAddressCurrentState,feedBackData);
        }
    };

    public KnxDeviceFeedBackOnTaskCompleted deviceOnTaskCompleted = new KnxDeviceFeedBackOnTaskCompleted() {
        @Override
        public void onTaskCompleted(String deviceAddressCurrentState, String feedBackData) {
            DeviceRecyclerViewAdapter.knxFeedBackStateChange(deviceAddressCurrentState,feedBackData);
        }
    };

    /**
     * Instance fields are initialised in declaration order, so the three listeners above already
     * exist when these constructors receive them; declaring these lines above the listeners would
     * pass null instead.
     */
    public KnxFeedBack feedBack = new KnxFeedBack(onTaskCompleted, null, null);
    public KnxFeedBack roomFeedBack = new KnxFeedBack(null, roomsOnTaskCompleted, null);
    public KnxFeedBack deviceFeedBack = new KnxFeedBack(null, null, deviceOnTaskCompleted);
    public static KnxFeedBackHelper getInstance() {
        return ourInstance;
    }
    private KnxFeedBackHelper() {
    }
}
