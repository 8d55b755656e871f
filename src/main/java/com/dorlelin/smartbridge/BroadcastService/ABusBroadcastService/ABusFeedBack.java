/*
 * Parses the shared feedback text in StringValuesHelper.abusFeedBackData into records and reports
 * each one to up to three listeners. Each listener is optional. For each record, feedBack fills
 * the public fields and passes the same four values to every non-null listener in a fixed order:
 * general, rooms, then device.
 */
package com.dorlelin.smartbridge.BroadcastService.ABusBroadcastService;

import android.util.Log;

import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;

import java.util.ArrayList;
import java.util.List;

public class ABusFeedBack {
    private ABusFeedBackOnTaskCompleted feedBackOnTaskCompleted;
    private ABusDeviceFeedBackOnTaskCompleted deviceFeedBackOnTaskCompleted;
    private ABusRoomsFeedBackOnTaskCompleted roomsFeedBackOnTaskCompleted;

    /**
     * Together with the next three fields, this holds the values of the last record handled; it is
     * reset to "" at the start of every feedBack call.
     */
    public String feedBackAdress;
    public String feedBackChannel;
    public String feedBackStatus = "";
    public String command;

    public ABusFeedBack(ABusFeedBackOnTaskCompleted feedBackOnTaskCompleted,
                        ABusRoomsFeedBackOnTaskCompleted roomsFeedBackOnTaskCompleted,
                        ABusDeviceFeedBackOnTaskCompleted deviceFeedBackOnTaskCompleted
    ) {
        this.feedBackOnTaskCompleted = feedBackOnTaskCompleted;
        this.roomsFeedBackOnTaskCompleted = roomsFeedBackOnTaskCompleted;
        this.deviceFeedBackOnTaskCompleted = deviceFeedBackOnTaskCompleted;
    }

    /**
     * If the parsed list is empty, no listener is called and all four public fields stay "".
     */
    public void feedBack() {
        command = "";
        feedBackAdress = "";
        feedBackChannel = "";
        feedBackStatus = "";

        List<String> feedBackAbusData = new ArrayList<>();
        feedBackAbusData = StringHelper.getInstance().getAbusFeedBackData(StringValuesHelper.getInstance().abusFeedBackData);

        Log.e("FeedBack", String.valueOf(feedBackAbusData));

        for (int i = 0; i < feedBackAbusData.size(); i++) {
            // Record positions: characters 0-2 command, 4-6 address, 6-8 channel, 8-10 status;
            // characters 2-4 are skipped. For example, "0119020301" gives command "01", address
            // "02", channel "03", status "01". A record shorter than 10 characters makes substring
            // throw StringIndexOutOfBoundsException.
            command = feedBackAbusData.get(i).substring(0, 2);
            feedBackAdress = feedBackAbusData.get(i).substring(4, 6);
            feedBackChannel = feedBackAbusData.get(i).substring(6, 8);
            feedBackStatus = feedBackAbusData.get(i).substring(8, 10);

            if (feedBackOnTaskCompleted != null) {
                feedBackOnTaskCompleted.onTaskCompleted(command, feedBackAdress, feedBackChannel, feedBackStatus);
            }
            if (roomsFeedBackOnTaskCompleted != null) {
                roomsFeedBackOnTaskCompleted.onTaskCompleted(command, feedBackAdress, feedBackChannel, feedBackStatus);
            }
            if (deviceFeedBackOnTaskCompleted != null) {
                deviceFeedBackOnTaskCompleted.onTaskCompleted(command, feedBackAdress, feedBackChannel, feedBackStatus);
            }
        }
    }
}
