/*
 * Splits the stored feedback text into separate reports, decodes each into the public fields, and
 * passes the results to up to three listeners. For each report it clears the fields, reads the
 * first two characters as a code, and for a known code slices fixed character positions, two per
 * byte. Each non-null listener then gets the same thirteen values in the same order. Reports
 * matching none of the four codes are skipped, and after the call the fields hold whatever the
 * last report left.
 */
package com.dorlelin.smartbridge.BroadcastService.DorlelinBroadcastService;

import android.util.Log;

import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;

import java.util.ArrayList;
import java.util.List;

public class FeedBack {
    //Delegate Parameters
    private FeedBackOnTaskCompleted feedBackOnTaskCompleted;
    private RoomsFeedBackOnTaskCompleted roomsFeedBackOnTaskCompleted;
    private DeviceFeedBackOnTaskCompleted deviceFeedBackOnTaskCompleted;

    /**
     * These codes are compared with the first two characters of each report; equals is
     * case-sensitive, so a report starting with a lower-case a0 matches none of them.
     */
    public final String smartDeviceReplyControlResult = "10";
    public final String smartDeviceSendReportStatus = "A0";
    public final String thermostatSendReportStatus = "81";
    public final String sensorSendReportStatus = "E8";

    /**
     * Public, so callers can read the last decoded report after feedBack returns; before the first
     * call, every one except reservedSensor is null.
     */
    public String command;
    public String feedBackId;
    public String feedBackState;
    public String feedBackType;
    public String currentTemperature;
    public String targetTemperature;
    public String mode;
    public String fan;
    public String sleep;
    public String timer;
    public String timerHour;
    public String temperatureSensor;
    public String brightnessSensor;
    public String motionSensor;
    public String reservedSensor = "";

    /**
     * Listeners are stored as given; null disables one, since every call is guarded.
     */
    public FeedBack(FeedBackOnTaskCompleted feedBackOnTaskCompleted,
                    RoomsFeedBackOnTaskCompleted roomsFeedBackOnTaskCompleted,
                    DeviceFeedBackOnTaskCompleted deviceFeedBackOnTaskCompleted) {
        this.feedBackOnTaskCompleted = feedBackOnTaskCompleted;
        this.roomsFeedBackOnTaskCompleted = roomsFeedBackOnTaskCompleted;
        this.deviceFeedBackOnTaskCompleted = deviceFeedBackOnTaskCompleted;
    }

    /**
     * The reports come from StringHelper.getFeedBackData applied to the shared
     * StringValuesHelper.feedBackData, so that data must be stored before this runs. Each report
     * must be long enough for its slices: 12 characters for a device report, 18 for a sensor
     * report and 24 for a thermostat report. A shorter one makes substring throw
     * StringIndexOutOfBoundsException, which is not caught here and stops the remaining reports.
     */
    public void feedBack() {
        List<String> feedBackData = new ArrayList<>();
        feedBackData = StringHelper.getInstance().getFeedBackData(StringValuesHelper.getInstance().feedBackData);
        Log.e("FeedBack", String.valueOf(feedBackData));
        for (int o = 0; o < feedBackData.size(); o++) {
            // each report starts from empty values, so none is carried over from the one before
            command = "";
            feedBackId = "";
            feedBackState = "";
            feedBackType = "";
            currentTemperature = "";
            targetTemperature = "";
            mode = "";
            fan = "";
            sleep = "";
            timer = "";
            timerHour = "";
            temperatureSensor = "";
            brightnessSensor = "";
            motionSensor = "";
            reservedSensor = "";
            // The code is the first byte. Every branch takes the ID from characters 4 to 6, the
            // third byte, and passes values on as hex text, not numbers.
            command = feedBackData.get(o).substring(0, 2);
            // Reply (10) and status report (A0) share one decoding: type from the fourth byte,
            // state from characters 10 to 12. For "A0000501000100" this gives ID 05, type 01,
            // state 01. feedBackType is kept only in its field and is not passed to listeners.
            if (command.equals(smartDeviceSendReportStatus) || command.equals(smartDeviceReplyControlResult))
            {
                feedBackId = feedBackData.get(o).substring(4, 6);
                feedBackState = feedBackData.get(o).substring(10, 12);
                feedBackType = feedBackData.get(o).substring(6, 8);

                // The listener call carries no report code, so report kinds differ only in which
                // values are empty.
                if (feedBackOnTaskCompleted != null)
                    feedBackOnTaskCompleted.onTaskCompleted(feedBackId, feedBackState, mode, fan, sleep,
                            currentTemperature, targetTemperature, timer, timerHour, temperatureSensor,
                            brightnessSensor, motionSensor, reservedSensor);

                if (roomsFeedBackOnTaskCompleted != null)
                    roomsFeedBackOnTaskCompleted.onTaskCompleted(feedBackId, feedBackState, mode, fan, sleep,
                            currentTemperature, targetTemperature, timer, timerHour, temperatureSensor,
                            brightnessSensor, motionSensor, reservedSensor);

                if (deviceFeedBackOnTaskCompleted != null)
                    deviceFeedBackOnTaskCompleted.onTaskCompleted(feedBackId, feedBackState, mode, fan, sleep,
                            currentTemperature, targetTemperature, timer, timerHour, temperatureSensor,
                            brightnessSensor, motionSensor, reservedSensor);
            }

            // State comes from characters 10 to 12; mode and fan are one hex digit each from the
            // byte at 14 to 16. Sleep, target and current temperature take whole bytes from 16 to
            // 22, and timer and timerHour take one digit each from 22 to 24. Listeners get current
            // temperature before target, the reverse of their order in the report.
            if (command.equals(thermostatSendReportStatus)) {
                feedBackId = feedBackData.get(o).substring(4, 6);
                feedBackState = feedBackData.get(o).substring(10, 12);
                mode = feedBackData.get(o).substring(14, 15);
                fan = feedBackData.get(o).substring(15, 16);
                sleep = feedBackData.get(o).substring(16, 18);
                targetTemperature = feedBackData.get(o).substring(18, 20);
                currentTemperature = feedBackData.get(o).substring(20, 22);
                timer = feedBackData.get(o).substring(22, 23);
                timerHour = feedBackData.get(o).substring(23, 24);

                if (feedBackOnTaskCompleted != null)
                    feedBackOnTaskCompleted.onTaskCompleted(feedBackId, feedBackState, mode, fan, sleep,
                            currentTemperature, targetTemperature, timer, timerHour, temperatureSensor,
                            brightnessSensor, motionSensor, reservedSensor);

                if (roomsFeedBackOnTaskCompleted != null)
                    roomsFeedBackOnTaskCompleted.onTaskCompleted(feedBackId, feedBackState, mode, fan, sleep,
                            currentTemperature, targetTemperature, timer, timerHour, temperatureSensor,
                            brightnessSensor, motionSensor, reservedSensor);

                if (deviceFeedBackOnTaskCompleted != null)
                    deviceFeedBackOnTaskCompleted.onTaskCompleted(feedBackId, feedBackState, mode, fan, sleep,
                            currentTemperature, targetTemperature, timer, timerHour, temperatureSensor,
                            brightnessSensor, motionSensor, reservedSensor);
            }

            // Four sensor bytes from 10 to 18, in the order temperature, brightness, motion,
            // reserved. The state and thermostat values stay empty because they were cleared at
            // the top of the loop.
            if (command.equals(sensorSendReportStatus)) {
                feedBackId = feedBackData.get(o).substring(4, 6);
                temperatureSensor = feedBackData.get(o).substring(10, 12);
                brightnessSensor = feedBackData.get(o).substring(12, 14);
                motionSensor = feedBackData.get(o).substring(14, 16);
                reservedSensor = feedBackData.get(o).substring(16, 18);
                feedBackType = feedBackData.get(o).substring(6, 8);

                if (feedBackOnTaskCompleted != null)
                    feedBackOnTaskCompleted.onTaskCompleted(feedBackId, feedBackState, mode, fan, sleep,
                            currentTemperature, targetTemperature, timer, timerHour, temperatureSensor,
                            brightnessSensor, motionSensor, reservedSensor);

                if (roomsFeedBackOnTaskCompleted != null)
                    roomsFeedBackOnTaskCompleted.onTaskCompleted(feedBackId, feedBackState, mode, fan, sleep,
                            currentTemperature, targetTemperature, timer, timerHour, temperatureSensor,
                            brightnessSensor, motionSensor, reservedSensor);

                if (deviceFeedBackOnTaskCompleted != null)
                    deviceFeedBackOnTaskCompleted.onTaskCompleted(feedBackId, feedBackState, mode, fan, sleep,
                            currentTemperature, targetTemperature, timer, timerHour, temperatureSensor,
                            brightnessSensor, motionSensor, reservedSensor);

            }
        }
    }
}
