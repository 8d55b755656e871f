package com.dorlelin.smartbridge.Device;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlelin.smartbridge.BroadcastService.ABusBroadcastService.ABusBroadcastService;
import com.dorlelin.smartbridge.BroadcastService.DorlelinBroadcastService.BroadcastService;
import com.dorlelin.smartbridge.BroadcastService.KnxBroadcastService.KnxBroadcastService;
import com.dorlelin.smartbridge.Helper.ABusFeedBackHelper;
import com.dorlelin.smartbridge.Helper.FeedBackHelper;
import com.dorlelin.smartbridge.Helper.KnxFeedBackHelper;
import com.dorlelin.smartbridge.Helper.StaticValuesHelper;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;
import com.dorlelin.smartbridge.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import io.feeeei.circleseekbar.CircleSeekBar;

import java.util.List;

/**
 * List adapter for device cards; clicks on a card send the device's command in the background, and
 * the three receivers handle incoming feedback for each protocol.
 */
public class DeviceRecyclerViewAdapter extends RecyclerView.Adapter<DeviceRecyclerViewHolders> {
    public static String timer, fanMode, nightMode, sleepMode, hcMode, ncMode, modeValue,
            hour, targetTemperature, setMode;
    View layoutView;
    private static Context context;
    private List<Device> deviceList;
    static TextView temperatureSensorTextView, brightnessSensorTextView,
            motionSensorTextView, status,
            setValue, currentTemperatureTextView, dimmer;
    static CircleSeekBar seekBar, dimmerSeekBar;
    static SeekBar timerSeekBar;
    static ImageView comfortImageView, moonImageView, nightImageView, coldImageView, heatImageView,fanImageView;
    static SegmentedGroup timerSegmentedGroup, fanSegmentedGroup, sleepSegmentedGroup;
    static Button setButton;
    static TextView timerHourTextView;
    public static String powerState;
    static Device device;

    public DeviceRecyclerViewAdapter(Context context, List<Device> deviceList) {
        this.deviceList = deviceList;
        this.context = context;
    }

    @Override
    public DeviceRecyclerViewHolders onCreateViewHolder(ViewGroup parent, final int viewType) {
        // The layout depends only on the shared recyclerView string read at creation time, so
        // scene screens get the horizontal card and every other screen the default one.
        if (StringValuesHelper.getInstance().recyclerView.equals("New Scene") || StringValuesHelper.getInstance().recyclerView.equals("Scene Detail")) {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_device_horizontal_card_view_list, null);
        } else {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_device_card_view_list, null);
        }
        // the click listener sends the device command for the clicked card
        return new DeviceRecyclerViewHolders(layoutView, new DeviceOnItemClickListener() {
            @Override
            public void onItemClicked(final int id) {
                // On any other screen, for example a scene screen, a click sends nothing.
                if (StringValuesHelper.getInstance().recyclerView.equals("Favorite") || StringValuesHelper.getInstance().recyclerView.equals("Rooms")) { // commands are only sent from the favorite or rooms list
                    // Sending happens off the main thread because the sends below sleep between
                    // steps.
                    new Thread(new Runnable() { // at here we create a background thread
                        @Override
                        public void run() {
                            
                            // type 0: relay based devices, device type 3 is skipped
                            if (deviceList.get(id).getType() == 0 && deviceList.get(id).getDeviceType() != 3) { 
                                // Device types 6 to 10 map one to one onto relayModule's first
                                // argument 1 to 5; for example type 8 sends relayModule(context,
                                // 3, 2). These types use no binding id.
                                if (deviceList.get(id).getDeviceType() == 6) { 
                                    try {
                                        BroadcastService.getInstance().relayModule(context, 1, 2);
                                    } catch (Exception e) {

                                    }
                                } else if (deviceList.get(id).getDeviceType() == 7) {  
                                    try {
                                        BroadcastService.getInstance().relayModule(context, 2, 2);
                                    } catch (Exception e) {

                                    }
                                } else if (deviceList.get(id).getDeviceType() == 8) { 
                                    try {
                                        BroadcastService.getInstance().relayModule(context, 3, 2);
                                    } catch (Exception e) {

                                    }
                                } else if (deviceList.get(id).getDeviceType() == 9) {  
                                    try {
                                        BroadcastService.getInstance().relayModule(context, 4, 2);
                                    } catch (Exception e) {

                                    }
                                }else if (deviceList.get(id).getDeviceType() == 10){
                                    try {
                                        BroadcastService.getInstance().relayModule(context, 5, 2);
                                    } catch (Exception e) {

                                    }
                                }else if (deviceList.get(id).getDeviceType() == 11) {  
                                    try {
                                        // Type 11 always opens and never toggles, so repeated
                                        // clicks send the same command.
                                        BroadcastService.getInstance().openDevice(context, deviceList.get(id).getBindingId());
                                        Log.e("device toggle","toggled");
                                    } catch (Exception e) {

                                    }
                                } else {
                                    try {
                                        // All other relay devices toggle by binding id, so the
                                        // command needs no knowledge of the current state.
                                        BroadcastService.getInstance().toggleDevice(context, deviceList.get(id).getBindingId());
                                        Log.e("device toggle","toggled1");
                                    } catch (Exception e) {

                                    }
                                }
                            }
                            // type 2: A-Bus devices
                            if (deviceList.get(id).getType() == 2 && deviceList.get(id).getDeviceType() != 3) { 
                                try {
                                    // A-Bus type 4 sends with code "48" and every other A-Bus type
                                    // with "80", using the device's address and channel.
                                    if (deviceList.get(id).getDeviceType() == 4) {

                                        ABusBroadcastService.getInstance().toggleDevice(context, "48", deviceList.get(id).getAddress(), deviceList.get(id).getChannel()); 
                                        // The 70 ms pause runs after the send, so commands from
                                        // rapid clicks are spaced out on this thread.
                                        Thread.sleep(70);
                                    } else {
                                        ABusBroadcastService.getInstance().toggleDevice(context, "80", deviceList.get(id).getAddress(), deviceList.get(id).getChannel()); 
                                        Thread.sleep(70);
                                    }
                                } catch (Exception e) {

                                }

                            }
                            // type 1: KNX devices, toggled from the current card status
                            if (StringValuesHelper.getInstance().recyclerView.equals("Favorite")) { 
                                // Unlike A-Bus, KNX has no toggle here. The command is chosen from
                                // the card's displayed status, so a stale status sends the wrong
                                // command.
                                if (deviceList.get(id).getType() == 1 && deviceList.get(id).getDeviceType() != 3) { 
                                    try {
                                        if (deviceList.get(id).getDeviceType() == 2) { 

                                            // A reset and a 100 ms wait come before every KNX
                                            // command. If the wait is removed, the command can
                                            // follow the reset too closely.
                                            KnxBroadcastService.getInstance().reset(context);
                                            Thread.sleep(100);
                                            // A dimmer that shows "Off" is set to 255; any other
                                            // status, including a partial level, sends 0.
                                            if(StringHelper.getInstance().favoriteDeviceCardList.get(id).getStatus().equals("Off")){
                                                KnxBroadcastService.getInstance().dimmerDevice(context, deviceList.get(id).getBindingId(), "255");
                                            }else {
                                                KnxBroadcastService.getInstance().dimmerDevice(context, deviceList.get(id).getBindingId(), "0");
                                            }
                                        } else {
                                            KnxBroadcastService.getInstance().reset(context); 
                                            Thread.sleep(100);
                                            // Two separate ifs are used, so a status that is
                                            // neither "On" nor "Off" sends nothing after the
                                            // reset.
                                            if(StringHelper.getInstance().favoriteDeviceCardList.get(id).getStatus().equals("On")){
                                                KnxBroadcastService.getInstance().closeDevice(context, deviceList.get(id).getBindingId());
                                            }if(StringHelper.getInstance().favoriteDeviceCardList.get(id).getStatus().equals("Off")){
                                                KnxBroadcastService.getInstance().openDevice(context, deviceList.get(id).getBindingId());
                                            }
                                        }

                                    } catch (Exception e) {

                                    }

                                }

                            }if (StringValuesHelper.getInstance().recyclerView.equals("Rooms")) { 
                                // The Rooms screen reads roomDeviceCardList, which must stay
                                // index-aligned with deviceList.
                                if (deviceList.get(id).getType() == 1 && deviceList.get(id).getDeviceType() != 3) { 
                                    try {
                                        if (deviceList.get(id).getDeviceType() == 2) { 

                                            KnxBroadcastService.getInstance().reset(context);
                                            Thread.sleep(100);
                                            if(StringHelper.getInstance().roomDeviceCardList.get(id).getStatus().equals("Off")){
                                                KnxBroadcastService.getInstance().dimmerDevice(context, deviceList.get(id).getBindingId(), "255");
                                            }else {
                                                KnxBroadcastService.getInstance().dimmerDevice(context, deviceList.get(id).getBindingId(), "0");
                                            }
                                        } else {
                                            KnxBroadcastService.getInstance().reset(context); 
                                            Thread.sleep(100);
                                            if(StringHelper.getInstance().roomDeviceCardList.get(id).getStatus().equals("On")){
                                                KnxBroadcastService.getInstance().closeDevice(context, deviceList.get(id).getBindingId());
                                            }if(StringHelper.getInstance().roomDeviceCardList.get(id).getStatus().equals("Off")){
                                                KnxBroadcastService.getInstance().openDevice(context, deviceList.get(id).getBindingId());
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                    }).start(); //This is the end of our thread.
                }
            }

        });
    }

    /**
     * Receiver for the main bridge. A missing COMMAND extra throws a NullPointerException, which
     * the empty catch swallows, so such intents are ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {  
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getStringExtra("COMMAND").equals("KeyUartMessage")) {
                    String dataReceive = intent.getStringExtra("UartReceiverMessage");
                    // Main feedback is appended rather than replaced, so a message split across
                    // broadcasts can be rebuilt before feedBack() parses the buffer.
                    StringValuesHelper.getInstance().feedBackData = StringValuesHelper.getInstance().feedBackData + dataReceive; 
                    // feedBack() runs after the append, so it sees the newest data.
                    FeedBackHelper.getInstance().deviceFeedBack.feedBack(); 
                    StringHelper.getInstance().hexStringToByteArray(dataReceive); 
                    Log.e("deviceRVAdapterDR",dataReceive);
                }
                if (intent.getStringExtra("COMMAND").equals("FAILED")) {
                    String dataReceive = intent.getStringExtra("FAILED");
                    // A failed scene-mode-on triggers sceneModeOff, so the bridge does not stay in
                    // scene mode.
                    if (dataReceive.equals("SCENEMODEON")) {
                        BroadcastService.getInstance().sceneModeOff(context);
                    }
                }
            } catch (Exception e) {

            }
        }
    };
    /**
     * Receiver for KNX feedback. Each message replaces knxFeedBackData instead of being appended,
     * so only the latest frame reaches the KNX parser.
     */
    private BroadcastReceiver broadcastReceiverKnx = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getStringExtra("COMMAND").equals("KeyUartMessage")) {
                    String dataReceive = intent.getStringExtra("UartReceiverMessage");
                    StringValuesHelper.getInstance().knxFeedBackData = dataReceive;
                    KnxFeedBackHelper.getInstance().deviceFeedBack.feedBack(); 
                    StringHelper.getInstance().hexStringToByteArray(dataReceive);
                    Log.e("deviceRVAdapterDR",dataReceive);
                }
                if (intent.getStringExtra("COMMAND").equals("FAILED")) {
                    String dataReceive = intent.getStringExtra("FAILED");
                    if (dataReceive.equals("SCENEMODEON")) {
                        BroadcastService.getInstance().sceneModeOff(context);
                    }
                }
            } catch (Exception e) {

            }
        }
    };
    /**
     * Receiver for A-Bus feedback. Like KNX, each message replaces the previous data.
     */
    private BroadcastReceiver broadcastReceiverAbus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getStringExtra("COMMAND").equals("KeyUartMessage")) {
                    Log.e("abusBroadcastReceiver", intent.getStringExtra("COMMAND"));
                    String dataReceive = intent.getStringExtra("UartReceiverMessage");
                    // Log.e with a null message throws, so a missing UartReceiverMessage ends
                    // handling here, inside the try.
                    Log.e("dataReceive", dataReceive);
                    StringValuesHelper.getInstance().abusFeedBackData = dataReceive;
                    ABusFeedBackHelper.getInstance().deviceFeedBack.feedBack(); 
                    StringHelper.getInstance().hexStringToByteArray(dataReceive); 
                    Log.e("abusFeedBackData", StringValuesHelper.getInstance().abusFeedBackData);
                }
                if (intent.getStringExtra("COMMAND").equals("FAILED")) {
                    String dataReceive = intent.getStringExtra("FAILED");
                    if (dataReceive.equals("SCENEMODEON")) {
                        BroadcastService.getInstance().sceneModeOff(context);
                    }
                }
            } catch (Exception e) {

            }
        }
    };
}
