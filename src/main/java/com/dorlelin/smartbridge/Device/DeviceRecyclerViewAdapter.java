/*
 * Binds device cards in a RecyclerView for four list modes, chosen by the shared recyclerView
 * string in StringValuesHelper. Favorite and Rooms send commands to devices on three buses, the
 * two scene modes edit stored DeviceState entries without sending anything, and Add Devices shows
 * a circle or checked-circle icon. A card tap starts a background thread that toggles the device
 * through BroadcastService, ABusBroadcastService or KnxBroadcastService, and each KNX command is
 * preceded by reset and a 100 ms sleep. The detail icon of device types 2 to 5 opens a dialog from
 * the factory in StaticValuesHelper; live dialogs keep their views, the tapped device and the
 * chosen modes in static fields, and thermostat, sensor and KNX dimmer dialogs ask the device for
 * its state. The public static feedBack methods then write reported values into whichever views
 * the last dialog stored, and each position indexes deviceList together with the StringHelper card
 * or state lists, which must stay in step with it.
 */
package com.dorlelin.smartbridge.Device;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlelin.smartbridge.Manifest;
import com.dorlelin.smartbridge.BroadcastService.ABusBroadcastService.ABusBroadcastService;
import com.dorlelin.smartbridge.BroadcastService.DorlelinBroadcastService.BroadcastService;
import com.dorlelin.smartbridge.BroadcastService.KnxBroadcastService.KnxBroadcastService;
import com.dorlelin.smartbridge.DeviceState.DeviceState;
import com.dorlelin.smartbridge.Fragment.FavoriteFragment;
import com.dorlelin.smartbridge.Fragment.RoomsFragment;
import com.dorlelin.smartbridge.Helper.ABusFeedBackHelper;
import com.dorlelin.smartbridge.Helper.FeedBackHelper;
import com.dorlelin.smartbridge.Helper.KnxFeedBackHelper;
import com.dorlelin.smartbridge.Helper.StaticValuesHelper;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;
import com.dorlelin.smartbridge.HomeActivity;
import com.dorlelin.smartbridge.R;
import com.dorlelin.smartbridge.Room.RoomDataSource;

import info.hoang8f.android.segmented.SegmentedGroup;

import io.feeeei.circleseekbar.CircleSeekBar;

import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

/**
 * Each adapter has its own deviceList, but the context, the tapped device and all dialog views and
 * modes are static. Two adapters alive at once therefore share them: the last constructor call
 * sets the context for both, and the last dialog opened owns the views that the feedBack methods
 * write to.
 */
public class DeviceRecyclerViewAdapter extends RecyclerView.Adapter<DeviceRecyclerViewHolders> {
    /**
     * Dialog choices kept as strings until a Set or Save button sends or stores them. A dialog
     * resets or loads the ones it uses when it opens, its listeners overwrite them as the user
     * picks, and feedBackStateChange sets modeValue directly and fanMode, sleepMode, timer and
     * hour through the listeners of the controls it moves. fanMode holds 0 to 3 in the thermostat
     * dialog for DORLELIN_DEVICE but 85, 170 or 255 in the KNX one, so its meaning depends on
     * which dialog opened last.
     */
    public static String timer, fanMode, nightMode, sleepMode, hcMode, ncMode, modeValue,
            hour, targetTemperature, setMode;
    /**
     * Card view most recently inflated by onCreateViewHolder, not necessarily the one for the
     * position being bound. onBindViewHolder takes its context for DeviceDataSource and passes it
     * to the dialog factory's getViewMethod, so it must have been set by at least one
     * onCreateViewHolder call before any bind.
     */
    View layoutView;
    /**
     * Static so the static feedBack methods can read string resources; every constructor call
     * replaces it for all adapters. The dialog code casts it to HomeActivity to register
     * receivers, so when a thermostat, sensor or room dimmer dialog opens it must be a
     * HomeActivity, or the cast throws outside any try block.
     */
    private static Context context;
    /**
     * Rows shown by the adapter; position p here is read together with position p of whichever
     * StringHelper list the current mode uses, so the two must hold the same devices in the same
     * order.
     */
    private List<Device> deviceList;
    /**
     * Text views of the sensor, blinds and thermostat dialogs, assigned when such a dialog opens
     * and written by the static feedBack methods. Each stays null until a dialog that owns that
     * view has been opened, so a report that reaches a view no dialog has assigned throws.
     */
    static TextView temperatureSensorTextView, brightnessSensorTextView,
            motionSensorTextView, status,
            setValue, currentTemperatureTextView, dimmer;
    /**
     * Temperature slider of the last thermostat dialog. Its position is the temperature minus 5 in
     * every dialog here, so position 0 stands for 5 °C and position 17 for 22 °C.
     */
    static CircleSeekBar seekBar, dimmerSeekBar;
    /**
     * Timer slider of the last thermostat dialog on DORLELIN_DEVICE; a timer of 3 hours is shown
     * at progress 2, and progress 0 is the shortest, one hour.
     */
    static SeekBar timerSeekBar;
    /**
     * Mode icons of the last thermostat dialog. The DORLELIN_DEVICE layout uses cold, heat and
     * fan; the KNX layout uses cold, heat, comfort, night and moon, so the fields its layout lacks
     * keep views from an earlier dialog or stay null.
     */
    static ImageView comfortImageView, moonImageView, nightImageView, coldImageView, heatImageView,fanImageView;
    /**
     * Radio groups of the last thermostat dialog. RadioGroup.check fires the attached
     * OnCheckedChangeListener when the selection changes, which is how feedback that checks a
     * button also updates fanMode, sleepMode or timer.
     */
    static SegmentedGroup timerSegmentedGroup, fanSegmentedGroup, sleepSegmentedGroup;
    /**
     * Set button of the last thermostat dialog. In scene mode it is relabelled with the save
     * string and writes to the DeviceState entry instead of sending to the device.
     */
    static Button setButton;
    static TextView timerHourTextView;
    /**
     * Power flag that the thermostat Set button on DORLELIN_DEVICE sends back unchanged. Opening
     * the live dialog resets it to 0 and only feedBackStateChange changes it, to 1 when onOff is
     * 01, so a Set before any feedback sends 0.
     */
    public static String powerState;
    /**
     * Device whose detail icon was last tapped in the favorite or room list.
     * knxFeedBackStateChange matches incoming group addresses against its data points and the
     * ABUS_DEVICE thermostat dialog reads its setDp, so it must be set before either runs; scene
     * dialogs do not assign it.
     */
    static Device device;

    /**
     * Stores the caller's list itself rather than a copy, so the caller and the adapter see the
     * same rows; the static context is replaced for every adapter instance, not just this one.
     */
    public DeviceRecyclerViewAdapter(Context context, List<Device> deviceList) {
        this.deviceList = deviceList;
        this.context = context;
    }

    /**
     * Picks the card layout from the mode string at the time the holder is created: the horizontal
     * scene layout for New Scene and Scene Detail, the vertical one for every other mode. The new
     * view also replaces layoutView, and the holder gets a click listener that acts on the
     * position it is handed.
     */
    @Override
    public DeviceRecyclerViewHolders onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Holders keep the layout chosen here when they are later reused for other rows, so the
        // mode string must be set before the RecyclerView starts creating holders for a list.
        if (StringValuesHelper.getInstance().recyclerView.equals("New Scene") || StringValuesHelper.getInstance().recyclerView.equals("Scene Detail")) {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_device_horizontal_card_view_list, null);
        } else {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_device_card_view_list, null);
        }
        // the click listener sends the device command for the clicked card
        return new DeviceRecyclerViewHolders(layoutView, new DeviceOnItemClickListener() {
            // Runs for a tap on a card, with the adapter position handed in by the holder. The
            // mode string is read when the tap arrives: only favorite and room lists send
            // anything, and taps in scene or add-device lists do nothing here. Each tap starts its
            // own thread, so two quick taps produce two threads whose commands may interleave on
            // the bus.
            @Override
            public void onItemClicked(final int position) {
                if (StringValuesHelper.getInstance().recyclerView.equals("Favorite") || StringValuesHelper.getInstance().recyclerView.equals("Rooms")) { // commands are only sent from the favorite or rooms list
                    new Thread(new Runnable() { // at here we create a background thread
                        // The three bus checks in the body are separate if statements, each
                        // evaluated on every tap, and each send sits in its own try block with an
                        // empty catch, so a failing send leaves no trace and the thread simply
                        // ends.
                        @Override
                        public void run() {
                            
                            // type 0: relay based devices, device type 3 is skipped
                            if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE && deviceList.get(position).getDeviceType() != 3) { 
                                // Device types 6 to 10 on DORLELIN_DEVICE call relayModule with
                                // their own index as the first argument and 2 as the second: 6
                                // gives (1, 2), 7 gives (2, 2), and so on up to 10 giving (5, 2).
                                if (deviceList.get(position).getDeviceType() == 6) { 
                                    try {
                                        BroadcastService.getInstance().relayModule(context, 1, 2);
                                    } catch (Exception e) {

                                    }
                                } else if (deviceList.get(position).getDeviceType() == 7) {  
                                    try {
                                        BroadcastService.getInstance().relayModule(context, 2, 2);
                                    } catch (Exception e) {

                                    }
                                } else if (deviceList.get(position).getDeviceType() == 8) { 
                                    try {
                                        BroadcastService.getInstance().relayModule(context, 3, 2);
                                    } catch (Exception e) {

                                    }
                                } else if (deviceList.get(position).getDeviceType() == 9) {  
                                    try {
                                        BroadcastService.getInstance().relayModule(context, 4, 2);
                                    } catch (Exception e) {

                                    }
                                }else if (deviceList.get(position).getDeviceType() == 10){
                                    try {
                                        BroadcastService.getInstance().relayModule(context, 5, 2);
                                    } catch (Exception e) {

                                    }
                                }else if (deviceList.get(position).getDeviceType() == 11) {  
                                    // Type 11 calls openDevice rather than a toggle, so tapping
                                    // such a card again sends the same open command again; every
                                    // other type that reaches the final else calls toggleDevice
                                    // with the binding id.
                                    try {
                                        BroadcastService.getInstance().openDevice(context, deviceList.get(position).getBindingId());
                                        Log.e("device toggle","toggled");
                                    } catch (Exception e) {

                                    }
                                } else {
                                    try {
                                        BroadcastService.getInstance().toggleDevice(context, deviceList.get(position).getBindingId());
                                        Log.e("device toggle","toggled1");
                                    } catch (Exception e) {

                                    }
                                }
                            }
                            // type 2: A-Bus devices
                            if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().ABUS_DEVICE && deviceList.get(position).getDeviceType() != 3) { 
                                try {
                                    // On ABUS_DEVICE, device type 4 is toggled with the code 48
                                    // and every other type with 80, in both cases with the
                                    // device's address and channel.
                                    if (deviceList.get(position).getDeviceType() == 4) {

                                        ABusBroadcastService.getInstance().toggleDevice(context, "48", deviceList.get(position).getAddress(), deviceList.get(position).getChannel()); 
                                        // The 70 ms sleep holds this background thread after each
                                        // send before it goes on to the KNX checks; an interrupt
                                        // during the sleep ends in the empty catch.
                                        Thread.sleep(70);
                                    } else {
                                        ABusBroadcastService.getInstance().toggleDevice(context, "80", deviceList.get(position).getAddress(), deviceList.get(position).getChannel()); 
                                        Thread.sleep(70);
                                    }
                                } catch (Exception e) {

                                }

                            }
                            // type 1: KNX devices, toggled from the current card status
                            if (StringValuesHelper.getInstance().recyclerView.equals("Favorite")) { 
                                // KNX commands depend on the status text stored for the card, so
                                // in the favorite list they read favoriteDeviceCardList at the
                                // same position as deviceList; the status is the one shown when
                                // the tap arrived, not a fresh reading.
                                if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE && deviceList.get(position).getDeviceType() != 3) { 
                                    try {
                                        // Device type 2 on KNX is driven to an end value rather
                                        // than toggled: a card whose status is exactly Off is sent
                                        // 255, and any other status, Unreachable or a level
                                        // included, is sent 0.
                                        if (deviceList.get(position).getDeviceType() == 2) { 

                                            // Every KNX command in this class is preceded by reset
                                            // and a 100 ms sleep; here the sleep runs on the tap's
                                            // background thread.
                                            KnxBroadcastService.getInstance().reset(context);
                                            Thread.sleep(100);
                                            if(StringHelper.getInstance().favoriteDeviceCardList.get(position).getStatus().equals("Off")){
                                                KnxBroadcastService.getInstance().dimmerDevice(context, deviceList.get(position).getBindingId(), "255");
                                            }else {
                                                KnxBroadcastService.getInstance().dimmerDevice(context, deviceList.get(position).getBindingId(), "0");
                                            }
                                        } else {
                                            // Other KNX device types test the status against On
                                            // and Off in two separate ifs: On sends closeDevice,
                                            // Off sends openDevice, and any other status, such as
                                            // Unreachable, sends nothing after the reset.
                                            KnxBroadcastService.getInstance().reset(context); 
                                            Thread.sleep(100);
                                            if(StringHelper.getInstance().favoriteDeviceCardList.get(position).getStatus().equals("On")){
                                                KnxBroadcastService.getInstance().closeDevice(context, deviceList.get(position).getBindingId());
                                            }if(StringHelper.getInstance().favoriteDeviceCardList.get(position).getStatus().equals("Off")){
                                                KnxBroadcastService.getInstance().openDevice(context, deviceList.get(position).getBindingId());
                                            }
                                        }

                                    } catch (Exception e) {

                                    }

                                }

                            }if (StringValuesHelper.getInstance().recyclerView.equals("Rooms")) { 
                                // Room-list twin of the favorite block, reading the status from
                                // roomDeviceCardList instead; the mode string cannot equal both
                                // Favorite and Rooms, so only one of the two blocks runs.
                                if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE && deviceList.get(position).getDeviceType() != 3) { 
                                    try {
                                        if (deviceList.get(position).getDeviceType() == 2) { 

                                            KnxBroadcastService.getInstance().reset(context);
                                            Thread.sleep(100);
                                            if(StringHelper.getInstance().roomDeviceCardList.get(position).getStatus().equals("Off")){
                                                KnxBroadcastService.getInstance().dimmerDevice(context, deviceList.get(position).getBindingId(), "255");
                                            }else {
                                                KnxBroadcastService.getInstance().dimmerDevice(context, deviceList.get(position).getBindingId(), "0");
                                            }
                                        } else {
                                            KnxBroadcastService.getInstance().reset(context); 
                                            Thread.sleep(100);
                                            if(StringHelper.getInstance().roomDeviceCardList.get(position).getStatus().equals("On")){
                                                KnxBroadcastService.getInstance().closeDevice(context, deviceList.get(position).getBindingId());
                                            }if(StringHelper.getInstance().roomDeviceCardList.get(position).getStatus().equals("Off")){
                                                KnxBroadcastService.getInstance().openDevice(context, deviceList.get(position).getBindingId());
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
     * Receiver for the KeyUartReceiveBrodcastReceiver action. A KeyUartMessage hands the payload
     * to FeedBackHelper's deviceFeedBack, and a FAILED intent whose FAILED extra is SCENEMODEON
     * turns scene mode off. When the COMMAND extra is absent, getStringExtra returns null, the
     * equals call throws, and the catch drops the intent.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {  
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Both command checks run for each intent; since COMMAND holds one value, at most
                // one of them matches.
                if (intent.getStringExtra("COMMAND").equals("KeyUartMessage")) {
                    String dataReceive = intent.getStringExtra("UartReceiverMessage");
                    // This receiver appends, so two payloads ab and cd leave abcd in feedBackData;
                    // the KNX and ABUS_DEVICE receivers replace their field with each payload
                    // instead.
                    StringValuesHelper.getInstance().feedBackData = StringValuesHelper.getInstance().feedBackData + dataReceive; 
                    FeedBackHelper.getInstance().deviceFeedBack.feedBack(); 
                    StringHelper.getInstance().hexStringToByteArray(dataReceive); 
                    Log.e("deviceRVAdapterDR",dataReceive);
                }
                // The context used in this block is the onReceive parameter, which hides the
                // static field of the same name; only the SCENEMODEON failure gets a reaction,
                // other FAILED values are ignored.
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
     * Receiver for the KNX action with the same two commands; it differs from the one above only
     * in replacing knxFeedBackData and calling KnxFeedBackHelper's deviceFeedBack.
     */
    private BroadcastReceiver broadcastReceiverKnx = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getStringExtra("COMMAND").equals("KeyUartMessage")) {
                    String dataReceive = intent.getStringExtra("UartReceiverMessage");
                    // knxFeedBackData holds only the latest payload, so the feedBack call that
                    // follows must read it before another intent arrives and overwrites it.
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
     * Receiver for the ABUS_DEVICE action: replaces abusFeedBackData with each payload, hands it
     * to ABusFeedBackHelper, and logs the command and data around that call.
     */
    private BroadcastReceiver broadcastReceiverAbus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getStringExtra("COMMAND").equals("KeyUartMessage")) {
                    Log.e("abusBroadcastReceiver", intent.getStringExtra("COMMAND"));
                    String dataReceive = intent.getStringExtra("UartReceiverMessage");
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

    /**
     * Fills one holder in one of four modes chosen by the mode string: Favorite, Rooms, the two
     * scene modes, and Add Devices. The mode checks are separate ifs, so a mode string matching
     * none leaves the holder with what an earlier bind set. In the favorite and room lists the
     * selected icon gets a detail dialog for device types 2 to 5; the listeners capture this
     * position, so they act on whatever sits at that position when tapped.
     */
    @Override
    public void onBindViewHolder(final DeviceRecyclerViewHolders holder, final int position) {
        // A new DeviceDataSource is built on every bind from layoutView's context; only the
        // ABUS_DEVICE thermostat Set buttons use it, to store the chosen temperature.
        final DeviceDataSource deviceDataSource = new DeviceDataSource(layoutView.getContext());
        // Favorite mode reads every shown value from StringHelper's favoriteDeviceCardList at this
        // position and uses deviceList only for the bus type, device type and the identifiers sent
        // to devices.
        if (StringValuesHelper.getInstance().recyclerView.equals("Favorite")) {
            holder.cardView.setCardBackgroundColor(StringHelper.getInstance().favoriteDeviceCardList.get(position).getCardView());
            // getIcon picks the image from the card's stored photo name together with the device
            // type list that StringHelper derives from the device.
            holder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().favoriteDeviceCardList.get(position).getDevicePhoto(), context, StringHelper.getInstance().getDeviceTypeList(deviceList.get(position), context)));
            holder.deviceName.setText(WordUtils.capitalize(StringHelper.getInstance().favoriteDeviceCardList.get(position).getDeviceName()));
            holder.roomName.setText(WordUtils.capitalize(StringHelper.getInstance().favoriteDeviceCardList.get(position).getRoomName()));

            // DORLELIN_DEVICE cards hide both the bus badge and the set value, KNX cards show the
            // KNX badge without a value, and any other bus type falls to the final branch, which
            // shows the ABUS_DEVICE badge and the card's stored set value. Each branch sets
            // visibility both ways because a recycled holder may carry another bus's state.
            if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE) {
                holder.type.setVisibility(View.INVISIBLE);
                holder.setValue.setVisibility(View.INVISIBLE);
            } else if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE) {
                holder.type.setImageResource(R.drawable.knx);
                holder.type.setVisibility(View.VISIBLE);
                holder.setValue.setVisibility(View.INVISIBLE);
            } else {
                holder.type.setImageResource(R.drawable.abus);
                holder.type.setVisibility(View.VISIBLE);
                holder.setValue.setVisibility(View.VISIBLE);
                holder.setValue.setText(StringHelper.getInstance().favoriteDeviceCardList.get(position).getSetValue());
            }


            // Device types 3, 11 and 12 hide the status line; every other type shows it, set
            // explicitly for the same recycling reason.
            if (deviceList.get(position).getDeviceType() == 3 || deviceList.get(position).getDeviceType() == 11 || deviceList.get(position).getDeviceType() == 12)
                holder.status.setVisibility(View.INVISIBLE);
            else
                holder.status.setVisibility(View.VISIBLE);

            // Status text comes in three forms. A type 4 card whose status is neither On nor Off
            // shows that text as stored; a type 2 card is handled next; every other card maps On,
            // Off and Unreachable to localised strings and shows nothing for any other text. A
            // type 4 card with status Unreachable therefore takes the first branch and shows
            // Unreachable unlocalised, though still in red from the colour rule below.
            if (deviceList.get(position).getDeviceType() == 4 && !StringHelper.getInstance().favoriteDeviceCardList.get(position).getStatus().equals("On") && !StringHelper.getInstance().favoriteDeviceCardList.get(position).getStatus().equals("Off"))
                holder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(position).getStatus());
            else if (deviceList.get(position).getDeviceType() == 2) {
                // A type 2 status other than On or Off is taken as a level and drawn in orange
                // (241, 148, 51), the same colour the thermostat slider uses for heat; On and Off
                // are localised and black.
                if (!StringHelper.getInstance().favoriteDeviceCardList.get(position).getStatus().equals("On") && !StringHelper.getInstance().favoriteDeviceCardList.get(position).getStatus().equals("Off")) {
                    holder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(position).getStatus());
                    holder.status.setTextColor(Color.rgb(241, 148, 51));
                } else {
                    holder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(position).getStatus().equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    holder.status.setTextColor(Color.BLACK);
                }
            } else
                holder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(position).getStatus().equals("On") ? context.getResources().getString(R.string.on) : StringHelper.getInstance().favoriteDeviceCardList.get(position).getStatus().equals("Off") ? context.getResources().getString(R.string.off) : StringHelper.getInstance().favoriteDeviceCardList.get(position).getStatus().equals("Unreachable") ? context.getResources().getString(R.string.unreachable) : "");

            // Colour and weight are reset on every bind because recycled holders keep the previous
            // card's styling. Unreachable is red and normal weight; a verbatim type 4 status is
            // red and bold; type 2 keeps the colour its text branch chose above.
            if (StringHelper.getInstance().favoriteDeviceCardList.get(position).getStatus().equals("Unreachable")) {
                holder.status.setTextColor(Color.RED);
                holder.status.setTypeface(holder.status.getTypeface(), Typeface.NORMAL);
            } else {
                if (deviceList.get(position).getDeviceType() == 4 && !StringHelper.getInstance().favoriteDeviceCardList.get(position).getStatus().equals("On") && !StringHelper.getInstance().favoriteDeviceCardList.get(position).getStatus().equals("Off")) {
                    holder.status.setTextColor(Color.RED);
                    holder.status.setTypeface(holder.status.getTypeface(), Typeface.BOLD);
                } else {
                    if (deviceList.get(position).getDeviceType() != 2)
                        holder.status.setTextColor(Color.BLACK);
                    holder.status.setTypeface(holder.status.getTypeface(), Typeface.NORMAL);
                }
            }


            // The detail icon is visible only for selected cards, and its image is set by bus in
            // both branches, so only visibility depends on selection; a bus type matching none of
            // the three constants keeps whatever image the holder had.
            if (StringHelper.getInstance().favoriteDeviceCardList.get(position).getSelected()) {
                holder.selected.setVisibility(View.VISIBLE);
                if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE)
                    holder.selected.setImageResource(R.drawable.more);
                if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE)
                    holder.selected.setImageResource(R.drawable.knx_more);
                if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().ABUS_DEVICE)
                    holder.selected.setImageResource(R.drawable.abus_more);
            } else {
                holder.selected.setVisibility(View.INVISIBLE);
                if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE)
                    holder.selected.setImageResource(R.drawable.more);
                if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE)
                    holder.selected.setImageResource(R.drawable.knx_more);
                if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().ABUS_DEVICE)
                    holder.selected.setImageResource(R.drawable.abus_more);
            }


            // Type 2 opens a dimmer dialog: KNX inflates its own layout, every other bus the
            // SmartBridge one.
            if (deviceList.get(position).getDeviceType() == 2) {
                // The type 2 dialog records the tapped device, gets its view and dialog from the
                // factory, sizes the window, asks a KNX device for its current value, and then
                // sends a dimming value on every slider change, so a drag from 0 to 100 can send
                // many commands.
                holder.selected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // device is written first so that knxFeedBackStateChange, which compares
                        // group addresses with this device's data points, refers to this card when
                        // reports arrive.
                        device = deviceList.get(position);
                        LayoutInflater layoutInflater = LayoutInflater.from(context);
                        View promptView = null;
                        // Exactly one of these two checks is true, so promptView is always
                        // assigned: KNX cards get knx_dimmer_detail_dialog and every other bus
                        // dimmer_detail_dialog.
                        if (deviceList.get(position).getType() != StaticValuesHelper.getInstance().KNX_DEVICE)
                            promptView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(context, layoutView, layoutInflater, R.layout.dimmer_detail_dialog);
                        if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE)
                            promptView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(context, layoutView, layoutInflater, R.layout.knx_dimmer_detail_dialog);
                        // The dialog is taken from the factory after the view was requested from
                        // it, and the size and background are applied to that dialog's window.
                        Dialog dialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        // The window is a square: half the window height on a tablet, four
                        // sevenths of it on a phone. A phone window 1920 pixels tall gives 1920 *
                        // 4 / 7 = 1097 pixels after integer division; a tablet window 1200 pixels
                        // tall gives 600.
                        if (StringHelper.getInstance().isTablet(context)) {
                            int value = StringHelper.getInstance().getWindowHeight(windowManager) / 2;
                            dialog.getWindow().setLayout(value, value);
                        } else {
                            int value = StringHelper.getInstance().getWindowHeight(windowManager) * 4 / 7;
                            dialog.getWindow().setLayout(value, value);
                        }
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // This dimmer is a local variable that hides the static field of the same
                        // name; the slider listener below updates this local view.
                        TextView dimmer = (TextView) promptView.findViewById(R.id.dimmerTextView);
                        CircleSeekBar progress = (CircleSeekBar) promptView.findViewById(R.id.seekbar);

                        // Only KNX dimmers ask for their current value here, through the feedback
                        // data point; the request runs on a new thread, which keeps the 100 ms
                        // sleep off the click handler's thread.
                        if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE) {
                            Thread t = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        KnxBroadcastService.getInstance().reset(context);
                                        sleep(100);
                                        KnxBroadcastService.getInstance().stateDevice(context, deviceList.get(position).getFeedBackDp());
                                    } catch (Exception ignored) {
                                    }
                                }
                            };
                            t.start();
                        }
                        // Every change the slider reports triggers a send; there is no wait for
                        // the user to release it.
                        progress.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {

                            @Override
                            public void onChanged(CircleSeekBar seekbar, int curValue) {
                                try {
                                    // The label shows the raw slider value with the brightness
                                    // suffix before any bus scaling, and it changes even if the
                                    // send that follows throws into the empty catch.
                                    dimmer.setText(curValue + context.getResources().getString(R.string.brightness));
                                    // the 0-100 slider is scaled onto each bus's own dimming range
                                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE) {
                                        // DORLELIN_DEVICE gets 0 for 0 and 30 + v * 7 / 10 with
                                        // integer division for any other slider value v: 1 sends
                                        // 30, 15 sends 40, 50 sends 65 and 100 sends 100, so
                                        // values 1 to 29 are never sent.
                                        if (curValue == 0)
                                            BroadcastService.getInstance().dimmerDevice(context, deviceList.get(position).getBindingId(), String.valueOf(0));
                                        else
                                            BroadcastService.getInstance().dimmerDevice(context, deviceList.get(position).getBindingId(), String.valueOf(30 + (curValue * 7 / 10)));
                                    }
                                    // KNX gets 0 for 0 and 55 + v * 20 / 10, that is 55 + 2v, for
                                    // any other v: 1 sends 57, 50 sends 155 and 100 sends 255. The
                                    // reset and 100 ms sleep run on the thread that delivers the
                                    // slider event; only these two buses are sent a value here.
                                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE) {
                                        if (curValue == 0) {
                                            KnxBroadcastService.getInstance().reset(context);
                                            Thread.sleep(100);
                                            KnxBroadcastService.getInstance().dimmerDevice(context, deviceList.get(position).getBindingId(), String.valueOf(0));
                                        } else {
                                            KnxBroadcastService.getInstance().reset(context);
                                            Thread.sleep(100);
                                            KnxBroadcastService.getInstance().dimmerDevice(context, deviceList.get(position).getBindingId(), String.valueOf(55 + (curValue * 20 / 10)));
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    }
                });
            }

            // Type 3 cards open a three-button dialog that sends open, stop and close to the
            // card's bus. Its text view goes into the static status field, so feedBackStateChange
            // can later write the stop string there when a report carries neither thermostat nor
            // sensor data.
            if (deviceList.get(position).getDeviceType() == 3) {
                holder.selected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        device = deviceList.get(position);
                        LayoutInflater layoutInflater = LayoutInflater.from(context);
                        // The blinds dialog has no receivers and no state request; the buttons
                        // only send and update the text.
                        View promptView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(context, layoutView, layoutInflater, R.layout.blinds_curtain_shutter_detail_dialog);
                        Dialog dialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        CardView openCardButton = (CardView) promptView.findViewById(R.id.up);
                        CardView stopCardButton = (CardView) promptView.findViewById(R.id.stop);
                        CardView closeCardButton = (CardView) promptView.findViewById(R.id.down);
                        status = (TextView) promptView.findViewById(R.id.blinds_curtain_shutter_text_view);
                        // On a tablet the dialog is a sixth of the window width wide and a third
                        // of its height tall, and each button a square a sixth of the width: a
                        // 1920 by 1200 window gives a 320 by 400 dialog with 320 pixel buttons. On
                        // a phone the width is a quarter and the height a half, so 1080 by 1920
                        // gives a 270 by 960 dialog with 270 pixel buttons.
                        if (StringHelper.getInstance().isTablet(context)) {
                            int value = StringHelper.getInstance().getWindowHeight(windowManager) / 3;
                            int width = StringHelper.getInstance().getWindowWidth(windowManager) / 6;
                            dialog.getWindow().setLayout(width, value);
                            openCardButton.getLayoutParams().height = width;
                            openCardButton.getLayoutParams().width = width;
                            stopCardButton.getLayoutParams().height = width;
                            stopCardButton.getLayoutParams().width = width;
                            closeCardButton.getLayoutParams().height = width;
                            closeCardButton.getLayoutParams().width = width;
                        } else {
                            int value = StringHelper.getInstance().getWindowHeight(windowManager) * 2 / 4;
                            int width = StringHelper.getInstance().getWindowWidth(windowManager) / 4;
                            dialog.getWindow().setLayout(width, value);
                            openCardButton.getLayoutParams().height = width;
                            openCardButton.getLayoutParams().width = width;
                            stopCardButton.getLayoutParams().height = width;
                            stopCardButton.getLayoutParams().width = width;
                            closeCardButton.getLayoutParams().height = width;
                            closeCardButton.getLayoutParams().width = width;
                        }
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        openCardButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The text changes before the command is sent, so it reads opening
                                // even when the send throws into the empty catch.
                                status.setText(context.getResources().getString(R.string.opening));
                                try {
                                    // Only the DORLELIN_DEVICE path also records open on the
                                    // favorite card model; the other buses leave the card status
                                    // as it was.
                                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE) {
                                        BroadcastService.getInstance().openDevice(context, deviceList.get(position).getBindingId());
                                        StringHelper.getInstance().favoriteDeviceCardList.get(position).setStatus("open");
                                    }
                                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().ABUS_DEVICE)
                                        ABusBroadcastService.getInstance().openDevice(context, "80", deviceList.get(position).getAddress(), deviceList.get(position).getChannel());
                                    // On KNX the open button calls closeDevice with the binding id
                                    // and the close button calls openDevice, each after the reset
                                    // pause, which runs on the click handler's thread.
                                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE) {
                                        KnxBroadcastService.getInstance().reset(context);
                                        Thread.sleep(100);
                                        KnxBroadcastService.getInstance().closeDevice(context, deviceList.get(position).getBindingId());
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });
                        // Stop uses stopBlindsCurtainShutterDevice with the binding id on
                        // DORLELIN_DEVICE, stopDevice with code 80 and the address and channel on
                        // ABUS_DEVICE, and on KNX the separate stop data point from getStopDp
                        // instead of the binding id.
                        stopCardButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                status.setText(context.getResources().getString(R.string.stop));
                                try {
                                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE)
                                        BroadcastService.getInstance().stopBlindsCurtainShutterDevice(context, deviceList.get(position).getBindingId());
                                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().ABUS_DEVICE)
                                        ABusBroadcastService.getInstance().stopDevice(context, "80", deviceList.get(position).getAddress(), deviceList.get(position).getChannel());
                                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE) {
                                        KnxBroadcastService.getInstance().reset(context);
                                        Thread.sleep(100);
                                        KnxBroadcastService.getInstance().stopBlindsCurtainShutterDevice(context, deviceList.get(position).getStopDp());
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });
                        // Close mirrors open: DORLELIN_DEVICE sends closeDevice and records close
                        // on the favorite card, ABUS_DEVICE sends closeDevice with code 80, and
                        // KNX calls openDevice after the reset pause.
                        closeCardButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                status.setText(context.getResources().getString(R.string.closing));
                                try {
                                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE) {
                                        BroadcastService.getInstance().closeDevice(context, deviceList.get(position).getBindingId());
                                        StringHelper.getInstance().favoriteDeviceCardList.get(position).setStatus("close");
                                    }
                                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().ABUS_DEVICE)
                                        ABusBroadcastService.getInstance().closeDevice(context, "80", deviceList.get(position).getAddress(), deviceList.get(position).getChannel());
                                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE) {
                                        KnxBroadcastService.getInstance().reset(context);
                                        Thread.sleep(100);
                                        KnxBroadcastService.getInstance().openDevice(context, deviceList.get(position).getBindingId());
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    }
                });
            }

            // Type 4 cards open a thermostat dialog whose layout and behaviour depend on the bus;
            // the three bus blocks are separate ifs, so a bus type matching no constant gets no
            // dialog. Each variant stores its views in the static fields, registers the three
            // feedback receivers and asks the device for its state.
            if (deviceList.get(position).getDeviceType() == 4) {
                holder.selected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        device = deviceList.get(position);


                        // The DORLELIN_DEVICE dialog collects power, mode, fan, sleep, timer, hour
                        // and set temperature in static strings and sends them together from the
                        // Set button; moving a control sends nothing.
                        if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE) {
                            LayoutInflater layoutInflater = LayoutInflater.from(context);
                            View promptView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(context, layoutView, layoutInflater, R.layout.thermostat_detail_dialog);
                            Dialog dialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                            // A tablet uses half the window height for a square dialog; a phone
                            // uses the full window width, so a 1080 pixel wide phone gets a 1080
                            // by 1080 dialog.
                            if (StringHelper.getInstance().isTablet(context)) {
                                int value = StringHelper.getInstance().getWindowHeight(windowManager) / 2;
                                dialog.getWindow().setLayout(value, value);
                            } else {
                                int value = StringHelper.getInstance().getWindowWidth(windowManager);
                                dialog.getWindow().setLayout(value, value);
                            }

                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Defaults used until feedback or the user changes them: heat mode 1,
                            // fan 0, sleep 0, timer 0, one hour, 5 °C and power 0; a Set pressed
                            // before the device answers sends exactly these.
                            modeValue = "1";
                            fanMode = "0";
                            sleepMode = "0";
                            timer = "0";
                            hour = "1";
                            targetTemperature = "5";
                            powerState = "0";

                            // The views go into static fields rather than locals because
                            // feedBackStateChange writes the device's reported state into them.
                            seekBar = (CircleSeekBar) promptView.findViewById(R.id.seekbar);
                            setValue = (TextView) promptView.findViewById(R.id.setValue);
                            coldImageView = (ImageView) promptView.findViewById(R.id.cold);
                            heatImageView = (ImageView) promptView.findViewById(R.id.heat);
                            fanImageView = (ImageView) promptView.findViewById(R.id.fan);
                            fanSegmentedGroup = (SegmentedGroup) promptView.findViewById(R.id.fan_segmented);
                            sleepSegmentedGroup = (SegmentedGroup) promptView.findViewById(R.id.sleep_segmented);
                            timerSegmentedGroup = (SegmentedGroup) promptView.findViewById(R.id.timer_segmented);
                            timerHourTextView = (TextView) promptView.findViewById(R.id.timer_hour);
                            timerSeekBar = (SeekBar) promptView.findViewById(R.id.timer_seekbar);
                            setButton = (Button) promptView.findViewById(R.id.set);
                            currentTemperatureTextView = (TextView) promptView.findViewById(R.id.current);

                            // Passing Manifest.permission.FEEDBACK as the broadcast permission
                            // means only senders holding that permission can deliver to these
                            // receivers; they are registered on the HomeActivity the context is
                            // cast to, each time this dialog opens.
                            IntentFilter filter = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiver);
                            IntentFilter filterKnx = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiverKNX);
                            IntentFilter filterAbus = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiverAbus);
                            ((HomeActivity) context).registerReceiver(broadcastReceiver, filter, Manifest.permission.FEEDBACK, null);
                            ((HomeActivity) context).registerReceiver(broadcastReceiverKnx, filterKnx, Manifest.permission.FEEDBACK, null);
                            ((HomeActivity) context).registerReceiver(broadcastReceiverAbus, filterAbus, Manifest.permission.FEEDBACK, null);

                            // The state request goes out after the receivers are registered, so a
                            // reply broadcast cannot arrive before anything listens for it.
                            try {
                                BroadcastService.getInstance().thermostatStateDevice(context, deviceList.get(position).getBindingId());
                            } catch (Exception ignored) {
                            }
                            // Slider position p stands for p + 5 degrees: position 0 stores 5 and
                            // position 17 stores 22 in targetTemperature.
                            seekBar.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {

                                @Override
                                public void onChanged(CircleSeekBar seekbar, int curValue) {
                                    setValue.setText((curValue + 5) + "\u00b0C");
                                    targetTemperature = String.valueOf(curValue + 5);
                                }
                            });
                            // The three mode icons act as one choice: each click lights one icon,
                            // dims the other two, recolours the slider and stores 0 for cold, 1
                            // for heat or 2 for fan in modeValue.
                            coldImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    heatImageView.setImageResource(R.drawable.off_heat);
                                    coldImageView.setImageResource(R.drawable.cold);
                                    fanImageView.setImageResource(R.drawable.off_therm_fan);
                                    seekBar.setReachedColor(Color.rgb(2, 102, 175));
                                    seekBar.setPointerColor(Color.rgb(167, 208, 239));
                                    modeValue = "0";
                                }
                            });
                            heatImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    heatImageView.setImageResource(R.drawable.heat);
                                    coldImageView.setImageResource(R.drawable.off_cold);
                                    fanImageView.setImageResource(R.drawable.off_therm_fan);
                                    seekBar.setReachedColor(Color.rgb(241, 148, 51));
                                    seekBar.setPointerColor(Color.rgb(255, 206, 150));
                                    modeValue = "1";
                                }
                            });
                            fanImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    heatImageView.setImageResource(R.drawable.off_heat);
                                    coldImageView.setImageResource(R.drawable.off_cold);
                                    fanImageView.setImageResource(R.drawable.therm_fan);
                                    seekBar.setReachedColor(Color.rgb(43, 167, 255));
                                    seekBar.setPointerColor(Color.rgb(201, 232, 255));
                                    modeValue = "2";
                                }
                            });
                            // Fan buttons store 0 to 3 for low, medium, high and auto; the digit
                            // is appended to modeValue when sent rather than sent on its own.
                            fanSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                    switch (i) {
                                        case R.id.low:
                                            fanMode = "0";
                                            break;
                                        case R.id.medium:
                                            fanMode = "1";
                                            break;
                                        case R.id.high:
                                            fanMode = "2";
                                            break;
                                        case R.id.auto:
                                            fanMode = "3";
                                            break;
                                    }
                                }
                            });
                            // Sleep stores 0 or 1 and the timer group 0, 1 or 2; an id not listed
                            // in a switch leaves the previous value.
                            sleepSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                    switch (i) {
                                        case R.id.sleep_off:
                                            sleepMode = "0";
                                            break;
                                        case R.id.sleep_on:
                                            sleepMode = "1";
                                            break;
                                    }
                                }
                            });
                            timerSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                    switch (i) {
                                        case R.id.timer_off:
                                            timer = "0";
                                            break;
                                        case R.id.timer_on:
                                            timer = "1";
                                            break;
                                        case R.id.timer_null:
                                            timer = "2";
                                            break;
                                    }
                                }
                            });
                            // Label and hour follow the slider as i + 1, so the slider can never
                            // store 0 hours; only onProgressChanged does any work.
                            timerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                    timerHourTextView.setText(String.valueOf(i + 1) + "H");
                                    hour = String.valueOf(i + 1);
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {

                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {

                                }
                            });
                            // Set sends everything in one thermostatDevice call, with mode and fan
                            // joined by string concatenation: heat with high fan sends 12 and cold
                            // with auto sends 03. powerState is not changed by any control in this
                            // dialog, so it carries what the last feedback reported.
                            setButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        Log.e("thermostatPowerState", powerState);
                                        BroadcastService.getInstance().thermostatDevice(context, deviceList.get(position).getBindingId(), powerState, modeValue + fanMode, sleepMode, targetTemperature, timer, hour);
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        }
                        // The ABUS_DEVICE dialog has only a temperature slider and a Set button.
                        // Its height is two thirds of the window height and its width two thirds
                        // of that, with the division done first: 1920 gives a height of 1280 and a
                        // width of 1280 / 3 * 2 = 852.
                        if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().ABUS_DEVICE) {
                            LayoutInflater layoutInflater = LayoutInflater.from(context);
                            View promptView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(context, layoutView, layoutInflater, R.layout.abus_thermostat_detail_dialog);
                            Dialog dialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                            int value = StringHelper.getInstance().getWindowHeight(windowManager) * 2 / 3;
                            dialog.getWindow().setLayout(value / 3 * 2, value);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Set below sends cur[0], so targetTemperature only mirrors the slider
                            // for this bus; the reset of powerState affects the shared static seen
                            // by the other dialogs.
                            targetTemperature = "5";
                            powerState = "0";
                            // This layout provides only four of the static views; the others keep
                            // whatever an earlier dialog stored in them.
                            seekBar = (CircleSeekBar) promptView.findViewById(R.id.seekbar);
                            setValue = (TextView) promptView.findViewById(R.id.setValue);
                            setButton = (Button) promptView.findViewById(R.id.set);
                            currentTemperatureTextView = (TextView) promptView.findViewById(R.id.current);
                            IntentFilter filter = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiver);
                            IntentFilter filterKnx = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiverKNX);
                            IntentFilter filterAbus = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiverAbus);
                            ((HomeActivity) context).registerReceiver(broadcastReceiver, filter, Manifest.permission.FEEDBACK, null);
                            ((HomeActivity) context).registerReceiver(broadcastReceiverKnx, filterKnx, Manifest.permission.FEEDBACK, null);
                            ((HomeActivity) context).registerReceiver(broadcastReceiverAbus, filterAbus, Manifest.permission.FEEDBACK, null);

                            // When the device's setDp is not empty, the card's stored set value
                            // places the slider at value - 5 and fills the label, so a stored 22
                            // puts the slider at 17. That value must then parse as a decimal
                            // integer, since parseInt runs outside any try block.
                            if (!device.getSetDp().equals("")) {
                                seekBar.setCurProcess(Integer.parseInt(StringHelper.getInstance().favoriteDeviceCardList.get(position).getSetValue()) - 5);
                                setValue.setText(Integer.parseInt(StringHelper.getInstance().favoriteDeviceCardList.get(position).getSetValue()) + "\u00b0C");
                            }

                            try {
                                // Asks the device for its status with code 48 and its address and
                                // channel; abusfeedBackStateChange writes a reported set
                                // temperature into this dialog's setValue view.
                                ABusBroadcastService.getInstance().statusDevice(context, "48", deviceList.get(position).getAddress(), deviceList.get(position).getChannel());
                            } catch (Exception ignored) {
                            }

                            // Holds the last chosen temperature in a one-element array so the Set
                            // listener can read a value written by another listener. It starts at
                            // the preset above, or 5 (the slider's start) without a set data point.
                            final int[] cur = {device.getSetDp().equals("") ? 5 : Integer.parseInt(StringHelper.getInstance().favoriteDeviceCardList.get(position).getSetValue())};

                            // Each change stores the temperature both in targetTemperature and in
                            // cur[0]; slider position 17 stores 22 in both.
                            seekBar.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {

                                @Override
                                public void onChanged(CircleSeekBar seekbar, int curValue) {
                                    setValue.setText((curValue + 5) + "\u00b0C");
                                    targetTemperature = String.valueOf(curValue + 5);
                                    cur[0] = curValue + 5;
                                }
                            });
                            // Set stores the temperature four ways, in order: the favorite card
                            // model, the visible card's set-value text, the device row through
                            // DeviceDataSource, and a SETTEMP broadcast. Nothing goes to the bus
                            // from here, and all steps share one try block, so a step that throws
                            // skips every later one.
                            setButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        Log.e("thermostatPowerState", powerState);
                                        // The card model gets the value first so that a later
                                        // rebind of this card shows the new set value.
                                        StringHelper.getInstance().favoriteDeviceCardList.get(position).setSetValue(String.valueOf(cur[0]));
                                        DeviceRecyclerViewHolders holder = (DeviceRecyclerViewHolders) FavoriteFragment.rView.findViewHolderForLayoutPosition(position);
                                        holder.setValue.setVisibility(View.VISIBLE);
                                        holder.setValue.setText(String.valueOf(cur[0]));
                                        // The row is rewritten under the device's id with a new
                                        // Device that copies every field of the tapped device
                                        // except the one between getFeedBackDp and
                                        // getFeedBackSetDp, which receives the chosen temperature
                                        // as a string.
                                        deviceDataSource.updateDevice(new Device(device.getName(), device.getIconName(), device.getRoomId(), device.getBindingId(), device.getRelay(), device.getFeedBackDp(), String.valueOf(cur[0]), device.getFeedBackSetDp(), device.getHcDp(), device.getFeedBackHcDp(), device.getNcDp(), device.getFeedBackNcDp(), device.getTemperatureDp(), device.getStopDp(), device.getFavorite(), device.getDeviceType(), device.getType(), device.getNightDp(), device.getFeedBackNightDp(), device.getFanDp(), device.getFeedBackFanDp(), device.getAddress(), device.getChannel(), device.getAbusControlType()), device.getId());
                                        // The broadcast carries the device id and the temperature,
                                        // as an int, under the SMARTHOME_FUNCTION keys from
                                        // StaticValuesHelper, and is sent without a receiver
                                        // permission.
                                        Intent i = new Intent("com.dorlelin.server.SETTEMP");
                                        i.putExtra(StaticValuesHelper.getInstance().SMARTHOME_FUNCTION_ID, device.getId());
                                        i.putExtra(StaticValuesHelper.getInstance().SMARTHOME_FUNCTION_VALUE, cur[0]);
                                        context.sendBroadcast(i);
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        }

                        // The KNX dialog writes five data points, for set temperature, heat or
                        // cool, comfort, night and fan, and reads six: the current temperature
                        // plus the feedback twin of each written one.
                        if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE) {
                            LayoutInflater layoutInflater = LayoutInflater.from(context);
                            View promptView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(context, layoutView, layoutInflater, R.layout.knx_thermostat_detail_dialog);
                            Dialog dialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                            if (StringHelper.getInstance().isTablet(context)) {
                                int value = StringHelper.getInstance().getWindowHeight(windowManager) / 2;
                                dialog.getWindow().setLayout(value, value);
                            } else {
                                int value = StringHelper.getInstance().getWindowWidth(windowManager);
                                dialog.getWindow().setLayout(value, value);
                            }
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Defaults used until the user changes them: setMode 05, heat, ncMode
                            // 0, nightMode 1 and fan 85; these are what Set sends for untouched
                            // controls.
                            setMode = "05";
                            hcMode = "1";
                            ncMode = "0";
                            nightMode = "1";
                            fanMode = "85";

                            // The KNX layout has comfort, night and moon icons in place of the fan
                            // icon, sleep and timer controls.
                            seekBar = (CircleSeekBar) promptView.findViewById(R.id.seekbar);
                            setValue = (TextView) promptView.findViewById(R.id.setValue);
                            coldImageView = (ImageView) promptView.findViewById(R.id.cold);
                            heatImageView = (ImageView) promptView.findViewById(R.id.heat);
                            comfortImageView = (ImageView) promptView.findViewById(R.id.comfort);
                            nightImageView = (ImageView) promptView.findViewById(R.id.night);
                            moonImageView = (ImageView) promptView.findViewById(R.id.moon);
                            fanSegmentedGroup = (SegmentedGroup) promptView.findViewById(R.id.fan_segmented);
                            setButton = (Button) promptView.findViewById(R.id.set);
                            currentTemperatureTextView = (TextView) promptView.findViewById(R.id.current);

                            IntentFilter filter = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiver);
                            IntentFilter filterKnx = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiverKNX);
                            IntentFilter filterAbus = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiverAbus);
                            ((HomeActivity) context).registerReceiver(broadcastReceiver, filter, Manifest.permission.FEEDBACK, null);
                            ((HomeActivity) context).registerReceiver(broadcastReceiverKnx, filterKnx, Manifest.permission.FEEDBACK, null);
                            ((HomeActivity) context).registerReceiver(broadcastReceiverAbus, filterAbus, Manifest.permission.FEEDBACK, null);

                            // Six state requests go out on a new thread, each after reset and a
                            // 100 ms sleep, so the sequence takes at least 600 ms: current
                            // temperature, then the feedback points for set value, heat or cool,
                            // comfort, night and fan. An exception in any request ends the rest of
                            // the sequence.
                            Thread t = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        KnxBroadcastService.getInstance().reset(context);
                                        sleep(100);
                                        KnxBroadcastService.getInstance().stateDevice(context, deviceList.get(position).getTemperatureDp());
                                        KnxBroadcastService.getInstance().reset(context);
                                        sleep(100);
                                        KnxBroadcastService.getInstance().stateDevice(context, deviceList.get(position).getFeedBackSetDp());
                                        KnxBroadcastService.getInstance().reset(context);
                                        sleep(100);
                                        KnxBroadcastService.getInstance().stateDevice(context, deviceList.get(position).getFeedBackHcDp());
                                        KnxBroadcastService.getInstance().reset(context);
                                        sleep(100);
                                        KnxBroadcastService.getInstance().stateDevice(context, deviceList.get(position).getFeedBackNcDp());
                                        KnxBroadcastService.getInstance().reset(context);
                                        sleep(100);
                                        KnxBroadcastService.getInstance().stateDevice(context, deviceList.get(position).getFeedBackNightDp());
                                        KnxBroadcastService.getInstance().reset(context);
                                        sleep(100);
                                        KnxBroadcastService.getInstance().stateDevice(context, deviceList.get(position).getFeedBackFanDp());
                                    } catch (Exception ignored) {
                                    }
                                }
                            };
                            t.start();

                            seekBar.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {

                                @Override
                                public void onChanged(CircleSeekBar seekbar, int curValue) {
                                    setValue.setText((curValue + 5) + "\u00b0C");
                                    // setMode encodes the temperature t = p + 5 as 2048 + t * 50:
                                    // position 0 gives 5 °C and 2298, position 16 gives 21 °C and
                                    // 3098.
                                    setMode = String.valueOf(2048 + (curValue + 5) * 50);
                                }
                            });
                            // Cold stores hcMode 0 and heat stores 1; only the two icons change,
                            // the slider colours are not touched in this dialog.
                            coldImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    heatImageView.setImageResource(R.drawable.off_heat);
                                    coldImageView.setImageResource(R.drawable.cold);
                                    hcMode = "0";
                                }
                            });
                            heatImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    heatImageView.setImageResource(R.drawable.heat);
                                    coldImageView.setImageResource(R.drawable.off_cold);
                                    hcMode = "1";
                                }
                            });
                            // Comfort, night and moon form one choice: comfort sets ncMode 1 and
                            // leaves nightMode as it was, night sets ncMode 0 and nightMode 0,
                            // moon sets ncMode 0 and nightMode 1. Set sends both values whichever
                            // was picked.
                            comfortImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    comfortImageView.setImageResource(R.drawable.comfort);
                                    moonImageView.setImageResource(R.drawable.moon_off);
                                    nightImageView.setImageResource(R.drawable.knx_night_off);
                                    ncMode = "1";
                                }
                            });
                            nightImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    comfortImageView.setImageResource(R.drawable.comfort_off);
                                    moonImageView.setImageResource(R.drawable.moon_off);
                                    nightImageView.setImageResource(R.drawable.knx_night);
                                    nightMode = "0";
                                    ncMode = "0";
                                }
                            });
                            moonImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    comfortImageView.setImageResource(R.drawable.comfort_off);
                                    moonImageView.setImageResource(R.drawable.moon);
                                    nightImageView.setImageResource(R.drawable.knx_night_off);
                                    nightMode = "1";
                                    ncMode = "0";
                                }
                            });
                            // KNX fan levels are stored as 85, 170 and 255 for low, medium and
                            // high; the switch handles no auto id.
                            fanSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                    switch (i) {
                                        case R.id.low:
                                            fanMode = "85";
                                            break;
                                        case R.id.medium:
                                            fanMode = "170";
                                            break;
                                        case R.id.high:
                                            fanMode = "255";
                                            break;
                                    }
                                }
                            });
                            // Set writes the five values one by one, each after reset and a 100 ms
                            // sleep, in the order set temperature, heat or cool, comfort, night
                            // and fan. The sleeps run on the thread that delivers the click, which
                            // is held for at least half a second, and an exception stops the
                            // remaining writes.
                            setButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        KnxBroadcastService.getInstance().reset(context);
                                        Thread.sleep(100);
                                        KnxBroadcastService.getInstance().thermostatDevice(context, deviceList.get(position).getSetDp(), setMode);
                                        KnxBroadcastService.getInstance().reset(context);
                                        Thread.sleep(100);
                                        KnxBroadcastService.getInstance().thermostatDeviceHCMode(context, deviceList.get(position).getHcDp(), hcMode);
                                        KnxBroadcastService.getInstance().reset(context);
                                        Thread.sleep(100);
                                        KnxBroadcastService.getInstance().thermostatDeviceNCMode(context, deviceList.get(position).getNcDp(), ncMode);
                                        KnxBroadcastService.getInstance().reset(context);
                                        Thread.sleep(100);
                                        KnxBroadcastService.getInstance().thermostatNightMode(context, deviceList.get(position).getNightDp(), nightMode);
                                        KnxBroadcastService.getInstance().reset(context);
                                        Thread.sleep(100);
                                        KnxBroadcastService.getInstance().thermostatFanMode(context, deviceList.get(position).getFanDp(), fanMode);
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        }
                    }
                });
            }

            // Type 5 cards open a sensor dialog with three square tiles for temperature,
            // brightness and motion; the text views go into static fields, which
            // feedBackStateChange fills from its inTemp, inLight and inMotion arguments.
            if (deviceList.get(position).getDeviceType() == 5) {
                holder.selected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        device = deviceList.get(position);
                        LayoutInflater layoutInflater = LayoutInflater.from(context);
                        View promptView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(context, layoutView, layoutInflater, R.layout.sensor_detail_dialog);
                        Dialog dialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        // value is declared outside the branches because the tiles below are sized
                        // from it: each tile is a quarter of the dialog side, so a 1097 pixel
                        // phone dialog gets 274 pixel tiles.
                        int value;
                        if (StringHelper.getInstance().isTablet(context)) {
                            value = StringHelper.getInstance().getWindowHeight(windowManager) / 2;
                            dialog.getWindow().setLayout(value, value);
                        } else {
                            value = StringHelper.getInstance().getWindowHeight(windowManager) * 4 / 7;
                            dialog.getWindow().setLayout(value, value);
                        }
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Opening any sensor dialog moves these three static fields to its views,
                        // so reports are shown only in the most recent sensor dialog.
                        temperatureSensorTextView = (TextView) promptView.findViewById(R.id.temperature_sensor);
                        brightnessSensorTextView = (TextView) promptView.findViewById(R.id.brightness_sensor);
                        motionSensorTextView = (TextView) promptView.findViewById(R.id.motion_sensor);
                        CardView temperatureCardView = (CardView) promptView.findViewById(R.id.temperature);
                        CardView brightnessCardView = (CardView) promptView.findViewById(R.id.brightness);
                        CardView motionCardView = (CardView) promptView.findViewById(R.id.motion);
                        temperatureCardView.getLayoutParams().height = value / 4;
                        temperatureCardView.getLayoutParams().width = value / 4;
                        brightnessCardView.getLayoutParams().height = value / 4;
                        brightnessCardView.getLayoutParams().width = value / 4;
                        motionCardView.getLayoutParams().height = value / 4;
                        motionCardView.getLayoutParams().width = value / 4;

                        IntentFilter filter = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiver);
                        IntentFilter filterKnx = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiverKNX);
                        IntentFilter filterAbus = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiverAbus);
                        ((HomeActivity) context).registerReceiver(broadcastReceiver, filter, Manifest.permission.FEEDBACK, null);
                        ((HomeActivity) context).registerReceiver(broadcastReceiverKnx, filterKnx, Manifest.permission.FEEDBACK, null);
                        ((HomeActivity) context).registerReceiver(broadcastReceiverAbus, filterAbus, Manifest.permission.FEEDBACK, null);
                        // The state request always goes through BroadcastService, whatever the
                        // card's bus, since this dialog has no per-bus branch.
                        try {
                            BroadcastService.getInstance().stateDevice(context, deviceList.get(position).getBindingId());
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        }


        // Room mode mirrors the favorite branch, reading roomDeviceCardList. It differs in that
        // type 2 status gets no level text or orange colour, the dimmer dialog always uses
        // dimmer_detail_dialog and registers the receivers, the blinds buttons record nothing on
        // the card, and the ABUS_DEVICE Set looks the holder up in RoomsFragment.rView.
        if (StringValuesHelper.getInstance().recyclerView.equals("Rooms")) {
            holder.cardView.setCardBackgroundColor(StringHelper.getInstance().roomDeviceCardList.get(position).getCardView());
            holder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().roomDeviceCardList.get(position).getDevicePhoto(), context, StringHelper.getInstance().getDeviceTypeList(deviceList.get(position), context)));
            holder.deviceName.setText(WordUtils.capitalize(StringHelper.getInstance().roomDeviceCardList.get(position).getDeviceName()));
            holder.roomName.setText(WordUtils.capitalize(StringHelper.getInstance().roomDeviceCardList.get(position).getRoomName()));

            if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE) {
                holder.type.setVisibility(View.INVISIBLE);
                holder.setValue.setVisibility(View.INVISIBLE);
            } else if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE) {
                holder.type.setImageResource(R.drawable.knx);
                holder.type.setVisibility(View.VISIBLE);
                holder.setValue.setVisibility(View.INVISIBLE);
            } else {
                holder.type.setImageResource(R.drawable.abus);
                holder.type.setVisibility(View.VISIBLE);
                holder.setValue.setVisibility(View.VISIBLE);
                holder.setValue.setText(StringHelper.getInstance().roomDeviceCardList.get(position).getSetValue());
            }

            if (deviceList.get(position).getDeviceType() == 3 || deviceList.get(position).getDeviceType() == 11 || deviceList.get(position).getDeviceType() == 12)
                holder.status.setVisibility(View.INVISIBLE);
            else
                holder.status.setVisibility(View.VISIBLE);

            // With no type 2 case here, a type 2 card whose status is a level such as 50 reaches
            // the final mapping and shows an empty status.
            if (deviceList.get(position).getDeviceType() == 4 && !StringHelper.getInstance().roomDeviceCardList.get(position).getStatus().equals("On") && !StringHelper.getInstance().roomDeviceCardList.get(position).getStatus().equals("Off"))
                holder.status.setText(StringHelper.getInstance().roomDeviceCardList.get(position).getStatus());
            else
                holder.status.setText(StringHelper.getInstance().roomDeviceCardList.get(position).getStatus().equals("On") ? context.getResources().getString(R.string.on) : StringHelper.getInstance().roomDeviceCardList.get(position).getStatus().equals("Off") ? context.getResources().getString(R.string.off) : StringHelper.getInstance().roomDeviceCardList.get(position).getStatus().equals("Unreachable") ? context.getResources().getString(R.string.unreachable) : "");

            if (StringHelper.getInstance().roomDeviceCardList.get(position).getStatus().equals("Unreachable")) {
                holder.status.setTextColor(Color.RED);
                holder.status.setTypeface(holder.status.getTypeface(), Typeface.NORMAL);
            } else {
                if (deviceList.get(position).getDeviceType() == 4 && !StringHelper.getInstance().roomDeviceCardList.get(position).getStatus().equals("On") && !StringHelper.getInstance().roomDeviceCardList.get(position).getStatus().equals("Off")) {
                    holder.status.setTextColor(Color.RED);
                    holder.status.setTypeface(holder.status.getTypeface(), Typeface.BOLD);
                } else {
                    // Black is set for every remaining case, type 2 included, since this branch
                    // never draws the orange level text.
                    holder.status.setTextColor(Color.BLACK);
                    holder.status.setTypeface(holder.status.getTypeface(), Typeface.NORMAL);
                }
            }

            if (StringHelper.getInstance().roomDeviceCardList.get(position).getSelected()) {
                holder.selected.setVisibility(View.VISIBLE);
                if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE)
                    holder.selected.setImageResource(R.drawable.more);
                else if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().ABUS_DEVICE)
                    holder.selected.setImageResource(R.drawable.abus_more);
                else if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE)
                    holder.selected.setImageResource(R.drawable.knx_more);
            } else {
                holder.selected.setVisibility(View.INVISIBLE);
                if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE)
                    holder.selected.setImageResource(R.drawable.more);
                else if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().ABUS_DEVICE)
                    holder.selected.setImageResource(R.drawable.abus_more);
                else if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE)
                    holder.selected.setImageResource(R.drawable.knx_more);
            }

            // Room dimmer dialog, using dimmer_detail_dialog for every bus; unlike the favorite
            // one it registers the three feedback receivers before the KNX state request.
            if (deviceList.get(position).getDeviceType() == 2) {
                holder.selected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        device = deviceList.get(position);
                        LayoutInflater layoutInflater = LayoutInflater.from(context);
                        View promptView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(context, layoutView, layoutInflater, R.layout.dimmer_detail_dialog);
                        Dialog dialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        if (StringHelper.getInstance().isTablet(context)) {
                            int value = StringHelper.getInstance().getWindowHeight(windowManager) / 2;
                            dialog.getWindow().setLayout(value, value);
                        } else {
                            int value = StringHelper.getInstance().getWindowHeight(windowManager) * 4 / 7;
                            dialog.getWindow().setLayout(value, value);
                        }
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView dimmer = (TextView) promptView.findViewById(R.id.dimmerTextView);
                        CircleSeekBar progress = (CircleSeekBar) promptView.findViewById(R.id.seekbar);

                        // Registration happens on every opening of this dialog, on the
                        // HomeActivity the context is cast to.
                        IntentFilter filter = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiver);
                        IntentFilter filterKnx = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiverKNX);
                        IntentFilter filterAbus = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiverAbus);
                        ((HomeActivity) context).registerReceiver(broadcastReceiver, filter, Manifest.permission.FEEDBACK, null);
                        ((HomeActivity) context).registerReceiver(broadcastReceiverKnx, filterKnx, Manifest.permission.FEEDBACK, null);
                        ((HomeActivity) context).registerReceiver(broadcastReceiverAbus, filterAbus, Manifest.permission.FEEDBACK, null);

                        if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE) {
                            Thread t = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        KnxBroadcastService.getInstance().reset(context);
                                        sleep(100);
                                        KnxBroadcastService.getInstance().stateDevice(context, deviceList.get(position).getFeedBackDp());
                                    } catch (Exception ignored) {
                                    }
                                }
                            };
                            t.start();
                        }
                        progress.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onChanged(CircleSeekBar seekbar, int curValue) {
                                try {
                                    dimmer.setText(curValue + context.getResources().getString(R.string.brightness));
                                    // the 0-100 slider is scaled onto each bus's own dimming range
                                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE) {
                                        // Same scaling as the favorite dimmer: slider position 70
                                        // sends 30 + 49 = 79 on DORLELIN_DEVICE and 55 + 140 = 195
                                        // on KNX.
                                        if (curValue == 0)
                                            BroadcastService.getInstance().dimmerDevice(context, deviceList.get(position).getBindingId(), String.valueOf(0));
                                        else
                                            BroadcastService.getInstance().dimmerDevice(context, deviceList.get(position).getBindingId(), String.valueOf(30 + (curValue * 7 / 10)));
                                    }
                                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE) {
                                        if (curValue == 0) {
                                            KnxBroadcastService.getInstance().reset(context);
                                            Thread.sleep(100);
                                            KnxBroadcastService.getInstance().dimmerDevice(context, deviceList.get(position).getBindingId(), String.valueOf(0));
                                        } else {
                                            KnxBroadcastService.getInstance().reset(context);
                                            Thread.sleep(100);
                                            KnxBroadcastService.getInstance().dimmerDevice(context, deviceList.get(position).getBindingId(), String.valueOf(55 + (curValue * 20 / 10)));
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    }
                });
            }

            // Room blinds dialog, sized and wired like the favorite one; its buttons record no
            // status on roomDeviceCardList.
            if (deviceList.get(position).getDeviceType() == 3) {
                holder.selected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        device = deviceList.get(position);
                        LayoutInflater layoutInflater = LayoutInflater.from(context);
                        View promptView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(context, layoutView, layoutInflater, R.layout.blinds_curtain_shutter_detail_dialog);
                        Dialog dialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        CardView openCardButton = (CardView) promptView.findViewById(R.id.up);
                        CardView stopCardButton = (CardView) promptView.findViewById(R.id.stop);
                        CardView closeCardButton = (CardView) promptView.findViewById(R.id.down);
                        status = (TextView) promptView.findViewById(R.id.blinds_curtain_shutter_text_view);
                        if (StringHelper.getInstance().isTablet(context)) {
                            int value = StringHelper.getInstance().getWindowHeight(windowManager) / 3;
                            int width = StringHelper.getInstance().getWindowWidth(windowManager) / 6;
                            dialog.getWindow().setLayout(width, value);
                            openCardButton.getLayoutParams().height = width;
                            openCardButton.getLayoutParams().width = width;
                            stopCardButton.getLayoutParams().height = width;
                            stopCardButton.getLayoutParams().width = width;
                            closeCardButton.getLayoutParams().height = width;
                            closeCardButton.getLayoutParams().width = width;
                        } else {
                            int value = StringHelper.getInstance().getWindowHeight(windowManager) * 2 / 4;
                            int width = StringHelper.getInstance().getWindowWidth(windowManager) / 4;
                            dialog.getWindow().setLayout(width, value);
                            openCardButton.getLayoutParams().height = width;
                            openCardButton.getLayoutParams().width = width;
                            stopCardButton.getLayoutParams().height = width;
                            stopCardButton.getLayoutParams().width = width;
                            closeCardButton.getLayoutParams().height = width;
                            closeCardButton.getLayoutParams().width = width;
                        }
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        openCardButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                status.setText(context.getResources().getString(R.string.opening));
                                try {
                                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE)
                                        BroadcastService.getInstance().openDevice(context, deviceList.get(position).getBindingId());
                                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().ABUS_DEVICE)
                                        ABusBroadcastService.getInstance().openDevice(context, "80", deviceList.get(position).getAddress(), deviceList.get(position).getChannel());
                                    // KNX again pairs the open button with closeDevice and the
                                    // close button with openDevice.
                                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE) {
                                        KnxBroadcastService.getInstance().reset(context);
                                        Thread.sleep(100);
                                        KnxBroadcastService.getInstance().closeDevice(context, deviceList.get(position).getBindingId());
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });
                        stopCardButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                status.setText(context.getResources().getString(R.string.stop));
                                try {
                                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE)
                                        BroadcastService.getInstance().stopBlindsCurtainShutterDevice(context, deviceList.get(position).getBindingId());
                                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().ABUS_DEVICE)
                                        ABusBroadcastService.getInstance().stopDevice(context, "80", deviceList.get(position).getAddress(), deviceList.get(position).getChannel());
                                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE) {
                                        KnxBroadcastService.getInstance().reset(context);
                                        Thread.sleep(100);
                                        KnxBroadcastService.getInstance().stopBlindsCurtainShutterDevice(context, deviceList.get(position).getStopDp());
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });
                        closeCardButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                status.setText(context.getResources().getString(R.string.closing));
                                try {
                                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE)
                                        BroadcastService.getInstance().closeDevice(context, deviceList.get(position).getBindingId());
                                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().ABUS_DEVICE)
                                        ABusBroadcastService.getInstance().closeDevice(context, "80", deviceList.get(position).getAddress(), deviceList.get(position).getChannel());
                                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE) {
                                        KnxBroadcastService.getInstance().reset(context);
                                        Thread.sleep(100);
                                        KnxBroadcastService.getInstance().openDevice(context, deviceList.get(position).getBindingId());
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    }
                });
            }

            // Room thermostat dialog, built like the favorite one; in the ABUS_DEVICE variant Set
            // writes to roomDeviceCardList and finds the holder in RoomsFragment.rView.
            if (deviceList.get(position).getDeviceType() == 4) {
                holder.selected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        device = deviceList.get(position);


                        if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE) {
                            LayoutInflater layoutInflater = LayoutInflater.from(context);
                            View promptView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(context, layoutView, layoutInflater, R.layout.thermostat_detail_dialog);
                            Dialog dialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                            if (StringHelper.getInstance().isTablet(context)) {
                                int value = StringHelper.getInstance().getWindowHeight(windowManager) / 2;
                                dialog.getWindow().setLayout(value, value);
                            } else {
                                int value = StringHelper.getInstance().getWindowWidth(windowManager);
                                dialog.getWindow().setLayout(value, value);
                            }
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            modeValue = "1";
                            fanMode = "0";
                            sleepMode = "0";
                            timer = "0";
                            hour = "1";
                            targetTemperature = "5";
                            powerState = "0";

                            seekBar = (CircleSeekBar) promptView.findViewById(R.id.seekbar);
                            setValue = (TextView) promptView.findViewById(R.id.setValue);
                            coldImageView = (ImageView) promptView.findViewById(R.id.cold);
                            heatImageView = (ImageView) promptView.findViewById(R.id.heat);
                            fanImageView = (ImageView) promptView.findViewById(R.id.fan);
                            fanSegmentedGroup = (SegmentedGroup) promptView.findViewById(R.id.fan_segmented);
                            sleepSegmentedGroup = (SegmentedGroup) promptView.findViewById(R.id.sleep_segmented);
                            timerSegmentedGroup = (SegmentedGroup) promptView.findViewById(R.id.timer_segmented);
                            timerHourTextView = (TextView) promptView.findViewById(R.id.timer_hour);
                            timerSeekBar = (SeekBar) promptView.findViewById(R.id.timer_seekbar);
                            setButton = (Button) promptView.findViewById(R.id.set);
                            currentTemperatureTextView = (TextView) promptView.findViewById(R.id.current);

                            IntentFilter filter = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiver);
                            IntentFilter filterKnx = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiverKNX);
                            IntentFilter filterAbus = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiverAbus);
                            ((HomeActivity) context).registerReceiver(broadcastReceiver, filter, Manifest.permission.FEEDBACK, null);
                            ((HomeActivity) context).registerReceiver(broadcastReceiverKnx, filterKnx, Manifest.permission.FEEDBACK, null);
                            ((HomeActivity) context).registerReceiver(broadcastReceiverAbus, filterAbus, Manifest.permission.FEEDBACK, null);

                            try {
                                BroadcastService.getInstance().thermostatStateDevice(context, deviceList.get(position).getBindingId());
                            } catch (Exception ignored) {
                            }
                            seekBar.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {

                                @Override
                                public void onChanged(CircleSeekBar seekbar, int curValue) {
                                    setValue.setText((curValue + 5) + "\u00b0C");
                                    targetTemperature = String.valueOf(curValue + 5);
                                }
                            });
                            coldImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    heatImageView.setImageResource(R.drawable.off_heat);
                                    coldImageView.setImageResource(R.drawable.cold);
                                    fanImageView.setImageResource(R.drawable.off_therm_fan);
                                    seekBar.setReachedColor(Color.rgb(2, 102, 175));
                                    seekBar.setPointerColor(Color.rgb(167, 208, 239));
                                    modeValue = "0";
                                }
                            });
                            heatImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    heatImageView.setImageResource(R.drawable.heat);
                                    coldImageView.setImageResource(R.drawable.off_cold);
                                    fanImageView.setImageResource(R.drawable.off_therm_fan);
                                    seekBar.setReachedColor(Color.rgb(241, 148, 51));
                                    seekBar.setPointerColor(Color.rgb(255, 206, 150));
                                    modeValue = "1";
                                }
                            });
                            fanImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    heatImageView.setImageResource(R.drawable.off_heat);
                                    coldImageView.setImageResource(R.drawable.off_cold);
                                    fanImageView.setImageResource(R.drawable.therm_fan);
                                    seekBar.setReachedColor(Color.rgb(43, 167, 255));
                                    seekBar.setPointerColor(Color.rgb(201, 232, 255));
                                    modeValue = "2";
                                }
                            });
                            fanSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                    switch (i) {
                                        case R.id.low:
                                            fanMode = "0";
                                            break;
                                        case R.id.medium:
                                            fanMode = "1";
                                            break;
                                        case R.id.high:
                                            fanMode = "2";
                                            break;
                                        case R.id.auto:
                                            fanMode = "3";
                                            break;
                                    }
                                }
                            });
                            sleepSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                    switch (i) {
                                        case R.id.sleep_off:
                                            sleepMode = "0";
                                            break;
                                        case R.id.sleep_on:
                                            sleepMode = "1";
                                            break;
                                    }
                                }
                            });
                            timerSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                    switch (i) {
                                        case R.id.timer_off:
                                            timer = "0";
                                            break;
                                        case R.id.timer_on:
                                            timer = "1";
                                            break;
                                        case R.id.timer_null:
                                            timer = "2";
                                            break;
                                    }
                                }
                            });
                            timerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                    timerHourTextView.setText(String.valueOf(i + 1) + "H");
                                    hour = String.valueOf(i + 1);
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {

                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {

                                }
                            });
                            // Same combined send as the favorite thermostat: the fan mode icon (2)
                            // with fan auto (3) sends 23.
                            setButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        Log.e("thermostatPowerState", powerState);
                                        BroadcastService.getInstance().thermostatDevice(context, deviceList.get(position).getBindingId(), powerState, modeValue + fanMode, sleepMode, targetTemperature, timer, hour);
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        }

                        if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().ABUS_DEVICE) {
                            LayoutInflater layoutInflater = LayoutInflater.from(context);
                            View promptView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(context, layoutView, layoutInflater, R.layout.abus_thermostat_detail_dialog);
                            Dialog dialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                            int value = StringHelper.getInstance().getWindowHeight(windowManager) * 2 / 3;
                            dialog.getWindow().setLayout(value / 3 * 2, value);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            targetTemperature = "5";
                            powerState = "0";
                            seekBar = (CircleSeekBar) promptView.findViewById(R.id.seekbar);
                            setValue = (TextView) promptView.findViewById(R.id.setValue);
                            setButton = (Button) promptView.findViewById(R.id.set);
                            currentTemperatureTextView = (TextView) promptView.findViewById(R.id.current);
                            IntentFilter filter = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiver);
                            IntentFilter filterKnx = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiverKNX);
                            IntentFilter filterAbus = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiverAbus);
                            ((HomeActivity) context).registerReceiver(broadcastReceiver, filter, Manifest.permission.FEEDBACK, null);
                            ((HomeActivity) context).registerReceiver(broadcastReceiverKnx, filterKnx, Manifest.permission.FEEDBACK, null);
                            ((HomeActivity) context).registerReceiver(broadcastReceiverAbus, filterAbus, Manifest.permission.FEEDBACK, null);

                            // A stored room set value of 19 puts the slider at 14 and the label at
                            // 19 °C.
                            if (!device.getSetDp().equals("")) {
                                seekBar.setCurProcess(Integer.parseInt(StringHelper.getInstance().roomDeviceCardList.get(position).getSetValue()) - 5);
                                setValue.setText(Integer.parseInt(StringHelper.getInstance().roomDeviceCardList.get(position).getSetValue()) + "\u00b0C");
                            }

                            try {
                                ABusBroadcastService.getInstance().statusDevice(context, "48", deviceList.get(position).getAddress(), deviceList.get(position).getChannel());
                            } catch (Exception ignored) {
                            }

                            // cur starts at the stored set value when setDp is not empty and at 5
                            // otherwise, so Set without moving the slider stores that start value
                            // again.
                            final int[] cur = {device.getSetDp().equals("") ? 5 : Integer.parseInt(StringHelper.getInstance().roomDeviceCardList.get(position).getSetValue())};

                            seekBar.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {

                                @Override
                                public void onChanged(CircleSeekBar seekbar, int curValue) {
                                    setValue.setText((curValue + 5) + "\u00b0C");
                                    targetTemperature = String.valueOf(curValue + 5);
                                    cur[0] = curValue + 5;
                                }
                            });
                            // Same four steps as the favorite Set: card model, visible card,
                            // database row, then the SETTEMP broadcast, all in one try block.
                            setButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        Log.e("thermostatPowerState", powerState);
                                        StringHelper.getInstance().roomDeviceCardList.get(position).setSetValue(String.valueOf(cur[0]));
                                        DeviceRecyclerViewHolders holder = (DeviceRecyclerViewHolders) RoomsFragment.rView.findViewHolderForLayoutPosition(position);
                                        holder.setValue.setVisibility(View.VISIBLE);
                                        holder.setValue.setText(String.valueOf(cur[0]));
                                        deviceDataSource.updateDevice(new Device(device.getName(), device.getIconName(), device.getRoomId(), device.getBindingId(), device.getRelay(), device.getFeedBackDp(), String.valueOf(cur[0]), device.getFeedBackSetDp(), device.getHcDp(), device.getFeedBackHcDp(), device.getNcDp(), device.getFeedBackNcDp(), device.getTemperatureDp(), device.getStopDp(), device.getFavorite(), device.getDeviceType(), device.getType(), device.getNightDp(), device.getFeedBackNightDp(), device.getFanDp(), device.getFeedBackFanDp(), device.getAddress(), device.getChannel(), device.getAbusControlType()), device.getId());
                                        Intent i = new Intent("com.dorlelin.server.SETTEMP");
                                        i.putExtra(StaticValuesHelper.getInstance().SMARTHOME_FUNCTION_ID, device.getId());
                                        i.putExtra(StaticValuesHelper.getInstance().SMARTHOME_FUNCTION_VALUE, cur[0]);
                                        context.sendBroadcast(i);
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        }

                        // Room KNX thermostat, with the same defaults, reads and writes as the
                        // favorite one.
                        if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE) {
                            LayoutInflater layoutInflater = LayoutInflater.from(context);
                            View promptView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(context, layoutView, layoutInflater, R.layout.knx_thermostat_detail_dialog);
                            Dialog dialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                            if (StringHelper.getInstance().isTablet(context)) {
                                int value = StringHelper.getInstance().getWindowHeight(windowManager) / 2;
                                dialog.getWindow().setLayout(value, value);
                            } else {
                                int value = StringHelper.getInstance().getWindowWidth(windowManager);
                                dialog.getWindow().setLayout(value, value);
                            }
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            setMode = "05";
                            hcMode = "1";
                            ncMode = "0";
                            nightMode = "1";
                            fanMode = "85";

                            seekBar = (CircleSeekBar) promptView.findViewById(R.id.seekbar);
                            setValue = (TextView) promptView.findViewById(R.id.setValue);
                            coldImageView = (ImageView) promptView.findViewById(R.id.cold);
                            heatImageView = (ImageView) promptView.findViewById(R.id.heat);
                            comfortImageView = (ImageView) promptView.findViewById(R.id.comfort);
                            nightImageView = (ImageView) promptView.findViewById(R.id.night);
                            moonImageView = (ImageView) promptView.findViewById(R.id.moon);
                            fanSegmentedGroup = (SegmentedGroup) promptView.findViewById(R.id.fan_segmented);
                            setButton = (Button) promptView.findViewById(R.id.set);
                            currentTemperatureTextView = (TextView) promptView.findViewById(R.id.current);

                            IntentFilter filter = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiver);
                            IntentFilter filterKnx = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiverKNX);
                            IntentFilter filterAbus = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiverAbus);
                            ((HomeActivity) context).registerReceiver(broadcastReceiver, filter, Manifest.permission.FEEDBACK, null);
                            ((HomeActivity) context).registerReceiver(broadcastReceiverKnx, filterKnx, Manifest.permission.FEEDBACK, null);
                            ((HomeActivity) context).registerReceiver(broadcastReceiverAbus, filterAbus, Manifest.permission.FEEDBACK, null);

                            // Same six reads, in the same order and with the same 100 ms spacing,
                            // as the favorite KNX dialog.
                            Thread t = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        KnxBroadcastService.getInstance().reset(context);
                                        sleep(100);
                                        KnxBroadcastService.getInstance().stateDevice(context, deviceList.get(position).getTemperatureDp());
                                        KnxBroadcastService.getInstance().reset(context);
                                        sleep(100);
                                        KnxBroadcastService.getInstance().stateDevice(context, deviceList.get(position).getFeedBackSetDp());
                                        KnxBroadcastService.getInstance().reset(context);
                                        sleep(100);
                                        KnxBroadcastService.getInstance().stateDevice(context, deviceList.get(position).getFeedBackHcDp());
                                        KnxBroadcastService.getInstance().reset(context);
                                        sleep(100);
                                        KnxBroadcastService.getInstance().stateDevice(context, deviceList.get(position).getFeedBackNcDp());
                                        KnxBroadcastService.getInstance().reset(context);
                                        sleep(100);
                                        KnxBroadcastService.getInstance().stateDevice(context, deviceList.get(position).getFeedBackNightDp());
                                        KnxBroadcastService.getInstance().reset(context);
                                        sleep(100);
                                        KnxBroadcastService.getInstance().stateDevice(context, deviceList.get(position).getFeedBackFanDp());
                                    } catch (Exception ignored) {
                                    }
                                }
                            };
                            t.start();

                            seekBar.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {

                                @Override
                                public void onChanged(CircleSeekBar seekbar, int curValue) {
                                    setValue.setText((curValue + 5) + "\u00b0C");
                                    // Position 20 means 25 °C and stores 2048 + 25 * 50 = 3298.
                                    setMode = String.valueOf(2048 + (curValue + 5) * 50);
                                }
                            });
                            coldImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    heatImageView.setImageResource(R.drawable.off_heat);
                                    coldImageView.setImageResource(R.drawable.cold);
                                    hcMode = "0";
                                }
                            });
                            heatImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    heatImageView.setImageResource(R.drawable.heat);
                                    coldImageView.setImageResource(R.drawable.off_cold);
                                    hcMode = "1";
                                }
                            });
                            comfortImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    comfortImageView.setImageResource(R.drawable.comfort);
                                    moonImageView.setImageResource(R.drawable.moon_off);
                                    nightImageView.setImageResource(R.drawable.knx_night_off);
                                    ncMode = "1";
                                }
                            });
                            // ncMode and nightMode are assigned in the other order than in the
                            // favorite dialog, with the same result.
                            nightImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    comfortImageView.setImageResource(R.drawable.comfort_off);
                                    moonImageView.setImageResource(R.drawable.moon_off);
                                    nightImageView.setImageResource(R.drawable.knx_night);
                                    ncMode = "0";
                                    nightMode = "0";
                                }
                            });
                            moonImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    comfortImageView.setImageResource(R.drawable.comfort_off);
                                    moonImageView.setImageResource(R.drawable.moon);
                                    nightImageView.setImageResource(R.drawable.knx_night_off);
                                    ncMode = "0";
                                    nightMode = "1";
                                }
                            });
                            fanSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                    switch (i) {
                                        case R.id.low:
                                            fanMode = "85";
                                            break;
                                        case R.id.medium:
                                            fanMode = "170";
                                            break;
                                        case R.id.high:
                                            fanMode = "255";
                                            break;
                                    }
                                }
                            });
                            // Five writes in the fixed order setDp, hcDp, ncDp, nightDp, fanDp,
                            // each after reset and 100 ms.
                            setButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        KnxBroadcastService.getInstance().reset(context);
                                        Thread.sleep(100);
                                        KnxBroadcastService.getInstance().thermostatDevice(context, deviceList.get(position).getSetDp(), setMode);
                                        KnxBroadcastService.getInstance().reset(context);
                                        Thread.sleep(100);
                                        KnxBroadcastService.getInstance().thermostatDeviceHCMode(context, deviceList.get(position).getHcDp(), hcMode);
                                        KnxBroadcastService.getInstance().reset(context);
                                        Thread.sleep(100);
                                        KnxBroadcastService.getInstance().thermostatDeviceNCMode(context, deviceList.get(position).getNcDp(), ncMode);
                                        KnxBroadcastService.getInstance().reset(context);
                                        Thread.sleep(100);
                                        KnxBroadcastService.getInstance().thermostatNightMode(context, deviceList.get(position).getNightDp(), nightMode);
                                        KnxBroadcastService.getInstance().reset(context);
                                        Thread.sleep(100);
                                        KnxBroadcastService.getInstance().thermostatFanMode(context, deviceList.get(position).getFanDp(), fanMode);
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        }
                    }
                });
            }

            // Sensor dialog as in the favorite list: a 1200 pixel tall tablet window gives a 600
            // pixel dialog and 150 pixel tiles.
            if (deviceList.get(position).getDeviceType() == 5) {
                holder.selected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        device = deviceList.get(position);
                        LayoutInflater layoutInflater = LayoutInflater.from(context);
                        View promptView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(context, layoutView, layoutInflater, R.layout.sensor_detail_dialog);
                        Dialog dialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        int value;
                        if (StringHelper.getInstance().isTablet(context)) {
                            value = StringHelper.getInstance().getWindowHeight(windowManager) / 2;
                            dialog.getWindow().setLayout(value, value);
                        } else {
                            value = StringHelper.getInstance().getWindowHeight(windowManager) * 4 / 7;
                            dialog.getWindow().setLayout(value, value);
                        }
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        temperatureSensorTextView = (TextView) promptView.findViewById(R.id.temperature_sensor);
                        brightnessSensorTextView = (TextView) promptView.findViewById(R.id.brightness_sensor);
                        motionSensorTextView = (TextView) promptView.findViewById(R.id.motion_sensor);
                        CardView temperatureCardView = (CardView) promptView.findViewById(R.id.temperature);
                        CardView brightnessCardView = (CardView) promptView.findViewById(R.id.brightness);
                        CardView motionCardView = (CardView) promptView.findViewById(R.id.motion);
                        temperatureCardView.getLayoutParams().height = value / 4;
                        temperatureCardView.getLayoutParams().width = value / 4;
                        brightnessCardView.getLayoutParams().height = value / 4;
                        brightnessCardView.getLayoutParams().width = value / 4;
                        motionCardView.getLayoutParams().height = value / 4;
                        motionCardView.getLayoutParams().width = value / 4;

                        IntentFilter filter = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiver);
                        IntentFilter filterKnx = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiverKNX);
                        IntentFilter filterAbus = new IntentFilter(StaticValuesHelper.getInstance().KeyUartReceiveBrodcastReceiverAbus);
                        ((HomeActivity) context).registerReceiver(broadcastReceiver, filter, Manifest.permission.FEEDBACK, null);
                        ((HomeActivity) context).registerReceiver(broadcastReceiverKnx, filterKnx, Manifest.permission.FEEDBACK, null);
                        ((HomeActivity) context).registerReceiver(broadcastReceiverAbus, filterAbus, Manifest.permission.FEEDBACK, null);
                        try {
                            BroadcastService.getInstance().stateDevice(context, deviceList.get(position).getBindingId());
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        }

        // deviceCardList comes from StringHelper's selectedDeviceCardList, fed with deviceIdList
        // of its deviceCardList; it is rebuilt on every bind, in every mode, and only the scene
        // branch reads it.
        List<DeviceCard> deviceCardList = StringHelper.getInstance().selectedDeviceCardList(StringHelper.getInstance().deviceIdList(StringHelper.getInstance().deviceCardList));

        // Built the same way from deviceStateList; the scene dialogs call setters on these
        // entries, and positions must match deviceList.
        List<DeviceState> deviceStateList = StringHelper.getInstance().selectedDeviceStateList(StringHelper.getInstance().deviceStateIdList(StringHelper.getInstance().deviceStateList));

        // Scene cards show stored scene states rather than live status: lower-case on and off, or
        // a level for type 2 devices.
        if (StringValuesHelper.getInstance().recyclerView.equals("New Scene") || StringValuesHelper.getInstance().recyclerView.equals("Scene Detail")) {
            holder.cardView.setCardBackgroundColor(deviceCardList.get(position).getCardView());
            holder.deviceName.setText(WordUtils.capitalize(deviceCardList.get(position).getDeviceName()));
            holder.roomName.setText(WordUtils.capitalize(deviceCardList.get(position).getRoomName()));
            holder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(deviceCardList.get(position).getDevicePhoto(), context, StringHelper.getInstance().getDeviceTypeList(deviceList.get(position), context)));

            if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE) {
                holder.type.setVisibility(View.INVISIBLE);
            } else if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE) {
                holder.type.setImageResource(R.drawable.knx);
                holder.type.setVisibility(View.VISIBLE);
            } else {
                holder.type.setImageResource(R.drawable.abus);
                holder.type.setVisibility(View.VISIBLE);
            }

            // Here only types 11 and 12 hide the status; type 3 cards show theirs, unlike in the
            // favorite and room lists.
            if (deviceList.get(position).getDeviceType() == 11 || deviceList.get(position).getDeviceType() == 12)
                holder.status.setVisibility(View.INVISIBLE);
            else
                holder.status.setVisibility(View.VISIBLE);

            // A type 2 state other than on or off is taken as a level and shown with the
            // brightness suffix, so state 40 shows 40 followed by that string. Any other state
            // that is not exactly on shows the off string.
            if (deviceList.get(position).getDeviceType() == 2 && !deviceStateList.get(position).getState().equals("on") && !deviceStateList.get(position).getState().equals("off"))
                holder.status.setText(WordUtils.capitalize(deviceStateList.get(position).getState()) + context.getResources().getString(R.string.brightness));
            else
                holder.status.setText(deviceStateList.get(position).getState().equals("on") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));

            if (deviceList.get(position).getDeviceType() == 2 && !deviceStateList.get(position).getState().equals("on") && !deviceStateList.get(position).getState().equals("off"))
                holder.status.setText(WordUtils.capitalize(deviceStateList.get(position).getState()) + context.getResources().getString(R.string.brightness));
            else
                holder.status.setText(deviceStateList.get(position).getState().equals("on") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));

            // Unselected scene cards only hide the icon and leave its image as it was.
            if (deviceCardList.get(position).getSelected()) {
                holder.selected.setVisibility(View.VISIBLE);
                if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE)
                    holder.selected.setImageResource(R.drawable.more);
                if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().ABUS_DEVICE)
                    holder.selected.setImageResource(R.drawable.abus_more);
                if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE)
                    holder.selected.setImageResource(R.drawable.knx_more);
            } else
                holder.selected.setVisibility(View.INVISIBLE);

            // For type 2 the icon image is set again by the same rule before the listener is
            // attached.
            if (deviceList.get(position).getDeviceType() == 2) {
                if (deviceCardList.get(position).getSelected()) {
                    holder.selected.setVisibility(View.VISIBLE);
                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE)
                        holder.selected.setImageResource(R.drawable.more);
                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().ABUS_DEVICE)
                        holder.selected.setImageResource(R.drawable.abus_more);
                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE)
                        holder.selected.setImageResource(R.drawable.knx_more);
                }
                // The scene dimmer dialog edits the stored state only: it starts the slider from
                // the state and writes each new position back to the state and to the card's
                // status text. Nothing is sent to the device and the static device field is left
                // alone.
                holder.selected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LayoutInflater layoutInflater = LayoutInflater.from(context);
                        View promptView = null;
                        if (deviceList.get(position).getType() != StaticValuesHelper.getInstance().KNX_DEVICE)
                            promptView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(context, layoutView, layoutInflater, R.layout.dimmer_detail_dialog);
                        if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE)
                            promptView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(context, layoutView, layoutInflater, R.layout.knx_dimmer_detail_dialog);
                        Dialog dialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        if (StringHelper.getInstance().isTablet(context)) {
                            int value = StringHelper.getInstance().getWindowHeight(windowManager) / 2;
                            dialog.getWindow().setLayout(value, value);
                        } else {
                            int value = StringHelper.getInstance().getWindowHeight(windowManager) * 4 / 7;
                            dialog.getWindow().setLayout(value, value);
                        }
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView dimmer = (TextView) promptView.findViewById(R.id.dimmerTextView);
                        CircleSeekBar progress = (CircleSeekBar) promptView.findViewById(R.id.seekbar);
                        // on starts the slider at 100 and off at 0; any other state must be a
                        // decimal number, since parseInt reads it outside any try, and 40 starts
                        // the slider at 40.
                        if (deviceStateList.get(position).getState().equals("on")) {
                            progress.setCurProcess(100);
                            dimmer.setText(100 + context.getResources().getString(R.string.brightness));
                        } else if (deviceStateList.get(position).getState().equals("off")) {
                            progress.setCurProcess(0);
                            dimmer.setText(0 + context.getResources().getString(R.string.brightness));
                        } else {
                            progress.setCurProcess(Integer.parseInt(deviceStateList.get(position).getState()));
                            dimmer.setText(deviceStateList.get(position).getState() + context.getResources().getString(R.string.brightness));
                        }
                        progress.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onChanged(CircleSeekBar seekbar, int curValue) {
                                dimmer.setText(curValue + context.getResources().getString(R.string.brightness));
                                // After the first move the state is a number string, even 0 or
                                // 100, rather than on or off; the card shows it through the holder
                                // captured when this row was bound.
                                deviceStateList.get(position).setState(String.valueOf(curValue));
                                holder.status.setText(WordUtils.capitalize(deviceStateList.get(position).getState()) + context.getResources().getString(R.string.brightness));
                            }
                        });
                    }
                });

            }

            // For type 4 the icon image is set again before the listener is attached.
            if (deviceList.get(position).getDeviceType() == 4) {
                if (deviceCardList.get(position).getSelected()) {
                    holder.selected.setVisibility(View.VISIBLE);
                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE)
                        holder.selected.setImageResource(R.drawable.more);
                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE)
                        holder.selected.setImageResource(R.drawable.knx_more);
                    if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().ABUS_DEVICE)
                        holder.selected.setImageResource(R.drawable.abus_more);
                }
                holder.selected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The DORLELIN_DEVICE scene thermostat loads the static dialog values from
                        // the stored state, restores the controls to match, and on Save writes
                        // them back and closes the dialog; it registers no receivers and sends no
                        // request.
                        if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE) {
                            LayoutInflater layoutInflater = LayoutInflater.from(context);
                            View promptView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(context, layoutView, layoutInflater, R.layout.thermostat_detail_dialog);
                            Dialog dialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                            if (StringHelper.getInstance().isTablet(context)) {
                                int value = StringHelper.getInstance().getWindowHeight(windowManager) / 2;
                                dialog.getWindow().setLayout(value, value);
                            } else {
                                int value = StringHelper.getInstance().getWindowWidth(windowManager);
                                dialog.getWindow().setLayout(value, value);
                            }
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Loading the statics first means Save without any change writes the
                            // same values back; powerState is neither loaded nor saved here.
                            modeValue = deviceStateList.get(position).getHvac();
                            fanMode = deviceStateList.get(position).getFan();
                            sleepMode = deviceStateList.get(position).getSleep();
                            timer = deviceStateList.get(position).getTimer();
                            hour = deviceStateList.get(position).getTimerHour();
                            targetTemperature = deviceStateList.get(position).getTargetTemperature();

                            seekBar = (CircleSeekBar) promptView.findViewById(R.id.seekbar);
                            setValue = (TextView) promptView.findViewById(R.id.setValue);
                            coldImageView = (ImageView) promptView.findViewById(R.id.cold);
                            heatImageView = (ImageView) promptView.findViewById(R.id.heat);
                            fanImageView = (ImageView) promptView.findViewById(R.id.fan);
                            fanSegmentedGroup = (SegmentedGroup) promptView.findViewById(R.id.fan_segmented);
                            sleepSegmentedGroup = (SegmentedGroup) promptView.findViewById(R.id.sleep_segmented);
                            timerSegmentedGroup = (SegmentedGroup) promptView.findViewById(R.id.timer_segmented);
                            timerHourTextView = (TextView) promptView.findViewById(R.id.timer_hour);
                            timerSeekBar = (SeekBar) promptView.findViewById(R.id.timer_seekbar);
                            setButton = (Button) promptView.findViewById(R.id.set);
                            currentTemperatureTextView = (TextView) promptView.findViewById(R.id.current);

                            // The stored target temperature must parse as an integer: 22 shows 22
                            // °C and puts the slider at 17.
                            setValue.setText(deviceStateList.get(position).getTargetTemperature() + "\u00b0C");
                            seekBar.setCurProcess(Integer.parseInt(deviceStateList.get(position).getTargetTemperature()) - 5);
                            // Restoring happens before any listener is attached to these views, so
                            // setCurProcess and check here do not rewrite the statics loaded
                            // above; an hvac value other than 0, 1 or 2 leaves the icons as the
                            // layout draws them.
                            if (deviceStateList.get(position).getHvac().equals("0")) {
                                heatImageView.setImageResource(R.drawable.off_heat);
                                coldImageView.setImageResource(R.drawable.cold);
                                fanImageView.setImageResource(R.drawable.off_therm_fan);
                                seekBar.setReachedColor(Color.rgb(2, 102, 175));
                                seekBar.setPointerColor(Color.rgb(167, 208, 239));
                            } else if (deviceStateList.get(position).getHvac().equals("1")) {
                                heatImageView.setImageResource(R.drawable.heat);
                                coldImageView.setImageResource(R.drawable.off_cold);
                                fanImageView.setImageResource(R.drawable.off_therm_fan);
                                seekBar.setReachedColor(Color.rgb(241, 148, 51));
                                seekBar.setPointerColor(Color.rgb(255, 206, 150));
                            } else if (deviceStateList.get(position).getHvac().equals("2")) {
                                heatImageView.setImageResource(R.drawable.off_heat);
                                coldImageView.setImageResource(R.drawable.off_cold);
                                fanImageView.setImageResource(R.drawable.therm_fan);
                                seekBar.setReachedColor(Color.rgb(43, 167, 255));
                                seekBar.setPointerColor(Color.rgb(201, 232, 255));
                            }
                            // Fan, sleep and timer buttons are checked from the stored digits; a
                            // stored value outside each list checks nothing.
                            if (deviceStateList.get(position).getFan().equals("0"))
                                fanSegmentedGroup.check(R.id.low);
                            else if (deviceStateList.get(position).getFan().equals("1"))
                                fanSegmentedGroup.check(R.id.medium);
                            else if (deviceStateList.get(position).getFan().equals("2"))
                                fanSegmentedGroup.check(R.id.high);
                            else if (deviceStateList.get(position).getFan().equals("3"))
                                fanSegmentedGroup.check(R.id.auto);
                            if (deviceStateList.get(position).getSleep().equals("0"))
                                sleepSegmentedGroup.check(R.id.sleep_off);
                            else if (deviceStateList.get(position).getSleep().equals("1"))
                                sleepSegmentedGroup.check(R.id.sleep_on);
                            if (deviceStateList.get(position).getTimer().equals("0"))
                                timerSegmentedGroup.check(R.id.timer_off);
                            else if (deviceStateList.get(position).getTimer().equals("1"))
                                timerSegmentedGroup.check(R.id.timer_on);
                            else if (deviceStateList.get(position).getTimer().equals("2"))
                                timerSegmentedGroup.check(R.id.timer_null);
                            // progress i stands for i + 1 hours
                            timerSeekBar.setProgress(Integer.parseInt(deviceStateList.get(position).getTimerHour()) - 1);
                            // The label shows the stored hour text as is, beside a slider set to
                            // that hour minus 1: a stored 4 gives progress 3 and the label 4H.
                            timerHourTextView.setText(deviceStateList.get(position).getTimerHour() + "H");
                            seekBar.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {

                                @Override
                                public void onChanged(CircleSeekBar seekbar, int curValue) {
                                    setValue.setText((curValue + 5) + "\u00b0C");
                                    targetTemperature = String.valueOf(curValue + 5);
                                }
                            });
                            coldImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    heatImageView.setImageResource(R.drawable.off_heat);
                                    coldImageView.setImageResource(R.drawable.cold);
                                    fanImageView.setImageResource(R.drawable.off_therm_fan);
                                    seekBar.setReachedColor(Color.rgb(2, 102, 175));
                                    seekBar.setPointerColor(Color.rgb(167, 208, 239));
                                    modeValue = "0";
                                }
                            });
                            heatImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    heatImageView.setImageResource(R.drawable.heat);
                                    coldImageView.setImageResource(R.drawable.off_cold);
                                    fanImageView.setImageResource(R.drawable.off_therm_fan);
                                    seekBar.setReachedColor(Color.rgb(241, 148, 51));
                                    seekBar.setPointerColor(Color.rgb(255, 206, 150));
                                    modeValue = "1";
                                }
                            });
                            fanImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    heatImageView.setImageResource(R.drawable.off_heat);
                                    coldImageView.setImageResource(R.drawable.off_cold);
                                    fanImageView.setImageResource(R.drawable.therm_fan);
                                    seekBar.setReachedColor(Color.rgb(43, 167, 255));
                                    seekBar.setPointerColor(Color.rgb(201, 232, 255));
                                    modeValue = "2";
                                }
                            });
                            fanSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                    switch (i) {
                                        case R.id.low:
                                            fanMode = "0";
                                            break;
                                        case R.id.medium:
                                            fanMode = "1";
                                            break;
                                        case R.id.high:
                                            fanMode = "2";
                                            break;
                                        case R.id.auto:
                                            fanMode = "3";
                                            break;
                                    }
                                }
                            });
                            sleepSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                    switch (i) {
                                        case R.id.sleep_off:
                                            sleepMode = "0";
                                            break;
                                        case R.id.sleep_on:
                                            sleepMode = "1";
                                            break;
                                    }
                                }
                            });
                            timerSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                    switch (i) {
                                        case R.id.timer_off:
                                            timer = "0";
                                            break;
                                        case R.id.timer_on:
                                            timer = "1";
                                            break;
                                        case R.id.timer_null:
                                            timer = "2";
                                            break;
                                    }
                                }
                            });
                            timerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                    timerHourTextView.setText(String.valueOf(i + 1) + "H");
                                    hour = String.valueOf(i + 1);
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {

                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {

                                }
                            });
                            // In scene mode the button reads Save and edits only the DeviceState;
                            // the live lists use the same button to send to the device.
                            setButton.setText(context.getResources().getString(R.string.save));
                            setButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Each static goes back into this state entry; since they were
                                    // loaded from it, untouched controls store their loaded values
                                    // unchanged.
                                    deviceStateList.get(position).setHvac(modeValue);
                                    deviceStateList.get(position).setFan(fanMode);
                                    deviceStateList.get(position).setTimer(timer);
                                    deviceStateList.get(position).setTimerHour(hour);
                                    deviceStateList.get(position).setSleep(sleepMode);
                                    // Current temperature is cleared on each save, so the saved
                                    // state holds no reading.
                                    deviceStateList.get(position).setCurrentTemperature(null);
                                    deviceStateList.get(position).setTargetTemperature(targetTemperature);
                                    dialog.dismiss();
                                }
                            });
                        }

                        // ABUS_DEVICE scene thermostat: target temperature only, loaded from and
                        // saved to the state, with the same two-thirds window rule as the live
                        // dialog.
                        if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().ABUS_DEVICE) {
                            LayoutInflater layoutInflater = LayoutInflater.from(context);
                            View promptView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(context, layoutView, layoutInflater, R.layout.abus_thermostat_detail_dialog);
                            Dialog dialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                            int value = StringHelper.getInstance().getWindowHeight(windowManager) * 2 / 3;
                            dialog.getWindow().setLayout(value / 3 * 2, value);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Loading targetTemperature from the state lets an unmoved slider save
                            // the same value back.
                            targetTemperature = deviceStateList.get(position).getTargetTemperature();

                            seekBar = (CircleSeekBar) promptView.findViewById(R.id.seekbar);
                            setValue = (TextView) promptView.findViewById(R.id.setValue);
                            setButton = (Button) promptView.findViewById(R.id.set);
                            currentTemperatureTextView = (TextView) promptView.findViewById(R.id.current);

                            setValue.setText(deviceStateList.get(position).getTargetTemperature() + "\u00b0C");
                            seekBar.setCurProcess(Integer.parseInt(deviceStateList.get(position).getTargetTemperature()) - 5);

                            seekBar.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {

                                @Override
                                public void onChanged(CircleSeekBar seekbar, int curValue) {
                                    setValue.setText((curValue + 5) + "\u00b0C");
                                    targetTemperature = String.valueOf(curValue + 5);
                                }
                            });
                            setButton.setText(context.getResources().getString(R.string.save));
                            setButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    deviceStateList.get(position).setCurrentTemperature(null);
                                    deviceStateList.get(position).setTargetTemperature(targetTemperature);
                                    dialog.dismiss();
                                }
                            });
                        }

                        // KNX scene thermostat; its window is a square two thirds of the window
                        // height on every device, with no tablet case, so 1920 gives 1280.
                        if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE) {
                            LayoutInflater layoutInflater = LayoutInflater.from(context);
                            View promptView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(context, layoutView, layoutInflater, R.layout.knx_thermostat_detail_dialog);
                            Dialog dialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                            int value = StringHelper.getInstance().getWindowHeight(windowManager) * 4 / 6;
                            dialog.getWindow().setLayout(value, value);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Unlike the live KNX dialog, scene state keeps the set value as plain
                            // degrees: the slider listener below stores p + 5, so position 16
                            // stores 21 rather than 3098.
                            setMode = deviceStateList.get(position).getSetValue();
                            hcMode = deviceStateList.get(position).getHcMode();
                            ncMode = deviceStateList.get(position).getNcMode();
                            nightMode = deviceStateList.get(position).getNightMode();
                            fanMode = deviceStateList.get(position).getFanMode();

                            seekBar = (CircleSeekBar) promptView.findViewById(R.id.seekbar);
                            setValue = (TextView) promptView.findViewById(R.id.setValue);
                            coldImageView = (ImageView) promptView.findViewById(R.id.cold);
                            heatImageView = (ImageView) promptView.findViewById(R.id.heat);
                            comfortImageView = (ImageView) promptView.findViewById(R.id.comfort);
                            nightImageView = (ImageView) promptView.findViewById(R.id.night);
                            moonImageView = (ImageView) promptView.findViewById(R.id.moon);
                            fanSegmentedGroup = (SegmentedGroup) promptView.findViewById(R.id.fan_segmented);
                            setButton = (Button) promptView.findViewById(R.id.set);
                            currentTemperatureTextView = (TextView) promptView.findViewById(R.id.current);

                            // The stored set value must parse as an integer degree count here, for
                            // both the label and the slider offset of 5.
                            setValue.setText(Integer.parseInt(deviceStateList.get(position).getSetValue()) + "\u00b0C");
                            seekBar.setCurProcess(Integer.parseInt(deviceStateList.get(position).getSetValue()) - 5);
                            // hcMode 1 lights heat and 0 cold. With ncMode 0 the night mode picks
                            // the night icon for 0 and moon for 1, and ncMode 1 lights comfort
                            // whatever the night mode; other values leave the layout's icons.
                            if (deviceStateList.get(position).getHcMode().equals("1")) {
                                heatImageView.setImageResource(R.drawable.heat);
                                coldImageView.setImageResource(R.drawable.off_cold);
                            } else if (deviceStateList.get(position).getHcMode().equals("0")) {
                                heatImageView.setImageResource(R.drawable.off_heat);
                                coldImageView.setImageResource(R.drawable.cold);
                            }
                            if (deviceStateList.get(position).getNcMode().equals("0")) {
                                if (deviceStateList.get(position).getNightMode().equals("0")) {
                                    comfortImageView.setImageResource(R.drawable.comfort_off);
                                    nightImageView.setImageResource(R.drawable.knx_night);
                                    moonImageView.setImageResource(R.drawable.moon_off);
                                } else if (deviceStateList.get(position).getNightMode().equals("1")) {
                                    comfortImageView.setImageResource(R.drawable.comfort_off);
                                    nightImageView.setImageResource(R.drawable.knx_night_off);
                                    moonImageView.setImageResource(R.drawable.moon);
                                }
                            }
                            if (deviceStateList.get(position).getNcMode().equals("1")) {
                                comfortImageView.setImageResource(R.drawable.comfort);
                                nightImageView.setImageResource(R.drawable.knx_night_off);
                                moonImageView.setImageResource(R.drawable.moon_off);
                            }

                            // Fan is restored only for the stored values 85, 170 and 255; any
                            // other value checks no button here.
                            if (deviceStateList.get(position).getFanMode().equals("85"))
                                fanSegmentedGroup.check(R.id.low);
                            else if (deviceStateList.get(position).getFanMode().equals("170"))
                                fanSegmentedGroup.check(R.id.medium);
                            else if (deviceStateList.get(position).getFanMode().equals("255"))
                                fanSegmentedGroup.check(R.id.high);
                            seekBar.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {

                                @Override
                                public void onChanged(CircleSeekBar seekbar, int curValue) {
                                    setValue.setText((curValue + 5) + "\u00b0C");
                                    setMode = String.valueOf(curValue + 5);
                                }
                            });
                            coldImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    heatImageView.setImageResource(R.drawable.off_heat);
                                    coldImageView.setImageResource(R.drawable.cold);
                                    hcMode = "0";
                                }
                            });
                            heatImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    heatImageView.setImageResource(R.drawable.heat);
                                    coldImageView.setImageResource(R.drawable.off_cold);
                                    hcMode = "1";
                                }
                            });
                            comfortImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    comfortImageView.setImageResource(R.drawable.comfort);
                                    moonImageView.setImageResource(R.drawable.moon_off);
                                    nightImageView.setImageResource(R.drawable.knx_night_off);
                                    ncMode = "1";
                                }
                            });
                            nightImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    comfortImageView.setImageResource(R.drawable.comfort_off);
                                    moonImageView.setImageResource(R.drawable.moon_off);
                                    nightImageView.setImageResource(R.drawable.knx_night);
                                    ncMode = "0";
                                    nightMode = "0";
                                }
                            });
                            moonImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    comfortImageView.setImageResource(R.drawable.comfort_off);
                                    moonImageView.setImageResource(R.drawable.moon);
                                    nightImageView.setImageResource(R.drawable.knx_night_off);
                                    nightMode = "1";
                                    ncMode = "0";
                                }
                            });
                            fanSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                    switch (i) {
                                        case R.id.low:
                                            fanMode = "85";
                                            break;
                                        case R.id.medium:
                                            fanMode = "170";
                                            break;
                                        case R.id.high:
                                            fanMode = "255";
                                            break;
                                    }
                                }
                            });
                            setButton.setText(context.getResources().getString(R.string.save));
                            setButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Save keeps ncMode and nightMode together: with comfort
                                    // (ncMode 1) the night mode is stored as an empty string,
                                    // otherwise the chosen night mode is kept, and an ncMode other
                                    // than 0 or 1 saves neither field.
                                    deviceStateList.get(position).setHcMode(hcMode);
                                    if (ncMode.equals("0")) {
                                        deviceStateList.get(position).setNcMode("0");
                                        deviceStateList.get(position).setNightMode(nightMode);
                                    }
                                    if (ncMode.equals("1")) {
                                        deviceStateList.get(position).setNcMode("1");
                                        deviceStateList.get(position).setNightMode("");
                                    }
                                    // setMode, in plain degrees here, becomes the state's set
                                    // value, and fanMode is stored as picked or as loaded.
                                    deviceStateList.get(position).setSetValue(setMode);
                                    deviceStateList.get(position).setFanMode(fanMode);
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
            }
        }

        // Add-device mode shows white cards with the device's own name, icon and room and a blank
        // status; the round icon reads StringHelper's deviceCardList, showing an empty circle for
        // status Off and a checked one for anything else. No click listener is attached in this
        // mode.
        if (StringValuesHelper.getInstance().recyclerView.equals("Add Devices")) {
            // A RoomDataSource is created on each bind in this mode, just to look up one room
            // name.
            final RoomDataSource roomDataSource = new RoomDataSource(context);

            holder.cardView.setCardBackgroundColor(Color.WHITE);
            holder.deviceName.setText(WordUtils.capitalize(deviceList.get(position).getName()));
            // The device's room id must parse as an integer, and the first room returned is used;
            // an id with no stored room makes get(0) throw.
            holder.roomName.setText(WordUtils.capitalize(roomDataSource.getRoomId(Integer.parseInt(deviceList.get(position).getRoomId())).get(0).getName()));
            holder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(deviceList.get(position).getIconName(), context, StringHelper.getInstance().getDeviceTypeList(deviceList.get(position), context)));
            // Status is cleared because a recycled holder may still show a status from another
            // row.
            holder.status.setText("");

            if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().DORLELIN_DEVICE) {
                holder.type.setVisibility(View.INVISIBLE);
            } else if (deviceList.get(position).getType() == StaticValuesHelper.getInstance().KNX_DEVICE) {
                holder.type.setImageResource(R.drawable.knx);
                holder.type.setVisibility(View.VISIBLE);
            } else {
                holder.type.setImageResource(R.drawable.abus);
                holder.type.setVisibility(View.VISIBLE);
            }

            if (StringHelper.getInstance().deviceCardList.get(position).getStatus().equals("Off"))
                holder.selected.setImageResource(R.drawable.circle);
            else
                holder.selected.setImageResource(R.drawable.check_circle);
        }
    }

    /**
     * The count comes from deviceList alone; every StringHelper list read at the same positions
     * must be at least as long, or binding a row throws IndexOutOfBoundsException.
     */
    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    /**
     * Applies one KNX value report to the dialog opened last. The group address goes through
     * hexToDec and is compared as a decimal string with the static device's data points, so device
     * must already be set by a detail-icon tap. Only views change, apart from fanMode, which the
     * fan group's listener updates when check changes the selection; callers must run it on the
     * thread that owns these views.
     */
    public static void knxFeedBackStateChange(String groupAddress, String data) {
        // device type 2: dimmer
        if ((device.getDeviceType() == 2) && (device.getBindingId().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress))) || device.getFeedBackDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress))))) {
            // A report of 00 shows 0 directly; any other decoded value d is mapped back as (d -
            // 55) * 10 / 20, the inverse of 55 + 2v: 155 gives 50 and 255 gives 100. Without the
            // special case 00 would give (0 - 55) * 10 / 20 = -27.
            if (data.equals("00")) {
                dimmer.setText("0" + context.getResources().getString(R.string.brightness));
            } else
                dimmer.setText(((StringHelper.getInstance().hexToDec(data) - 55) * 10 / 20) + context.getResources().getString(R.string.brightness));
        }

        // device type 4: thermostat
        if (device.getDeviceType() == 4) {
            // A set temperature report matches either the write or the feedback point and is shown
            // through knxTemperature; the slider and setMode are left as they are.
            if (device.getSetDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress))) || device.getFeedBackSetDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress)))) {
                setValue.setText(StringHelper.getInstance().knxTemperature(data) + "°C");
            }

            // Heat or cool feedback 00 lights heat and 01 lights cold, while the dialog's buttons
            // store hcMode 1 for heat and 0 for cold; hcMode itself is not changed here.
            if (device.getHcDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress))) || device.getFeedBackHcDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress)))) {
                if (data.equals("00")) {
                    heatImageView.setImageResource(R.drawable.heat);
                    coldImageView.setImageResource(R.drawable.off_cold);
                }

                if (data.equals("01")) {
                    heatImageView.setImageResource(R.drawable.off_heat);
                    coldImageView.setImageResource(R.drawable.cold);
                }
            }

            // Only 01 is handled on the comfort point, lighting comfort; other values leave the
            // icons for the night point below.
            if ((device.getNcDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress))) || device.getFeedBackNcDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress))))) {
                if (data.equals("01")) {
                    comfortImageView.setImageResource(R.drawable.comfort);
                    moonImageView.setImageResource(R.drawable.moon_off);
                    nightImageView.setImageResource(R.drawable.knx_night_off);
                }
            }

            // Night feedback 00 lights moon and 01 lights night, while the night and moon buttons
            // store nightMode 0 and 1; nightMode itself is not changed here.
            if (device.getNightDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress))) || device.getFeedBackNightDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress)))) {
                if (data.equals("00")) {
                    comfortImageView.setImageResource(R.drawable.comfort_off);
                    moonImageView.setImageResource(R.drawable.moon);
                    nightImageView.setImageResource(R.drawable.knx_night_off);
                }

                if (data.equals("01")) {
                    comfortImageView.setImageResource(R.drawable.comfort_off);
                    moonImageView.setImageResource(R.drawable.moon_off);
                    nightImageView.setImageResource(R.drawable.knx_night);
                }
            }

            // Fan feedback checks low for 00, medium for AA and high for FF, and other values
            // change nothing; the check fires the fan group's listener, which stores 85, 170 or
            // 255 in fanMode.
            if (device.getFanDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress))) || device.getFeedBackFanDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress)))) {
                if (data.equals("00")) {
                    fanSegmentedGroup.check(R.id.low);
                } else if (data.equals("AA")) {
                    fanSegmentedGroup.check(R.id.medium);
                } else if (data.equals("FF")) {
                    fanSegmentedGroup.check(R.id.high);
                }
            }

            // Current temperature is matched against temperatureDp only, which has no feedback
            // twin.
            if (device.getTemperatureDp().equals(String.valueOf(StringHelper.getInstance().hexToDec(groupAddress)))) {
                currentTemperatureTextView.setText(StringHelper.getInstance().knxTemperature(data) + "°C");
            }
        }
    }

    /**
     * Only the set temperature is shown, in the set-value view; the other arguments are not read.
     */
    public static void abusfeedBackStateChange(String command, String address, String channel, String setTemperature) {
        // setValue belongs to whichever thermostat dialog assigned it last, so a report after a
        // KNX or DORLELIN_DEVICE dialog opened lands in that dialog's label.
        setValue.setText(StringHelper.getInstance().hexToDec(setTemperature) + "°C");
    }

    /**
     * Applies one report from the DORLELIN_DEVICE feedback to the views of the dialog opened last.
     * Which fields are filled picks the branch: a non-empty temp is a thermostat report, otherwise
     * a non-empty inTemp a sensor report, otherwise the blinds text gets the stop string. The
     * views of the chosen branch must have been assigned by a dialog first, and this must run on
     * the thread that owns them.
     */
    public static void feedBackStateChange(String feedBackId, String onOff, String mode, String fan, String sleep, String temp, String checkTemp, String timerOnOff, String timerTime, String inTemp, String inLight, String inMotion, String windowFlag) {
        // "".equals(temp) is false for null, so a null temp also takes the thermostat branch.
        if (!"".equals(temp)) {
            // powerState becomes 1 only for onOff 01 and 0 for anything else; the next Set sends
            // it back unchanged.
            if (onOff.equals("01")) {
                powerState = "1";
            } else
                powerState = "0";
            // temp is the current reading and checkTemp the set value, both passed through
            // hexToDec before display.
            currentTemperatureTextView.setText(StringHelper.getInstance().hexToDec(temp) + "°C");
            setValue.setText(StringHelper.getInstance().hexToDec(checkTemp) + "°C");

            // The slider sits at the set temperature minus 5, so a set temperature of 24 puts it
            // at 19.
            seekBar.setCurProcess(StringHelper.getInstance().hexToDec(checkTemp) - 5);
            // Mode is compared as one character, 0, 1 or 2, and both the icons and modeValue
            // change, so a Set after feedback sends the reported mode; any other value changes
            // neither.
            if (mode.equals("0")) {
                heatImageView.setImageResource(R.drawable.off_heat);
                coldImageView.setImageResource(R.drawable.cold);
                fanImageView.setImageResource(R.drawable.off_therm_fan);
                seekBar.setReachedColor(Color.rgb(2, 102, 175));
                seekBar.setPointerColor(Color.rgb(167, 208, 239));
                modeValue = "0";
            } else if (mode.equals("1")) {
                heatImageView.setImageResource(R.drawable.heat);
                coldImageView.setImageResource(R.drawable.off_cold);
                fanImageView.setImageResource(R.drawable.off_therm_fan);
                seekBar.setReachedColor(Color.rgb(241, 148, 51));
                seekBar.setPointerColor(Color.rgb(255, 206, 150));
                modeValue = "1";
            } else if (mode.equals("2")) {
                heatImageView.setImageResource(R.drawable.off_heat);
                coldImageView.setImageResource(R.drawable.off_cold);
                fanImageView.setImageResource(R.drawable.therm_fan);
                seekBar.setReachedColor(Color.rgb(43, 167, 255));
                seekBar.setPointerColor(Color.rgb(201, 232, 255));
                modeValue = "2";
            }

            // fan carries the fan level: 0 to 2 for low to high and 3 for auto.
            if (fan.equals("0")) {
                // Each check fires the fan group's listener when the selection changes, storing
                // the same digit in fanMode, so the next Set sends the reported fan.
                fanSegmentedGroup.check(R.id.low);
            } else if (fan.equals("1")) {
                fanSegmentedGroup.check(R.id.medium);
            } else if (fan.equals("2")) {
                fanSegmentedGroup.check(R.id.high);
            } else if (fan.equals("3")) {
                fanSegmentedGroup.check(R.id.auto);
            }

            // Sleep is compared as two characters, 00 or 01, unlike mode, fan and timer; checking
            // a button updates sleepMode through the group's listener.
            if (sleep.equals("00")) {
                sleepSegmentedGroup.check(R.id.sleep_off);
            } else if (sleep.equals("01")) {
                sleepSegmentedGroup.check(R.id.sleep_on);
            }

            // Timer state comes as one character 0, 1 or 2, and checking the button updates timer
            // through the group's listener.
            if (timerOnOff.equals("0")) {
                timerSegmentedGroup.check(R.id.timer_off);
            } else if (timerOnOff.equals("1")) {
                timerSegmentedGroup.check(R.id.timer_on);
            } else if (timerOnOff.equals("2")) {
                timerSegmentedGroup.check(R.id.timer_null);
            }

            // setProgress fires onProgressChanged when the value changes, which sets hour and the
            // label to progress + 1; the next line writes the same number to the label. A decoded
            // timerTime of 3 gives progress 2 and 3H.
            timerSeekBar.setProgress(StringHelper.getInstance().hexToDec(timerTime) - 1);
            timerHourTextView.setText(StringHelper.getInstance().hexToDec(timerTime) + "H");

        } else if (!"".equals(inTemp)) {
            // Sensor branch: temperature passes through hexToDec and then fahToCel, brightness
            // through toPercent with the percent sign placed first, and motion shows sensor_on for
            // 00 and sensor_off for any other value.
            temperatureSensorTextView.setText(StringHelper.getInstance().fahToCel(StringHelper.getInstance().hexToDec(inTemp)) + "°C");
            brightnessSensorTextView.setText("%" + StringHelper.getInstance().toPercent(StringHelper.getInstance().hexToDec(inLight)));
            if (inMotion.equals("00")) motionSensorTextView.setText(context.getResources().getString(R.string.sensor_on));
            else motionSensorTextView.setText(context.getResources().getString(R.string.sensor_off));
        } else
            status.setText(context.getResources().getString(R.string.stop));
    }
}
