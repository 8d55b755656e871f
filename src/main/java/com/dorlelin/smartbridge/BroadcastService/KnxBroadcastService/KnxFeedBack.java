/*
 * Splits the feedback text held in StringValuesHelper into entries through StringHelper and reads
 * a two-character type, a four-character address and a status from fixed positions in each. It
 * passes each pair to up to three listeners given at construction. dp and status are public fields
 * overwritten on every entry, so after feedBack returns they hold the last entry's values.
 */
package com.dorlelin.smartbridge.BroadcastService.KnxBroadcastService;

import android.util.Log;

import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;

import java.util.ArrayList;
import java.util.List;

public class KnxFeedBack {
    //region VARIABLES
    public String dp;
    public final String TYPE_1 = "01", TYPE_2 = "02";
    public String status = "";
    //endregion

    private KnxFeedBackOnTaskCompleted feedBackOnTaskCompleted;
    private KnxRoomsFeedBackOnTaskCompleted roomsFeedBackOnTaskCompleted;
    private KnxDeviceFeedBackOnTaskCompleted deviceFeedBackOnTaskCompleted;

    //constructor
    public KnxFeedBack(KnxFeedBackOnTaskCompleted listener, KnxRoomsFeedBackOnTaskCompleted listener2, KnxDeviceFeedBackOnTaskCompleted listener3){
        this.feedBackOnTaskCompleted = listener;
        this.roomsFeedBackOnTaskCompleted = listener2;
        this.deviceFeedBackOnTaskCompleted = listener3;

    }

    public void feedBack(){
        dp = "";
        status = "";
        List<String> list = new ArrayList<>();
        list = StringHelper.getInstance().getKnxFeedBackData(StringValuesHelper.getInstance().knxFeedBackData);
        Log.e("FeedBack", String.valueOf(list));
        // An entry whose type is neither 01 nor 02 still reaches the listeners, carrying the
        // previous entry's dp and status, or empty strings for the first entry; an entry too short
        // for these positions throws StringIndexOutOfBoundsException, which is not caught.
        for (int i = 0; i < list.size(); i++) {
            // Type 01 reads a one-byte status (two hex characters) and type 02 a two-byte status
            // (four characters), both starting at character 30.
            if (list.get(i).substring(28, 30).equals(TYPE_1)) {
                dp = list.get(i).substring(14, 18).toUpperCase();
                status = list.get(i).substring(30, 32).toUpperCase();
            }
            if (list.get(i).substring(28, 30).equals(TYPE_2)) {
                dp = list.get(i).substring(14, 18).toUpperCase();
                status = list.get(i).substring(30, 34).toUpperCase();
            }
            // Each non-null listener receives the same pair, in this fixed order.
            if(feedBackOnTaskCompleted != null)
                feedBackOnTaskCompleted.onTaskCompleted(dp, status);

            if(roomsFeedBackOnTaskCompleted != null)
                roomsFeedBackOnTaskCompleted.onTaskCompleted(dp, status);

            if(deviceFeedBackOnTaskCompleted != null)
                deviceFeedBackOnTaskCompleted.onTaskCompleted(dp, status);
        }
    }
}
