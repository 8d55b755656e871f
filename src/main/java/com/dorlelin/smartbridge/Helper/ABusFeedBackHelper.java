/*
 * Routes ABUS feedback, four strings per message (command, address, channel, status), to one of
 * three screens. Each listener field forwards to a static method of FavoriteFragment,
 * RoomsFragment or DeviceRecyclerViewAdapter, so no screen instance is needed. Each ABusFeedBack
 * is built with exactly one listener, in its own constructor slot, with null in the other two.
 */
package com.dorlelin.smartbridge.Helper;

import com.dorlelin.smartbridge.BroadcastService.ABusBroadcastService.ABusDeviceFeedBackOnTaskCompleted;
import com.dorlelin.smartbridge.BroadcastService.ABusBroadcastService.ABusFeedBack;
import com.dorlelin.smartbridge.BroadcastService.ABusBroadcastService.ABusFeedBackOnTaskCompleted;
import com.dorlelin.smartbridge.BroadcastService.ABusBroadcastService.ABusRoomsFeedBackOnTaskCompleted;
import com.dorlelin.smartbridge.Device.DeviceRecyclerViewAdapter;
import com.dorlelin.smartbridge.Fragment.FavoriteFragment;
import com.dorlelin.smartbridge.Fragment.RoomsFragment;

/**
 * Singleton that holds three ABusFeedBack objects, each wired to exactly one screen's listener so
 * ABUS feedback can be routed to the favorite, room or device view.
 */
public class ABusFeedBackHelper {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final ABusFeedBackHelper ourInstance = new ABusFeedBackHelper();
    public ABusFeedBackOnTaskCompleted onTaskCompleted = new ABusFeedBackOnTaskCompleted() {
        @Override
        public void onTaskCompleted(String abusCommand, String abusAddress, String abusChannel, String abusStatus) {
            FavoriteFragment.abusfeedBackStateChange(abusCommand, abusAddress, abusChannel, abusStatus);
        }
    };

    public ABusRoomsFeedBackOnTaskCompleted roomsOnTaskCompleted = new ABusRoomsFeedBackOnTaskCompleted() {
        @Override
        public void onTaskCompleted(String abusCommand, String abusAddress, String abusChannel, String abusStatus) {
            RoomsFragment.abusfeedBackStateChange(abusCommand, abusAddress, abusChannel, abusStatus);
        }
    };

    public ABusDeviceFeedBackOnTaskCompleted deviceOnTaskCompleted = new ABusDeviceFeedBackOnTaskCompleted() {
        @Override
        public void onTaskCompleted(String abusCommand, String abusAddress, String abusChannel, String abusStatus) {
            DeviceRecyclerViewAdapter.abusfeedBackStateChange(abusCommand, abusAddress, abusChannel, abusStatus);
        }
    };

    /**
     * These must stay below the listener fields: instance initializers run in textual order, so if
     * they were moved above, they would receive null listeners. The slot a listener sits in picks
     * its screen.
     */
    public ABusFeedBack feedBack = new ABusFeedBack(onTaskCompleted, null, null);
    public ABusFeedBack roomFeedBack = new ABusFeedBack(null, roomsOnTaskCompleted, null);
    public ABusFeedBack deviceFeedBack = new ABusFeedBack(null, null, deviceOnTaskCompleted);
    public static ABusFeedBackHelper getInstance() {
        return ourInstance;
    }
    private ABusFeedBackHelper() {
    }
}
