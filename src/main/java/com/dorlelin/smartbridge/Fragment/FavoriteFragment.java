/*
 * Shows the favourite scenes and favourite devices in two grids and keeps each device card in step
 * with status feedback that arrives as broadcasts. onCreateView caches the root view and context
 * in static fields and registers three receivers. onStart builds both grids, and onDestroyView
 * stops the timer, unregisters the receivers and resets the decoration flags. Incoming UART, KNX
 * and A-Bus data is stored on helper singletons and handed to their feedback callbacks, while GPIO
 * status goes straight to gpioFeedBackStateChange. The feedback methods find a favourite device,
 * write its new look into StringHelper's favoriteDeviceCardList at the same index, and repaint the
 * on-screen view holder at that position; they need rView, drcAdapter and, except
 * feedBackStateChange, the static deviceList, so they only work after deviceGridViewLayout has
 * run.
 */
package com.dorlelin.smartbridge.Fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlelin.smartbridge.Manifest;
import com.dorlelin.smartbridge.BroadcastService.DorlelinBroadcastService.BroadcastService;
import com.dorlelin.smartbridge.Device.Device;
import com.dorlelin.smartbridge.Device.DeviceCard;
import com.dorlelin.smartbridge.Device.DeviceDataSource;
import com.dorlelin.smartbridge.Device.DeviceRecyclerViewAdapter;
import com.dorlelin.smartbridge.Device.DeviceRecyclerViewHolders;
import com.dorlelin.smartbridge.DeviceType.DeviceType;
import com.dorlelin.smartbridge.Helper.ABusFeedBackHelper;
import com.dorlelin.smartbridge.Helper.FeedBackHelper;
import com.dorlelin.smartbridge.Helper.KnxFeedBackHelper;
import com.dorlelin.smartbridge.Helper.RightSpacesItemDecorationHelper;
import com.dorlelin.smartbridge.Helper.StaticValuesHelper;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;
import com.dorlelin.smartbridge.Helper.UIHandlerHelper;
import com.dorlelin.smartbridge.Location.FavoriteLocationListClickHandler;
import com.dorlelin.smartbridge.Location.Location;
import com.dorlelin.smartbridge.Location.LocationDataSource;
import com.dorlelin.smartbridge.Location.LocationListAdapter;
import com.dorlelin.smartbridge.R;
import com.dorlelin.smartbridge.Room.Room;
import com.dorlelin.smartbridge.Room.RoomDataSource;
import com.dorlelin.smartbridge.Scene.Scene;
import com.dorlelin.smartbridge.Scene.SceneDataSource;
import com.dorlelin.smartbridge.Scene.SceneRecyclerViewAdapter;

import java.util.List;

/**
 * Nearly all state is static so that the static feedback methods, which are called without an
 * instance, can reach the current view, lists and adapters. Each new view from onCreateView
 * overwrites these values, so they always describe the most recently created view.
 */
public class FavoriteFragment extends Fragment {
    public static View rootView;
    public static ImageView wallpaper, networkImage;
    public static LocationDataSource locationDataSource;
    public static RoomDataSource roomDataSource;
    public static DeviceDataSource deviceDataSource;
    public static SceneDataSource sceneDataSource;
    public static List<Scene> sceneList;
    public static List<Device> deviceList;
    public static SceneRecyclerViewAdapter srcAdapter;
    public static Dialog locationDialog;
    private static GridLayoutManager sceneLayout;
    public static RecyclerView sceneRecyclerView;
    private static GridLayoutManager deviceLayout;
    public static RecyclerView rView;
    public static DeviceRecyclerViewAdapter drcAdapter;
    public static TextView locationTextView;
    public static Context context;
    /**
     * Bound to the looper of the thread that first loads this class. It schedules mUpdateTimeTask,
     * which startTime and onDestroyView start and stop.
     */
    private static Handler mHandler = new Handler();
    /**
     * GpioPin and GpioStatus are set by a GPIOREQUESTSTATUS broadcast just before
     * gpioFeedBackStateChange reads them. Each becomes -1 when its extra is missing, and
     * gpioFeedBackStateChange may overwrite GpioStatus when it inverts a relay.
     */
    public static int GpioPin;
    public static int GpioStatus;
    public int checkStatusValue = 0;
    /**
     * Repeating tick, every 255 ms, that advances deviceIndex until it equals the size of
     * StringHelper's abusFeedBackDeviceArray.
     */
    private static Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            // The next tick is posted before the check. removeCallbacks below then cancels that
            // just-posted tick, which is what ends the chain; moving the repost after the check
            // would change when it stops.
            mHandler.postDelayed(this, 255);
            // Example: with three entries and deviceIndex at 0, the first three ticks raise it to
            // 1, 2 and 3. The fourth tick, about 1020 ms after startTime, sees 3 equal to 3 and
            // stops the repeats.
            if (deviceIndex == StringHelper.getInstance().abusFeedBackDeviceArray.size()) {
                mHandler.removeCallbacks(mUpdateTimeTask);
            } else {
                deviceIndex++;
                Log.e("deviceIndex", deviceIndex + "");
            }
        }
    };
    /**
     * Shared counter for mUpdateTimeTask. startTime does not reset it; only onDestroyView sets it
     * back to 0.
     */
    public static int deviceIndex;

    /**
     * Each action has its own receiver. All three are registered in onCreateView with the FEEDBACK
     * permission, so only senders that hold that permission can deliver to them.
     */
    IntentFilter uartFilter = new IntentFilter("com.jr.uart.receive");

    IntentFilter knxFilter = new IntentFilter("com.jr.knx");

    IntentFilter abusFilter = new IntentFilter("com.jr.abus");

    /**
     * UART receiver. The three commands are tested with separate ifs, so each broadcast runs at
     * most the branch whose name matches COMMAND.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // If COMMAND is missing, equals throws on null; the catch below swallows it and
                // the broadcast is ignored. The same holds for a missing FAILED extra.
                String command = intent.getStringExtra("COMMAND");
                if (command.equals("KeyUartMessage")) {

                    String dataReceive = intent.getStringExtra("UartReceiverMessage");
                    // UART data is appended to feedBackData, so it accumulates across broadcasts.
                    // The KNX and A-Bus receivers replace their fields instead of appending.
                    StringValuesHelper.getInstance().feedBackData = StringValuesHelper.getInstance().feedBackData + dataReceive;
                    // The data is stored on the helper before the callback fires, so the stored
                    // value is current when the callback runs.
                    FeedBackHelper.getInstance().feedBack.feedBack();
                    StringHelper.getInstance().hexStringToByteArray(dataReceive);

                    Log.e("dataReceive", dataReceive);
                }
                // A FAILED broadcast whose FAILED extra is SCENEMODEON makes BroadcastService call
                // sceneModeOff with the receiving context. Any other failure status is ignored.
                if (command.equals("FAILED")) {
                    String status = intent.getStringExtra("FAILED");
                    if (status.equals("SCENEMODEON")) {
                        BroadcastService.getInstance().sceneModeOff(context);
                    }
                }
                // Copies pin and status into the static fields that gpioFeedBackStateChange reads,
                // then updates the card for that pin.
                if (command.equals("GPIOREQUESTSTATUS")) {
                    GpioPin = intent.getIntExtra("GpioPin", -1);
                    GpioStatus = intent.getIntExtra("GpioStatus", -1);
                    gpioFeedBackStateChange();
                }
            } catch (Exception e) {

            }
        }
    };
    /**
     * KNX receiver. It handles the same three commands as the UART receiver, but it overwrites
     * knxFeedBackData and fires the KnxFeedBackHelper callback.
     */
    private BroadcastReceiver broadcastReceiverKnx = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String command = intent.getStringExtra("COMMAND");
                if (command.equals("KeyUartMessage")) {
                    Log.e("knxBroadcastReceiver", command);
                    String dataReceive = intent.getStringExtra("UartReceiverMessage");
                    Log.e("dataReceive", dataReceive);
                    // Replaced rather than appended, so the KNX callback only ever sees the latest
                    // message.
                    StringValuesHelper.getInstance().knxFeedBackData = dataReceive;
                    KnxFeedBackHelper.getInstance().feedBack.feedBack();
                    StringHelper.getInstance().hexStringToByteArray(dataReceive);
                    Log.e("knxFeedBackData", StringValuesHelper.getInstance().knxFeedBackData);
                }
                if (command.equals("FAILED")) {
                    String status = intent.getStringExtra("FAILED");
                    if (status.equals("SCENEMODEON")) {
                        BroadcastService.getInstance().sceneModeOff(context);
                    }
                }
                if (command.equals("GPIOREQUESTSTATUS")) {
                    GpioPin = intent.getIntExtra("GpioPin", -1);
                    GpioStatus = intent.getIntExtra("GpioStatus", -1);
                    gpioFeedBackStateChange();
                }
            } catch (Exception e) {
                getContext();
            }
        }
    };
    /**
     * A-Bus receiver. It works like the KNX receiver, but it writes abusFeedBackData and fires the
     * ABusFeedBackHelper callback.
     */
    private BroadcastReceiver broadcastReceiverAbus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String command = intent.getStringExtra("COMMAND");
                if (command.equals("KeyUartMessage")) {
                    Log.e("abusBroadcastReceiver", command);
                    String dataReceive = intent.getStringExtra("UartReceiverMessage");
                    Log.e("dataReceive", dataReceive);
                    // Replaced, not appended, before the A-Bus callback fires, so the callback
                    // gets this single message.
                    StringValuesHelper.getInstance().abusFeedBackData = dataReceive;
                    ABusFeedBackHelper.getInstance().feedBack.feedBack();
                    StringHelper.getInstance().hexStringToByteArray(dataReceive);
                    Log.e("abusFeedBackData", StringValuesHelper.getInstance().abusFeedBackData);
                }

                if (command.equals("FAILED")) {
                    String status = intent.getStringExtra("FAILED");
                    if (status.equals("SCENEMODEON")) {
                        BroadcastService.getInstance().sceneModeOff(context);
                    }
                }
                if (command.equals("GPIOREQUESTSTATUS")) {
                    GpioPin = intent.getIntExtra("GpioPin", -1);
                    GpioStatus = intent.getIntExtra("GpioStatus", -1);
                    gpioFeedBackStateChange();
                }
            } catch (Exception e) {
                getContext();
            }
        }
    };

    /**
     * Public no-argument constructor, which the Android framework needs to recreate the fragment.
     */
    public FavoriteFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Stored statically so the static layout and feedback methods can find the RecyclerViews.
        // A later onCreateView replaces it.
        rootView = inflater.inflate(R.layout.fragment_favorite, container, false);
        // Cached for the static methods. It is also used for resources, toasts and broadcasts long
        // after this call.
        context = getContext();


        // The screen width is stored on StringValuesHelper because sceneGridViewLayout uses it to
        // size the gaps between scene items.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        StringValuesHelper.getInstance().screenWidth = width;
        // Each registration here is matched by unregisterReceiver in onDestroyView. A null
        // scheduler means onReceive runs on the main thread, where the views may be touched.
        getActivity().registerReceiver(broadcastReceiver, uartFilter, Manifest.permission.FEEDBACK, null);
        getActivity().registerReceiver(broadcastReceiverKnx, knxFilter, Manifest.permission.FEEDBACK, null);
        getActivity().registerReceiver(broadcastReceiverAbus, abusFilter, Manifest.permission.FEEDBACK, null);

        networkImage = (ImageView) rootView.findViewById(R.id.network_icon_image_view);
        wallpaper = (ImageView) rootView.findViewById(R.id.wallpaper);
        // The wallpaper bitmap comes from StringValuesHelper and is set on each view creation.
        wallpaper.setImageBitmap(StringValuesHelper.getInstance().wallpaper);

        // All four data sources use the root view's context and are kept statically, because the
        // static layout methods query them.
        locationDataSource = new LocationDataSource(rootView.getContext());
        roomDataSource = new RoomDataSource(rootView.getContext());
        deviceDataSource = new DeviceDataSource(rootView.getContext());
        sceneDataSource = new SceneDataSource(rootView.getContext());
        locationTextView = (TextView) rootView.findViewById(R.id.location_text_view);

        // The saved locationId default must be a numeric string, or parseInt throws. At least one
        // location with that id must exist, or get(0) throws and view creation fails.
        List<Location> locationList = locationDataSource.getLocationId(Integer.parseInt(StringHelper.getInstance().getDefault(context, "locationId")));
        locationTextView.setText(locationList.get(0).getName());
        locationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the location chooser each time the label is tapped. The dialog is fetched
                // only after getViewMethod has produced its view, the same order getWelcomeDialog
                // uses.
                View newLocationView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(rootView.getContext(), rootView, inflater, R.layout.locations_list_dialog);
                locationDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                // A transparent window background so that only the inflated layout is visible, not
                // the default dialog frame.
                locationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ListView locationListView = (ListView) newLocationView.findViewById(R.id.location_list_view);
                List<Location> locationListViewData = locationDataSource.getAllLocations();
                LocationListAdapter locationListAdapter = new LocationListAdapter(locationDialog.getContext(), locationListViewData);
                locationListView.setAdapter(locationListAdapter);
                // Choosing a row is handled by FavoriteLocationListClickHandler; this method does
                // not change the label or the grids itself.
                locationListView.setOnItemClickListener(new FavoriteLocationListClickHandler());
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The A-Bus ID and device arrays are emptied on each start, so A-Bus feedback tracking
        // begins from nothing every time the fragment becomes visible.
        StringHelper.getInstance().abusFeedBackIDArray.clear();
        StringHelper.getInstance().abusFeedBackDeviceArray.clear();
        Log.e("Favorite", "onStart of Fragment");
        // Refreshes the network icon from the flags kept on StaticValuesHelper.
        connection();
        if (!StringHelper.getInstance().isNetworkConnected(context)) {
            Toast.makeText(context.getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        try {
            // Both grids are built on the UI thread because they create adapters and set them on
            // views. Any exception while posting is swallowed, which leaves the grids as they
            // were.
            UIHandlerHelper.runOnUI(new Runnable() {
                @Override
                public void run() {
                    sceneGridViewLayout();
                    deviceGridViewLayout();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * connectionFlag picks orange icons when true and white icons when false; networkFlag 0 picks
     * the LAN icon and 1 the WAN icon. Any other networkFlag leaves the current icon in place.
     */
    public void connection() {
        if (StaticValuesHelper.getInstance().connectionFlag) {
            if (StaticValuesHelper.getInstance().networkFlag == 0) {
                networkImage.setImageResource(R.drawable.orange_lan);
            } else if (StaticValuesHelper.getInstance().networkFlag == 1) {
                networkImage.setImageResource(R.drawable.orange_wan);
            }
        } else {
            if (StaticValuesHelper.getInstance().networkFlag == 0) {
                networkImage.setImageResource(R.drawable.white_lan);
            } else if (StaticValuesHelper.getInstance().networkFlag == 1) {
                networkImage.setImageResource(R.drawable.white_wan);
            }
        }
    }

    /**
     * Static accessor for the context cached in onCreateView; it is null until the first view has
     * been created.
     */
    public static Context context() {
        return context;
    }

    /**
     * Reloads the favourite scenes and rebuilds the scene grid from scratch, with a new layout
     * manager and a new adapter on each call.
     */
    public static void sceneGridViewLayout() {
        sceneList = sceneDataSource.getAllFavoriteScenes();
        // Two rows laid out horizontally, so items fill column by column and the grid scrolls
        // sideways.
        sceneLayout = new GridLayoutManager(rootView.getContext(), 2, GridLayoutManager.HORIZONTAL, false);
        sceneRecyclerView = (RecyclerView) rootView.findViewById(R.id.scene_recycler_view);
        sceneRecyclerView.setHasFixedSize(true);
        // Keeps up to 100 off-screen item views bound, so scrolling back does not rebind them.
        sceneRecyclerView.setItemViewCacheSize(100);
        sceneRecyclerView.setDrawingCacheEnabled(true);
        sceneRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        sceneRecyclerView.setLayoutManager(sceneLayout);
        // addItemDecoration adds another decoration on every call, so the flag makes sure the
        // spacing is added only once per view. onDestroyView clears the flag so the next view gets
        // it again.
        if (!StaticValuesHelper.getInstance().sceneAddDecoration) {
            // Example: a 1280 px screen with an 80 px left margin gives 1200 / 31 = 38 in integer
            // division, plus 4, which is a 42 px gap.
            int scrollSize = StringValuesHelper.getInstance().screenWidth - context.getResources().getDimensionPixelSize(R.dimen.layout_margin_left);
            sceneRecyclerView.addItemDecoration(new RightSpacesItemDecorationHelper((scrollSize / 31) + 4));
            StaticValuesHelper.getInstance().sceneAddDecoration = true;
        }
        // Sets the shared tag to Favorite before the adapter is created.
        StringValuesHelper.getInstance().recyclerView = "Favorite";
        srcAdapter = new SceneRecyclerViewAdapter(rootView.getContext(), sceneList);
        sceneRecyclerView.setAdapter(srcAdapter);
    }

    /**
     * Reloads favourite devices, asks the server for their states, and rebuilds the device grid.
     */
    public static void deviceGridViewLayout() {
        deviceList = deviceDataSource.getAllFavoriteDevices();
        // With a network, a STARTSTATUS broadcast with ID 0 is sent, and the replies come back
        // through the receivers. Without a network only a toast is shown, and the cards keep
        // whatever state they already had.
        if (!StringHelper.getInstance().isNetworkConnected(context)) {
            Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        } else {
            Log.d("FF", "Request A6");
            Intent localIntent = new Intent("com.dorlelin.server.STARTSTATUS");
            localIntent.putExtra("ID", 0);
            context.sendBroadcast(localIntent);
        }

        // The column count comes from an integer resource, so it can vary by screen configuration.
        deviceLayout = new GridLayoutManager(rootView.getContext(), context.getResources().getInteger(R.integer.favorite_device_column));
        // The card list is built only while it is empty, so it survives repeated onStart calls
        // along with any feedback already written into it. Card i matches deviceList entry i, and
        // every feedback method relies on this index pairing.
        if (StringHelper.getInstance().favoriteDeviceCardList.isEmpty()) {
            StringHelper.getInstance().favoriteDeviceCardList.clear();
            StringHelper.getInstance().favoriteDeviceCardIdList.clear();
            for (int i = 0; i < deviceList.size(); i++) {
                // The device's room id must parse as an integer and match an existing room, or
                // parseInt or get(0) throws.
                List<Room> roomList = roomDataSource.getRoomId(Integer.parseInt(deviceList.get(i).getRoomId()));
                // Device types 1 and 6 to 12 get cards with the boolean set to false; every other
                // type gets true. All cards start with an empty status and -1.
                if (!(deviceList.get(i).getDeviceType() == 1 || deviceList.get(i).getDeviceType() == 6 || deviceList.get(i).getDeviceType() == 7 || deviceList.get(i).getDeviceType() == 8 || deviceList.get(i).getDeviceType() == 9 || deviceList.get(i).getDeviceType() == 10 || deviceList.get(i).getDeviceType() == 11 || deviceList.get(i).getDeviceType() == 12)) {
                    // Type 4 is the only type whose card also carries the device's set value from
                    // getSetDp; the others get an empty string.
                    if (deviceList.get(i).getDeviceType() == 4) {
                        StringHelper.getInstance().favoriteDeviceCardList.add(new DeviceCard(deviceList.get(i).getId(), deviceList.get(i).getIconName(), deviceList.get(i).getName(), roomList.get(0).getName(), "", -1, true, deviceList.get(i).getSetDp()));
                        StringHelper.getInstance().favoriteDeviceCardIdList.add(deviceList.get(i).getId());
                    } else {
                        StringHelper.getInstance().favoriteDeviceCardList.add(new DeviceCard(deviceList.get(i).getId(), deviceList.get(i).getIconName(), deviceList.get(i).getName(), roomList.get(0).getName(), "", -1, true, ""));
                        StringHelper.getInstance().favoriteDeviceCardIdList.add(deviceList.get(i).getId());
                    }
                } else {
                    StringHelper.getInstance().favoriteDeviceCardList.add(new DeviceCard(deviceList.get(i).getId(), deviceList.get(i).getIconName(), deviceList.get(i).getName(), roomList.get(0).getName(), "", -1, false, ""));
                    StringHelper.getInstance().favoriteDeviceCardIdList.add(deviceList.get(i).getId());
                }
            }

        }
        rView = (RecyclerView) rootView.findViewById(R.id.device_recycler_view);
        rView.setHasFixedSize(true);
        rView.setItemViewCacheSize(100);
        rView.setDrawingCacheEnabled(true);
        rView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rView.setLayoutManager(deviceLayout);
        if (!StaticValuesHelper.getInstance().deviceAddDecoration) {
            StaticValuesHelper.getInstance().deviceAddDecoration = true;
        }
        StringValuesHelper.getInstance().recyclerView = "Favorite";
        // The adapter gets deviceList, the same list the card list was built from, so adapter
        // positions and card indexes line up.
        drcAdapter = new DeviceRecyclerViewAdapter(rootView.getContext(), deviceList);
        rView.setAdapter(drcAdapter);
    }

    /**
     * Any pending tick is removed before posting, so repeated calls restart one chain instead of
     * running several at once. The first tick runs 255 ms later.
     */
    public static void startTime() {
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 255);
    }


    /**
     * Shows the welcome dialog only when there are no devices, no rooms and no scenes at all;
     * otherwise it does nothing.
     */
    public void getWelcomeDialog() {
        if (deviceDataSource.getAllDevices().isEmpty() && roomDataSource.getAllRooms().isEmpty() && sceneDataSource.getAllScenes().isEmpty()) {
            LayoutInflater inflaterDialog = LayoutInflater.from(context);
            View welcomeView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(context, rootView, inflaterDialog, R.layout.welcome_dialog);
            final Dialog dialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int windowHeight = StringHelper.getInstance().getWindowHeight(windowManager);
            // Half the window height is used for both width and height. Example: a 1080 px high
            // window gives a 540 by 540 dialog.
            int height = windowHeight * 4 / 8;
            dialog.getWindow().setLayout(height, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Button doneButton = (Button) welcomeView.findViewById(R.id.ready);
            // The done button only dismisses the dialog; no data is changed.
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the tick chain and resets the A-Bus arrays and deviceIndex, so a later view starts
        // counting from zero.
        mHandler.removeCallbacks(mUpdateTimeTask);
        StringHelper.getInstance().abusFeedBackDeviceArray.clear();
        StringHelper.getInstance().abusFeedBackIDArray.clear();
        deviceIndex = 0;
        Log.e("Favorite", "onDestroyView of Fragment");
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The catch keeps teardown going, and the flag resets and super call still
        // run.
        try {
            getActivity().unregisterReceiver(broadcastReceiver);
            getActivity().unregisterReceiver(broadcastReceiverKnx);
            getActivity().unregisterReceiver(broadcastReceiverAbus);
        } catch (Exception e) {

        }
        // Cleared so the next sceneGridViewLayout call adds its spacing decoration to the new
        // RecyclerView.
        StaticValuesHelper.getInstance().sceneAddDecoration = false;
        StaticValuesHelper.getInstance().deviceAddDecoration = false;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        Log.e("Favorite", "onResume of Fragment");
        try {
            // Rebinds every card from favoriteDeviceCardList, so feedback written while the
            // fragment was not visible appears. If drcAdapter is still null, the exception is
            // swallowed.
            UIHandlerHelper.runOnUI(new Runnable() {
                @Override
                public void run() {
                    drcAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.e("Favorite", "OnPause of Fragment");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.e("Favorite", "onStop of Fragment");
        super.onStop();
    }

    /**
     * Applies a KNX value to the favourite whose binding, feedback or temperature address matches
     * bindingDpOne. The hex address is turned into decimal and both sides are passed through
     * convertTwoCharacter before they are compared.
     */
    public static void knxFeedBackStateChange(String bindingDpOne, String dpOneValue) {
        try {
            Log.e("knxFeedBackStateChange", bindingDpOne);
            Log.e("knxFeedBackStateChange", dpOneValue);
            int index = 0;
            int returnDeviceType = 0;
            // There is no break, so the last matching device wins. With no match the index stays 0
            // and the type stays 0, so no branch below runs. An empty list makes get(0) throw, and
            // the catch at the end swallows it.
            for (int i = 0; i < deviceList.size(); i++) {
                Device favoriteDevice = deviceList.get(i);
                // type 1: KNX device
                if ((favoriteDevice.getType() == 1) && (StringHelper.getInstance().convertTwoCharacter(String.valueOf(StringHelper.getInstance().hexToDec(bindingDpOne))).equals(StringHelper.getInstance().convertTwoCharacter(favoriteDevice.getBindingId())) ||
                        StringHelper.getInstance().convertTwoCharacter(String.valueOf(StringHelper.getInstance().hexToDec(bindingDpOne))).equals(StringHelper.getInstance().convertTwoCharacter(favoriteDevice.getFeedBackDp())) ||
                        StringHelper.getInstance().convertTwoCharacter(String.valueOf(StringHelper.getInstance().hexToDec(bindingDpOne))).equals(StringHelper.getInstance().convertTwoCharacter(favoriteDevice.getTemperatureDp())))) {
                    returnDeviceType = favoriteDevice.getDeviceType();
                    index = i;
                }
            }
            Device device = deviceList.get(index);
            // Returns null when that position is not laid out, for example when it has scrolled
            // off screen. The card list is still updated, so the next bind shows the new state.
            DeviceRecyclerViewHolders viewHolder = (DeviceRecyclerViewHolders) rView.findViewHolderForLayoutPosition(index);

            // On/off devices: 00 means off and 01 means on. Any other value leaves the card
            // unchanged.
            if (returnDeviceType == 1) {
                if (dpOneValue.equals("00")) {
                    int deviceIndex = 0;
                    // Finds the device type whose drawable name matches the device icon, so the
                    // matching off icon can be used. If none matches, the index stays 0 and the
                    // first type's off icon is shown.
                    for (int deviceListType = 0; deviceListType < StringHelper.getInstance().getAllKnxDeviceTypeList(context).size(); deviceListType++) {
                        DeviceType deviceType = StringHelper.getInstance().getAllKnxDeviceTypeList(context).get(deviceListType);
                        if (deviceType.getDrawableName().equals(device.getIconName())) {
                            deviceIndex = deviceListType;
                        }
                    }
                    // An off card is light grey, rgb 200,200,200, with the off icon and status
                    // Off; the visible holder is repainted from the card so both agree.
                    StringHelper.getInstance().favoriteDeviceCardList.get(index).setCardView(Color.rgb(200, 200, 200));
                    StringHelper.getInstance().favoriteDeviceCardList.get(index).setDevicePhoto(StringHelper.getInstance().getAllKnxDeviceTypeList(context).get(deviceIndex).getOffDrawableName());
                    StringHelper.getInstance().favoriteDeviceCardList.get(index).setStatus("Off");
                    if (null != viewHolder) {
                        viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().favoriteDeviceCardList.get(index).getCardView());
                        viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().favoriteDeviceCardList.get(index).getDevicePhoto(), context, StringHelper.getInstance().getDeviceTypeList(device, context)));
                        viewHolder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus().equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                        viewHolder.status.setTextColor(Color.BLACK);
                    }
                } else if (dpOneValue.equals("01")) {
                    // A card colour of -1 is 0xFFFFFFFF as an ARGB int, which is opaque white. An
                    // on card also gets back its normal icon.
                    StringHelper.getInstance().favoriteDeviceCardList.get(index).setCardView(-1);
                    StringHelper.getInstance().favoriteDeviceCardList.get(index).setDevicePhoto(device.getIconName());
                    StringHelper.getInstance().favoriteDeviceCardList.get(index).setStatus("On");
                    if (null != viewHolder) {
                        Log.e("null != viewHolder", index + "   " + StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus());
                        viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().favoriteDeviceCardList.get(index).getCardView());
                        viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().favoriteDeviceCardList.get(index).getDevicePhoto(), context, StringHelper.getInstance().getDeviceTypeList(device, context)));
                        viewHolder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus().equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                        viewHolder.status.setTextColor(Color.BLACK);
                    }
                }
            }

            // Dimmers: 00 switches the card off the same way as a switch. Any other value is
            // turned into a level shown as the status text.
            if (returnDeviceType == 2) {
                Log.e("dimmer", bindingDpOne);
                Log.e("dimmerState", dpOneValue);
                if (dpOneValue.equals("00")) {
                    int deviceIndex = 0;
                    for (int deviceListType = 0; deviceListType < StringHelper.getInstance().getAllKnxDeviceTypeList(context).size(); deviceListType++) {
                        DeviceType deviceType = StringHelper.getInstance().getAllKnxDeviceTypeList(context).get(deviceListType);
                        if (deviceType.getDrawableName().equals(device.getIconName())) {
                            deviceIndex = deviceListType;
                        }
                    }
                    StringHelper.getInstance().favoriteDeviceCardList.get(index).setCardView(Color.rgb(200, 200, 200));
                    StringHelper.getInstance().favoriteDeviceCardList.get(index).setDevicePhoto(StringHelper.getInstance().getAllKnxDeviceTypeList(context).get(deviceIndex).getOffDrawableName());
                    StringHelper.getInstance().favoriteDeviceCardList.get(index).setStatus("Off");
                    if (null != viewHolder) {
                        viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().favoriteDeviceCardList.get(index).getCardView());
                        viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().favoriteDeviceCardList.get(index).getDevicePhoto(), context, StringHelper.getInstance().getDeviceTypeList(device, context)));
                        viewHolder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus().equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                        viewHolder.status.setTextColor(Color.BLACK);
                    }
                } else {
                    StringHelper.getInstance().favoriteDeviceCardList.get(index).setCardView(-1);
                    StringHelper.getInstance().favoriteDeviceCardList.get(index).setDevicePhoto(device.getIconName());
                    // The level is (decoded value - 55) * 10 / 20. Example: with FF decoded as 255
                    // this evaluates to 100, and with 80 decoded as 128 it is 73 * 10 / 20, which
                    // evaluates to 36.5 before any integer truncation hexToDec's type may apply.
                    StringHelper.getInstance().favoriteDeviceCardList.get(index).setStatus(((StringHelper.getInstance().hexToDec(dpOneValue) - 55) * 10 / 20) + "");
                    if (null != viewHolder) {
                        Log.e("null != viewHolder", index + "   " + StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus());
                        viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().favoriteDeviceCardList.get(index).getCardView());
                        viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().favoriteDeviceCardList.get(index).getDevicePhoto(), context, StringHelper.getInstance().getDeviceTypeList(device, context)));
                        viewHolder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus());
                        // Dimmer levels are shown as raw text in orange, rgb 241,148,51, instead
                        // of the on/off strings.
                        viewHolder.status.setTextColor(Color.rgb(241, 148, 51));
                    }
                }
            }

            // Temperature devices only get a new status text, from knxTemperature with a
            // degree-Celsius suffix. The card colour and icon are left alone.
            if (returnDeviceType == 4) {
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setStatus(StringHelper.getInstance().knxTemperature(dpOneValue) + "\u00B0C");
                if (null != viewHolder) {
                    viewHolder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus());
                    viewHolder.status.setTextColor(Color.rgb(241, 148, 51));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Applies an A-Bus value to the favourite A-Bus device, type 2, whose address matches
     * dpOneValue and whose channel matches dpTwoValue, both decoded from hex. bindingDpOne selects
     * how dpThreeValue is read.
     */
    public static void abusfeedBackStateChange(String bindingDpOne, String dpOneValue, String dpTwoValue, String dpThreeValue) {

        try {
            int index = 0;
            int returnDeviceType = 0;
            // The loop stops at the first device that matches and has code 50 or 30. A device that
            // matches with any other code is skipped and the search goes on.
            for (int i = 0; i < deviceList.size(); i++) {
                Device favoriteDevice = deviceList.get(i);
                // type 2: A-Bus device, matched by address and channel
                if ((favoriteDevice.getType() == 2) && (StringHelper.getInstance().convertTwoCharacter(String.valueOf(StringHelper.getInstance().hexToDec(dpOneValue))).equals(StringHelper.getInstance().convertTwoCharacter(favoriteDevice.getAddress()))) && (StringHelper.getInstance().convertTwoCharacter(String.valueOf(StringHelper.getInstance().hexToDec(dpTwoValue))).equals(StringHelper.getInstance().convertTwoCharacter(favoriteDevice.getChannel())))) {
                    // "50": switch feedback, "30": thermostat feedback
                    if (bindingDpOne.equals("50")) {
                        // Code 50 is handled like a switch and code 30 like a thermostat, shown by
                        // the types 1 and 4 used below.
                        returnDeviceType = 1;
                        index = i;
                        break;
                    } else if (bindingDpOne.equals("30")) {
                        returnDeviceType = 4;
                        index = i;
                        break;
                    }
                }
            }

            // With no match the index stays 0 and the type stays 0, so only the
            // notifyDataSetChanged at the end takes effect.
            Device device = deviceList.get(index);
            DeviceRecyclerViewHolders viewHolder = (DeviceRecyclerViewHolders) rView.findViewHolderForLayoutPosition(index);

            if (returnDeviceType == 1) {
                // For switches, dpThreeValue 00 means off, 01 means on and 02 means unreachable;
                // other values change nothing.
                if (dpThreeValue.equals("00")) {
                    int deviceIndex = 0;
                    for (int deviceListType = 0; deviceListType < StringHelper.getInstance().getAllAbusDeviceTypeList(context).size(); deviceListType++) {
                        DeviceType deviceType = StringHelper.getInstance().getAllAbusDeviceTypeList(context).get(deviceListType);
                        if (deviceType.getDrawableName().equals(device.getIconName())) {
                            deviceIndex = deviceListType;
                        }
                    }
                    StringHelper.getInstance().favoriteDeviceCardList.get(index).setCardView(Color.rgb(200, 200, 200));
                    StringHelper.getInstance().favoriteDeviceCardList.get(index).setDevicePhoto(StringHelper.getInstance().getAllAbusDeviceTypeList(context).get(deviceIndex).getOffDrawableName());
                    StringHelper.getInstance().favoriteDeviceCardList.get(index).setStatus("Off");
                    if (null != viewHolder) {
                        viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().favoriteDeviceCardList.get(index).getCardView());
                        viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().favoriteDeviceCardList.get(index).getDevicePhoto(), context, StringHelper.getInstance().getDeviceTypeList(device, context)));
                        viewHolder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus().equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                        viewHolder.status.setTextColor(Color.BLACK);
                    }
                } else if (dpThreeValue.equals("01")) {
                    StringHelper.getInstance().favoriteDeviceCardList.get(index).setCardView(-1);
                    StringHelper.getInstance().favoriteDeviceCardList.get(index).setDevicePhoto(device.getIconName());
                    StringHelper.getInstance().favoriteDeviceCardList.get(index).setStatus("On");
                    if (null != viewHolder) {
                        Log.e("null != viewHolder", index + "   " + StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus());
                        viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().favoriteDeviceCardList.get(index).getCardView());
                        viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().favoriteDeviceCardList.get(index).getDevicePhoto(), context, StringHelper.getInstance().getDeviceTypeList(device, context)));
                        viewHolder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus().equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                        viewHolder.status.setTextColor(Color.BLACK);
                    }
                } else if (dpThreeValue.equals("02")) {
                    // The unreachable case uses the same grey card and off icon as off but stores
                    // the status Unreachable. The label still shows the off string because the
                    // status is not On, and only the red text colour sets it apart.
                    int deviceIndex = 0;
                    for (int deviceListType = 0; deviceListType < StringHelper.getInstance().getAllAbusDeviceTypeList(context).size(); deviceListType++) {
                        DeviceType deviceType = StringHelper.getInstance().getAllAbusDeviceTypeList(context).get(deviceListType);
                        if (deviceType.getDrawableName().equals(device.getIconName())) {
                            deviceIndex = deviceListType;
                        }
                    }
                    StringHelper.getInstance().favoriteDeviceCardList.get(index).setCardView(Color.rgb(200, 200, 200));
                    StringHelper.getInstance().favoriteDeviceCardList.get(index).setDevicePhoto(StringHelper.getInstance().getAllAbusDeviceTypeList(context).get(deviceIndex).getOffDrawableName());
                    StringHelper.getInstance().favoriteDeviceCardList.get(index).setStatus("Unreachable");
                    if (null != viewHolder) {
                        viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().favoriteDeviceCardList.get(index).getCardView());
                        viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().favoriteDeviceCardList.get(index).getDevicePhoto(), context, StringHelper.getInstance().getDeviceTypeList(device, context)));
                        viewHolder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus().equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                        viewHolder.status.setTextColor(Color.RED);
                    }
                }
            }

            // A thermostat always gets a white card and the thermostat icon. Its status is the
            // decoded dpThreeValue with a Celsius suffix, so hex 16 gives 22 degrees.
            if (returnDeviceType == 4) {
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setCardView(-1);
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setDevicePhoto("thermostat");
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setStatus(StringHelper.getInstance().hexToDec(dpThreeValue) + "\u00B0C");
                if (null != viewHolder) {
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().favoriteDeviceCardList.get(index).getCardView());
                    viewHolder.devicePhoto.setImageResource(R.drawable.thermostat);
                    viewHolder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus());
                    viewHolder.status.setTextColor(Color.rgb(241, 148, 51));
                    viewHolder.setValue.setVisibility(View.VISIBLE);
                    // The set value stored on the card is made visible next to the temperature;
                    // cards built as type 4 hold it from getSetDp.
                    viewHolder.setValue.setText(StringHelper.getInstance().favoriteDeviceCardList.get(index).getSetValue());
                }
            }
            // Rebinds every item, so cards not repainted directly above also pick up their stored
            // state.
            drcAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Applies a status frame to the favourite whose binding id matches bindingDpOne. It has no
     * try/catch, so any exception, including one from an empty list, reaches the caller.
     */
    public static void feedBackStateChange(String bindingDpOne, String dpOneValue, String dpTwoValue, String dpThreeValue, String dpFourValue,
                                           String dpFiveValue, String dpSixValue, String dpSevenValue, String dpEightValue, String dpNineValue,
                                           String dpTenValue, String dpElevenValue, String dpTwelveValue) {
        // Reads the favourites again from a new data source instead of using the static
        // deviceList. The index found here is used for favoriteDeviceCardList and for rView
        // positions, so it assumes the database order still matches those.
        List<Device> deviceList = new DeviceDataSource(context).getAllFavoriteDevices();
        int index = 0;
        int returnDeviceType = 0;
        for (int i = 0; i < deviceList.size(); i++) {
            Device favoriteDevice = deviceList.get(i);
            // Only the binding id is compared, whatever the device's protocol type. With no break,
            // the last match wins; with no match nothing below runs except the rebind.
            if (StringHelper.getInstance().convertTwoCharacter(String.valueOf(StringHelper.getInstance().hexToDec(bindingDpOne))).equals(StringHelper.getInstance().convertTwoCharacter(favoriteDevice.getBindingId()))) {
                returnDeviceType = favoriteDevice.getDeviceType();
                index = i;
            }
        }
        Device device = deviceList.get(index);
        DeviceRecyclerViewHolders viewHolder = (DeviceRecyclerViewHolders) rView.findViewHolderForLayoutPosition(index);
        // Switch devices: dpOneValue 00 is off, 01 is on, and 02 is unreachable with red text.
        if (returnDeviceType == 1) {
            if (dpOneValue.equals("00")) {
                int deviceIndex = 0;
                for (int deviceListType = 0; deviceListType < StringHelper.getInstance().getAllDeviceTypeList(context).size(); deviceListType++) {
                    DeviceType deviceType = StringHelper.getInstance().getAllDeviceTypeList(context).get(deviceListType);
                    if (deviceType.getDrawableName().equals(device.getIconName())) {
                        deviceIndex = deviceListType;
                    }
                }
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setCardView(Color.rgb(200, 200, 200));
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setDevicePhoto(StringHelper.getInstance().getAllDeviceTypeList(context).get(deviceIndex).getOffDrawableName());
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setStatus("Off");
                if (null != viewHolder) {
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().favoriteDeviceCardList.get(index).getCardView());
                    viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().favoriteDeviceCardList.get(index).getDevicePhoto(), context, StringHelper.getInstance().getDeviceTypeList(device, context)));
                    viewHolder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus().equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.BLACK);
                }
            } else if (dpOneValue.equals("01")) {
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setCardView(-1);
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setDevicePhoto(device.getIconName());
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setStatus("On");
                if (null != viewHolder) {
                    Log.e("null != viewHolder", index + "   " + StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus());
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().favoriteDeviceCardList.get(index).getCardView());
                    viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().favoriteDeviceCardList.get(index).getDevicePhoto(), context, StringHelper.getInstance().getDeviceTypeList(device, context)));
                    viewHolder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus().equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.BLACK);
                }
            } else if (dpOneValue.equals("02")) {
                int deviceIndex = 0;
                for (int deviceListType = 0; deviceListType < StringHelper.getInstance().getAllDeviceTypeList(context).size(); deviceListType++) {
                    DeviceType deviceType = StringHelper.getInstance().getAllDeviceTypeList(context).get(deviceListType);
                    if (deviceType.getDrawableName().equals(device.getIconName())) {
                        deviceIndex = deviceListType;
                    }
                }
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setCardView(Color.rgb(200, 200, 200));
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setDevicePhoto(StringHelper.getInstance().getAllDeviceTypeList(context).get(deviceIndex).getOffDrawableName());
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setStatus("Unreachable");
                if (null != viewHolder) {
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().favoriteDeviceCardList.get(index).getCardView());
                    viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().favoriteDeviceCardList.get(index).getDevicePhoto(), context, StringHelper.getInstance().getDeviceTypeList(device, context)));
                    viewHolder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus().equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.RED);
                }
            }
        }

        // For dimmers the three ifs are independent. Example: 02 first passes the not-00 test and
        // is stored as On, then the 02 block overwrites it as Unreachable, so the final card is
        // grey with red text.
        if (returnDeviceType == 2) {
            if (dpOneValue.equals("00")) {
                int deviceIndex = 0;
                for (int deviceListType = 0; deviceListType < StringHelper.getInstance().getAllDeviceTypeList(context).size(); deviceListType++) {
                    DeviceType deviceType = StringHelper.getInstance().getAllDeviceTypeList(context).get(deviceListType);
                    if (deviceType.getDrawableName().equals(device.getIconName())) {
                        deviceIndex = deviceListType;
                    }
                }
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setCardView(Color.rgb(200, 200, 200));
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setDevicePhoto(StringHelper.getInstance().getAllDeviceTypeList(context).get(deviceIndex).getOffDrawableName());
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setStatus("Off");
                if (null != viewHolder) {
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().favoriteDeviceCardList.get(index).getCardView());
                    viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().favoriteDeviceCardList.get(index).getDevicePhoto(), context, StringHelper.getInstance().getDeviceTypeList(device, context)));
                    viewHolder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus().equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.BLACK);
                }
            }
            // Any non-00 value, a level included, shows the dimmer simply as On here, not as a
            // number.
            if (!dpOneValue.equals("00")) {
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setCardView(-1);
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setDevicePhoto(device.getIconName());
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setStatus("On");
                if (null != viewHolder) {
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().favoriteDeviceCardList.get(index).getCardView());
                    viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().favoriteDeviceCardList.get(index).getDevicePhoto(), context, StringHelper.getInstance().getDeviceTypeList(device, context)));
                    viewHolder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus().equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.BLACK);
                }
            }
            if (dpOneValue.equals("02")) {
                int deviceIndex = 0;
                for (int deviceListType = 0; deviceListType < StringHelper.getInstance().getAllDeviceTypeList(context).size(); deviceListType++) {
                    DeviceType deviceType = StringHelper.getInstance().getAllDeviceTypeList(context).get(deviceListType);
                    if (deviceType.getDrawableName().equals(device.getIconName())) {
                        deviceIndex = deviceListType;
                    }
                }
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setCardView(Color.rgb(200, 200, 200));
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setDevicePhoto(StringHelper.getInstance().getAllDeviceTypeList(context).get(deviceIndex).getOffDrawableName());
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setStatus("Unreachable");
                if (null != viewHolder) {
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().favoriteDeviceCardList.get(index).getCardView());
                    viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().favoriteDeviceCardList.get(index).getDevicePhoto(), context, StringHelper.getInstance().getDeviceTypeList(device, context)));
                    viewHolder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus().equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.RED);
                }
            }
        }

        // Thermostats read their temperature from dpFiveValue. dpOneValue picks off with 00, on
        // with 01 and unreachable with 02.
        if (returnDeviceType == 4) {
            if (dpOneValue.equals("00")) {
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setCardView(Color.rgb(200, 200, 200));
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setDevicePhoto("thermostat_off");
                // When off, the temperature is still stored as the status, but the visible label
                // shows the off string because the status is not On.
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setStatus(StringHelper.getInstance().hexToDec(dpFiveValue) + "\u00B0C");
                if (null != viewHolder) {
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().favoriteDeviceCardList.get(index).getCardView());
                    viewHolder.devicePhoto.setImageResource(R.drawable.thermostat_off);
                    viewHolder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus().equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.BLACK);
                }
            }
            if (dpOneValue.equals("01")) {
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setCardView(-1);
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setDevicePhoto("thermostat");
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setStatus(StringHelper.getInstance().hexToDec(dpFiveValue) + "\u00B0C");
                if (null != viewHolder) {
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().favoriteDeviceCardList.get(index).getCardView());
                    // When on, the card is white, uses the thermostat drawable, and shows the
                    // temperature text in red.
                    viewHolder.devicePhoto.setImageResource(R.drawable.thermostat);
                    viewHolder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus());
                    viewHolder.status.setTextColor(Color.RED);
                }
            }
            if (dpOneValue.equals("02")) {
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setCardView(Color.rgb(200, 200, 200));
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setDevicePhoto("thermostat_off");
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setStatus("Unreachable");
                if (null != viewHolder) {
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().favoriteDeviceCardList.get(index).getCardView());
                    viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().favoriteDeviceCardList.get(index).getDevicePhoto(), context, StringHelper.getInstance().getDeviceTypeList(device, context)));
                    viewHolder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus().equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.RED);
                }
            }
        }
        // Rebinds the whole grid so the adapter's cards match the updated card list.
        drcAdapter.notifyDataSetChanged();
    }

    /**
     * Updates the card of the favourite tied to the last reported GPIO pin. It is run by the
     * receivers right after they set GpioPin and GpioStatus.
     */
    public void gpioFeedBackStateChange(){
        // -1 marks no match, unlike the other feedback methods, which fall back to index 0.
        int index = -1;
        for (int i = 0; i < deviceList.size(); i++) {
            Device favoriteDevice = deviceList.get(i);
            // GPIO devices use device type 5 + pin number
            if ((favoriteDevice.getDeviceType() == 5 + GpioPin)) {
                index = i;
                break;
            }
            // If no cards exist, the method returns before any card is touched. The check runs
            // only after a device has failed to match.
            if (StringHelper.getInstance().favoriteDeviceCardList.size() <= 0) {
                return;
            }
        }
        // No favorite device uses the pin
        if (index < 0) {
            return;
        }

        Device device = deviceList.get(index);
        DeviceRecyclerViewHolders viewHolder = (DeviceRecyclerViewHolders) rView.findViewHolderForLayoutPosition(index);
        // relay outputs report the inverted state
        if(device.getRelay().equals("true")){
            if(GpioStatus == 0){
                GpioStatus = 1;
            }
            else{
                GpioStatus = 0;
            }
        }
        // 1 shows the card as on and 0 as off; any other status leaves the card unchanged but
        // still rebinds the grid.
        switch (GpioStatus){
            case 1:{
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setCardView(-1);
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setDevicePhoto(device.getIconName());
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setStatus("On");
                if (null != viewHolder) {
                    Log.e("null != viewHolder", index + "   " + StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus());
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().favoriteDeviceCardList.get(index).getCardView());
                    viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().favoriteDeviceCardList.get(index).getDevicePhoto(), context, StringHelper.getInstance().getDeviceTypeList(device, context)));
                    viewHolder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus().equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.BLACK);
                }
                break;
            }
            case 0:{
                // Looks up the off icon in the general device type list, falling back to the first
                // entry when no drawable name matches.
                int deviceIndex = 0;
                for (int deviceListType = 0; deviceListType < StringHelper.getInstance().getAllDeviceTypeList(context).size(); deviceListType++) {
                    DeviceType deviceType = StringHelper.getInstance().getAllDeviceTypeList(context).get(deviceListType);
                    if (deviceType.getDrawableName().equals(device.getIconName())) {
                        deviceIndex = deviceListType;
                    }
                }
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setCardView(Color.rgb(200, 200, 200));
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setDevicePhoto(StringHelper.getInstance().getAllDeviceTypeList(context).get(deviceIndex).getOffDrawableName());
                StringHelper.getInstance().favoriteDeviceCardList.get(index).setStatus("Off");
                if (null != viewHolder) {
                    viewHolder.cardView.setCardBackgroundColor(StringHelper.getInstance().favoriteDeviceCardList.get(index).getCardView());
                    viewHolder.devicePhoto.setImageResource(StringHelper.getInstance().getIcon(StringHelper.getInstance().favoriteDeviceCardList.get(index).getDevicePhoto(), context, StringHelper.getInstance().getDeviceTypeList(device, context)));
                    viewHolder.status.setText(StringHelper.getInstance().favoriteDeviceCardList.get(index).getStatus().equals("On") ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off));
                    viewHolder.status.setTextColor(Color.BLACK);
                }
                break;
            }
            default:
                break;
        }
        // Rebinds the whole grid so the adapter's cards match the updated card list.
        drcAdapter.notifyDataSetChanged();
        drcAdapter.setHasStableIds(true);
    }
}
