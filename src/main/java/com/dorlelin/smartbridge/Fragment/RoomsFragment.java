/*
 * Shows the devices of one room as a grid of cards and keeps each card in step with status
 * messages that arrive as broadcasts. onStart loads the room's devices, builds one DeviceCard per
 * device in the shared roomDeviceCardList at the same index, and asks for current statuses with a
 * STARTSTATUS broadcast. Three receivers are registered in onCreateView and removed in
 * onDestroyView. They pass UART, KNX and ABUS messages to helper singletons, answer scene failures
 * and forward GPIO reports. The static feedback methods find the device a message refers to,
 * rewrite that card's colour, icon and status, patch its visible view holder if there is one, and
 * refresh the adapter, relying on the static deviceList, rView, drcAdapter and context set up by
 * onCreateView and onStart.
 */
package com.dorlelin.smartbridge.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlelin.smartbridge.Manifest;
import com.dorlelin.smartbridge.BroadcastService.DorlelinBroadcastService.BroadcastService;
import com.dorlelin.smartbridge.Device.Device;
import com.dorlelin.smartbridge.Device.DeviceCard;
import com.dorlelin.smartbridge.Device.DeviceDataSource;
import com.dorlelin.smartbridge.Device.DeviceRecyclerViewAdapter;
import com.dorlelin.smartbridge.Device.DeviceRecyclerViewHolders;
import com.dorlelin.smartbridge.Helper.ABusFeedBackHelper;
import com.dorlelin.smartbridge.Helper.FeedBackHelper;
import com.dorlelin.smartbridge.Helper.KnxFeedBackHelper;
import com.dorlelin.smartbridge.Helper.StaticValuesHelper;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;
import com.dorlelin.smartbridge.HomeActivity;
import com.dorlelin.smartbridge.R;
import com.dorlelin.smartbridge.Room.Room;
import com.dorlelin.smartbridge.Room.RoomDataSource;

import java.util.List;

public class RoomsFragment extends Fragment {
    /**
     * Devices of the current room in the order returned by getRoomDevices. It is static so the
     * static feedback methods can reach it, and device i here is the same device as card i in
     * roomDeviceCardList because onStart builds both lists together.
     */
    public static List<Device> deviceList;
    TextView roomTextView;
    private GridLayoutManager roomLayout;
    /**
     * Static so the feedback methods can look up on-screen view holders by layout position; it is
     * replaced each time onStart runs.
     */
    public static RecyclerView rView;
    RoomDataSource roomDataSource;
    DeviceDataSource deviceDataSource;
    // Adapter Declare
    public static DeviceRecyclerViewAdapter drcAdapter;
    ImageView imageView;
    View rootView;
    /**
     * A new instance is created each time the room menu icon is tapped and handed to the host
     * activity.
     */
    public RoomMenuFragment roomMenuFragment;
    /**
     * Reset to 0 in onDestroyView; no other code in this class reads or changes it.
     */
    public static int deviceIndex;
    /**
     * Set from getContext() in onCreateView and used by the static methods for resources, device
     * type lists and the database; it stays null until a fragment of this class has created its
     * view.
     */
    public static Context context;
    /**
     * Action filters for the three incoming message streams, built once in the constructor and
     * reused when registering in onCreateView.
     */
    IntentFilter filterUart;
    IntentFilter filterKnx;
    IntentFilter filterAbus;
    /**
     * Static handle to the background image, refilled from StringValuesHelper each time the view
     * is created.
     */
    public static ImageView wallpaper;
    /**
     * Last GPIO pin and state taken from a GPIOREQUESTSTATUS broadcast. Both become -1 when the
     * extra is absent, and gpioFeedBackStateChange may overwrite GpioStatus when the device is a
     * relay.
     */
    public static int GpioPin;
    public static int GpioStatus;


    /**
     * Only the filters are prepared here; the receivers themselves are registered later in
     * onCreateView, once an activity is attached.
     */
    public RoomsFragment() {
        filterUart = new IntentFilter("com.jr.uart.receive");
        filterKnx = new IntentFilter("com.jr.knx");
        filterAbus = new IntentFilter("com.jr.abus");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_rooms, container, false);
        // Stored in the static field before the receivers are registered, so the receivers and the
        // static feedback methods can reach resources through it.
        context = getContext();

        // Each receiver is registered with the FEEDBACK permission, so Android only delivers
        // broadcasts whose sender holds it. The null scheduler runs onReceive on the main thread,
        // which lets the feedback methods change views directly.
        getActivity().registerReceiver(broadcastReceiver, filterUart, Manifest.permission.FEEDBACK, null);
        getActivity().registerReceiver(broadcastReceiverKnx, filterKnx, Manifest.permission.FEEDBACK, null);
        getActivity().registerReceiver(broadcastReceiverAbus, filterAbus, Manifest.permission.FEEDBACK, null);

        wallpaper = rootView.findViewById(R.id.wallpaper);
        // Whatever bitmap the singleton holds when the view is created is shown; a later change
        // there is not picked up until the view is recreated.
        wallpaper.setImageBitmap(StringValuesHelper.getInstance().wallpaper);
        return rootView;
    }
    @Override
    public void onStart() {
        super.onStart();

        Log.e("Rooms", "onStart of Fragment");
        // The listener is attached on every start, and setOnClickListener replaces any earlier
        // listener instead of adding a second one.
        imageView = rootView.findViewById(R.id.room_menu_icon);


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both decoration flags are reset to false before the switch. onStart and
                // onDestroyView also write roomFragmentAddDecoration.
                StaticValuesHelper.getInstance().roomMenuFragmentAddDecoration = false;
                StaticValuesHelper.getInstance().roomFragmentAddDecoration = false;
                getRoomMenu();
            }
        });

        // getArguments() must be non-null and carry roomName and roomId. A missing roomId reads as
        // 0 from getInt.
        final String roomName = getArguments().getString("roomName");
        int roomId = getArguments().getInt("roomId");
        // The room id is kept in the singleton because feedBackStateChange reloads devices by it
        // and the STARTSTATUS request below sends it.
        StringValuesHelper.getInstance().roomId = roomId;
        // Set textView text in room name
        roomTextView = rootView.findViewById(R.id.textView);
        roomTextView.setText(roomName);

        //  Initialize Database Data Source
        deviceDataSource = new DeviceDataSource(context);
        roomDataSource = new RoomDataSource(context);

        // get data from database
        StringHelper.getInstance().roomDeviceCardList.clear();
        // The card list was cleared just before, so it is rebuilt from index 0 in step with this
        // list. Each device adds exactly one card, and the feedback methods depend on this when
        // they use one index for both lists.
        deviceList = deviceDataSource.getRoomDevices(roomId);
        // The column count comes from an integer resource, so it can differ between screen
        // configurations.
        roomLayout = new GridLayoutManager(rootView.getContext(), getResources().getInteger(R.integer.favorite_device_column));
        for (int i = 0; i < deviceList.size(); i++) {
            // The device stores its room id as a string, so it is parsed here. The lookup must
            // return at least one room, because get(0) below supplies the card's room name.
            List<Room> getRoomData = roomDataSource.getRoomId(Integer.parseInt(deviceList.get(i).getRoomId()));
            //Check Device Type
            if (deviceList.get(i).getDeviceType() != 1 &&
                    deviceList.get(i).getDeviceType() != 6 &&
                    deviceList.get(i).getDeviceType() != 7 &&
                            deviceList.get(i).getDeviceType() != 8 &&
                    deviceList.get(i).getDeviceType() != 9 &&
                    deviceList.get(i).getDeviceType() != 10 &&
                    deviceList.get(i).getDeviceType() != 11 &&
                    deviceList.get(i).getDeviceType() != 12){
                // Within the group whose flag is true, only type 4 passes its set datapoint. Every
                // other type passes an empty string as the last argument.
                if (deviceList.get(i).getDeviceType() == 4) {
                    // Thermostat card keeps its set datapoint
                    StringHelper.getInstance().roomDeviceCardList.add(new DeviceCard(deviceList.get(i).getId(), deviceList.get(i).getIconName(),
                            deviceList.get(i).getName(), getRoomData.get(0).getName(),
                            "",-1,true, deviceList.get(i).getSetDp()));
                } else {
                    // All three branches pass the same placeholder values for status and the -1
                    // slot. Only the boolean flag and the last argument differ between them.
                    StringHelper.getInstance().roomDeviceCardList.add(new DeviceCard(deviceList.get(i).getId(), deviceList.get(i).getIconName(),
                            deviceList.get(i).getName(), getRoomData.get(0).getName(),
                            "", -1,true, ""));
                }
            }
            else {
                // Device types 1 and 6-12 get a card with the flag off
                StringHelper.getInstance().roomDeviceCardList.add(new DeviceCard(deviceList.get(i).getId(), deviceList.get(i).getIconName(),
                        deviceList.get(i).getName(), getRoomData.get(0).getName(),
                        "", -1,false, ""));
            }
        }
        rView = rootView.findViewById(R.id.device_recycler_view);
        // A fixed size lets RecyclerView skip relaying out the whole list when items change,
        // because the grid's bounds do not depend on its content.
        rView.setHasFixedSize(true);
        // Keeps up to 100 scrolled-off item views without rebinding them.
        rView.setItemViewCacheSize(100);
        rView.setDrawingCacheEnabled(true);
        rView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rView.setLayoutManager(roomLayout);


        // The effect is that roomFragmentAddDecoration is true after onStart whatever it was
        // before. onDestroyView and the menu icon set it back to false.
        if (StaticValuesHelper.getInstance().roomFragmentAddDecoration == false) {
            StaticValuesHelper.getInstance().roomFragmentAddDecoration = true;
        }

        // Marks the rooms grid as the active list in the shared singleton before the adapter is
        // created.
        StringValuesHelper.getInstance().recyclerView = "Rooms";
        //Recyclerview adapter
        drcAdapter = new DeviceRecyclerViewAdapter(rootView.getContext(), deviceList);
        rView.setAdapter(drcAdapter);

        // Without a network connection only a short toast appears and no status request is sent.
        // The cards then keep their initial values until a feedback broadcast arrives.
        if (StringHelper.getInstance().isNetworkConnected(context) == false) {
            // not connected
            Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        } else {
            // Status request for the whole room: FUNCTION names the request and ID carries the
            // room id stored above.
            Intent broadcastIntent = new Intent("com.dorlelin.server.STARTSTATUS");
            broadcastIntent.putExtra("FUNCTION", "STARTSTATUS");
            Log.e("value", String.valueOf(StringValuesHelper.getInstance().roomId));
            broadcastIntent.putExtra("ID", StringValuesHelper.getInstance().roomId);
            context.sendBroadcast(broadcastIntent);

        }




    }

    @Override
    public void onResume() {
        // The resume, pause and stop overrides only log and call through. The receivers stay
        // registered while the fragment is stopped and are removed only in onDestroyView.
        Log.e("Rooms", "onResume of Fragment");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.e("Rooms", "OnPause of Fragment");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.e("Rooms", "onStop of Fragment");
        super.onStop();
    }


    /**
     * Swaps this fragment for a new RoomMenuFragment inside R.id.rooms_fragment. onDestroyView is
     * called directly first, so the receivers are unregistered and the shared ABUS arrays are
     * cleared before the switch. When the lifecycle later calls onDestroyView again, the try block
     * there absorbs the second unregister.
     */
    public void getRoomMenu() {
        roomMenuFragment = new RoomMenuFragment();
        onDestroyView();
        switchContent(R.id.rooms_fragment, roomMenuFragment);
    }
    /**
     * Delegates to HomeActivity.switchContent. It returns early on a null context, and nothing
     * happens if the view's context is not a HomeActivity.
     */
    public void switchContent(int id, Fragment fragment) {
        if (rootView.getContext() == null)
            return;
        if (rootView.getContext() instanceof HomeActivity) {
            HomeActivity mainActivity = (HomeActivity) rootView.getContext();
            mainActivity.switchContent(id, fragment);
        }
    }

    @Override
    public void onDestroyView() {
        // Tears down what onCreateView and onStart set up: it clears the ABUS feedback arrays,
        // resets deviceIndex and the decoration flag, and unregisters the three receivers.
        super.onDestroyView();
        // onDestroy is invoked from here, so its work runs every time this method runs, including
        // the direct call from getRoomMenu.
        onDestroy();
        StringHelper.getInstance().abusFeedBackDeviceArray.clear();
        StringHelper.getInstance().abusFeedBackIDArray.clear();
        deviceIndex = 0;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, which happens on the second pass after getRoomMenu, and the empty catch
        // swallows it. Order matters here: an exception on one call skips the calls after it.
        try {
            getActivity().unregisterReceiver(broadcastReceiver);
            getActivity().unregisterReceiver(broadcastReceiverKnx);
            getActivity().unregisterReceiver(broadcastReceiverAbus);
        } catch (Exception e) {

        }
        StaticValuesHelper.getInstance().roomFragmentAddDecoration = false;
        Log.d("Rooms", "Fragment.onDestroyView() has been called.");
    }


    /*
    * Incoming message
    * UART machine
    * */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every branch tests the same COMMAND value, so at most one of them matches. A missing
            // COMMAND leaves command null, and the first equals call throws. The empty catch
            // absorbs that, along with any failure inside the helpers.
            try {
                String command = intent.getStringExtra("COMMAND");
                if (command.equals("KeyUartMessage")) {

                    String uartReceiverMessage = intent.getStringExtra("UartReceiverMessage");

                    // UART text is appended to feedBackData rather than replacing it, unlike the
                    // KNX and ABUS receivers. Successive messages therefore pile up in that field
                    // until other code resets it.
                    StringValuesHelper.getInstance().feedBackData += uartReceiverMessage;

                    // feedBack() is called after the data field has been written, so it runs after
                    // the new text is in place.
                    FeedBackHelper.getInstance().roomFeedBack.feedBack();

                    StringHelper.getInstance().hexStringToByteArray(uartReceiverMessage);

                    Log.e("dataReceive", uartReceiverMessage);
                }

                // A FAILED report of SCENEMODEON is answered by turning scene mode off through
                // BroadcastService; other failure codes are ignored. A missing FAILED extra
                // throws, and the catch below absorbs it.
                if (command.equals("FAILED")) {
                    String fail = intent.getStringExtra("FAILED");
                    if (fail.equals("SCENEMODEON")) {
                        BroadcastService.getInstance().sceneModeOff(context);
                    }
                }

                if (command.equals("GPIOREQUESTSTATUS")) {
                   // get Server  intent values
                    GpioPin = intent.getIntExtra("GpioPin", -1);
                    GpioStatus = intent.getIntExtra("GpioStatus", -1);

                    // Runs on this fragment instance, so GPIO reports reaching any of the three
                    // receivers update the same cards.
                    gpioFeedBackStateChange();
                }
            } catch (Exception ex) {

            }
        }
    };
    /**
     * Same command handling as the UART receiver, except that the message overwrites
     * knxFeedBackData and goes to KnxFeedBackHelper.
     */
    private BroadcastReceiver broadcastReceiverKnx = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String command = intent.getStringExtra("COMMAND");
                if (command.equals("KeyUartMessage")) {

                    String uartReceiverMessage = intent.getStringExtra("UartReceiverMessage");
                    // The field is replaced, not appended, so knxFeedBackData holds only the
                    // latest message when feedBack() runs.
                    StringValuesHelper.getInstance().knxFeedBackData = uartReceiverMessage;


                    KnxFeedBackHelper.getInstance().roomFeedBack.feedBack();

                    StringHelper.getInstance().hexStringToByteArray(uartReceiverMessage);
                    Log.e("stateDevice", uartReceiverMessage);

                }

                if (command.equals("FAILED")) {
                    String fail = intent.getStringExtra("FAILED");
                    if (fail.equals("SCENEMODEON")) {
                        BroadcastService.getInstance().sceneModeOff(context);
                    }
                }

                if (command.equals("GPIOREQUESTSTATUS")) {
                    // get Server  intent values
                    GpioPin = intent.getIntExtra("GpioPin", -1);
                    GpioStatus = intent.getIntExtra("GpioStatus", -1);

                    gpioFeedBackStateChange();
                }
            } catch (Exception ex) {

            }
        }
    };
    /**
     * A third copy of the command handling, which writes abusFeedBackData and calls
     * ABusFeedBackHelper. As in the other receivers, failures end here without any visible effect.
     */
    private BroadcastReceiver broadcastReceiverAbus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                String command = intent.getStringExtra("COMMAND");
                if (command.equals("KeyUartMessage")) {
                    Log.e("abusBroadcastReceiver",command);
                    String uartReceiverMessage = intent.getStringExtra("UartReceiverMessage");
                    Log.e("dataReceive", uartReceiverMessage);


                    // The message is stored before feedBack() runs and is logged again from the
                    // field afterwards.
                    StringValuesHelper.getInstance().abusFeedBackData = uartReceiverMessage;



                    ABusFeedBackHelper.getInstance().roomFeedBack.feedBack();

                    StringHelper.getInstance().hexStringToByteArray(uartReceiverMessage);
                    Log.e("abusFeedBackData", StringValuesHelper.getInstance().abusFeedBackData);


                }

                if (command.equals("FAILED")) {
                    String fail = intent.getStringExtra("FAILED");
                    if (fail.equals("SCENEMODEON")) {
                        BroadcastService.getInstance().sceneModeOff(context);
                    }
                }

                if (command.equals("GPIOREQUESTSTATUS")) {
                    // get Server  intent values
                    GpioPin = intent.getIntExtra("GpioPin", -1);
                    GpioStatus = intent.getIntExtra("GpioStatus", -1);

                    gpioFeedBackStateChange();
                }
            } catch (Exception ex) {
                getContext();
            }
        }
    };

    /*
   * KNX Machine
   *
   * */
    public static void knxFeedBackStateChange(String feedBackDp, String hex) {
        // Finds the device whose binding, feedback or temperature datapoint equals feedBackDp and
        // sets its card from hex. Types 1 and 2 go on or off, with type 2 showing a computed level
        // for non-zero values, and type 4 shows a temperature.
        Device cardObject;
        int deviceTypeId = 0, getDeviceType = 0;
        int getFeedbackId = 0;

        // Only devices whose getType() is 1 are compared. The loop has no break, so when several
        // devices share an address the last one wins. With no match, deviceTypeId stays 0 and none
        // of the branches below run.
        for (int i = 0; i < deviceList.size(); i++) {
            cardObject = deviceList.get(i);
            getDeviceType = cardObject.getType();

            if (getDeviceType == 1) {

                //check address Matching
                if (StringHelper.getInstance().convertTwoCharacter(String.valueOf(StringHelper.getInstance().hexToDec(feedBackDp))).equals(StringHelper.getInstance().convertTwoCharacter(cardObject.getBindingId()))
                        || StringHelper.getInstance().convertTwoCharacter(String.valueOf(StringHelper.getInstance().hexToDec(feedBackDp))).equals(StringHelper.getInstance().convertTwoCharacter(cardObject.getFeedBackDp()))
                        || StringHelper.getInstance().convertTwoCharacter(String.valueOf(StringHelper.getInstance().hexToDec(feedBackDp))).equals(StringHelper.getInstance().convertTwoCharacter(cardObject.getTemperatureDp()))
                ) {
                    deviceTypeId = cardObject.getDeviceType();
                    getFeedbackId = i;
                }


            }


        }

        // Index 0 is used when nothing matched. The card list shares this index because onStart
        // built both lists in the same order.
        cardObject = deviceList.get(getFeedbackId);

        // findViewHolderForLayoutPosition returns null for cards that are not laid out. Each
        // branch therefore updates the DeviceCard model first and touches the view only when a
        // holder exists.
        DeviceRecyclerViewHolders viewHolder = (DeviceRecyclerViewHolders) rView.findViewHolderForLayoutPosition(getFeedbackId);

        if (deviceTypeId == 1) {

            // For off, the off icon is found by searching the KNX device type list for an entry
            // whose drawable name equals the device icon. The last match wins, and index 0 is used
            // if none match.
            if (hex.equals("00")) {
                int getListIndexLoop = 0;
                for (int j = 0; j < StringHelper.getInstance().getAllKnxDeviceTypeList(context).size(); j++) {
                    if (StringHelper.getInstance().getAllKnxDeviceTypeList(context).get(j).getDrawableName().equals(cardObject.getIconName())) {
                        getListIndexLoop = j;
                    }

                }

                // A grey background of rgb(200,200,200) marks off, while the on branches use
                // white.
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setCardView(Color.rgb(200, 200, 200));
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setDevicePhoto(StringHelper.getInstance().getAllKnxDeviceTypeList(context).get(getListIndexLoop).getOffDrawableName());
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setStatus("Off");
                if (viewHolder != null) {
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getCardView());
                    viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getDevicePhoto(), context,StringHelper.getInstance().getDeviceTypeList(cardObject,context)));
                    String val = StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus();
                    // The status text is localised: only the exact string On maps to R.string.on,
                    // and anything else shows R.string.off.
                    viewHolder.status.setText(val.equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.BLACK);
                }

            } else if (hex.equals("01")) {
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setCardView(Color.WHITE);
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setDevicePhoto(cardObject.getIconName());
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setStatus("On");
                if (viewHolder != null) {
                    Log.e("null != viewHolder", getFeedbackId + "   " + StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus());
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getCardView());
                    viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getDevicePhoto(), context,StringHelper.getInstance().getDeviceTypeList(cardObject,context)));

                    String val = StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus();

                    viewHolder.status.setText(val.equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.BLACK);
                }
            }


        }
        if (deviceTypeId == 2) {

            // Type 2 treats 00 as off and every other value as on with a computed level.
            if (hex.equals("00")) {
                int getListIndexLoop = 0;
                for (int j = 0; j < StringHelper.getInstance().getAllKnxDeviceTypeList(context).size(); j++) {
                    if (StringHelper.getInstance().getAllKnxDeviceTypeList(context).get(j).getDrawableName().equals(cardObject.getIconName())) {
                        getListIndexLoop = j;
                    }

                }

                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setCardView(Color.rgb(200, 200, 200));
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setDevicePhoto(StringHelper.getInstance().getAllKnxDeviceTypeList(context).get(getListIndexLoop).getOffDrawableName());
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setStatus("Off");
                if (viewHolder != null) {
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getCardView());
                    viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getDevicePhoto(), context,StringHelper.getInstance().getDeviceTypeList(cardObject,context)));
                    String val = StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus();
                    viewHolder.status.setText(val.equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.BLACK);
                }

            } else {
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setCardView(Color.WHITE);
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setDevicePhoto(cardObject.getIconName());

                // The level is ((hexToDec(hex) - 55) * 10) / 20 in integer arithmetic. If hexToDec
                // gives 255 the status is 100. If it gives 100 the result is 450 / 20 = 22 with
                // the fraction dropped. Values below 55 give negative numbers, for example 50
                // gives -2.
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setStatus(String.valueOf(((StringHelper.getInstance().hexToDec(hex) - 55) * 10) / 20));
                if (viewHolder != null) {
                    Log.e("null != viewHolder", getFeedbackId + "   " + StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus());
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getCardView());
                    viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getDevicePhoto(), context,StringHelper.getInstance().getDeviceTypeList(cardObject,context)));
                    String val = StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus();
                    // The raw level is shown as a plain number in orange rgb(241,148,51), unlike
                    // on and off, which use localised text in black.
                    viewHolder.status.setText(val);
                    viewHolder.status.setTextColor(Color.rgb(241, 148, 51));
                }
            }


        }

        // Type 4 only changes the status to knxTemperature(hex) with a degree suffix; colour and
        // icon stay as they were.
        if (deviceTypeId == 4) {

            StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setStatus(StringHelper.getInstance().knxTemperature(hex) + "°C");

            if (viewHolder != null) {
                viewHolder.status.setText(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus());
                viewHolder.status.setTextColor(Color.rgb(241, 148, 51));
            }
        }
    }




    /*
    * ABUS Machine
    * */
    public static void abusfeedBackStateChange(String getReceivedFunction, String getReceivedAddress, String getReceivedChannel, String getReceivedFeedback) {

        // Matches a device by ABUS address and channel and applies the function code: 50 carries
        // an on, off or unreachable state and 30 carries a temperature. The whole body sits in a
        // try block, so any failure, including an empty deviceList at the get below, ends the
        // method silently without refreshing the adapter.
        Device cardObject;
        int deviceTypeId = 0, getDeviceType = 0;
        int getFeedbackId = 0;

        try {
            for (int i = 0; i < deviceList.size(); i++) {
                cardObject = deviceList.get(i);
                getDeviceType = cardObject.getType();

                // Only devices whose getType() is 2 are checked. Both the received address and the
                // received channel are hex-decoded and normalised before being compared with the
                // stored values.
                if (getDeviceType == 2) {


                    //check address Matching

                    if (StringHelper.getInstance().convertTwoCharacter(String.valueOf(StringHelper.getInstance().hexToDec(getReceivedAddress))).equals(StringHelper.getInstance().convertTwoCharacter(cardObject.getAddress())) && StringHelper.getInstance().convertTwoCharacter(String.valueOf(StringHelper.getInstance().hexToDec(getReceivedChannel))).equals(StringHelper.getInstance().convertTwoCharacter(cardObject.getChannel()))) {

                        // Unlike the KNX loop, this one stops at the first match. A device that
                        // matches but arrives with a function code other than 50 or 30 is passed
                        // over, and the search continues.
                        if (getReceivedFunction.equals("50")) {
                            deviceTypeId = 1;
                            getFeedbackId = i;
                            break;
                        }

                        if (getReceivedFunction.equals("30")) {
                            deviceTypeId = 4;
                            getFeedbackId = i;
                            break;
                        }


                    }


                }


            }

            cardObject = deviceList.get(getFeedbackId);
            DeviceRecyclerViewHolders viewHolder = (DeviceRecyclerViewHolders) rView.findViewHolderForLayoutPosition(getFeedbackId);
            // deviceTypeId is only ever set to 1 or 4 in this method, so this branch runs for
            // function 50.
            if (deviceTypeId == 1 || deviceTypeId == 2) {

                // 00 means off, 01 on and 02 unreachable; any other feedback value leaves the card
                // as it is.
                if (getReceivedFeedback.equals("00")) {
                    int getIndexLoop = 0;
                    for (int t = 0; t < StringHelper.getInstance().getAllAbusDeviceTypeList(context).size(); t++) {
                        if (StringHelper.getInstance().getAllAbusDeviceTypeList(context).get(t).getDrawableName().equals(cardObject.getIconName())) {
                            getIndexLoop = t;
                        }
                    }
                    StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setCardView(Color.rgb(200, 200, 200));
                    StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setDevicePhoto(StringHelper.getInstance().getAllAbusDeviceTypeList(context).get(getIndexLoop).getOffDrawableName());
                    StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setStatus("Off");
                    if (viewHolder != null) {
                        viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getCardView());
                        viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getDevicePhoto(), context,StringHelper.getInstance().getDeviceTypeList(cardObject,context)));
                        String val = StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus();
                        viewHolder.status.setText(val.equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                        viewHolder.status.setTextColor(Color.BLACK);
                    }


                } else if (getReceivedFeedback.equals("01")) {


                    StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setCardView(Color.WHITE);
                    StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setDevicePhoto(cardObject.getIconName());
                    StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setStatus("On");
                    if (viewHolder != null) {
                        Log.e("null != viewHolder", getFeedbackId + "   " + StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus());
                        viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getCardView());
                        viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getDevicePhoto(), context,StringHelper.getInstance().getDeviceTypeList(cardObject,context)));
                        String val = StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus();
                        viewHolder.status.setText(val.equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                        viewHolder.status.setTextColor(Color.BLACK);
                    }

                } else if (getReceivedFeedback.equals("02")) {
                    int getIndexLoop = 0;
                    for (int t = 0; t < StringHelper.getInstance().getAllAbusDeviceTypeList(context).size(); t++) {
                        if (StringHelper.getInstance().getAllAbusDeviceTypeList(context).get(t).getDrawableName().equals(cardObject.getIconName())) {
                            getIndexLoop = t;
                        }
                    }
                    StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setCardView(Color.rgb(200, 200, 200));
                    StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setDevicePhoto(StringHelper.getInstance().getAllAbusDeviceTypeList(context).get(getIndexLoop).getOffDrawableName());
                    StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setStatus("Unreachable");

                    if (viewHolder != null) {
                        viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getCardView());
                        viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getDevicePhoto(), context,StringHelper.getInstance().getDeviceTypeList(cardObject,context)));
                        String val = StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus();
                        viewHolder.status.setText(val.equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                        viewHolder.status.setTextColor(Color.RED);
                    }


                }
            }
            // For function 30 the feedback byte is shown directly as degrees; if hexToDec reads
            // base 16, feedback 16 gives 22°C. This branch also makes setValue visible, which no
            // other branch here changes.
            if (deviceTypeId == 4) {

                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setCardView(Color.WHITE);
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setDevicePhoto("thermostat");
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setStatus(StringHelper.getInstance().hexToDec(getReceivedFeedback) + "°C");

                if (viewHolder != null) {
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getCardView());
                    viewHolder.devicePhoto.setImageResource(R.drawable.thermostat);
                    viewHolder.status.setText(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus());
                    viewHolder.status.setTextColor(Color.rgb(241, 148, 51));
                    viewHolder.setValue.setVisibility(View.VISIBLE);
                }


            }

            // Called after the model and holder updates, so the whole grid rebinds.
            drcAdapter.notifyDataSetChanged();
        }catch (Exception ex){

        }
    }



    /*
    * Server Response
    * */
    public static void feedBackStateChange(String comFeedBackId, String comFeedBackDeviceState, String comFeedBackFanSpeed, String comFeedBackCurtainState, String comFeedBackLightValue1, String comFeedBackCurrentTemp, String comFeedBackLightValue3, String comFeedBackLightValue4, String comFeedBackValue, String comFeedBackThermoRef, String comFeedBackMode, String comFeedBackFan, String comFeedBackState) {

        // Handles server status replies. It finds the device whose binding id matches
        // comFeedBackId and updates a switch (1), dimmer (2) or thermostat (4) card from
        // comFeedBackDeviceState, with comFeedBackCurrentTemp supplying the thermostat reading.
        Device cardObject;
        int deviceTypeId = 0;
        DeviceDataSource db;

        db = new DeviceDataSource(context);
        // Devices are reloaded from the database for the stored room id instead of taken from the
        // static deviceList; this local list shadows the field. Its indices match
        // roomDeviceCardList only while getRoomDevices returns the same order as when onStart
        // built the cards.
        List<Device> deviceList = db.getRoomDevices(StringValuesHelper.getInstance().roomId);
        int getFeedbackId = 0;
        // Every device type is compared here, not just one getType() value. There is no break, so
        // the last device with a matching binding id wins, and with no match index 0 and type 0
        // leave every branch skipped.
        for (int i = 0; i < deviceList.size(); i++) {
            cardObject = deviceList.get(i);
            if (StringHelper.getInstance().convertTwoCharacter(String.valueOf(StringHelper.getInstance().hexToDec(comFeedBackId))).equals(StringHelper.getInstance().convertTwoCharacter(cardObject.getBindingId()))) {
                deviceTypeId = cardObject.getDeviceType();
                getFeedbackId = i;
            }

        }

        cardObject = deviceList.get(getFeedbackId);
        DeviceRecyclerViewHolders viewHolder = (DeviceRecyclerViewHolders) rView.findViewHolderForLayoutPosition(getFeedbackId);

        // Switch
        if (deviceTypeId == 1) {


            // Switch states are 00 off, 01 on and 02 unreachable. The off icon is looked up in the
            // general device type list, not the KNX or ABUS list.
            if (comFeedBackDeviceState.equals("00")) {
                int getListIndexLoop = 0;
                for (int j = 0; j < StringHelper.getInstance().getAllDeviceTypeList(context).size(); j++) {
                    if (StringHelper.getInstance().getAllDeviceTypeList(context).get(j).getDrawableName().equals(cardObject.getIconName())) {
                        getListIndexLoop = j;
                    }

                }

                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setCardView(Color.rgb(200, 200, 200));
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setDevicePhoto(StringHelper.getInstance().getAllDeviceTypeList(context).get(getListIndexLoop).getOffDrawableName());
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setStatus("Off");
                if (viewHolder != null) {
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getCardView());
                    viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getDevicePhoto(), context,StringHelper.getInstance().getDeviceTypeList(cardObject,context)));
                    String val = StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus();
                    viewHolder.status.setText(val.equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.BLACK);
                }


            } else if (comFeedBackDeviceState.equals("01")) {
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setCardView(Color.WHITE);
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setDevicePhoto(cardObject.getIconName());
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setStatus("On");
                if (viewHolder != null) {
                    Log.e("null != viewHolder", getFeedbackId + "   " + StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus());
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getCardView());
                    viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getDevicePhoto(), context,StringHelper.getInstance().getDeviceTypeList(cardObject,context)));
                    String val = StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus();
                    viewHolder.status.setText(val.equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.BLACK);
                }
            } else if (comFeedBackDeviceState.equals("02")) {
                int getListIndexLoop = 0;

                for (int j = 0; j < StringHelper.getInstance().getAllDeviceTypeList(context).size(); j++) {
                    if (StringHelper.getInstance().getAllDeviceTypeList(context).get(j).getDrawableName().equals(cardObject.getIconName())) {
                        getListIndexLoop = j;
                    }

                }
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setCardView(Color.rgb(200, 200, 200));
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setDevicePhoto(StringHelper.getInstance().getAllDeviceTypeList(context).get(getListIndexLoop).getOffDrawableName());
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setStatus("Unreachable");

                if (viewHolder != null) {
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getCardView());
                    viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getDevicePhoto(), context,StringHelper.getInstance().getDeviceTypeList(cardObject,context)));
                    String val = StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus();
                    viewHolder.status.setText(val.equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.RED);
                }


            }
        }

        // Dimmer
        if (deviceTypeId == 2) {

            if (comFeedBackDeviceState.equals("00")) {
                int getListIndexLoop = 0;

                for (int j = 0; j < StringHelper.getInstance().getAllDeviceTypeList(context).size(); j++) {
                    if (StringHelper.getInstance().getAllDeviceTypeList(context).get(j).getDrawableName().equals(cardObject.getIconName())) {
                        getListIndexLoop = j;
                    }

                }
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setCardView(Color.rgb(200, 200, 200));
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setDevicePhoto(StringHelper.getInstance().getAllDeviceTypeList(context).get(getListIndexLoop).getOffDrawableName());
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setStatus("Off");

                if (viewHolder != null) {
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getCardView());
                    viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getDevicePhoto(), context,StringHelper.getInstance().getDeviceTypeList(cardObject,context)));
                    String val = StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus();
                    viewHolder.status.setText(val.equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.BLACK);
                }
            }

            // Any state other than 00 first marks the dimmer On. For 02 the block below then
            // overwrites that with Unreachable, so a 02 report ends with a grey background, the
            // off icon and red text.
            if (!comFeedBackDeviceState.equals("00")) {
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setCardView(Color.WHITE);
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setDevicePhoto(cardObject.getIconName());
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setStatus("On");

                if (viewHolder != null) {
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getCardView());
                    viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getDevicePhoto(), context,StringHelper.getInstance().getDeviceTypeList(cardObject,context)));
                    String val = StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus();
                    viewHolder.status.setText(val.equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.BLACK);
                }
            }

            if (comFeedBackDeviceState.equals("02")) {
                int getListIndexLoop = 0;

                for (int j = 0; j < StringHelper.getInstance().getAllDeviceTypeList(context).size(); j++) {
                    if (StringHelper.getInstance().getAllDeviceTypeList(context).get(j).getDrawableName().equals(cardObject.getIconName())) {
                        getListIndexLoop = j;
                    }

                }
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setCardView(Color.rgb(200, 200, 200));
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setDevicePhoto(StringHelper.getInstance().getAllDeviceTypeList(context).get(getListIndexLoop).getOffDrawableName());
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setStatus("Unreachable");

                if (viewHolder != null) {
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getCardView());
                    viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getDevicePhoto(), context,StringHelper.getInstance().getDeviceTypeList(cardObject,context)));
                    String val = StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus();
                    viewHolder.status.setText(val.equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.RED);
                }
            }

        }

        // Thermostat
        if (deviceTypeId == 4) {
            // When the thermostat is off, the model status holds the current temperature. The
            // visible text is R.string.off, because that status is a temperature and not On.
            if (comFeedBackDeviceState.equals("00")) {

                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setCardView(Color.rgb(200, 200, 200));
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setDevicePhoto("thermostat_off");
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setStatus(StringHelper.getInstance().hexToDec(comFeedBackCurrentTemp) + "°C");

                if (viewHolder != null) {
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getCardView());
                    viewHolder.devicePhoto.setImageResource(R.drawable.thermostat_off);
                    String val = StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus();
                    viewHolder.status.setText(val.equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.BLACK);
                }
            }
            // On shows the temperature text itself, in red, with the normal thermostat icon.
            if (comFeedBackDeviceState.equals("01")) {
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setCardView(Color.WHITE);
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setDevicePhoto("thermostat");
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setStatus(StringHelper.getInstance().hexToDec(comFeedBackCurrentTemp) + "°C");

                if (viewHolder != null) {
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getCardView());
                    viewHolder.devicePhoto.setImageResource(R.drawable.thermostat);
                    viewHolder.status.setText(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus());
                    viewHolder.status.setTextColor(Color.RED);
                }
            }
            // Unreachable resolves its icon through getIcon with the name thermostat_off. The off
            // branch instead sets R.drawable.thermostat_off directly.
            if (comFeedBackDeviceState.equals("02")) {
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setCardView(Color.rgb(200, 200, 200));
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setDevicePhoto("thermostat_off");
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setStatus("Unreachable");

                if (viewHolder != null) {
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getCardView());
                    viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getDevicePhoto(), context,StringHelper.getInstance().getDeviceTypeList(cardObject,context)));
                    String val = StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus();
                    viewHolder.status.setText(val.equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.RED);
                }
            }
        }


        // Runs even when no device matched, so the grid is rebound on every server reply.
        drcAdapter.notifyDataSetChanged();

    }

    /*
    * Gpio request client machine
    * */
    public void gpioFeedBackStateChange(){
        // Updates the card of the device whose type equals 5 plus the reported pin, with
        // GpioStatus 0 meaning off and 1 meaning on. For example, pin 2 selects device type 7, and
        // a pin of -1 from a missing extra selects type 4.
        Device cardObject;
        int deviceTypeId = 0;

        // Starts at -1 and is checked after the loop, unlike the other feedback methods, which
        // fall back to index 0.
        int getFeedbackId = -1;

        for (int i = 0; i < deviceList.size(); i++) {
            cardObject = deviceList.get(i);

            // The loop stops at the first device with the matching type. The else branch returns
            // when the card list is empty, and it is only checked for devices that did not match.
            if (cardObject.getDeviceType() == 5 + GpioPin) {
                deviceTypeId = cardObject.getDeviceType();
                getFeedbackId = i;
                break;
            }else if (StringHelper.getInstance().roomDeviceCardList.size()<=0){
                return;
            }
        }
        // No device of this room uses the pin
        if (getFeedbackId < 0)
            return;

        cardObject = deviceList.get(getFeedbackId);
        DeviceRecyclerViewHolders viewHolder = (DeviceRecyclerViewHolders) rView.findViewHolderForLayoutPosition(getFeedbackId);

        // Relay devices invert the reported state: 0 becomes 1 and any other value, including -1,
        // becomes 0. The inverted value is written back to the static GpioStatus.
        if (cardObject.getRelay().equals("true")) {
            if (GpioStatus == 0) {
                GpioStatus = 1;
            } else {
                GpioStatus = 0;
            }


        }
        // Only 0 and 1 change the card. Any other status falls through the switch, and only the
        // adapter refresh below runs.
        switch (GpioStatus) {
            case 0:
                int getListIndexLoop = 0;
                for (int j = 0; j < StringHelper.getInstance().getAllDeviceTypeList(context).size(); j++) {
                    if (StringHelper.getInstance().getAllDeviceTypeList(context).get(j).getDrawableName().equals(cardObject.getIconName())) {
                        getListIndexLoop = j;
                    }

                }

                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setCardView(Color.rgb(200, 200, 200));
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setDevicePhoto(StringHelper.getInstance().getAllDeviceTypeList(context).get(getListIndexLoop).getOffDrawableName());
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setStatus("Off");
                if (viewHolder != null) {
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getCardView());
                    viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getDevicePhoto(), context,StringHelper.getInstance().getDeviceTypeList(cardObject,context)));
                    String val = StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus();
                    viewHolder.status.setText(val.equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.BLACK);
                }

                break;
            case 1:
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setCardView(Color.WHITE);
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setDevicePhoto(cardObject.getIconName());
                StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).setStatus("On");
                if (viewHolder != null) {
                    Log.e("null != viewHolder", getFeedbackId + "   " + StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus());
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getCardView());
                    viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getDevicePhoto(), context,StringHelper.getInstance().getDeviceTypeList(cardObject,context)));
                    String val = StringHelper.getInstance().roomDeviceCardList.get(getFeedbackId).getStatus();
                    viewHolder.status.setText(val.equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.BLACK);
                }
                break;


        }

        // The grid is rebound after every GPIO report that found a device.
        drcAdapter.notifyDataSetChanged();
        drcAdapter.setHasStableIds(true);
    }
}
