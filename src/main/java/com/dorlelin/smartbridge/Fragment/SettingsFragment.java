/*
 * Runs the settings screen. Four square cards open dialogs that list, add, edit and remove the
 * locations, rooms, devices and scenes kept by five data-source classes, and further cards pick a
 * wallpaper, show an info dialog, and upload or request the database. Each dialog comes from the
 * StaticValuesHelper factory: getViewMethod returns the view for a layout, then getDialog returns
 * the dialog to style. Choices made in a dialog live in the StringValuesHelper and
 * StaticValuesHelper singletons. Every save or delete writes the database, then edits
 * StringHelper's shared card, state and favorite lists to match. Device binding waits up to 30
 * seconds for a reply.
 */
package com.dorlelin.smartbridge.Fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlelin.smartbridge.Manifest;
import com.dorlelin.smartbridge.BroadcastService.DorlelinBroadcastService.BroadcastService;
import com.dorlelin.smartbridge.Device.Device;
import com.dorlelin.smartbridge.Device.DeviceDataSource;
import com.dorlelin.smartbridge.DeviceState.DeviceStateDataSource;
import com.dorlelin.smartbridge.Helper.StaticValuesHelper;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Location.Location;
import com.dorlelin.smartbridge.Location.LocationDataSource;
import com.dorlelin.smartbridge.Room.Room;
import com.dorlelin.smartbridge.Room.RoomDataSource;
import com.dorlelin.smartbridge.Scene.Scene;
import com.dorlelin.smartbridge.Scene.SceneDataSource;
import com.kyleduo.switchbutton.SwitchButton;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.List;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.dorlelin.smartbridge.Device.DeviceCard;
import com.dorlelin.smartbridge.Device.DeviceListAdapter;
import com.dorlelin.smartbridge.Device.DeviceRecyclerViewAdapter;
import com.dorlelin.smartbridge.Device.DeviceRecyclerViewHolders;
import com.dorlelin.smartbridge.DeviceState.DeviceState;
import com.dorlelin.smartbridge.DeviceType.DeviceType;
import com.dorlelin.smartbridge.DeviceType.DeviceTypeRecyclerViewAdapter;
import com.dorlelin.smartbridge.Helper.FTPHelper;
import com.dorlelin.smartbridge.Helper.SpacesItemDecorationHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;
import com.dorlelin.smartbridge.Location.LocationListAdapter;
import com.dorlelin.smartbridge.R;
import com.dorlelin.smartbridge.Room.RoomListAdapter;
import com.dorlelin.smartbridge.Room.RoomListClickHandler;
import com.dorlelin.smartbridge.Scene.SceneListAdapter;
import com.dorlelin.smartbridge.SceneType.SceneType;
import com.dorlelin.smartbridge.SceneType.SceneTypeRecyclerViewAdapter;
import com.dorlelin.smartbridge.SystemInfoDataSource;
import org.apache.commons.lang3.text.WordUtils;
import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import com.dorlelin.smartbridge.Helper.ImageHelper;
import com.dorlelin.smartbridge.Helper.ImagePicker;
import java.util.Comparator;
import java.util.ArrayList;

/**
 * Almost every widget, dialog and data source below is a static field. Whichever dialog was opened
 * last fills them, and the listeners created for that dialog read them back. Opening a second
 * dialog of the same kind rebinds the fields to the new views, so any code reading a static widget
 * sees the most recent form, not necessarily the one the user is looking at.
 */
public class SettingsFragment extends Fragment {

    /**
     * View of the scene add/remove-devices dialog. It is rebuilt each time that dialog opens, from
     * the new-scene form and from an existing scene's form alike.
     */
    public static View addRemoveDeviceView;
    /**
     * Views of the device, room, location and scene list dialogs. Their adapters are replaced
     * after every save or delete so the lists show fresh rows.
     */
    public static View deviceView;
    public static View roomView;
    public static View locationView;
    public static View sceneView;
    /**
     * The scene picked in the scene list. SceneDetailListClickHandler sets it, and the update step
     * of that handler writes back to the row with its id.
     */
    public static Scene scene;
    /**
     * Done and cancel buttons of the most recently opened device, room and location forms; each
     * click handler attached to them belongs to the form that looked them up.
     */
    public static Button deviceDoneButton;
    public static Button deviceCancelButton;
    public static Button roomDoneButton;
    public static Button roomCancelButton;
    public static Button locationDoneButton;
    public static Button locationCancelButton;

    /**
     * Done and cancel buttons of the scene form, for a new scene or an existing one.
     */
    public static Button sceneDoneButton;
    public static Button sceneCancelButton;
    /**
     * Scene icon picker dialog, its two-column grid and its view. The icon listeners of both scene
     * forms fill these.
     */
    public static Dialog sceneTypeDialog;
    public static GridLayoutManager sceneTypeLayout;
    public static View sceneTypeView;
    /**
     * Device type picker dialog, its five-column grid and its view. Which type list it shows
     * depends on StaticValuesHelper.device at the moment the icon is clicked.
     */
    public static Dialog deviceTypeDialog;
    public static GridLayoutManager deviceTypeLayout;
    public static View deviceTypeView;
    /**
     * Lists reloaded from the database before each use. A click position is read against a fresh
     * read rather than a copy taken when the dialog opened, so it matches the adapter only while
     * the table order stays the same.
     */
    public List<Location> allLocationList;
    public List<Room> allRoomList;
    public List<Scene> allSceneList;
    public List<Device> allDeviceList;
    /**
     * Devices for the scene dialogs. Its positions are expected to match StringHelper's shared
     * card and state lists, which the add-all button walks by the same index.
     */
    public List<Device> deviceList;
    /**
     * Most favorites a save may reach, read from integer resources by screen size in onCreateView.
     * If neither size branch assigns it, the int field stays 0, and a favorite count below 0 never
     * holds, so every new device is then stored as non-favorite.
     */
    public int favoriteDeviceLimit;
    //device
    public static DeviceDataSource deviceDataSource;
    //deviceState
    public static DeviceStateDataSource deviceStateDataSource;
    /**
     * Loading spinner of the open device form. It is shown while a binding reply is awaited and
     * hidden by the receiver when a reply comes or by mUpdateTimeTask when 30 seconds pass.
     */
    public static AVLoadingIndicatorView avLoadingIndicatorView;
    /**
     * Location, room and scene table access, created in onCreateView from the root view's context.
     */
    public static LocationDataSource locationDataSource;
    public static RoomDataSource roomDataSource;
    public static SceneDataSource sceneDataSource;
    //scene
    public static View sceneDetailView;
    public static Dialog sceneDetailDialog;
    public static TextView sceneNameTextView;
    public static TextView sceneDetailTextView;
    /**
     * Room name shown in the device form. Every device save treats an empty value here as a
     * missing field.
     */
    public static TextView roomNameTextView;
    public static TextView locationNameTextView;
    public static TextView chooseLocation;

    /**
     * Icon and text field of the binding row. The receiver hides the spinner, shows this icon
     * again and writes the received id into the field.
     */
    public static ImageView bindingIcon;
    public static EditText bindingId;

    /**
     * Add/remove-devices dialog and its controls, looked up again each time the dialog opens.
     */
    public static Dialog addRemoveDeviceDialog;
    public static CardView addRemoveDeviceCardView;
    public static Button addRemoveDeviceDoneButton;
    public static Button addRemoveDeviceCancelButton;
    /**
     * Remove rows of the scene, location and room forms. A new item hides its remove row, an
     * existing one shows it, except scenes with ids 1 to 4 and the signed-in location.
     */
    public static CardView sceneRemoveCardView;
    public static CardView locationRemoveCardView;
    public static CardView roomRemoveCardView;
    /**
     * Card that opens the room picker in the device forms.
     */
    public static CardView roomIdCardView;
    /**
     * The three protocol cards of the device form. Clicking one sets StaticValuesHelper.device to
     * 0, 1 or 2 and chooses which field rows are visible.
     */
    public static CardView abusDeviceCardView;
    public static CardView dorlelinDeviceCardView;
    public static CardView knxDeviceCardView;
    /**
     * Horizontal two-row grid for the scene's device strip. Unlike most fields here it belongs to
     * the instance, not the class.
     */
    GridLayoutManager sceneDeviceGridLayout;
    /**
     * Strip of the scene form that shows the selected devices. It is hidden until a device is
     * selected.
     */
    public static RelativeLayout sceneDeviceLayout;
    /**
     * Favorite row of the device form.
     */
    public static CardView favoritesCardView;
    /**
     * Screen size text from SystemInfoDataSource; only "10" and "7" select a favorite limit.
     */
    public String systemInfo;
    /**
     * List views and cancel buttons of the room and location list dialogs, read again when a
     * detail form saves or deletes so the list can be refreshed.
     */
    public static ListView roomListView;
    public static Button roomListCancelButton;
    public static ListView locationListView;
    public static Button locationListCancelButton;
    /**
     * Room picker dialog used by both device forms. Its list is read fresh from the database every
     * time it opens.
     */
    public static Dialog addDeviceRoomListDialog;
    public static View addDeviceRoomListView;
    public static Dialog addDeviceLocationListDialog;
    public static View addDeviceLocationListView;

    /**
     * Widgets of the device list dialog and the remove buttons of the detail forms.
     */
    public static ListView deviceListView;
    public static Button deviceRemoveButton;
    public static Button locationRemoveButton;
    public static Button roomRemoveButton;
    public static Button cancelButton;
    public static Button deviceListCancelButton;
    public static Button addAllDeviceButton;

    /**
     * Binding row of the device form. A click starts the 30-second wait and sends bindingMessage.
     */
    public static CardView binding;

    /**
     * Protocol rows of the device form and their fields. Which rows show depends on the protocol
     * (0, 1 or 2) and the type id, and each save branch reads only the fields of its own protocol
     * and type.
     */
    public static CardView address;
    public static EditText addressEditText;
    public static CardView dp;
    public static EditText dpEditText;
    public static CardView feedBackDp;
    public static EditText feedBackDpEditText;
    public static CardView relay;
    public static SwitchButton relaySwitch;
    public static CardView caddress;
    public static EditText caddressEditText;
    public static CardView cchannel;
    public static EditText cchannelEditText;
    public static CardView channel;
    public static EditText channelEditText;

    /**
     * Buttons that open the new device, room, location and scene forms.
     */
    public static Button newDeviceButton;
    public static Button newRoomButton;
    public static Button newLocationButton;
    public static Button newSceneButton;

    /**
     * Dialogs and views of the list and new-item forms. Each card click replaces them.
     */
    public static Dialog deviceDialog;
    public static Dialog newDeviceDialog;
    public static View newDeviceView;
    public static Dialog newRoomDialog;
    public static View newRoomView;
    public static Dialog newLocationDialog;
    public static View newLocationView;
    public static Dialog roomDialog;
    public static Dialog locationDialog;
    public static Dialog sceneDialog;
    /**
     * Device name field; every device save requires it and stores it trimmed and capitalized.
     */
    public static EditText deviceNameEditText;
    /**
     * Fixed hex string sent unchanged through BroadcastService.sendMessage by the binding row of
     * both device forms.
     */
    public final String bindingMessage = "FF300401000035FE";

    /**
     * Title views of the room and location forms, set to the new or detail string.
     */
    public static TextView roomDetailTextView;
    public static TextView locationDetailTextView;

    /**
     * Fields of the location form, shared by the new-location form and
     * LocationDetailListClickHandler. Name and id are required; the password may be empty.
     */
    public static EditText locationNameEditText;
    public static EditText locationIdEditText;
    public static EditText locationPasswordEditText;

    public static EditText lanIpEditText;
    public static EditText lanPortEditText;
    /**
     * Room name field of the new-room form. The room detail handler uses its own local field
     * instead.
     */
    public static EditText roomNameEditText;
    public static EditText wanIpEditText;
    public static EditText wanPortEditText;
    /**
     * Rows used by protocol 1. Type id 3 adds the stop row, and type id 4 swaps dp and feedback dp
     * for the set, hc, comfort, night, fan and temperature rows.
     */
    public static CardView setDp;
    public static EditText setDpEditText;
    public static CardView temperatureDp;
    public static EditText temperatureDpEditText;
    public static CardView setFeedBackDp;
    public static EditText setFeedBackDpEditText;
    public static CardView comfortModeDp;
    public static EditText comfortModeDpEditText;
    public static CardView comfortModeFeedBackDp;
    public static EditText comfortModeFeedBackDpEditText;
    public static CardView nightModeDp;
    public static EditText nightModeDpEditText;
    public static CardView nightModeFeedBackDp;
    public static EditText nightModeFeedBackDpEditText;
    public static CardView fanModeDp;
    public static EditText fanModeDpEditText;
    public static CardView fanModeFeedBackDp;
    public static EditText fanModeFeedBackDpEditText;
    public static CardView stopDp;
    public static EditText stopDpEditText;
    public static CardView hcModeDp;
    public static EditText hcModeDpEditText;
    public static CardView hcModeFeedBackDp;
    public static EditText hcModeFeedBackDpEditText;

    /**
     * Background image. It shows the bitmap held in StringValuesHelper.wallpaper and is replaced
     * after a pick in onActivityResult.
     */
    public static ImageView wallpaper;
    /**
     * The inflater passed to the latest onCreateView. The room and location detail handlers
     * inflate their layouts with it.
     */
    public static LayoutInflater inflater;
    /**
     * Icon views of the scene and device forms; clicking either opens its type picker.
     */
    public static ImageView sceneIconImageView;
    public static ImageView deviceIconImageView;
    public static TextView deviceDetailTextView;
    /**
     * Favorite switches of the scene and device forms. Their listeners copy each toggle into
     * StringValuesHelper.
     */
    public static SwitchButton sceneFavorite;
    public static SwitchButton deviceFavorite;
    /**
     * Device strip of the scene form, given a new adapter whenever the selection changes.
     */
    public static RecyclerView sceneDeviceRecyclerView;
    public static LinearLayout sceneIconLayout;

    /**
     * Remove row of the device form, hidden for a new device.
     */
    public static CardView deviceRemoveCardView;
    /**
     * Request code 1 for the wallpaper pick. A private final int set to a literal is a
     * compile-time constant, which lets onActivityResult use it as a case label. The name holds
     * the letter İ, so every reference must use that exact character.
     */
    private final int IMAGE_PİCKER_CODE = 1;
    /**
     * Receiver for replies during a binding wait. startTime registers it, and mUpdateTimeTask or
     * onDestroyView unregister it.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "COMMAND" or "FAILED" extra makes equals run on null and throw, as does a
            // reply too short for the bytes read below. The catch drops every such exception
            // without a trace, so the spinner keeps running until the timeout.
            try {
                if (intent.getStringExtra("COMMAND").equals("KeyUartMessage")) {
                    // The hex text becomes bytes through StringHelper. A byte at index 1 equal to
                    // 0x20 is the only reply handled: the spinner stops, the icon returns, and the
                    // byte at index 3, passed through hexadecimalToDecimal, becomes the text of
                    // bindingId. Any other byte at index 1 leaves the form unchanged.
                    byte[] uartReceiverMessageByteArray = StringHelper.getInstance().hexStringToByteArray(intent.getStringExtra("UartReceiverMessage"));
                    if (uartReceiverMessageByteArray[1] == (byte) 0x20) {
                        avLoadingIndicatorView.hide();
                        bindingIcon.setVisibility(View.VISIBLE);
                        Log.e("bind", intent.getStringExtra("UartReceiverMessage"));
                        bindingId.setText(String.valueOf(StringHelper.getInstance().hexadecimalToDecimal(uartReceiverMessageByteArray[3])));
                    }

                }
                // A FAILED command whose FAILED extra is "SCENEMODEON" is answered by turning
                // scene mode off through BroadcastService.
                if (intent.getStringExtra("COMMAND").equals("FAILED")) {
                    if( intent.getStringExtra("FAILED").equals("SCENEMODEON")) {
                        BroadcastService.getInstance().sceneModeOff(context);
                    }
                }
            } catch (Exception ex){

            }

        }

    };

    /**
     * Only broadcasts with this action reach the receiver; startTime registers it with this
     * filter.
     */
    IntentFilter filter = new IntentFilter("com.jr.uart.receive");

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private Handler mHandler = new Handler();

    // Stops listening for the binding reply and hides the loading indicator
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            try {
                // unregisterReceiver throws when the receiver is not registered, and a call on
                // getActivity() throws when no activity is attached. The empty catch lets the
                // spinner still be hidden in both cases.
                getActivity().unregisterReceiver(broadcastReceiver);//UART


            }catch (Exception ex){}

            avLoadingIndicatorView.hide();
            bindingIcon.setVisibility(View.VISIBLE);
            // Drops any pending copy of this task, so a later restart through startTime is the
            // only one left.
            mHandler.removeCallbacks(mUpdateTimeTask);
        }
    };

    public static Button sceneRemoveButton;


    /**
     * Inflates the settings layout, reads the screen size, opens the data sources, sizes the four
     * main cards and attaches every listener. No dialog exists until a card is clicked, and each
     * click builds its dialog and fresh lists anew.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        // Kept in a static field because RoomDetailListClickHandler and
        // LocationDetailListClickHandler inflate their forms with it later.
        SettingsFragment.inflater = inflater;
        final View rootView = inflater.inflate(R.layout.fragment_settings,
                container, false);
        SystemInfoDataSource systemInfoDataSource;
        systemInfoDataSource = new SystemInfoDataSource(rootView.getContext());
        systemInfo = systemInfoDataSource.getSystemInfo();
        // The favorite limit depends on the stored screen size; any value other than "10" or "7"
        // leaves favoriteDeviceLimit unassigned here.
        if (systemInfo.equals("10")) {
            Log.e("screen", "10inch");
            favoriteDeviceLimit = getResources().getInteger(R.integer.favorite_device_count_10);
        } else if (systemInfo.equals("7")) {
            Log.e("screen", "7inch");
            favoriteDeviceLimit = getResources().getInteger(R.integer.favorite_device_count_7);
        }

        BitmapFactory.decodeResource(this.getResources(),
                R.color.white);

        wallpaper = (ImageView) rootView
                .findViewById(R.id.wallpaper);

        // Shows the wallpaper bitmap already held in StringValuesHelper; onActivityResult replaces
        // both after a new pick.
        wallpaper.setImageBitmap(StringValuesHelper.getInstance().wallpaper);

        // Each data source is given the root view's context. The rest of the fragment uses these
        // static instances.
        locationDataSource = new LocationDataSource(rootView.getContext());
        roomDataSource = new RoomDataSource(rootView.getContext());
        deviceDataSource = new DeviceDataSource(rootView.getContext());
        sceneDataSource = new SceneDataSource(rootView.getContext());
        deviceStateDataSource = new DeviceStateDataSource(rootView.getContext());


        // Writes the stored device-state ids to the log under the tag "devicestates"; the next
        // three loops do the same for devices, rooms and scenes under their own tags.
        List<DeviceState> deviceStateList = deviceStateDataSource.getAllDeviceStates();

        for (int i = 0; i < deviceStateList.size(); i++) {
            Log.e("devicestates", String.valueOf(deviceStateList.get(i).getDeviceId()));
        }

        List<Device> allDevices = deviceDataSource.getAllDevices();

        for (int i = 0; i < allDevices.size(); i++) {
            Log.e("devices", String.valueOf(allDevices.get(i).getId()));
        }

        List<Room> roomList = roomDataSource.getAllRooms();

        for (int i = 0; i < roomList.size(); i++) {
            Log.e("rooms", String.valueOf(roomList.get(i).getId()));
        }

        List<Scene> sceneList = sceneDataSource.getAllScenes();

        for (int i = 0; i < sceneList.size(); i++) {
            Log.e("scenes", String.valueOf(sceneList.get(i).getId()));
        }


        // The four main cards, made square below.
        CardView locationsCardView = (CardView) rootView
                .findViewById(R.id.locations_card_view);
        CardView roomsCardView = (CardView) rootView
                .findViewById(R.id.rooms_card_view);
        CardView devicesCardView = (CardView) rootView
                .findViewById(R.id.devices_card_view);
        CardView scenesCardView = (CardView) rootView
                .findViewById(R.id.scenes_card_view);

        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Each card side is one fifth of the height from getWindowHeight, with integer division. A
        // height of 800 px gives 160 px cards, and 803 px also gives 160.
        int cardViewSize = StringHelper.getInstance().getWindowHeight(manager) / 5;
        locationsCardView.getLayoutParams().height = cardViewSize;
        locationsCardView.getLayoutParams().width = cardViewSize;
        roomsCardView.getLayoutParams().height = cardViewSize;
        roomsCardView.getLayoutParams().width = cardViewSize;
        devicesCardView.getLayoutParams().height = cardViewSize;
        devicesCardView.getLayoutParams().width = cardViewSize;
        scenesCardView.getLayoutParams().height = cardViewSize;
        scenesCardView.getLayoutParams().width = cardViewSize;


        // Opens the location list dialog, with a button for a new location and a click handler
        // that edits an existing one.
        locationsCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                locationView = StaticValuesHelper.getInstance().dialogTextServiceFactory
                        .getViewMethod(rootView.getContext(), rootView, inflater, R.layout.location_list_dialog);

                locationDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                // An outside tap does not close this dialog; its cancel button does.
                locationDialog.setCanceledOnTouchOutside(false);

                // A transparent window background, so only the inflated layout is drawn.
                locationDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

                newLocationButton = (Button) locationView
                        .findViewById(R.id.new_location_button);
                locationListCancelButton = (Button) locationView
                        .findViewById(R.id.location_list_cancel_button);
                locationListView = (ListView) locationView
                        .findViewById(R.id.location_list_view);

                allLocationList = locationDataSource.getAllLocations();

                // With no rows there is nothing to click, so the handler is attached only when
                // locations exist. The save path below attaches it after the first location is
                // added.
                if (!allLocationList.isEmpty()) {
                    locationListView.setOnItemClickListener(new LocationDetailListClickHandler());
                }
                // The adapter is built over the same list the handler indexes, so a click position
                // maps to the same row.
                LocationListAdapter locationListAdapter = new LocationListAdapter(
                        locationView.getContext(), allLocationList);
                locationListView.setAdapter(locationListAdapter);

                // Opens an empty location form. The remove row is hidden because a location not
                // yet saved has nothing to delete.
                newLocationButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        newLocationView = StaticValuesHelper.getInstance().dialogTextServiceFactory
                                .getViewMethod(rootView.getContext(), rootView, inflater, R.layout.location_detail_dialog);

                        newLocationDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                        newLocationDialog.setCanceledOnTouchOutside(false);

                        newLocationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        locationDoneButton = newLocationView.findViewById(R.id.done_button);
                        locationCancelButton = newLocationView.findViewById(R.id.cancel_button);
                        locationNameEditText = newLocationView.findViewById(R.id.location_name_edit_text);
                        lanIpEditText = newLocationView.findViewById(R.id.lan_ip_edit_text);
                        lanPortEditText = newLocationView.findViewById(R.id.lan_port_edit_text);
                        wanIpEditText = newLocationView.findViewById(R.id.wan_ip_edit_text);
                        wanPortEditText = newLocationView.findViewById(R.id.wan_port_edit_text);
                        locationDetailTextView = newLocationView.findViewById(R.id.location_detail_text_view);
                        locationRemoveButton = newLocationView.findViewById(R.id.location_remove_button);
                        locationRemoveCardView = newLocationView.findViewById(R.id.location_remove_card_view);
                        locationIdEditText = newLocationView.findViewById(R.id.location_id_edit_text);
                        locationPasswordEditText = newLocationView.findViewById(R.id.location_password_edit_text);

                        locationRemoveCardView.setVisibility(View.GONE);

                        locationDetailTextView.setText(getResources()
                                .getString(R.string.new_location));
                        locationDoneButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Name and id are required; the password may be empty. The
                                // Location gets the capitalized name, three empty strings, the id
                                // and the password.
                                if (!locationNameEditText.getText().toString().isEmpty()
                                        && !locationIdEditText.getText().toString().isEmpty()) {
                                    // WordUtils.capitalize raises the first letter of each
                                    // whitespace-separated word and leaves the rest: "main house"
                                    // becomes "Main House". The name is not trimmed here, unlike
                                    // room and device names.
                                    locationDataSource.addLocation(new Location(
                                            WordUtils.capitalize(locationNameEditText.getText().toString()),
                                            "",
                                            "",
                                            "",
                                            locationIdEditText.getText().toString(),
                                            locationPasswordEditText.getText().toString()));

                                    StringHelper.getInstance().alertMessage(getResources().getString(R.string.saved), getContext());

                                    newLocationDialog.dismiss();

                                    // Re-reads the table and sets a fresh adapter, then attaches
                                    // the item handler, which the list lacked if it was empty when
                                    // the dialog opened.
                                    allLocationList = locationDataSource.getAllLocations();

                                    LocationListAdapter locationListAdapter =
                                            new LocationListAdapter(locationView.getContext(), allLocationList);
                                    locationListView.setAdapter(locationListAdapter);
                                    locationListView.setOnItemClickListener(new LocationDetailListClickHandler());

                                } else {
                                    // Either field empty shows this alert and keeps the form open
                                    // with its text.
                                    StringHelper.getInstance().alertMessage(getResources().getString(R.string.enter_all_fields), getContext());
                                }

                            }
                        });
                        locationCancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                newLocationDialog.dismiss();
                            }
                        });
                    }
                });
                locationListCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        locationDialog.dismiss();
                    }
                });
            }
        });


        // Opens the room list dialog, with the same pattern as the locations card and a room form
        // that needs only a name.
        roomsCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomView = StaticValuesHelper.getInstance().dialogTextServiceFactory
                        .getViewMethod(rootView.getContext(), rootView, inflater, R.layout.room_list_dialog);
                roomDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                roomDialog.setCanceledOnTouchOutside(false);

                roomDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

                newRoomButton = (Button) roomView
                        .findViewById(R.id.new_room_button);
                roomListCancelButton = (Button) roomView
                        .findViewById(R.id.room_list_cancel_button);
                roomListView = (ListView) roomView
                        .findViewById(R.id.room_list_view);

                allRoomList = roomDataSource.getAllRooms();
                // As with locations, the item handler is attached only when rooms exist; the save
                // path attaches it later.
                if (!allRoomList.isEmpty()) {
                    roomListView.setOnItemClickListener(new RoomDetailListClickHandler());
                }
                RoomListAdapter roomListAdapter = new RoomListAdapter(
                        roomView.getContext(), allRoomList);
                roomListView.setAdapter(roomListAdapter);


                newRoomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new-room form is built from the room list view rather than the root
                        // view.
                        newRoomView = StaticValuesHelper.getInstance().dialogTextServiceFactory
                                .getViewMethod(roomView.getContext(), roomView, inflater, R.layout.room_detail_dialog);
                        newRoomDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                        newRoomDialog.setCanceledOnTouchOutside(false);

                        newRoomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        roomDoneButton = newRoomView.findViewById(R.id.done_button);
                        roomCancelButton = newRoomView.findViewById(R.id.cancel_button);
                        roomNameEditText = newRoomView.findViewById(R.id.room_name_edit_text);
                        roomDetailTextView = newRoomView.findViewById(R.id.room_detail_text_view);
                        roomRemoveButton = newRoomView.findViewById(R.id.room_remove_button);
                        roomRemoveCardView = newRoomView.findViewById(R.id.room_remove_card_view);

                        // A room not yet saved has nothing to delete, so the remove row is hidden.
                        roomRemoveCardView.setVisibility(View.GONE);

                        roomDetailTextView.setText(getResources()
                                .getString(R.string.new_room));

                        // Resets the shared location id to 1 whenever the new-room form opens.
                        // RoomDetailListClickHandler sets it from the stored "locationId" default
                        // instead.
                        StringValuesHelper.getInstance().deviceLocationId = 1;

                        roomDoneButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Only the name is required. It is trimmed before capitalizing, so
                                // "  kitchen " is stored as "Kitchen".
                                if (roomNameEditText.getText().toString().isEmpty()) {
                                    StringHelper.getInstance().alertMessage(getResources().getString(R.string.enter_all_fields), getContext());
                                } else {
                                    roomDataSource.addRoom(new Room(
                                            WordUtils.capitalize(roomNameEditText.getText().toString().trim())));
                                    StringHelper.getInstance().alertMessage(getResources().getString(R.string.saved), getContext());
                                    newRoomDialog.dismiss();

                                    // Refreshes the list and attaches the handler, as the location
                                    // save does.
                                    allRoomList = roomDataSource.getAllRooms();

                                    RoomListAdapter roomListAdapter =
                                            new RoomListAdapter(roomView.getContext(), allRoomList);
                                    roomListView.setAdapter(roomListAdapter);
                                    roomListView.setOnItemClickListener(new RoomDetailListClickHandler());

                                }

                            }
                        });
                        roomCancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                newRoomDialog.dismiss();
                            }
                        });
                    }
                });
                roomListCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        roomDialog.dismiss();
                    }
                });
            }
        });


        // Opens the device list dialog. Unlike the location and room lists, the item handler is
        // attached even when the list is empty.
        devicesCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceView = StaticValuesHelper.getInstance().dialogTextServiceFactory
                        .getViewMethod(rootView.getContext(), rootView, inflater, R.layout.device_list_dialog);
                deviceDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                deviceDialog.setCanceledOnTouchOutside(false);

                newDeviceButton = (Button) deviceView
                        .findViewById(R.id.new_device_button);
                deviceListCancelButton = (Button) deviceView
                        .findViewById(R.id.device_list_cancel_button);
                deviceListView = (ListView) deviceView
                        .findViewById(R.id.device_list_view);

                // The device list is read once here; DeviceDetailListClickHandler reads it again
                // at click time.
                allDeviceList = deviceDataSource.getAllDevices();

                DeviceListAdapter deviceListAdapter = new DeviceListAdapter(
                        deviceView.getContext(), allDeviceList);
                deviceListView.setAdapter(deviceListAdapter);
                deviceListView.setOnItemClickListener(new DeviceDetailListClickHandler());


                deviceDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

                newDeviceButton = (Button) deviceView
                        .findViewById(R.id.new_device_button);

                // Builds the form for a new device. Every field starts empty, the protocol 0 card
                // is preselected, and only the binding row is shown.
                newDeviceButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The form is built from the device list view, and its widgets are written
                        // into the static fields that the save, cancel, binding and receiver code
                        // read.
                        newDeviceView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(deviceView.getContext(), deviceView, inflater, R.layout.device_detail_dialog);
                        newDeviceDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                        newDeviceDialog.setCanceledOnTouchOutside(false);

                        newDeviceDialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));

                        deviceDoneButton = newDeviceView
                                .findViewById(R.id.done_button);
                        deviceCancelButton = newDeviceView
                                .findViewById(R.id.cancel_button);
                        deviceIconImageView = newDeviceView
                                .findViewById(R.id.device_icon_image_view);
                        binding = newDeviceView
                                .findViewById(R.id.binding);
                        bindingId = newDeviceView
                                .findViewById(R.id.binding_id_edit_text);
                        bindingIcon = newDeviceView
                                .findViewById(R.id.binding_icon);
                        roomIdCardView = newDeviceView
                                .findViewById(R.id.room_id_card_view);
                        roomNameTextView = newDeviceView
                                .findViewById(R.id.room_name_text_view);
                        deviceFavorite = newDeviceView
                                .findViewById(R.id.favorite_switch_button);
                        deviceNameEditText = newDeviceView
                                .findViewById(R.id.device_name_edit_text);
                        deviceRemoveButton = newDeviceView
                                .findViewById(R.id.device_remove_button);
                        deviceRemoveCardView = newDeviceView
                                .findViewById(R.id.device_remove_card_view);
                        favoritesCardView = newDeviceView
                                .findViewById(R.id.favorites_card_view);
                        deviceDetailTextView = newDeviceView
                                .findViewById(R.id.device_detail_text_view);
                        avLoadingIndicatorView = (AVLoadingIndicatorView) newDeviceView.findViewById(R.id.avi);
                        dorlelinDeviceCardView = newDeviceView
                                .findViewById(R.id.dorlelin_device_card_view);
                        knxDeviceCardView = newDeviceView
                                .findViewById(R.id.knx_device_card_view);
                        abusDeviceCardView = newDeviceView
                                .findViewById(R.id.abus_device_card_view);
                        address = newDeviceView
                                .findViewById(R.id.address);
                        channel = newDeviceView
                                .findViewById(R.id.channel);
                        caddress = newDeviceView
                                .findViewById(R.id.control_address);
                        cchannel = newDeviceView
                                .findViewById(R.id.control_channel);
                        dp = newDeviceView
                                .findViewById(R.id.dp);
                        feedBackDp = newDeviceView
                                .findViewById(R.id.feed_back_dp);
                        stopDp = newDeviceView
                                .findViewById(R.id.stop_dp);
                        setDp = newDeviceView
                                .findViewById(R.id.set_dp);
                        setFeedBackDp = newDeviceView
                                .findViewById(R.id.set_feed_back_dp);
                        hcModeDp = newDeviceView
                                .findViewById(R.id.hc_dp);
                        hcModeFeedBackDp = newDeviceView
                                .findViewById(R.id.hc_feed_back_dp);
                        comfortModeDp = newDeviceView
                                .findViewById(R.id.comfort_dp);
                        comfortModeFeedBackDp = newDeviceView
                                .findViewById(R.id.comfort_feed_back_dp);
                        nightModeDp = newDeviceView
                                .findViewById(R.id.night_dp);
                        nightModeFeedBackDp = newDeviceView
                                .findViewById(R.id.night_feed_back_dp);
                        fanModeDp = newDeviceView
                                .findViewById(R.id.fan_dp);
                        fanModeFeedBackDp = newDeviceView
                                .findViewById(R.id.fan_feed_back_dp);
                        temperatureDp = newDeviceView
                                .findViewById(R.id.temperature_dp);

                        dpEditText = newDeviceView
                                .findViewById(R.id.dp_edit_text);
                        addressEditText = newDeviceView
                                .findViewById(R.id.address_edit_text);
                        channelEditText = newDeviceView
                                .findViewById(R.id.channel_edit_text);
                        caddressEditText = newDeviceView
                                .findViewById(R.id.control_address_edit_text);
                        cchannelEditText = newDeviceView
                                .findViewById(R.id.control_channel_edit_text);
                        feedBackDpEditText = newDeviceView
                                .findViewById(R.id.feed_back_dp_edit_text);
                        stopDpEditText = newDeviceView
                                .findViewById(R.id.stop_dp_edit_text);
                        setDpEditText = newDeviceView
                                .findViewById(R.id.set_dp_edit_text);
                        setFeedBackDpEditText = newDeviceView
                                .findViewById(R.id.set_feed_back_dp_edit_text);
                        hcModeDpEditText = newDeviceView
                                .findViewById(R.id.hc_dp_edit_text);
                        hcModeFeedBackDpEditText = newDeviceView
                                .findViewById(R.id.hc_feed_back_dp_edit_text);
                        comfortModeDpEditText = newDeviceView
                                .findViewById(R.id.comfort_dp_edit_text);
                        comfortModeFeedBackDpEditText = newDeviceView
                                .findViewById(R.id.comfort_feed_back_dp_edit_text);
                        nightModeDpEditText = newDeviceView
                                .findViewById(R.id.night_dp_edit_text);
                        nightModeFeedBackDpEditText = newDeviceView
                                .findViewById(R.id.night_feed_back_dp_edit_text);
                        fanModeDpEditText = newDeviceView
                                .findViewById(R.id.fan_dp_edit_text);
                        fanModeFeedBackDpEditText = newDeviceView
                                .findViewById(R.id.fan_feed_back_dp_edit_text);
                        temperatureDpEditText = newDeviceView
                                .findViewById(R.id.temperature_dp_edit_text);

                        relaySwitch = newDeviceView
                                .findViewById(R.id.relay_switch_button);
                        relay = newDeviceView
                                .findViewById(R.id.relay_card_view);

                        // Labels of the three protocol cards, recoloured with the cards when one
                        // is chosen.
                        final TextView dorlelinTextView = (TextView) newDeviceView
                                .findViewById(R.id.dorlelin_text_view);
                        final TextView knxTextView = (TextView) newDeviceView
                                .findViewById(R.id.knx_text_view);
                        final TextView abusTextView = (TextView) newDeviceView
                                .findViewById(R.id.abus_text_view);

                        // Starting visibility matches protocol 0: the binding row only, with every
                        // protocol 1 and 2 row and the relay row gone.
                        binding.setVisibility(View.VISIBLE);
                        relay.setVisibility(View.GONE);
                        relaySwitch.setVisibility(View.GONE);
                        address.setVisibility(View.GONE);
                        channel.setVisibility(View.GONE);
                        caddress.setVisibility(View.GONE);
                        cchannel.setVisibility(View.GONE);
                        dp.setVisibility(View.GONE);
                        feedBackDp.setVisibility(View.GONE);
                        stopDp.setVisibility(View.GONE);
                        setDp.setVisibility(View.GONE);
                        setFeedBackDp.setVisibility(View.GONE);
                        hcModeDp.setVisibility(View.GONE);
                        hcModeFeedBackDp.setVisibility(View.GONE);
                        comfortModeDp.setVisibility(View.GONE);
                        comfortModeFeedBackDp.setVisibility(View.GONE);
                        nightModeDp.setVisibility(View.GONE);
                        nightModeFeedBackDp.setVisibility(View.GONE);
                        fanModeDp.setVisibility(View.GONE);
                        fanModeFeedBackDp.setVisibility(View.GONE);
                        temperatureDp.setVisibility(View.GONE);

                        // Defaults for a new device: icon "light", type id 1, location id 1 and
                        // protocol 0. A save with no card or picker touched therefore takes the
                        // protocol 0 branch.
                        StringValuesHelper.getInstance().deviceTypeIconName = "light";
                        StringValuesHelper.getInstance().deviceTypeId = 1;
                        StringValuesHelper.getInstance().deviceLocationId = 1;
                        StaticValuesHelper.getInstance().device = 0;

                        // The spinner of the new form starts hidden with the binding icon showing.
                        avLoadingIndicatorView.hide();
                        bindingIcon.setVisibility(View.VISIBLE);
                        relay.setVisibility(View.GONE);
                        relaySwitch.setVisibility(View.GONE);

                        // An empty room name makes every save branch refuse with the
                        // enter-all-fields alert, so a room must be picked before saving.
                        roomNameTextView.setText("");
                        deviceRemoveCardView.setVisibility(View.GONE);
                        deviceDetailTextView.setText(getResources()
                                .getString(R.string.new_device));

                        // The switches are set before their listeners are attached, so setChecked
                        // triggers no callback of theirs here. The shared favorite and relay
                        // values are written directly to match.
                        StringValuesHelper.getInstance().favorite = true;
                        StringValuesHelper.getInstance().relay = false;
                        relaySwitch.setChecked(false);

                        deviceFavorite.setChecked(true);
                        favoriteSwitchButtonAction(deviceFavorite);
                        relaySwitchButtonAction(relaySwitch);

                        // Protocol 0 card: resets icon and type id to the light defaults,
                        // highlights this card in orange with white text, and shows only the
                        // binding row.
                        dorlelinDeviceCardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deviceIconImageView.setImageResource(R.drawable.light);
                                StringValuesHelper.getInstance().deviceTypeIconName = "light";
                                StringValuesHelper.getInstance().deviceTypeId = 1;
                                dorlelinDeviceCardView.setCardBackgroundColor(Color.rgb(255, 136, 0));
                                knxDeviceCardView.setCardBackgroundColor(Color.WHITE);
                                abusDeviceCardView.setCardBackgroundColor(Color.WHITE);
                                dorlelinTextView.setTextColor(Color.WHITE);
                                knxTextView.setTextColor(Color.BLACK);
                                abusTextView.setTextColor(Color.BLACK);

                                StaticValuesHelper.getInstance().device = 0;

                                binding.setVisibility(View.VISIBLE);
                                relay.setVisibility(View.GONE);
                                relaySwitch.setVisibility(View.GONE);
                                address.setVisibility(View.GONE);
                                channel.setVisibility(View.GONE);
                                caddress.setVisibility(View.GONE);
                                cchannel.setVisibility(View.GONE);
                                dp.setVisibility(View.GONE);
                                feedBackDp.setVisibility(View.GONE);
                                stopDp.setVisibility(View.GONE);
                                setDp.setVisibility(View.GONE);
                                setFeedBackDp.setVisibility(View.GONE);
                                hcModeDp.setVisibility(View.GONE);
                                hcModeFeedBackDp.setVisibility(View.GONE);
                                comfortModeDp.setVisibility(View.GONE);
                                comfortModeFeedBackDp.setVisibility(View.GONE);
                                nightModeDp.setVisibility(View.GONE);
                                nightModeFeedBackDp.setVisibility(View.GONE);
                                fanModeDp.setVisibility(View.GONE);
                                fanModeFeedBackDp.setVisibility(View.GONE);
                                temperatureDp.setVisibility(View.GONE);
                            }
                        });
                        // Protocol 2 card: resets icon and type id to the light defaults,
                        // highlights this card in grey, and shows the address and channel rows;
                        // the control address and control channel rows stay gone.
                        abusDeviceCardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deviceIconImageView.setImageResource(R.drawable.light);
                                StringValuesHelper.getInstance().deviceTypeIconName = "light";
                                StringValuesHelper.getInstance().deviceTypeId = 1;
                                dorlelinDeviceCardView.setCardBackgroundColor(Color.WHITE);
                                knxDeviceCardView.setCardBackgroundColor(Color.WHITE);
                                abusDeviceCardView.setCardBackgroundColor(Color.rgb(150, 150, 150));
                                dorlelinTextView.setTextColor(Color.BLACK);
                                knxTextView.setTextColor(Color.BLACK);
                                abusTextView.setTextColor(Color.WHITE);

                                StaticValuesHelper.getInstance().device = 2;

                                binding.setVisibility(View.GONE);
                                relay.setVisibility(View.GONE);
                                relaySwitch.setVisibility(View.GONE);
                                address.setVisibility(View.VISIBLE);
                                channel.setVisibility(View.VISIBLE);
                                caddress.setVisibility(View.GONE);
                                cchannel.setVisibility(View.GONE);
                                dp.setVisibility(View.GONE);
                                feedBackDp.setVisibility(View.GONE);
                                stopDp.setVisibility(View.GONE);
                                setDp.setVisibility(View.GONE);
                                setFeedBackDp.setVisibility(View.GONE);
                                hcModeDp.setVisibility(View.GONE);
                                hcModeFeedBackDp.setVisibility(View.GONE);
                                comfortModeDp.setVisibility(View.GONE);
                                comfortModeFeedBackDp.setVisibility(View.GONE);
                                nightModeDp.setVisibility(View.GONE);
                                nightModeFeedBackDp.setVisibility(View.GONE);
                                fanModeDp.setVisibility(View.GONE);
                                fanModeFeedBackDp.setVisibility(View.GONE);
                                temperatureDp.setVisibility(View.GONE);
                                caddress.setVisibility(View.GONE);
                                cchannel.setVisibility(View.GONE);
                            }
                        });
                        // Protocol 1 card: resets icon and type id to the light defaults,
                        // highlights this card in green, and shows the dp and feedback dp rows.
                        knxDeviceCardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deviceIconImageView.setImageResource(R.drawable.light);
                                StringValuesHelper.getInstance().deviceTypeIconName = "light";
                                StringValuesHelper.getInstance().deviceTypeId = 1;
                                dorlelinDeviceCardView.setCardBackgroundColor(Color.WHITE);
                                knxDeviceCardView.setCardBackgroundColor(Color.rgb(102, 153, 0));
                                abusDeviceCardView.setCardBackgroundColor(Color.WHITE);
                                dorlelinTextView.setTextColor(Color.BLACK);
                                knxTextView.setTextColor(Color.WHITE);
                                abusTextView.setTextColor(Color.BLACK);

                                StaticValuesHelper.getInstance().device = 1;

                                binding.setVisibility(View.GONE);
                                relay.setVisibility(View.GONE);
                                relaySwitch.setVisibility(View.GONE);
                                address.setVisibility(View.GONE);
                                channel.setVisibility(View.GONE);
                                caddress.setVisibility(View.GONE);
                                cchannel.setVisibility(View.GONE);
                                dp.setVisibility(View.VISIBLE);
                                feedBackDp.setVisibility(View.VISIBLE);
                                if (StringValuesHelper.getInstance().deviceTypeId == 3
                                        && StaticValuesHelper.getInstance().device == 1) {

                                    stopDp.setVisibility(View.VISIBLE);
                                    setDp.setVisibility(View.GONE);
                                    setFeedBackDp.setVisibility(View.GONE);
                                    hcModeDp.setVisibility(View.GONE);
                                    hcModeFeedBackDp.setVisibility(View.GONE);
                                    comfortModeDp.setVisibility(View.GONE);
                                    comfortModeFeedBackDp.setVisibility(View.GONE);
                                    nightModeDp.setVisibility(View.GONE);
                                    nightModeFeedBackDp.setVisibility(View.GONE);
                                    fanModeDp.setVisibility(View.GONE);
                                    fanModeFeedBackDp.setVisibility(View.GONE);
                                    temperatureDp.setVisibility(View.GONE);

                                } else if (StringValuesHelper.getInstance().deviceTypeId == 4
                                        && StaticValuesHelper.getInstance().device == 1) {

                                    dp.setVisibility(View.GONE);
                                    feedBackDp.setVisibility(View.GONE);
                                    stopDp.setVisibility(View.GONE);
                                    setDp.setVisibility(View.VISIBLE);
                                    setFeedBackDp.setVisibility(View.VISIBLE);
                                    hcModeDp.setVisibility(View.VISIBLE);
                                    hcModeFeedBackDp.setVisibility(View.VISIBLE);
                                    comfortModeDp.setVisibility(View.VISIBLE);
                                    comfortModeFeedBackDp.setVisibility(View.VISIBLE);
                                    nightModeDp.setVisibility(View.VISIBLE);
                                    nightModeFeedBackDp.setVisibility(View.VISIBLE);
                                    fanModeDp.setVisibility(View.VISIBLE);
                                    fanModeFeedBackDp.setVisibility(View.VISIBLE);
                                    temperatureDp.setVisibility(View.VISIBLE);

                                } else {

                                    stopDp.setVisibility(View.GONE);
                                    setDp.setVisibility(View.GONE);
                                    setFeedBackDp.setVisibility(View.GONE);
                                    hcModeDp.setVisibility(View.GONE);
                                    hcModeFeedBackDp.setVisibility(View.GONE);
                                    comfortModeDp.setVisibility(View.GONE);
                                    comfortModeFeedBackDp.setVisibility(View.GONE);
                                    nightModeDp.setVisibility(View.GONE);
                                    nightModeFeedBackDp.setVisibility(View.GONE);
                                    fanModeDp.setVisibility(View.GONE);
                                    fanModeFeedBackDp.setVisibility(View.GONE);
                                    temperatureDp.setVisibility(View.GONE);

                                }
                            }
                        });


                        // Opens the device type picker for the current protocol.
                        // StaticValuesHelper.device 0, 1 or 2 picks the matching list from
                        // StringHelper; any other value leaves the list null.
                        deviceIconImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                deviceTypeView = StaticValuesHelper.getInstance().dialogTextServiceFactory
                                        .getViewMethod(newDeviceView.getContext(), newDeviceView, inflater, R.layout.device_type_dialog);
                                deviceTypeDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                                deviceTypeDialog.getWindow().setBackgroundDrawable(
                                        new ColorDrawable(Color.TRANSPARENT));

                                // The form's icon is sized to a square whose side is the height
                                // getWindowHeight reports for the picker window's manager.
                                int deviceDimension = StringHelper.getInstance().getWindowHeight
                                        (deviceTypeDialog.getWindow().getWindowManager());

                                deviceIconImageView.getLayoutParams().height = deviceDimension;
                                deviceIconImageView.getLayoutParams().width = deviceDimension;

                                List<DeviceType> deviceTypeList = null;
                                RecyclerView.Adapter deviceTypeAdapter;


                                if (StaticValuesHelper.getInstance().device == 0) {
                                    deviceTypeList = StringHelper.getInstance().getAllDeviceTypeList(getContext());
                                }
                                if (StaticValuesHelper.getInstance().device == 1) {
                                    deviceTypeList = StringHelper.getInstance().getAllKnxDeviceTypeList(getContext());
                                }
                                if (StaticValuesHelper.getInstance().device == 2) {
                                    deviceTypeList = StringHelper.getInstance().getAllAbusDeviceTypeList(getContext());
                                }


                                // Five columns per row: a list of 12 types fills two full rows and
                                // two cells of a third.
                                deviceTypeLayout = new GridLayoutManager(deviceTypeView.getContext(), 5);

                                RecyclerView deviceTypeRecyclerView = deviceTypeView
                                        .findViewById(R.id.device_type_recycler_view);
                                deviceTypeRecyclerView.setHasFixedSize(true);
                                deviceTypeRecyclerView.setLayoutManager(deviceTypeLayout);
                                deviceTypeAdapter = new DeviceTypeRecyclerViewAdapter(deviceTypeView.getContext(),
                                        deviceTypeList);
                                deviceTypeRecyclerView.setAdapter(deviceTypeAdapter);

                            }
                        });

                        // Hides the binding icon and shows the spinner, then registers the
                        // receiver through startTime before the message goes out, so a reply that
                        // arrives at once is not missed. An exception from sendMessage is dropped,
                        // and the spinner then runs until the 30-second timeout.
                        binding.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                bindingIcon.setVisibility(View.INVISIBLE);
                                avLoadingIndicatorView.show();
                                startTime();

                                try {
                                    BroadcastService.getInstance().sendMessage(getContext(), bindingMessage);
                                } catch (Exception e) {
                                }

                            }
                        });

                        // Opens the room picker with rooms read fresh from the database; its row
                        // clicks go to RoomListClickHandler.
                        roomIdCardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                addDeviceRoomListView = StaticValuesHelper.getInstance().dialogTextServiceFactory
                                        .getViewMethod(newDeviceView.getContext(), newDeviceView, inflater, R.layout.add_device_room_list_dialog);
                                addDeviceRoomListDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                                addDeviceRoomListDialog.getWindow().setBackgroundDrawable(
                                        new ColorDrawable(Color.TRANSPARENT));

                                ListView roomListView = addDeviceRoomListView
                                        .findViewById(R.id.room_list_view);
                                List<Room> allRoomList = roomDataSource.getAllRooms();
                                RoomListAdapter roomListAdapter = new RoomListAdapter(addDeviceRoomListView.getContext(),
                                        allRoomList);
                                roomListView.setAdapter(roomListAdapter);
                                roomListView.setOnItemClickListener(new RoomListClickHandler());
                            }
                        });

                        // Saves the new device. The branch is chosen first by type id, then by
                        // protocol 0, 2 or 1. Each branch checks its own required fields, applies
                        // the favorite limit, inserts the device, may add a favorite card, and
                        // adds one state row per existing scene.
                        deviceDoneButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // device types 6 to 10 are saved without protocol specific fields
                                if (StringValuesHelper.getInstance().deviceTypeId != 6
                                        && StringValuesHelper.getInstance().deviceTypeId != 7
                                        && StringValuesHelper.getInstance().deviceTypeId != 8
                                        && StringValuesHelper.getInstance().deviceTypeId != 9
                                        && StringValuesHelper.getInstance().deviceTypeId != 10) {

                                    // Protocol 0 needs a name, a binding id and a room.
                                    if (StaticValuesHelper.getInstance().device == 0) {

                                        if (!deviceNameEditText.getText().toString().isEmpty()
                                                && !bindingId.getText().toString().isEmpty()
                                                && !roomNameTextView.getText().toString().equals("")) {

                                            try {
                                                // parseInt throws on text that is not a whole
                                                // number, such as "12a", and the catch below answers
                                                // with the enter-all-fields alert. An id that fails
                                                // isAvailableBindingId gets the exists alert
                                                // instead, and nothing is saved.
                                                if (!deviceDataSource.isAvailableBindingId(Integer.parseInt(bindingId.getText().toString()))) {
                                                    StringHelper.getInstance().alertMessage(getResources().getString(R.string.exists_id), getContext());
                                                } else {

                                                    Boolean favoriteDevice;

                                                    // A device is stored as a favorite only while there
                                                    // are fewer favorites than favoriteDeviceLimit allows;
                                                    // once the limit is reached it is saved as
                                                    // non-favorite whatever the switch says.
                                                    if (deviceDataSource.getAllFavoriteDevices().size()
                                                            < favoriteDeviceLimit) {
                                                        favoriteDevice = StringValuesHelper.getInstance().favorite;
                                                    } else {
                                                        favoriteDevice = false;
                                                    }

                                                    // Argument order: trimmed capitalized name, icon
                                                    // name, room id as text, binding id, ten empty
                                                    // strings, favorite as "true" or "false", type id,
                                                    // protocol 0, seven empty strings.
                                                    deviceDataSource.addDevice(new Device(
                                                            WordUtils.capitalize(deviceNameEditText.getText().toString().trim()),
                                                            StringValuesHelper.getInstance().deviceTypeIconName,
                                                            String.valueOf(StringValuesHelper.getInstance().deviceRoomId),
                                                            bindingId.getText().toString(),
                                                            "", "", "", "", "", "", "", "", "", "",
                                                            String.valueOf(favoriteDevice),
                                                            StringValuesHelper.getInstance().deviceTypeId,
                                                            0,
                                                            "", "", "", "", "", "", ""));

                                                    // Element 0 of getLastDeviceId is used as the row
                                                    // just inserted; its id ties the favorite card and
                                                    // the state rows to the device.
                                                    List<Device> deviceList = deviceDataSource.getLastDeviceId();

                                                    // The in-memory favorite card list is only extended
                                                    // for a device saved as a favorite that belongs to the location
                                                    // currently stored under "locationId";
                                                    // deviceLocationId is reset to 1 when the dialog
                                                    // opens.
                                                    if (favoriteDevice && StringHelper.getInstance().getDefault(getContext(), "locationId")
                                                            .equals(String.valueOf(StringValuesHelper.getInstance().deviceLocationId))) {
                                                        // The card's seventh argument is false for type ids
                                                        // 1, 11 and 12 and true for every other type. Every
                                                        // new card starts with status "On" and colour -1,
                                                        // which is the int value of Color.WHITE
                                                        // (0xFFFFFFFF).
                                                        if (deviceList.get(0).getDeviceType() != 1
                                                                && deviceList.get(0).getDeviceType() != 11
                                                                && deviceList.get(0).getDeviceType() != 12) {

                                                            // An empty room lookup makes get(0) throw, and the
                                                            // catch below then shows the enter-all-fields alert.
                                                            StringHelper.getInstance().favoriteDeviceCardList.add(new DeviceCard(
                                                                    deviceList.get(0).getId(),
                                                                    deviceList.get(0).getIconName(),
                                                                    deviceList.get(0).getName(),
                                                                    roomDataSource.getRoomId(StringValuesHelper.getInstance().deviceRoomId).get(0).getName(),
                                                                    "On",
                                                                    -1,
                                                                    true,
                                                                    ""));

                                                            // Ids go into favoriteDeviceCardIdList in the same
                                                            // order as the cards, so indexOf on an id gives the
                                                            // card's position; the edit and delete handlers rely
                                                            // on that pairing.
                                                            StringHelper.getInstance().favoriteDeviceCardIdList.add(
                                                                    deviceList.get(0).getId());
                                                        } else {

                                                            StringHelper.getInstance().favoriteDeviceCardList.add(new DeviceCard(
                                                                    deviceList.get(0).getId(),
                                                                    deviceList.get(0).getIconName(),
                                                                    deviceList.get(0).getName(),
                                                                    roomDataSource.getRoomId(StringValuesHelper.getInstance().deviceRoomId).get(0).getName(),
                                                                    "On",
                                                                    -1,
                                                                    false,
                                                                    ""));

                                                            StringHelper.getInstance().favoriteDeviceCardIdList.add(
                                                                    deviceList.get(0).getId());
                                                        }
                                                    }

                                                    // Gives the new device one state row in every
                                                    // existing scene, so each scene keeps a row per
                                                    // device. With no scenes the loop adds nothing.
                                                    List<Device> deviceLastList = deviceDataSource.getLastDeviceId();

                                                    List<Scene> sceneList = sceneDataSource.getAllScenes();

                                                    for (int i = 0; i < sceneList.size(); i++) {
                                                        // Type id 2 and the default case get blank values.
                                                        // Type id 4 starts with
                                                        // "1","0","0","1","0",null,"5", the same seven
                                                        // values the edit handler writes through setHvac,
                                                        // setFan, setTimer, setTimerHour, setSleep,
                                                        // setCurrentTemperature and setTargetTemperature.
                                                        // The final 0 is the protocol.
                                                        if (StringValuesHelper.getInstance().deviceTypeId == 2) {
                                                            deviceStateDataSource.addDeviceState(new DeviceState(
                                                                    deviceLastList.get(0).getId(), sceneList.get(i).getId(),
                                                                    "false", "on",
                                                                    "", "", "", "", "", "", "", "",
                                                                    "", "", "", "", "", "", "", "",
                                                                    0));

                                                        } else if (StringValuesHelper.getInstance().deviceTypeId == 4) {
                                                            deviceStateDataSource.addDeviceState(new DeviceState(
                                                                    deviceLastList.get(0).getId(), sceneList.get(i).getId(),
                                                                    "false", "on",
                                                                    "1", "0", "0", "1", "0", null, "5",
                                                                    "", "", "", "", "", "", "", "", "",
                                                                    0));

                                                        } else {
                                                            deviceStateDataSource.addDeviceState(new DeviceState(
                                                                    deviceLastList.get(0).getId(), sceneList.get(i).getId(),
                                                                    "false", "on",
                                                                    "", "", "", "", "", "", "", "",
                                                                    "", "", "", "", "", "", "", "",
                                                                    0));
                                                        }
                                                    }

                                                    // After a save the form closes and the list gets a
                                                    // new adapter over a fresh read, so the new device
                                                    // shows at once.
                                                    StringHelper.getInstance().alertMessage(getResources().getString(R.string.saved), getContext());
                                                    newDeviceDialog.dismiss();
                                                    allDeviceList = deviceDataSource.getAllDevices();
                                                    DeviceListAdapter deviceListAdapter = new DeviceListAdapter(
                                                            deviceView.getContext(), allDeviceList);
                                                    deviceListView.setAdapter(deviceListAdapter);
                                                }
                                            } catch (Exception e) {
                                                // Any exception in the block, from parseInt or any
                                                // later step, ends here with the same alert.
                                                StringHelper.getInstance().alertMessage(
                                                        getResources().getString(R.string.enter_all_fields), getContext());
                                            }

                                        } else {
                                            StringHelper.getInstance().alertMessage(getResources().getString(R.string.enter_all_fields), getContext());
                                        }

                                    } else if (StaticValuesHelper.getInstance().device == 2) {

                                        // Protocol 2 needs a name, an address, a channel and a
                                        // room; there is no binding id check.
                                        if (!deviceNameEditText.getText().toString().isEmpty()
                                                && !addressEditText.getText().toString().isEmpty()
                                                && !channelEditText.getText().toString().isEmpty()
                                                && !roomNameTextView.getText().toString().equals("")) {

                                            try {

                                                Boolean favoriteDevice;

                                                if (deviceDataSource.getAllFavoriteDevices().size()
                                                        < favoriteDeviceLimit) {
                                                    favoriteDevice = StringValuesHelper.getInstance().favorite;
                                                } else {
                                                    favoriteDevice = false;
                                                }

                                                // The control address and control channel texts go
                                                // into the ninth and eleventh arguments, which the
                                                // edit handler reads back through getHcDp and
                                                // getNcDp. The trimmed address and channel go near
                                                // the end and come back through getAddress and
                                                // getChannel. The protocol is 2.
                                                deviceDataSource.addDevice(new Device(
                                                        WordUtils.capitalize(deviceNameEditText.getText().toString().trim()),
                                                        StringValuesHelper.getInstance().deviceTypeIconName,
                                                        String.valueOf(StringValuesHelper.getInstance().deviceRoomId),
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        caddressEditText.getText().toString(),
                                                        "",
                                                        cchannelEditText.getText().toString(),
                                                        "",
                                                        "",
                                                        "",
                                                        String.valueOf(favoriteDevice),
                                                        StringValuesHelper.getInstance().deviceTypeId,
                                                        2,
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        addressEditText.getText().toString().trim(),
                                                        channelEditText.getText().toString().trim(),
                                                        ""));

                                                List<Device> deviceList = deviceDataSource.getLastDeviceId();

                                                if (favoriteDevice && StringHelper.getInstance().getDefault(getContext(), "locationId")
                                                        .equals(String.valueOf(StringValuesHelper.getInstance().deviceLocationId))) {
                                                    if (deviceList.get(0).getDeviceType() != 1
                                                            && deviceList.get(0).getDeviceType() != 11
                                                            && deviceList.get(0).getDeviceType() != 12) {

                                                        StringHelper.getInstance().favoriteDeviceCardList.add(new DeviceCard(
                                                                deviceList.get(0).getId(),
                                                                deviceList.get(0).getIconName(),
                                                                deviceList.get(0).getName(),
                                                                roomDataSource.getRoomId(StringValuesHelper.getInstance().deviceRoomId).get(0).getName(),
                                                                "On",
                                                                -1,
                                                                true,
                                                                ""));

                                                        StringHelper.getInstance().favoriteDeviceCardIdList.add(
                                                                deviceList.get(0).getId());
                                                    } else {

                                                        StringHelper.getInstance().favoriteDeviceCardList.add(new DeviceCard(
                                                                deviceList.get(0).getId(),
                                                                deviceList.get(0).getIconName(),
                                                                deviceList.get(0).getName(),
                                                                roomDataSource.getRoomId(StringValuesHelper.getInstance().deviceRoomId).get(0).getName(),
                                                                "On",
                                                                -1,
                                                                false,
                                                                ""));

                                                        StringHelper.getInstance().favoriteDeviceCardIdList.add(
                                                                deviceList.get(0).getId());
                                                    }
                                                }

                                                List<Device> deviceLastList = deviceDataSource.getLastDeviceId();

                                                List<Scene> sceneList = sceneDataSource.getAllScenes();

                                                for (int i = 0; i < sceneList.size(); i++) {
                                                    // Protocol 2 state rows. For type id 4 only the
                                                    // sixth and seventh value slots are filled, with
                                                    // null and "5", the pair the edit handler writes for
                                                    // a protocol 2 thermostat.
                                                    if (StringValuesHelper.getInstance().deviceTypeId == 2) {
                                                        deviceStateDataSource.addDeviceState(new DeviceState(
                                                                deviceLastList.get(0).getId(), sceneList.get(i).getId(),
                                                                "false", "on",
                                                                "", "", "", "", "", "", "", "",
                                                                "", "", "", "", "", "", "", "",
                                                                2));

                                                    } else if (StringValuesHelper.getInstance().deviceTypeId == 4) {
                                                        deviceStateDataSource.addDeviceState(new DeviceState(
                                                                deviceLastList.get(0).getId(), sceneList.get(i).getId(),
                                                                "false", "on",
                                                                "", "", "", "", "", null, "5",
                                                                "", "", "", "", "", "", "", "", "",
                                                                2));

                                                    } else {
                                                        deviceStateDataSource.addDeviceState(new DeviceState(
                                                                deviceLastList.get(0).getId(), sceneList.get(i).getId(),
                                                                "false", "on",
                                                                "", "", "", "", "", "", "", "",
                                                                "", "", "", "", "", "", "", "",
                                                                2));
                                                    }
                                                }

                                                StringHelper.getInstance().alertMessage(getResources().getString(R.string.saved), getContext());
                                                newDeviceDialog.dismiss();

                                                List<Device> allDevices = deviceDataSource.getAllDevices();

                                                DeviceListAdapter deviceListAdapter = new DeviceListAdapter(
                                                        deviceView.getContext(), allDevices);
                                                deviceListView.setAdapter(deviceListAdapter);

                                            } catch (Exception e) {
                                                StringHelper.getInstance().alertMessage(
                                                        getResources().getString(R.string.enter_all_fields), getContext());
                                            }

                                        } else {
                                            StringHelper.getInstance().alertMessage(getResources().getString(R.string.enter_all_fields), getContext());
                                        }

                                    } else if (StaticValuesHelper.getInstance().device == 1) {

                                        // Protocol 1 needs only a name and a room; the dp fields
                                        // may be left empty.
                                        if (!deviceNameEditText.getText().toString().isEmpty()
                                                && !roomNameTextView.getText().toString().equals("")) {

                                            try {

                                                Boolean favoriteDevice;

                                                if (deviceDataSource.getAllFavoriteDevices().size()
                                                        < favoriteDeviceLimit) {
                                                    favoriteDevice = StringValuesHelper.getInstance().favorite;
                                                } else {
                                                    favoriteDevice = false;
                                                }

                                                // Type id 3 stores the dp text in the binding id
                                                // slot, the feedback dp in the sixth argument and
                                                // the stop dp in the fourteenth; the edit handler
                                                // reads them back through getBindingId,
                                                // getFeedBackDp and getStopDp.
                                                if (StringValuesHelper.getInstance().deviceTypeId == 3) {
                                                    deviceDataSource.addDevice(new Device(
                                                            WordUtils.capitalize(deviceNameEditText.getText().toString().trim()),
                                                            StringValuesHelper.getInstance().deviceTypeIconName,
                                                            String.valueOf(StringValuesHelper.getInstance().deviceRoomId),
                                                            dpEditText.getText().toString(),
                                                            "",
                                                            feedBackDpEditText.getText().toString(),
                                                            "",
                                                            "",
                                                            "",
                                                            "",
                                                            "",
                                                            "",
                                                            "",
                                                            stopDpEditText.getText().toString(),
                                                            String.valueOf(favoriteDevice),
                                                            StringValuesHelper.getInstance().deviceTypeId,
                                                            1,
                                                            "",
                                                            "",
                                                            "",
                                                            "",
                                                            "",
                                                            "",
                                                            ""));

                                                } else if (StringValuesHelper.getInstance().deviceTypeId == 4) {
                                                    // Type id 4 stores the set, hc, comfort and
                                                    // temperature fields in the middle slots and the
                                                    // night and fan fields after the protocol number.
                                                    // The edit handler fills its fields from getSetDp,
                                                    // getFeedBackSetDp, getHcDp, getFeedBackHcDp,
                                                    // getNcDp, getFeedBackNcDp, getTemperatureDp,
                                                    // getNightDp, getFeedBackNightDp, getFanDp and
                                                    // getFeedBackFanDp.
                                                    deviceDataSource.addDevice(new Device(
                                                            WordUtils.capitalize(deviceNameEditText.getText().toString().trim()),
                                                            StringValuesHelper.getInstance().deviceTypeIconName,
                                                            String.valueOf(StringValuesHelper.getInstance().deviceRoomId),
                                                            "",
                                                            "",
                                                            "",
                                                            setDpEditText.getText().toString(),
                                                            setFeedBackDpEditText.getText().toString(),
                                                            hcModeDpEditText.getText().toString(),
                                                            hcModeFeedBackDpEditText.getText().toString(),
                                                            comfortModeDpEditText.getText().toString(),
                                                            comfortModeFeedBackDpEditText.getText().toString(),
                                                            temperatureDpEditText.getText().toString(),
                                                            "",
                                                            String.valueOf(favoriteDevice),
                                                            StringValuesHelper.getInstance().deviceTypeId,
                                                            1,
                                                            nightModeDpEditText.getText().toString(),
                                                            nightModeFeedBackDpEditText.getText().toString(),
                                                            fanModeDpEditText.getText().toString(),
                                                            fanModeFeedBackDpEditText.getText().toString(),
                                                            "",
                                                            "",
                                                            ""));

                                                } else {
                                                    // Other protocol 1 types keep only dp, in the
                                                    // binding id slot, and feedback dp.
                                                    deviceDataSource.addDevice(new Device(
                                                            WordUtils.capitalize(deviceNameEditText.getText().toString().trim()),
                                                            StringValuesHelper.getInstance().deviceTypeIconName,
                                                            String.valueOf(StringValuesHelper.getInstance().deviceRoomId),
                                                            dpEditText.getText().toString(),
                                                            "",
                                                            feedBackDpEditText.getText().toString(),
                                                            "",
                                                            "",
                                                            "",
                                                            "",
                                                            "",
                                                            "",
                                                            "",
                                                            "",
                                                            String.valueOf(favoriteDevice),
                                                            StringValuesHelper.getInstance().deviceTypeId,
                                                            1,
                                                            "",
                                                            "",
                                                            "",
                                                            "",
                                                            "",
                                                            "",
                                                            ""));
                                                }

                                                List<Device> deviceList = deviceDataSource.getLastDeviceId();

                                                if (favoriteDevice && StringHelper.getInstance().getDefault(getContext(), "locationId")
                                                        .equals(String.valueOf(StringValuesHelper.getInstance().deviceLocationId))) {
                                                    if (deviceList.get(0).getDeviceType() != 1
                                                            && deviceList.get(0).getDeviceType() != 11
                                                            && deviceList.get(0).getDeviceType() != 12) {

                                                        StringHelper.getInstance().favoriteDeviceCardList.add(new DeviceCard(
                                                                deviceList.get(0).getId(),
                                                                deviceList.get(0).getIconName(),
                                                                deviceList.get(0).getName(),
                                                                roomDataSource.getRoomId(StringValuesHelper.getInstance().deviceRoomId).get(0).getName(),
                                                                "On",
                                                                -1,
                                                                true,
                                                                ""));

                                                        StringHelper.getInstance().favoriteDeviceCardIdList.add(
                                                                deviceList.get(0).getId());
                                                    } else {

                                                        StringHelper.getInstance().favoriteDeviceCardList.add(new DeviceCard(
                                                                deviceList.get(0).getId(),
                                                                deviceList.get(0).getIconName(),
                                                                deviceList.get(0).getName(),
                                                                roomDataSource.getRoomId(StringValuesHelper.getInstance().deviceRoomId).get(0).getName(),
                                                                "On",
                                                                -1,
                                                                false,
                                                                ""));

                                                        StringHelper.getInstance().favoriteDeviceCardIdList.add(
                                                                deviceList.get(0).getId());
                                                    }
                                                }

                                                List<Device> deviceLastList = deviceDataSource.getLastDeviceId();

                                                List<Scene> sceneList = sceneDataSource.getAllScenes();

                                                for (int i = 0; i < sceneList.size(); i++) {
                                                    if (StringValuesHelper.getInstance().deviceTypeId == 2) {
                                                        deviceStateDataSource.addDeviceState(new DeviceState(
                                                                deviceLastList.get(0).getId(), sceneList.get(i).getId(),
                                                                "false", "on",
                                                                "", "", "", "", "", "", "", "",
                                                                "", "", "", "", "", "", "", "",
                                                                1));

                                                    } else if (StringValuesHelper.getInstance().deviceTypeId == 4) {
                                                        // Protocol 1 state rows for type id 4 leave the
                                                        // earlier slots blank and end with
                                                        // "05","1","","1","85", the values the edit handler
                                                        // writes through setSetValue, setHcMode, setNcMode,
                                                        // setNightMode and setFan.
                                                        deviceStateDataSource.addDeviceState(new DeviceState(
                                                                deviceLastList.get(0).getId(), sceneList.get(i).getId(),
                                                                "false", "on",
                                                                "", "", "", "", "", "", "", "", "", "", "",
                                                                "05", "1", "", "1", "85",
                                                                1));

                                                    } else {
                                                        deviceStateDataSource.addDeviceState(new DeviceState(
                                                                deviceLastList.get(0).getId(), sceneList.get(i).getId(),
                                                                "false", "on",
                                                                "", "", "", "", "", "", "", "",
                                                                "", "", "", "", "", "", "", "",
                                                                1));
                                                    }
                                                }


                                                StringHelper.getInstance().alertMessage(getResources().getString(R.string.saved), getContext());
                                                newDeviceDialog.dismiss();
                                                List<Device> allDevices = deviceDataSource.getAllDevices();
                                                DeviceListAdapter deviceListAdapter = new DeviceListAdapter(
                                                        deviceView.getContext(), allDevices);
                                                deviceListView.setAdapter(deviceListAdapter);

                                            } catch (Exception e) {
                                                StringHelper.getInstance().alertMessage(
                                                        getResources().getString(R.string.enter_all_fields), getContext());
                                            }

                                        } else {
                                            StringHelper.getInstance().alertMessage(getResources().getString(R.string.enter_all_fields), getContext());
                                        }
                                    }

                                } else if (!deviceNameEditText.getText().toString().isEmpty()
                                        && !roomNameTextView.getText().toString().equals("")) {

                                    // Types 6 to 10 need only a name and a room. They are stored
                                    // with protocol 0 whichever card is highlighted, with the
                                    // binding id text and the relay switch value ("true" or
                                    // "false") in the fourth and fifth slots; the edit handler
                                    // reads the latter back with getRelay.
                                    Boolean favoriteDevice;

                                    if (deviceDataSource.getAllFavoriteDevices().size()
                                            < favoriteDeviceLimit) {
                                        favoriteDevice = StringValuesHelper.getInstance().favorite;
                                    } else {
                                        favoriteDevice = false;
                                    }

                                    deviceDataSource.addDevice(new Device(
                                            WordUtils.capitalize(deviceNameEditText.getText().toString().trim()),
                                            StringValuesHelper.getInstance().deviceTypeIconName,
                                            String.valueOf(StringValuesHelper.getInstance().deviceRoomId),
                                            bindingId.getText().toString(),
                                            String.valueOf(StringValuesHelper.getInstance().relay),
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            String.valueOf(favoriteDevice),
                                            StringValuesHelper.getInstance().deviceTypeId,
                                            0,
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            ""));

                                    List<Device> deviceLastList = deviceDataSource.getLastDeviceId();

                                    // A favorite relay gets its card like the other devices, without the more icon
                                    if (favoriteDevice && StringHelper.getInstance().getDefault(getContext(), "locationId")
                                            .equals(String.valueOf(StringValuesHelper.getInstance().deviceLocationId))) {
                                        StringHelper.getInstance().favoriteDeviceCardList.add(new DeviceCard(deviceLastList.get(0).getId(), deviceLastList.get(0).getIconName(), deviceLastList.get(0).getName(),
                                                roomDataSource.getRoomId(StringValuesHelper.getInstance().deviceRoomId).get(0).getName(), "On", -1, false, ""));
                                        StringHelper.getInstance().favoriteDeviceCardIdList.add(deviceLastList.get(0).getId());
                                    }

                                    List<Scene> sceneList = sceneDataSource.getAllScenes();

                                    // State rows for types 6 to 10 follow the protocol 0 pattern.
                                    for (int i = 0; i < sceneList.size(); i++) {
                                        if (StringValuesHelper.getInstance().deviceTypeId == 2) {
                                            deviceStateDataSource.addDeviceState(new DeviceState(
                                                    deviceLastList.get(0).getId(), sceneList.get(i).getId(),
                                                    "false", "on",
                                                    "", "", "", "", "", "", "", "",
                                                    "", "", "", "", "", "", "", "",
                                                    0));

                                        } else if (StringValuesHelper.getInstance().deviceTypeId == 4) {
                                            deviceStateDataSource.addDeviceState(new DeviceState(
                                                    deviceLastList.get(0).getId(), sceneList.get(i).getId(),
                                                    "false", "on",
                                                    "1", "0", "0", "1", "0", null, "5",
                                                    "", "", "", "", "", "", "", "", "",
                                                    0));

                                        } else {
                                            deviceStateDataSource.addDeviceState(new DeviceState(
                                                    deviceLastList.get(0).getId(), sceneList.get(i).getId(),
                                                    "false", "on",
                                                    "", "", "", "", "", "", "", "",
                                                    "", "", "", "", "", "", "", "",
                                                    0));
                                        }
                                    }


                                    StringHelper.getInstance().alertMessage(getResources().getString(R.string.saved), getContext());
                                    newDeviceDialog.dismiss();
                                    List<Device> allDevices = deviceDataSource.getAllDevices();
                                    DeviceListAdapter deviceListAdapter = new DeviceListAdapter(
                                            deviceView.getContext(), allDevices);
                                    deviceListView.setAdapter(deviceListAdapter);

                                } else {
                                    StringHelper.getInstance().alertMessage(getResources().getString(R.string.enter_all_fields), getContext());
                                }
                            }
                        });
                        // Cancel releases a binding id this form may have bound but not saved.
                        // When the typed id passes isAvailableBindingId, the check a save uses to
                        // accept a new id, and protocol 0 is chosen, BroadcastService is asked to
                        // delete it. An empty or non-numeric id skips the call, and the form
                        // closes either way.
                        deviceCancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    if (!bindingId.getText().toString().isEmpty()
                                            && deviceDataSource.isAvailableBindingId(Integer.parseInt(bindingId.getText().toString()))) {
                                        if (StaticValuesHelper.getInstance().device == 0) {
                                            BroadcastService.getInstance().deleteDevice(getContext(), bindingId.getText().toString());
                                        }
                                    }
                                } catch (Exception e) { }

                                newDeviceDialog.dismiss();
                            }
                        });

                    }
                });
                deviceListCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deviceDialog.dismiss();
                    }
                });
            }
        });

        // Opens the scene list dialog. Its new-scene button builds an empty scene form, and
        // SceneDetailListClickHandler edits a listed scene.
        scenesCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sceneView = StaticValuesHelper.getInstance().dialogTextServiceFactory
                        .getViewMethod(rootView.getContext(), rootView, inflater, R.layout.scene_list_dialog);

                sceneDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                sceneDialog.setCanceledOnTouchOutside(false);

                sceneDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                final ListView sceneListView = (ListView) sceneView
                        .findViewById(R.id.scene_list_view);

                allSceneList = sceneDataSource.getAllScenes();

                SceneListAdapter sceneListAdapter = new SceneListAdapter(
                        sceneView.getContext(), allSceneList);
                sceneListView.setAdapter(sceneListAdapter);
                sceneListView.setOnItemClickListener(new SceneDetailListClickHandler());

                // The scene list layout names its add button new_room_button.
                newSceneButton = (Button) sceneView
                        .findViewById(R.id.new_room_button);
                cancelButton = (Button) sceneView
                        .findViewById(R.id.cancel_button);

                newSceneButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // While a new scene is built, sceneId is -1, and the shared card, state
                        // and device lists are emptied so nothing carries over from an earlier
                        // scene dialog.
                        StringValuesHelper.getInstance().sceneId = -1;
                        StringHelper.getInstance().deviceIdList(StringHelper.getInstance().deviceCardList).clear();
                        StringHelper.getInstance().deviceStateList.clear();
                        StringHelper.getInstance().deviceCardList.clear();
                        StringHelper.getInstance().deviceList.clear();

                        sceneDetailView = StaticValuesHelper.getInstance().dialogTextServiceFactory
                                .getViewMethod(sceneView.getContext(), sceneView, inflater, R.layout.scene_detail_dialog);

                        sceneDetailDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                        sceneDetailDialog.setCanceledOnTouchOutside(false);

                        sceneDetailDialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        // Resets the shared location id to 1, as the new-device and new-room forms
                        // do.
                        StringValuesHelper.getInstance().deviceLocationId = 1;
                        deviceList = deviceDataSource.getAllDevices();

                        // Two rows laid out horizontally, so the device strip scrolls sideways.
                        sceneDeviceGridLayout = new GridLayoutManager(sceneDetailView.getContext(),
                                2,
                                GridLayoutManager.HORIZONTAL,
                                false);

                        sceneDeviceRecyclerView = (RecyclerView) sceneDetailView
                                .findViewById(R.id.device_recycler_view);
                        sceneDeviceRecyclerView.setHasFixedSize(true);
                        sceneDeviceRecyclerView.setLayoutManager(sceneDeviceGridLayout);

                        // One card per stored device, all with status "Off" and colour -1
                        // (Color.WHITE). The seventh argument is false for type ids 1, 3 and 6 to
                        // 12 and true otherwise. getRoomId(...).get(0) needs every device's room
                        // to exist.
                        for (int i = 0; i < deviceList.size(); i++) {
                            List<Room> roomNameList = roomDataSource.getRoomId(Integer.parseInt(deviceList.get(i).getRoomId()));
                            if (deviceList.get(i).getDeviceType() != 1
                                    && deviceList.get(i).getDeviceType() != 3
                                    && deviceList.get(i).getDeviceType() != 6
                                    && deviceList.get(i).getDeviceType() != 7
                                    && deviceList.get(i).getDeviceType() != 8
                                    && deviceList.get(i).getDeviceType() != 9
                                    && deviceList.get(i).getDeviceType() != 10
                                    && deviceList.get(i).getDeviceType() != 11
                                    && deviceList.get(i).getDeviceType() != 12) {
                                StringHelper.getInstance().deviceCardList.add(new DeviceCard(deviceList.get(i).getId(),
                                        deviceList.get(i).getIconName(),
                                        deviceList.get(i).getName(),
                                        roomNameList.get(0).getName(),
                                        "Off",
                                        -1,
                                        true,
                                        ""));
                            } else {
                                StringHelper.getInstance().deviceCardList.add(new DeviceCard(deviceList.get(i).getId(),
                                        deviceList.get(i).getIconName(),
                                        deviceList.get(i).getName(),
                                        roomNameList.get(0).getName(),
                                        "Off",
                                        -1,
                                        false,
                                        ""));
                            }
                        }

                        // One state row per device of protocol 0, 1 or 2, in device order, with
                        // scene id 1 as a placeholder that the save replaces. The state list stays
                        // index-aligned with the card list only while every device has one of
                        // those three protocols; add-all and restoreSelection walk both lists by
                        // the same index.
                        for (int i = 0; i < deviceList.size(); i++) {
                            if (deviceList.get(i).getType() == 0) {
                                if (deviceList.get(i).getDeviceType() == 2) {
                                    StringHelper.getInstance().deviceStateList.add(new DeviceState(
                                            deviceList.get(i).getId(), 1,
                                            "false", "on",
                                            "", "", "", "", "", "", "", "",
                                            "", "", "", "", "", "", "", "",
                                            0));
                                } else if (deviceList.get(i).getDeviceType() == 4) {
                                    StringHelper.getInstance().deviceStateList.add(new DeviceState(
                                            deviceList.get(i).getId(), 1,
                                            "false", "on",
                                            "1", "0", "0", "1", "0", null, "5",
                                            "", "", "", "", "", "", "", "", "",
                                            0));
                                } else {
                                    StringHelper.getInstance().deviceStateList.add(new DeviceState(
                                            deviceList.get(i).getId(), 1,
                                            "false", "on",
                                            "", "", "", "", "", "", "", "",
                                            "", "", "", "", "", "", "", "",
                                            0));
                                }

                            }
                            // Protocol 2 rows for type id 4 start with only null and "5" filled,
                            // as in the device-add path.
                            if (deviceList.get(i).getType() == 2) {
                                if (deviceList.get(i).getDeviceType() == 2) {
                                    StringHelper.getInstance().deviceStateList.add(new DeviceState(
                                            deviceList.get(i).getId(), 1,
                                            "false", "on",
                                            "", "", "", "", "", "", "", "",
                                            "", "", "", "", "", "", "", "",
                                            2));
                                } else if (deviceList.get(i).getDeviceType() == 4) {
                                    StringHelper.getInstance().deviceStateList.add(new DeviceState(
                                            deviceList.get(i).getId(), 1,
                                            "false", "on",
                                            "", "", "", "", "", null, "5",
                                            "", "", "", "", "", "", "", "", "",
                                            2));
                                } else {
                                    StringHelper.getInstance().deviceStateList.add(new DeviceState(
                                            deviceList.get(i).getId(), 1,
                                            "false", "on",
                                            "", "", "", "", "", "", "", "",
                                            "", "", "", "", "", "", "", "",
                                            2));
                                }

                            }
                            // Protocol 1 rows for type id 4 hold both the null and "5" pair and
                            // the trailing "05","1","","1","85" values.
                            if (deviceList.get(i).getType() == 1) {
                                if (deviceList.get(i).getDeviceType() == 2) {
                                    StringHelper.getInstance().deviceStateList.add(new DeviceState(
                                            deviceList.get(i).getId(), 1,
                                            "false", "on",
                                            "", "", "", "", "", "", "", "",
                                            "", "", "", "", "", "", "", "",
                                            1));
                                } else if (deviceList.get(i).getDeviceType() == 4) {
                                    StringHelper.getInstance().deviceStateList.add(new DeviceState(
                                            deviceList.get(i).getId(), 1,
                                            "false", "on",
                                            "", "", "", "", "", null, "5",
                                            "", "", "", "",
                                            "05", "1", "", "1", "85",
                                            1));
                                } else {
                                    StringHelper.getInstance().deviceStateList.add(new DeviceState(
                                            deviceList.get(i).getId(), 1,
                                            "false", "on",
                                            "", "", "", "", "", "", "", "",
                                            "", "", "", "", "", "", "", "",
                                            1));
                                }

                            }

                        }

                        // Mode string in StringValuesHelper. This file sets it to "New Scene",
                        // "Add Devices" or "Scene Detail" around the adapters it builds, and sets
                        // it back whenever an add/remove dialog closes.
                        StringValuesHelper.getInstance().recyclerView = "New Scene";

                        sceneDoneButton = (Button) sceneDetailView
                                .findViewById(R.id.done_button);
                        sceneCancelButton = (Button) sceneDetailView
                                .findViewById(R.id.cancel_button);
                        sceneIconLayout = (LinearLayout) sceneDetailView
                                .findViewById(R.id.scene_icon_layout);
                        sceneIconImageView = (ImageView) sceneDetailView
                                .findViewById(R.id.scene_type_image_view);
                        sceneNameTextView = (TextView) sceneDetailView
                                .findViewById(R.id.scene_name_text_view);
                        addRemoveDeviceCardView = (CardView) sceneDetailView
                                .findViewById(R.id.add_devices_card_view);
                        sceneFavorite = (SwitchButton) sceneDetailView
                                .findViewById(R.id.favorite_switch_button);
                        sceneRemoveCardView = (CardView) sceneDetailView
                                .findViewById(R.id.scene_remove_card_view);
                        sceneDeviceLayout = (RelativeLayout) sceneDetailView
                                .findViewById(R.id.scene_device_layout);
                        sceneDetailTextView = (TextView) sceneDetailView
                                .findViewById(R.id.scene_detail_text_view);

                        // Defaults for a new scene: icon "home" and favorite on. The switch is
                        // checked before its listener is attached, so the shared value is written
                        // directly.
                        StringValuesHelper.getInstance().sceneTypeIconName = "home";
                        StringValuesHelper.getInstance().sceneFavorite = true;
                        sceneFavorite.setChecked(true);
                        sceneFavoriteSwitchButtonAction(sceneFavorite);

                        // A new scene has nothing to delete and no selected devices, so the remove
                        // row and the device strip start hidden; the add/remove Done shows the
                        // strip once a card is selected.
                        sceneRemoveCardView.setVisibility(View.GONE);
                        sceneDeviceLayout.setVisibility(View.GONE);
                        sceneDetailTextView.setText(getResources()
                                .getString(R.string.new_scene));

                        // Opens the scene icon picker: a two-column grid of every scene type,
                        // spaced by the device_type_spacing dimension.
                        sceneIconLayout
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        sceneTypeView = StaticValuesHelper.getInstance().dialogTextServiceFactory
                                                .getViewMethod(sceneDetailView.getContext(), sceneDetailView, inflater, R.layout.scene_type_dialog);
                                        sceneTypeDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                                        List<SceneType> sceneTypeList = StringHelper.getInstance().getAllSceneTypeList(getContext());
                                        sceneTypeLayout = new GridLayoutManager(
                                                sceneTypeView.getContext(), 2);
                                        RecyclerView sceneTypeRecyclerView = (RecyclerView) sceneTypeView
                                                .findViewById(R.id.scene_type_recycler_view);
                                        sceneTypeRecyclerView.setHasFixedSize(true);
                                        sceneTypeRecyclerView.setLayoutManager(sceneTypeLayout);
                                        int deviceTypeSpacing = getResources().getDimensionPixelSize(R.dimen.device_type_spacing);
                                        sceneTypeRecyclerView.addItemDecoration(new SpacesItemDecorationHelper(deviceTypeSpacing));
                                        RecyclerView.Adapter sceneTypeAdapter = new SceneTypeRecyclerViewAdapter(sceneTypeView.getContext(), sceneTypeList);
                                        sceneTypeRecyclerView.setAdapter(sceneTypeAdapter);
                                    }
                                });
                        // Opens the add/remove dialog over every stored device, using the shared
                        // card and state lists built when the new-scene form opened.
                        addRemoveDeviceCardView
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        addRemoveDeviceView = StaticValuesHelper.getInstance().dialogTextServiceFactory
                                                .getViewMethod(sceneDetailView.getContext(), sceneDetailView, inflater, R.layout.scene_add_remove_device_dialog);
                                        addRemoveDeviceDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                                        addRemoveDeviceDialog.setCanceledOnTouchOutside(false);
                                        addRemoveDeviceDialog.getWindow().setBackgroundDrawable(
                                                new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                        addRemoveDeviceDoneButton = (Button) addRemoveDeviceView
                                                .findViewById(R.id.done_button);
                                        addRemoveDeviceCancelButton = (Button) addRemoveDeviceView
                                                .findViewById(R.id.cancel_button);
                                        addAllDeviceButton = (Button) addRemoveDeviceView
                                                .findViewById(R.id.add_all_button);
                                        // The selection as the dialog opens, which Cancel and Back put back
                                        final List<String> selectedDeviceIdList = StringHelper.getInstance()
                                                .deviceIdList(StringHelper.getInstance().deviceCardList);

                                        GridLayoutManager deviceGridLayout = new GridLayoutManager(
                                                addRemoveDeviceView.getContext(), getResources().getInteger(
                                                R.integer.favorite_device_type_column));

                                        final RecyclerView rView = (RecyclerView) addRemoveDeviceView
                                                .findViewById(R.id.add_remove_device_recycler_view);
                                        rView.setHasFixedSize(true);
                                        rView.setLayoutManager(deviceGridLayout);
                                        // The device list is read again here. Its order has to
                                        // match the card list built when the form opened, since
                                        // add-all uses the same index for both.
                                        deviceList = deviceDataSource.getAllDevices();
                                        StringValuesHelper.getInstance().recyclerView = "Add Devices";

                                        RecyclerView.Adapter rcAdapter = new DeviceRecyclerViewAdapter(addRemoveDeviceView.getContext(),
                                                deviceList);
                                        rView.setAdapter(rcAdapter);

                                        // Toggles every card between selected and not. flag
                                        // belongs to this listener, so it starts false each time
                                        // the dialog opens, whatever the cards show. Holders off
                                        // screen are null, and for them only the shared lists
                                        // change. Text and flag change inside the loop, so with no
                                        // devices a click changes nothing.
                                        addAllDeviceButton.setOnClickListener(new View.OnClickListener() {

                                            Boolean flag = false;

                                            @Override
                                            public void onClick(View v) {

                                                if (!flag) {
                                                    DeviceRecyclerViewHolders holders;
                                                    for (int i = 0; i < deviceList.size(); i++) {
                                                        holders = (DeviceRecyclerViewHolders) rView.findViewHolderForLayoutPosition(i);
                                                        StringHelper.getInstance().deviceCardList.get(i).setStatus("On");
                                                        StringHelper.getInstance().deviceStateList.get(i).setSelected("true");
                                                        if (holders != null) {
                                                            holders.selected.setImageResource(
                                                                    R.drawable.check_circle);
                                                        }
                                                        addAllDeviceButton.setText(getResources().getString(R.string.remove_all));
                                                        flag = true;
                                                    }
                                                } else {
                                                    DeviceRecyclerViewHolders holders;
                                                    for (int i = 0; i < deviceList.size(); i++) {
                                                        holders = (DeviceRecyclerViewHolders) rView.findViewHolderForLayoutPosition(i);
                                                        StringHelper.getInstance().deviceCardList.get(i).setStatus("Off");
                                                        StringHelper.getInstance().deviceStateList.get(i).setSelected("false");
                                                        if (holders != null) {
                                                            holders.selected.setImageResource(
                                                                    R.drawable.circle);
                                                        }
                                                        addAllDeviceButton.setText(getResources().getString(R.string.add_all));
                                                        flag = false;
                                                    }
                                                }
                                            }
                                        });

                                        // Done keeps the changes. StringHelper.deviceList is
                                        // rebuilt from the ids deviceIdList returns for the cards,
                                        // and the strip is shown when any card is selected; it is
                                        // not hidden again when none are.
                                        addRemoveDeviceDoneButton
                                                .setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        StringHelper.getInstance().deviceList =
                                                                deviceDataSource.getAllListDeviceId(
                                                                        StringHelper.getInstance().deviceIdList(
                                                                                StringHelper.getInstance().deviceCardList));

                                                        StringValuesHelper.getInstance().recyclerView = "New Scene";

                                                        if (StringHelper.getInstance().isDeviceCardSelected(StringHelper.getInstance().deviceCardList)) {

                                                            sceneDeviceLayout.setVisibility(View.VISIBLE);
                                                        }

                                                        RecyclerView.Adapter rcAdapter = new DeviceRecyclerViewAdapter(sceneDetailView.getContext(),
                                                                StringHelper.getInstance().deviceList);
                                                        rcAdapter.notifyDataSetChanged();
                                                        sceneDeviceRecyclerView.setAdapter(rcAdapter);

                                                        addRemoveDeviceDialog.dismiss();
                                                    }
                                                });
                                        // Cancel puts back the selection taken when the dialog
                                        // opened and leaves the strip as it was.
                                        addRemoveDeviceCancelButton
                                                .setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        StringValuesHelper.getInstance().recyclerView = "New Scene";
                                                        restoreSelection(selectedDeviceIdList);

                                                        addRemoveDeviceDialog.dismiss();

                                                    }
                                                });

                                        // Returning true consumes every key event, so from the
                                        // keyboard only Back closes the dialog, after restoring
                                        // the saved selection.
                                        addRemoveDeviceDialog
                                                .setOnKeyListener(new Dialog.OnKeyListener() {

                                                    @Override
                                                    public boolean onKey(
                                                            DialogInterface dialog,
                                                            int keyCode,
                                                            KeyEvent event) {

                                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                            StringValuesHelper.getInstance().recyclerView = "New Scene";
                                                            restoreSelection(selectedDeviceIdList);
                                                            addRemoveDeviceDialog.dismiss();
                                                        }
                                                        return true;
                                                    }

                                                });
                                    }
                                });

                        // Saves the new scene; a blank or whitespace-only name gets the
                        // enter-all-fields alert.
                        sceneDoneButton
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        if (sceneNameTextView.getText().toString().trim().isEmpty()) {
                                            StringHelper.getInstance().alertMessage(getResources().getString(R.string.enter_all_fields), getContext());
                                        } else {
                                            // The Scene gets the capitalized trimmed name, the
                                            // chosen icon, the favorite flag as "true" or "false",
                                            // and ten empty strings.
                                            sceneDataSource.addScene(new Scene(
                                                    WordUtils.capitalize(sceneNameTextView.getText().toString().trim()),
                                                    StringValuesHelper.getInstance().sceneTypeIconName,
                                                    String.valueOf(StringValuesHelper.getInstance().sceneFavorite),
                                                    String.valueOf(""),
                                                    "",
                                                    "",
                                                    String.valueOf(""),
                                                    String.valueOf(""),
                                                    String.valueOf(""),
                                                    String.valueOf(""),
                                                    String.valueOf(""),
                                                    String.valueOf(""),
                                                    String.valueOf("")));

                                            // Element 0 of getLastSceneId is taken as the scene
                                            // just inserted; its id replaces the placeholder 1 in
                                            // every state row.
                                            List<Scene> sceneList = sceneDataSource.getLastSceneId();
                                            Log.e("lastSceneId", sceneList.get(0).getName());

                                            // Every state row is inserted, selected or not, so the
                                            // new scene holds one row per device and unselected
                                            // rows keep "false". With an empty state list the
                                            // scene is saved with no rows.
                                            for (int i = 0; i < StringHelper.getInstance().deviceStateList.size(); i++) {
                                                StringHelper.getInstance().deviceStateList.get(i).setSceneId(sceneList.get(0).getId());
                                                Log.e("deviceStateList", String.valueOf(StringHelper.getInstance().deviceStateList.get(i).getState()));
                                                deviceStateDataSource.addDeviceState(
                                                        StringHelper.getInstance().deviceStateList.get(i));
                                            }

                                            StringHelper.getInstance().alertMessage(getResources().getString(R.string.saved), getContext());
                                            sceneDetailDialog.dismiss();
                                            allSceneList = sceneDataSource.getAllScenes();
                                            SceneListAdapter sceneListAdapter = new SceneListAdapter(
                                                    sceneView.getContext(), allSceneList);
                                            sceneListView.setAdapter(sceneListAdapter);

                                        }

                                    }
                                });

                        // Cancel leaves the shared lists filled; the next new-scene or scene click
                        // clears them before use.
                        sceneCancelButton
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sceneDetailDialog.dismiss();
                                    }
                                });
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sceneDialog.dismiss();
                    }
                });


            }
        });

        // Starts the system picker for an image from external storage; onActivityResult handles
        // the reply under IMAGE_PİCKER_CODE.
        CardView kardView = (CardView) rootView.findViewById(R.id.wallpaper_card_view);
        kardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(intent, IMAGE_PİCKER_CODE);
            }
        });

        // The same local variable is reused for the info card.
        kardView = rootView.findViewById(R.id.info_card_view);
        kardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The info dialog gets no listeners; the view getViewMethod returns is not kept,
                // and only the dialog is styled.
                StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(rootView.getContext(), rootView, inflater, R.layout.info_dialog);
                Dialog informationDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                informationDialog.setCanceledOnTouchOutside(false);
                informationDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

            }
        });

        // Upload shows its alert first, then calls ftpUpload with a folder built from the stored
        // "ID" default, the file name SmartHomeUpload.db and the ID again, and then calls setDb on
        // BroadcastService.
        final ImageView uploadImageView = rootView.findViewById(R.id.upload_image_view);
        uploadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringHelper.getInstance().alertMessage(getContext().getResources().getString(R.string.database_uploading), getContext());
                FTPHelper.getInstance().ftpUpload("//mnt//sdcard//" + StringHelper.getInstance().getDefault(getContext(), "ID"), "SmartHomeUpload.db", StringHelper.getInstance().getDefault(getContext(), "ID"));
                BroadcastService.getInstance().setDb(getContext());
            }
        });
        final ImageView downloadImageView = rootView.findViewById(R.id.download_image_view);
        // Download only announces the request: it shows an alert and sends a broadcast with the
        // GETDATABASE action, for whatever component receives it.
        downloadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringHelper.getInstance().alertMessage(getContext().getResources().getString(R.string.database_downloading), getContext());
                Intent request = new Intent("com.dorlelin.server.GETDATABASE");
                getContext().sendBroadcast(request);
            }
        });

        return rootView;
    }

    /**
     * Logs only; the tag "Scenes" is shared with the lifecycle logs below.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.e("Scenes", "onStart of Fragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A binding wait still running ends with the view: its timeout and receiver are released
        mHandler.removeCallbacks(mUpdateTimeTask);
        // unregisterReceiver throws when no wait registered the receiver; the empty catch lets the
        // view close in that case.
        try {
            getActivity().unregisterReceiver(broadcastReceiver);
        } catch (Exception ex) {}
        Log.d("Settings", "Fragment.onDestroyView() has been called.");
    }

    //Start Time
    public void startTime() {
        // Registers with the app's own Manifest.permission.FEEDBACK, so only senders holding that
        // permission reach the receiver; the null scheduler delivers onReceive on the main thread.
        getActivity().registerReceiver(broadcastReceiver, filter, Manifest.permission.FEEDBACK, null);
        // Removing a pending timeout before posting restarts the 30 000 ms wait: clicks at 0 s and
        // 10 s leave one timeout, at 40 s.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 30000L);
    }

    // Puts back the scene's device selection held when the add/remove dialog opened
    public void restoreSelection(List<String> selectedDeviceIdList) {
        // Compares each card's id as text with the snapshot. With a snapshot of ["3","7"], card 7
        // becomes "On" with state "true" and card 5 becomes "Off" with "false". The state list
        // must have at least as many entries as the card list.
        for (int i = 0; i < StringHelper.getInstance().deviceCardList.size(); i++) {
            boolean selected = selectedDeviceIdList.contains(String.valueOf(StringHelper.getInstance().deviceCardList.get(i).getDeviceId()));
            StringHelper.getInstance().deviceCardList.get(i).setStatus(selected ? "On" : "Off");
            StringHelper.getInstance().deviceStateList.get(i).setSelected(String.valueOf(selected));
        }
    }

    /**
     * Mirrors later toggles of the given switch into StringValuesHelper.relay. setChecked calls
     * made before this runs fire no listener of this one, so callers set the shared value
     * themselves, as both device forms do.
     */
    public void relaySwitchButtonAction(SwitchButton relay) {
        final Boolean[] check = {false};
        relay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (relay.isChecked()) {
                    check[0] = true;
                    StringValuesHelper.getInstance().relay = true;
                } else {
                    check[0] = false;
                    StringValuesHelper.getInstance().relay = false;
                }
            }
        });
    }

    /**
     * Mirrors later toggles into StringValuesHelper.favorite, which the device saves read; the
     * favorite limit there may still store false.
     */
    public void favoriteSwitchButtonAction(SwitchButton favorite) {
        final Boolean[] check = {true};
        favorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (favorite.isChecked()) {
                    check[0] = true;
                    Log.e("fcv", String.valueOf(check[0]));
                    StringValuesHelper.getInstance().favorite = true;
                } else {
                    check[0] = false;
                    Log.e("fcv", String.valueOf(check[0]));
                    StringValuesHelper.getInstance().favorite = false;
                }
            }
        });
    }

    /**
     * Mirrors later toggles into StringValuesHelper.sceneFavorite, which both scene saves store as
     * "true" or "false".
     */
    public void sceneFavoriteSwitchButtonAction(SwitchButton favorite) {
        final Boolean[] check = {true};
        favorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (favorite.isChecked()) {
                    check[0] = true;
                    Log.e("fcv", String.valueOf(check[0]));
                    StringValuesHelper.getInstance().sceneFavorite = true;
                } else {
                    check[0] = false;
                    Log.e("fcv", String.valueOf(check[0]));
                    StringValuesHelper.getInstance().sceneFavorite = false;
                }
            }
        });
    }

        /**
         * Orders devices by id compared as text, not as numbers: 10 sorts before 9 because "1"
         * comes before "9", and 100 before 20.
         */
        public class SortDevice implements Comparator<Device> {
            @Override
            public int compare(Device o1, Device o2) {
                return String.valueOf(o1.getId()).compareTo(String.valueOf(o2.getId()));
            }
        }

        @Override
        public void onActivityResult ( int requestCode, int resultCode, Intent data){
            super.onActivityResult(requestCode, resultCode, data);

            switch (requestCode) {
                // Wallpaper image pick request
                case IMAGE_PİCKER_CODE: {
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            Bitmap bitmap = ImagePicker.getImageFromResult(getContext(), resultCode, data);
                            ImageHelper.getInstance().saveImage(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    StringValuesHelper.getInstance().wallpaper = ImageHelper.getInstance().readImage(getContext());
                    wallpaper.setImageBitmap(StringValuesHelper.getInstance().wallpaper);
                }
            }
        }

        @Override
        public void onResume () {
            Log.e("Scenes", "onResume of Fragment");
            super.onResume();
        }

        @Override
        public void onPause () {
            Log.e("Scenes", "OnPause of Fragment");
            super.onPause();
        }

        @Override
        public void onStop () {
            Log.e("Scenes", "onStop of Fragment");
            super.onStop();
        }

//Room List Click Handler
        public class RoomDetailListClickHandler implements AdapterView.OnItemClickListener {
            /**
             * Edits the clicked room: the room is read again by position, a detail form shows its
             * name, Done renames it, and the remove button deletes the room together with its
             * devices and their state rows.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes a fresh read of the table, in the same order getAllRooms gave
                // the list's adapter.
                allRoomList = roomDataSource.getAllRooms();
                final Room room = allRoomList.get(position);
                // The room is in the signed-in location, whose favorite cards are shown
                StringValuesHelper.getInstance().deviceLocationId = Integer.parseInt(StringHelper.getInstance().getDefault(getContext(), "locationId"));
                // Built with AlertDialog.Builder and shown at once, not through the shared
                // factory; the style calls after show() act on the live window.
                AlertDialog.Builder builder = new AlertDialog.Builder(roomView.getContext());
                View roomDetailView = inflater.inflate(R.layout.room_detail_dialog, null);
                builder.setView(roomDetailView);
                final AlertDialog updateRoomDialog = builder.create();
                updateRoomDialog.show();
                updateRoomDialog.setCanceledOnTouchOutside(false);
                updateRoomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Button doneButton = roomDetailView.findViewById(R.id.done_button);
                Button cancelButton = roomDetailView.findViewById(R.id.cancel_button);
                roomRemoveButton = roomDetailView.findViewById(R.id.room_remove_button);
                roomRemoveCardView = roomDetailView.findViewById(R.id.room_remove_card_view);
                roomRemoveCardView.setVisibility(View.VISIBLE);
                roomDetailTextView = roomDetailView.findViewById(R.id.room_detail_text_view);
                final EditText roomNameEditText = roomDetailView.findViewById(R.id.room_name_edit_text);
                roomNameEditText.setText(room.getName());
                roomDetailTextView.setText(getResources().getString(R.string.room_detail));

                // Done needs a name; it updates the room row by id with the trimmed, capitalized
                // name and refreshes the list, which keeps its item handler.
                doneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (roomNameEditText.getText().toString().isEmpty()) {
                            StringHelper.getInstance().alertMessage(getResources().getString(R.string.enter_all_fields), getContext());
                        } else {
                            String roomName = WordUtils.capitalize(roomNameEditText.getText().toString().trim());
                            Room room1 = new Room(roomName);
                            roomDataSource.updateRoom(room1, room.getId());
                            StringHelper.getInstance().alertMessage(getResources().getString(R.string.updated), getContext());
                            updateRoomDialog.dismiss();
                            allRoomList = roomDataSource.getAllRooms();
                            RoomListAdapter roomListAdapter = new RoomListAdapter(roomView.getContext(), allRoomList);
                            roomListView.setAdapter(roomListAdapter);
                        }
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateRoomDialog.dismiss();
                    }
                });

                // Removal deletes each device's state rows first, then the devices with their
                // gateway bindings and favorite cards, then the room row itself.
                roomRemoveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Remove the stored states of every device in the room
                            if (!deviceDataSource.getRoomDevices(room.getId()).isEmpty()) {
                                // deleteDeviceStateDeviceId removes rows by device id, so the
                                // first pass of the inner loop deletes all of that device's rows;
                                // the re-read size is then 0 and the loop stops. A device with
                                // three rows takes one delete, not three.
                                for (int i = 0; i < deviceDataSource.getRoomDevices(room.getId()).size(); i++) {
                                    if (!deviceStateDataSource.getAllDeviceStateDeviceId(deviceDataSource.getRoomDevices(room.getId()).get(i).getId()).isEmpty()) {
                                        for (int k = 0; k < deviceStateDataSource.getAllDeviceStateDeviceId(deviceDataSource.getRoomDevices(room.getId()).get(i).getId()).size(); k++) {
                                            deviceStateDataSource.deleteDeviceStateDeviceId(deviceStateDataSource.getAllDeviceStateDeviceId(deviceDataSource.getRoomDevices(room.getId()).get(i).getId()).get(k).getDeviceId());
                                        }
                                    }
                                }
                            }
                            // Remove the room's devices and their favorite cards; the devices are
                            // read before the first delete removes them all
                            List<Device> tempDeviceList = deviceDataSource.getRoomDevices(room.getId());
                            if (!tempDeviceList.isEmpty()) {
                                // The loop keeps walking the saved list after the first delete,
                                // for the gateway call and card removal of each device.
                                for (int j = 0; j < tempDeviceList.size(); j++) {
                                    deviceDataSource.deleteDeviceRoomId(Integer.parseInt(tempDeviceList.get(j).getRoomId()));
                                    try {
                                        // Only SmartBridge devices (type 0) are bound at the gateway
                                        if (tempDeviceList.get(j).getType() == 0)
                                            BroadcastService.getInstance().deleteDevice(getContext(), tempDeviceList.get(j).getBindingId());
                                        // indexOf gives -1 for a device without a card; get(-1)
                                        // then throws, the inner catch skips that card, and the
                                        // loop goes on with the next device. remove(position)
                                        // takes an int, so it removes by index and keeps the id
                                        // list aligned with the cards.
                                        if (StringHelper.getInstance().getDefault(getContext(), "locationId").equals(String.valueOf(StringValuesHelper.getInstance().deviceLocationId))) {
                                            int position = StringHelper.getInstance().favoriteDeviceCardIdList.indexOf(tempDeviceList.get(j).getId());
                                            DeviceCard deviceCard = StringHelper.getInstance().favoriteDeviceCardList.get(position);
                                            if (StringHelper.getInstance().favoriteDeviceCardList.contains(deviceCard)) {
                                                StringHelper.getInstance().favoriteDeviceCardList.remove(deviceCard);
                                                StringHelper.getInstance().favoriteDeviceCardIdList.remove(position);
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                            getContext();
                        }
                        // The room row is deleted even when the cleanup above threw partway.
                        roomDataSource.deleteRoomId(room.getId());
                        StringHelper.getInstance().alertMessage(getResources().getString(R.string.deleted), getContext());
                        updateRoomDialog.dismiss();
                        allRoomList = roomDataSource.getAllRooms();
                        RoomListAdapter roomListAdapter = new RoomListAdapter(roomView.getContext(), allRoomList);
                        roomListView.setAdapter(roomListAdapter);
                    }
                });
            }
        }

    /**
     * Opens an existing scene: loads its state rows, builds one card per device from them, shows
     * the selected devices in the strip, and wires the icon picker, add/remove dialog, update,
     * cancel and remove buttons.
     */
    public class SceneDetailListClickHandler implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            // Empties the shared lists so this scene's rows do not mix with those of an earlier
            // dialog.
            StringHelper.getInstance().deviceIdList(StringHelper.getInstance().deviceCardList).clear();
            StringHelper.getInstance().deviceStateList.clear();
            StringHelper.getInstance().deviceCardList.clear();
            StringHelper.getInstance().deviceList.clear();

            allSceneList = sceneDataSource.getAllScenes();
            scene = allSceneList.get(position);

            StringValuesHelper.getInstance().sceneId = scene.getId();
            // The form uses an inflater from the clicked row's context, passed on as the final
            // local inflater to the icon and add/remove dialogs.
            LayoutInflater sceneLayoutInflater = (LayoutInflater)
                    view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View sceneDetailView = StaticValuesHelper.getInstance().dialogTextServiceFactory.
                    getViewMethod(sceneView.getContext(),sceneView,
                            sceneLayoutInflater,R.layout.scene_detail_dialog);
            final Dialog sceneDetailDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
            sceneDetailDialog.setCanceledOnTouchOutside(false);
            final ListView sceneListView = (ListView) sceneView.findViewById(R.id.scene_list_view);

            sceneDetailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final LayoutInflater inflater = sceneLayoutInflater;
            List<String> deviceStateIdList = new ArrayList<>();
            // The scene's rows are added to the shared state list as the same objects, so edits
            // made through the shared list show up in this local list too; the Done step relies on
            // that.
            List<DeviceState> deviceStateList = deviceStateDataSource.getAllDeviceState(scene.getId());
            for (int i = 0; i < deviceStateList.size(); i++) {
                deviceStateIdList.add(String.valueOf(deviceStateList.get(i).getDeviceId()));
                StringHelper.getInstance().deviceStateList.add(deviceStateList.get(i));
            }

            // Devices are fetched for the collected ids, and the loop below pairs device i with
            // state row i; that holds only when getAllListDeviceId returns one device per row in
            // the same order.
            final List<Device> deviceList = deviceDataSource.getAllListDeviceId(deviceStateIdList);
            for (int i = 0; i < deviceList.size(); i++) {
                List<DeviceType> deviceTypeList = new ArrayList<>();
                // The type list for the off icon follows the device's protocol; any protocol other
                // than 0, 1 or 2 leaves it empty.
                if (deviceList.get(i).getType() == 0) {
                    deviceTypeList = StringHelper.getInstance().getAllDeviceTypeList(getContext());
                }
                if (deviceList.get(i).getType() == 1) {
                    deviceTypeList = StringHelper.getInstance().getAllKnxDeviceTypeList(getContext());
                }
                if (deviceList.get(i).getType() == 2) {
                    deviceTypeList = StringHelper.getInstance().getAllAbusDeviceTypeList(getContext());
                }
                List<Room> roomList = roomDataSource.getRoomId(Integer.parseInt(deviceList.get(i).getRoomId()));

                if (deviceList.get(i).getDeviceType() != 1 && deviceList.get(i).getDeviceType() != 3
                        && deviceList.get(i).getDeviceType() != 6 && deviceList.get(i).getDeviceType() != 7
                        && deviceList.get(i).getDeviceType() != 8 && deviceList.get(i).getDeviceType() != 9
                        && deviceList.get(i).getDeviceType() != 10 && deviceList.get(i).getDeviceType() != 11
                        && deviceList.get(i).getDeviceType() != 12) {
                    // Each card takes icon, status and colour from its paired row. State "off"
                    // with selected "true" gives the off icon, grey rgb(200,200,200) and status
                    // "On"; state "on" with selected "false" gives the normal icon, white and
                    // "Off". The seventh argument is false for type ids 1, 3 and 6 to 12.
                    StringHelper.getInstance().deviceCardList.add(new DeviceCard(deviceList.get(i).getId(),
                            deviceStateList.get(i).getState().equals("off") ?
                                    StringHelper.getInstance().getOffIcon(deviceList.get(i),getContext(), deviceTypeList) :
                                    deviceList.get(i).getIconName(), deviceList.get(i).getName(),
                            roomList.get(0).getName(), deviceStateList.get(i).getSelected().equals("true") ? "On" : "Off",
                            deviceStateList.get(i).getState().equals("off") ?
                                    Color.rgb(200, 200, 200) : Color.WHITE, true, ""));
                } else {
                    StringHelper.getInstance().deviceCardList.add(new DeviceCard(deviceList.get(i).getId(),
                            deviceStateList.get(i).getState().equals("off") ?
                                    StringHelper.getInstance().getOffIcon(deviceList.get(i),getContext(), deviceTypeList)
                                    : (deviceList.get(i)).getIconName(),
                            deviceList.get(i).getName(),
                            roomList.get(0).getName(), deviceStateList.get(i).getSelected().equals("true") ?
                            "On" : "Off",
                            deviceStateList.get(i).getState().equals("off") ?
                                    Color.rgb(200, 200, 200) : Color.WHITE, false, ""));
                }
            }
            // StringHelper.deviceList is rebuilt from the ids deviceIdList returns for the new
            // cards.
            StringHelper.getInstance().deviceList = deviceDataSource.getAllListDeviceId(StringHelper.getInstance()
                            .deviceIdList(StringHelper.getInstance().deviceCardList));

            // The strip shows only devices whose row is selected "true".
            List<Device> selectedDeviceList = new ArrayList<>();
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceStateList.get(i).getSelected().equals("true")) {
                    selectedDeviceList.add(deviceList.get(i));
                }
            }

            sceneDeviceGridLayout =
                    new GridLayoutManager(sceneDetailView.getContext(), 2, GridLayoutManager.HORIZONTAL, false);
            sceneDeviceRecyclerView =
                    sceneDetailView.findViewById(R.id.device_recycler_view);
            sceneDeviceRecyclerView.setHasFixedSize(true);
            // Keeps up to 100 item views cached and a high-quality drawing cache for the strip's
            // sideways scrolling.
            sceneDeviceRecyclerView.setItemViewCacheSize(100);
            sceneDeviceRecyclerView.setDrawingCacheEnabled(true);
            sceneDeviceRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            sceneDeviceRecyclerView.setLayoutManager(sceneDeviceGridLayout);

            StringValuesHelper.getInstance().recyclerView = "Scene Detail";
            DeviceRecyclerViewAdapter sceneDeviceRecyclerViewAdapter =
                    new DeviceRecyclerViewAdapter(sceneDetailView.getContext(), selectedDeviceList);
            sceneDeviceRecyclerView.setAdapter(sceneDeviceRecyclerViewAdapter);

            sceneDoneButton = sceneDetailView.findViewById(R.id.done_button);
            sceneCancelButton = sceneDetailView.findViewById(R.id.cancel_button);
            sceneIconLayout = sceneDetailView.findViewById(R.id.scene_icon_layout);
            sceneIconImageView = sceneDetailView.findViewById(R.id.scene_type_image_view);
            sceneNameTextView = sceneDetailView.findViewById(R.id.scene_name_text_view);
            addRemoveDeviceCardView = sceneDetailView.findViewById(R.id.add_devices_card_view);
            sceneFavorite = sceneDetailView.findViewById(R.id.favorite_switch_button);
            sceneRemoveButton = sceneDetailView.findViewById(R.id.scene_remove_button);
            sceneRemoveCardView = sceneDetailView.findViewById(R.id.scene_remove_card_view);
            sceneDeviceLayout = sceneDetailView.findViewById(R.id.scene_device_layout);
            sceneDetailTextView = sceneDetailView.findViewById(R.id.scene_detail_text_view);

            // The scene's icon and favorite go into the shared fields first, so a save without
            // touching them keeps the stored values; the switch is set before its listener exists.
            StringValuesHelper.getInstance().sceneTypeIconName = scene.getIconName();


            StringValuesHelper.getInstance().sceneFavorite = Boolean.parseBoolean(scene.getFavorite());


            sceneIconImageView.setImageResource(StringHelper.getInstance().getSceneIcon(scene.getIconName(),getContext()));
            sceneNameTextView.setText(scene.getName());
            sceneFavorite.setChecked(Boolean.parseBoolean(scene.getFavorite()));
            sceneFavoriteSwitchButtonAction(sceneFavorite);

            // The strip shows when the database holds a selected row for this scene or any card is
            // selected, and is hidden otherwise.
            if (deviceStateDataSource.getAllSelectedDeviceState(scene.getId()).isEmpty()) {
                sceneDeviceLayout.setVisibility(View.GONE);
            } else {
                sceneDeviceLayout.setVisibility(View.VISIBLE);
            }

            sceneDetailTextView.setText(getResources().getString(R.string.scene_detail));

            if(StringHelper.getInstance().isDeviceCardSelected(StringHelper.getInstance()
                    .deviceCardList)) {
                sceneDeviceLayout.setVisibility(View.VISIBLE);
            }


            // Scenes with ids 1 to 4 hide the remove row and cannot be deleted here: id 3 hides
            // it, id 5 shows it.
            if (StringValuesHelper.getInstance().sceneId == 1) {
                sceneRemoveCardView.setVisibility(View.GONE);
            } else if (StringValuesHelper.getInstance().sceneId == 2) {
                sceneRemoveCardView.setVisibility(View.GONE);
            } else if (StringValuesHelper.getInstance().sceneId == 3) {
                sceneRemoveCardView.setVisibility(View.GONE);
            } else if (StringValuesHelper.getInstance().sceneId == 4) {
                sceneRemoveCardView.setVisibility(View.GONE);
            } else {
                sceneRemoveCardView.setVisibility(View.VISIBLE);
            }

            // Same icon picker as the new-scene form, built over this scene's form.
            sceneIconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sceneTypeView = StaticValuesHelper.getInstance().dialogTextServiceFactory.
                            getViewMethod(
                                    sceneDetailView.getContext(), sceneDetailView,
                                    inflater, R.layout.scene_type_dialog);

                    sceneTypeDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();

                    List<SceneType> sceneTypeList = StringHelper.getInstance().getAllSceneTypeList(getContext());
                    sceneTypeLayout = new GridLayoutManager(sceneTypeView.getContext(), 2);
                    RecyclerView sceneTypeRecyclerView = (RecyclerView)
                            sceneTypeView.findViewById(R.id.scene_type_recycler_view);
                    sceneTypeRecyclerView.setHasFixedSize(true);
                    sceneTypeRecyclerView.setLayoutManager(sceneTypeLayout);
                    int sceneTypeLayoutSpacing =
                            getResources().getDimensionPixelSize(R.dimen.device_type_spacing);
                    sceneTypeRecyclerView.addItemDecoration(new SpacesItemDecorationHelper(sceneTypeLayoutSpacing));
                    SceneTypeRecyclerViewAdapter sceneTypeRecyclerViewAdapter =
                            new SceneTypeRecyclerViewAdapter(sceneTypeView.getContext(), sceneTypeList);
                    sceneTypeRecyclerView.setAdapter(sceneTypeRecyclerViewAdapter);

                }
            });

            // Add/remove dialog for this scene. It lists the devices that have a row in this
            // scene, using the ids collected when the scene opened.
            addRemoveDeviceCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addRemoveDeviceView = StaticValuesHelper.getInstance().dialogTextServiceFactory.
                            getViewMethod(
                                    sceneDetailView.getContext(),sceneDetailView,
                                    inflater,
                                    R.layout.scene_add_remove_device_dialog);

                    addRemoveDeviceDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                    addRemoveDeviceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    addRemoveDeviceDoneButton = addRemoveDeviceView.findViewById(R.id.done_button);
                    addRemoveDeviceCancelButton = addRemoveDeviceView.findViewById(R.id.cancel_button);
                    addAllDeviceButton = addRemoveDeviceView.findViewById(R.id.add_all_button);
                    // The selection as the dialog opens, which Cancel and Back put back
                    final List<String> selectedDeviceIdList = StringHelper.getInstance()
                            .deviceIdList(StringHelper.getInstance().deviceCardList);

                    // This list holds this scene's devices in the order of the shared card and
                    // state lists, so each position pairs a card with its own device.
                    final List<Device> deviceList = deviceDataSource.getAllListDeviceId(deviceStateIdList);

                    GridLayoutManager deviceGridLayoutManager =
                            new GridLayoutManager(addRemoveDeviceView.getContext(), getResources()
                                    .getInteger(R.integer.favorite_device_type_column));
                    final RecyclerView rView = addRemoveDeviceView
                            .findViewById(R.id.add_remove_device_recycler_view);
                    rView.setHasFixedSize(true);
                    rView.setLayoutManager(deviceGridLayoutManager);
                    StringValuesHelper.getInstance().recyclerView = "Add Devices";
                    DeviceRecyclerViewAdapter deviceRecyclerViewAdapter =
                            new DeviceRecyclerViewAdapter(addRemoveDeviceView.getContext(), deviceList);
                    rView.setAdapter(deviceRecyclerViewAdapter);

                    // Same toggle as in the new-scene dialog; the index runs over this scene's
                    // devices, which match the shared lists by position.
                    addAllDeviceButton.setOnClickListener(new View.OnClickListener() {
                        Boolean flag = false;
                        @Override
                        public void onClick(final View v) {
                            if (!flag) {
                                for (int i = 0; i < deviceList.size(); i++) {
                                    DeviceRecyclerViewHolders recyclerViewHolder =
                                            (DeviceRecyclerViewHolders) rView.findViewHolderForLayoutPosition(i);
                                    StringHelper.getInstance().deviceCardList.get(i).setStatus("On");
                                    StringHelper.getInstance().deviceStateList.get(i).setSelected("true");
                                    if(recyclerViewHolder != null) {
                                        recyclerViewHolder.selected.setImageResource(R.drawable.check_circle);
                                    }
                                    addAllDeviceButton.setText(getResources().getString(R.string.remove_all));
                                    flag = true;
                                }
                            } else {
                                for (int i = 0; i < deviceList.size(); i++) {
                                    DeviceRecyclerViewHolders recyclerViewHolder =
                                            (DeviceRecyclerViewHolders) rView.findViewHolderForLayoutPosition(i);
                                    StringHelper.getInstance().deviceCardList.get(i).setStatus("Off");
                                    StringHelper.getInstance().deviceStateList.get(i).setSelected("false");
                                    if(recyclerViewHolder != null) {
                                        recyclerViewHolder.selected.setImageResource(R.drawable.circle);
                                    }
                                    addAllDeviceButton.setText(getResources().getString(R.string.add_all));
                                    flag = false;
                                }
                            }
                        }
                    });

                    // Done rebuilds StringHelper.deviceList from the card ids and shows the strip
                    // when a card is selected; nothing reaches the database until the scene's own
                    // Done.
                    addRemoveDeviceDoneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            StringHelper.getInstance().deviceList = deviceDataSource.
                                    getAllListDeviceId(StringHelper.getInstance().
                                            deviceIdList(StringHelper.getInstance().deviceCardList));

                            StringValuesHelper.getInstance().recyclerView = "Scene Detail";

                            if(StringHelper.getInstance().isDeviceCardSelected(StringHelper.getInstance()
                                    .deviceCardList)) {
                                sceneDeviceLayout.setVisibility(View.VISIBLE);
                            }

                            DeviceRecyclerViewAdapter deviceRecyclerViewAdapter =
                                    new DeviceRecyclerViewAdapter(sceneDetailView.getContext(),
                                            StringHelper.getInstance().deviceList);
                            sceneDeviceRecyclerView.setAdapter(deviceRecyclerViewAdapter);
                            addRemoveDeviceDialog.dismiss();
                        }
                    });
                    // Cancel restores the selection taken when the dialog opened.
                    addRemoveDeviceCancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StringValuesHelper.getInstance().recyclerView = "Scene Detail";
                            restoreSelection(selectedDeviceIdList);
                            addRemoveDeviceDialog.dismiss();
                        }
                    });
                    // As in the new-scene dialog, every key is consumed, and Back restores the
                    // selection before closing.
                    addRemoveDeviceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                StringValuesHelper.getInstance().recyclerView = "Scene Detail";
                                restoreSelection(selectedDeviceIdList);
                                addRemoveDeviceDialog.dismiss();
                            }
                            return true;
                        }
                    });
                }
            });

            sceneDoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or whitespace-only scene name stops the save and shows an alert.
                    if (sceneNameTextView.getText().toString().trim().isEmpty()) {
                        StringHelper.getInstance().alertMessage(
                                getResources().getString(R.string.enter_all_fields), getContext());
                    } else {
                                // The updated Scene carries the edited name, the shared icon and
                                // favorite values and ten empty strings, and replaces the row with
                                // the scene's id.
                                Scene updatedScene = new Scene(
                                WordUtils.capitalize(sceneNameTextView.getText().toString().trim()),
                                StringValuesHelper.getInstance().sceneTypeIconName,
                                String.valueOf(StringValuesHelper.getInstance().sceneFavorite),
                                String.valueOf(""),"",
                                "",String.valueOf(""),
                                String.valueOf(""),String.valueOf(""),
                                String.valueOf(""),String.valueOf(""),
                                String.valueOf(""),String.valueOf(""));
                        //call update scene from data base.
                        sceneDataSource.updateScene(updatedScene,scene.getId());
                        //call update device State from data base.
                        for (int j = 0; j < deviceStateList.size(); j++) {
                            // Entry j of the shared list was added from row j of the local read,
                            // so each update writes the edited values back under that row's own
                            // id.
                            deviceStateDataSource.updateDeviceState(StringHelper.getInstance().deviceStateList.get(j),
                                    deviceStateList.get(j).getId());
                        }
                        StringHelper.getInstance().alertMessage(getResources().
                                getString(R.string.updated), getContext());
                        sceneDetailDialog.dismiss();
                        allSceneList = sceneDataSource.getAllScenes();
                        SceneListAdapter sceneListAdapter =
                                new SceneListAdapter(sceneView.getContext(), allSceneList);
                        sceneListView.setAdapter(sceneListAdapter);
                    }
                }
            });

            sceneCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sceneDetailDialog.dismiss();
                }
            });

            // Removes the scene: its state rows first, then the scene row.
            // deleteDeviceStateSceneId removes by scene id, so the first call deletes every row;
            // the re-read size is then 0 and the loop ends.
            sceneRemoveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!deviceStateDataSource.getAllDeviceState(StringValuesHelper.getInstance().sceneId).isEmpty()) {                            
                        for (int i = 0; i < deviceStateDataSource.getAllDeviceState(
                                StringValuesHelper.getInstance().sceneId).size(); i++) {
                            deviceStateDataSource.deleteDeviceStateSceneId(deviceStateDataSource.
                                    getAllDeviceState(StringValuesHelper.getInstance().sceneId).
                                    get(i).getSceneId());
                        }
                    }
                    // The id comes from StringValuesHelper.sceneId, which this handler set when
                    // the scene opened.
                    sceneDataSource.deleteSceneId(StringValuesHelper.getInstance().sceneId);
                    StringHelper.getInstance().
                            alertMessage(getResources().getString(R.string.deleted),
                                    v.getContext());
                    sceneDetailDialog.dismiss();

                    allSceneList = sceneDataSource.getAllScenes();
                    SceneListAdapter sceneListAdapter =
                            new SceneListAdapter(sceneDetailView.getContext(), allSceneList);
                    sceneListView.setAdapter(sceneListAdapter);
                }
            });
        }
    }

    /**
     * Opens the device form for the clicked device, fills it from the stored row, shows the rows
     * for its protocol and type, and wires the type picker, binding, room picker, update, cancel
     * and remove buttons. Favorite cards in StringHelper are kept in step with each update or
     * delete.
     */
    public class DeviceDetailListClickHandler implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // position indexes a fresh read of the device table, in the order getAllDevices gave
            // the list's adapter.
            allDeviceList = deviceDataSource.getAllDevices();
            final Device device = allDeviceList.get(position);
            // The device is in the signed-in location, whose favorite cards are shown
            StringValuesHelper.getInstance().deviceLocationId = Integer.parseInt(StringHelper.getInstance().getDefault(getContext(), "locationId"));
            // A new inflater from the clicked row's context builds the form, and its widgets
            // replace those in the static fields.
            final LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View newDeviceView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(deviceView.getContext(), deviceView, inflater, R.layout.device_detail_dialog);
            final Dialog dialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            deviceDoneButton = newDeviceView.findViewById(R.id.done_button);
            deviceCancelButton = newDeviceView.findViewById(R.id.cancel_button);
            deviceIconImageView = newDeviceView.findViewById(R.id.device_icon_image_view);
            binding = newDeviceView.findViewById(R.id.binding);
            bindingId = newDeviceView.findViewById(R.id.binding_id_edit_text);
            bindingIcon = newDeviceView.findViewById(R.id.binding_icon);
            roomIdCardView = newDeviceView.findViewById(R.id.room_id_card_view);
            roomNameTextView = newDeviceView.findViewById(R.id.room_name_text_view);
            deviceFavorite = newDeviceView.findViewById(R.id.favorite_switch_button);
            deviceNameEditText = newDeviceView.findViewById(R.id.device_name_edit_text);
            deviceRemoveButton = newDeviceView.findViewById(R.id.device_remove_button);
            deviceRemoveCardView = newDeviceView.findViewById(R.id.device_remove_card_view);
            deviceDetailTextView = newDeviceView.findViewById(R.id.device_detail_text_view);
            avLoadingIndicatorView = newDeviceView.findViewById(R.id.avi);
            dorlelinDeviceCardView = newDeviceView.findViewById(R.id.dorlelin_device_card_view);
            knxDeviceCardView = newDeviceView.findViewById(R.id.knx_device_card_view);
            abusDeviceCardView = newDeviceView.findViewById(R.id.abus_device_card_view);
            address = newDeviceView.findViewById(R.id.address);
            channel = newDeviceView.findViewById(R.id.channel);
            caddress = newDeviceView.findViewById(R.id.control_address);
            cchannel = newDeviceView.findViewById(R.id.control_channel);
            dp = newDeviceView.findViewById(R.id.dp);
            feedBackDp = newDeviceView.findViewById(R.id.feed_back_dp);
            stopDp = newDeviceView.findViewById(R.id.stop_dp);
            setDp = newDeviceView.findViewById(R.id.set_dp);
            setFeedBackDp = newDeviceView.findViewById(R.id.set_feed_back_dp);
            hcModeDp = newDeviceView.findViewById(R.id.hc_dp);
            hcModeFeedBackDp = newDeviceView.findViewById(R.id.hc_feed_back_dp);
            comfortModeDp = newDeviceView.findViewById(R.id.comfort_dp);
            comfortModeFeedBackDp = newDeviceView.findViewById(R.id.comfort_feed_back_dp);
            nightModeDp = newDeviceView.findViewById(R.id.night_dp);
            nightModeFeedBackDp = newDeviceView.findViewById(R.id.night_feed_back_dp);
            fanModeDp = newDeviceView.findViewById(R.id.fan_dp);
            fanModeFeedBackDp = newDeviceView.findViewById(R.id.fan_feed_back_dp);
            temperatureDp = newDeviceView.findViewById(R.id.temperature_dp);
            addressEditText = newDeviceView.findViewById(R.id.address_edit_text);
            channelEditText = newDeviceView.findViewById(R.id.channel_edit_text);
            caddressEditText = newDeviceView.findViewById(R.id.control_address_edit_text);
            cchannelEditText = newDeviceView.findViewById(R.id.control_channel_edit_text);
            dpEditText = newDeviceView.findViewById(R.id.dp_edit_text);
            feedBackDpEditText = newDeviceView.findViewById(R.id.feed_back_dp_edit_text);
            stopDpEditText = newDeviceView.findViewById(R.id.stop_dp_edit_text);
            setDpEditText = newDeviceView.findViewById(R.id.set_dp_edit_text);
            setFeedBackDpEditText = newDeviceView.findViewById(R.id.set_feed_back_dp_edit_text);
            hcModeDpEditText = newDeviceView.findViewById(R.id.hc_dp_edit_text);
            hcModeFeedBackDpEditText = newDeviceView.findViewById(R.id.hc_feed_back_dp_edit_text);
            comfortModeDpEditText = newDeviceView.findViewById(R.id.comfort_dp_edit_text);
            comfortModeFeedBackDpEditText = newDeviceView.findViewById(R.id.comfort_feed_back_dp_edit_text);
            nightModeDpEditText = newDeviceView.findViewById(R.id.night_dp_edit_text);
            nightModeFeedBackDpEditText = newDeviceView.findViewById(R.id.night_feed_back_dp_edit_text);
            fanModeDpEditText = newDeviceView.findViewById(R.id.fan_dp_edit_text);
            fanModeFeedBackDpEditText = newDeviceView.findViewById(R.id.fan_feed_back_dp_edit_text);
            temperatureDpEditText = newDeviceView.findViewById(R.id.temperature_dp_edit_text);
            LinearLayout linearLayout = newDeviceView.findViewById(R.id.device_linear_layout);
            relaySwitch = newDeviceView.findViewById(R.id.relay_switch_button);
            relay = newDeviceView.findViewById(R.id.relay_card_view);
            TextView dorlelinTextView = newDeviceView.findViewById(R.id.dorlelin_text_view);
            TextView knxTextView = newDeviceView.findViewById(R.id.knx_text_view);
            TextView abusTextView = newDeviceView.findViewById(R.id.abus_text_view);

            // The stored icon name and room id go into the shared fields, so a save with no picker
            // used keeps them; parseInt throws here if the stored room id is not a number.
            StringValuesHelper.getInstance().deviceTypeIconName = device.getIconName();
            StringValuesHelper.getInstance().deviceRoomId = Integer.parseInt(device.getRoomId());
            avLoadingIndicatorView.hide();
            bindingIcon.setVisibility(View.VISIBLE);
            List<DeviceType> deviceTypeList = new ArrayList<>();
            // Each protocol fills its own fields: 0 the binding id, 1 dp and feedback dp, 2
            // address, channel and the control pair from getHcDp and getNcDp. The matching type
            // list is kept for the icon lookups below.
            if(device.getType() == 0)
            {
                bindingId.setText(device.getBindingId());
                deviceTypeList = StringHelper.getInstance().getAllDeviceTypeList(getContext());
            }

            if(device.getType() == 1)
            {
                dpEditText.setText(device.getBindingId());
                feedBackDpEditText.setText(device.getFeedBackDp());
                deviceTypeList = StringHelper.getInstance().getAllKnxDeviceTypeList(getContext());
            }

            if(device.getType() == 2)
            {
                addressEditText.setText(device.getAddress());
                channelEditText.setText(device.getChannel());
                caddressEditText.setText(device.getHcDp());
                cchannelEditText.setText(device.getNcDp());
                deviceTypeList = StringHelper.getInstance().getAllAbusDeviceTypeList(getContext());
            }
            deviceIconImageView.setImageResource(StringHelper.getInstance().getIcon(device.getIconName(), getContext(), deviceTypeList));
            deviceNameEditText.setText(device.getName());
            // The binding id field is set for every protocol, so for protocol 1 it holds the same
            // text as the dp field.
            bindingId.setText(device.getBindingId());
            // Shows the name of the device's room; get(0) needs that room to exist.
            roomNameTextView.setText(roomDataSource.getRoomId(Integer.parseInt(device.getRoomId())).get(0).getName());
            // Switches are set from the stored text before their listeners are attached, so the
            // shared relay and favorite values are copied directly. Boolean.parseBoolean gives
            // false for anything other than "true" in any case.
            deviceFavorite.setChecked(Boolean.parseBoolean(device.getFavorite()));
            relaySwitch.setChecked(Boolean.parseBoolean(device.getRelay()));
            StringValuesHelper.getInstance().relay = Boolean.parseBoolean(device.getRelay());
            relaySwitchButtonAction(relaySwitch);
            StringValuesHelper.getInstance().favorite = Boolean.parseBoolean(device.getFavorite());
            deviceRemoveCardView.setVisibility(View.VISIBLE);
            favoriteSwitchButtonAction(deviceFavorite);
            deviceDetailTextView.setText(getResources().getString(R.string.device_detail));
            // Highlights the card of the device's protocol with the colours the new-device form
            // uses: orange for 0, green for 1, grey for 2.
            switch (device.getType())
            {
                case 0 :
                    dorlelinDeviceCardView.setCardBackgroundColor(Color.rgb(255, 136, 0));
                    knxDeviceCardView.setCardBackgroundColor(Color.WHITE);
                    abusDeviceCardView.setCardBackgroundColor(Color.WHITE);

                    dorlelinTextView.setTextColor(Color.WHITE);
                    knxTextView.setTextColor(Color.BLACK);
                    abusTextView.setTextColor(Color.BLACK);
                    break;
                case 1 :
                    dorlelinDeviceCardView.setCardBackgroundColor(Color.WHITE);
                    knxDeviceCardView.setCardBackgroundColor(Color.rgb(102, 153, 0));
                    abusDeviceCardView.setCardBackgroundColor(Color.WHITE);

                    dorlelinTextView.setTextColor(Color.BLACK);
                    knxTextView.setTextColor(Color.WHITE);
                    abusTextView.setTextColor(Color.BLACK);
                    break;
                case 2 :
                    dorlelinDeviceCardView.setCardBackgroundColor(Color.WHITE);
                    knxDeviceCardView.setCardBackgroundColor(Color.WHITE);
                    abusDeviceCardView.setCardBackgroundColor(Color.rgb(150,150,150));
                    dorlelinTextView.setTextColor(Color.BLACK);
                    knxTextView.setTextColor(Color.BLACK);
                    abusTextView.setTextColor(Color.WHITE);
                    break;
            }
            // getIconDeviceType works out the type id from the device and its protocol's type
            // list; that id decides between the relay layout and the protocol layout.
            StringValuesHelper.getInstance().deviceTypeId = StringHelper.getInstance().getIconDeviceType(device,getContext(), deviceTypeList);
            // In this branch StaticValuesHelper.device follows the device's own type too, as the
            // icon picker reads that value.
            if(StringValuesHelper.getInstance().deviceTypeId == 6 || StringValuesHelper.getInstance().deviceTypeId == 7 || StringValuesHelper.getInstance().deviceTypeId == 8 || StringValuesHelper.getInstance().deviceTypeId == 9 || StringValuesHelper.getInstance().deviceTypeId == 10)
            {
                StaticValuesHelper.getInstance().device = device.getType();
                binding.setVisibility(View.GONE);
                relay.setVisibility(View.VISIBLE);
                relaySwitch.setVisibility(View.VISIBLE);
                address.setVisibility(View.GONE);
                channel.setVisibility(View.GONE);
                caddress.setVisibility(View.GONE);
                cchannel.setVisibility(View.GONE);
                dp.setVisibility(View.GONE);
                feedBackDp.setVisibility(View.GONE);
                stopDp.setVisibility(View.GONE);
                setDp.setVisibility(View.GONE);
                setFeedBackDp.setVisibility(View.GONE);
                hcModeDp.setVisibility(View.GONE);
                hcModeFeedBackDp.setVisibility(View.GONE);
                comfortModeDp.setVisibility(View.GONE);
                comfortModeFeedBackDp.setVisibility(View.GONE);
                nightModeDp.setVisibility(View.GONE);
                nightModeFeedBackDp.setVisibility(View.GONE);
                fanModeDp.setVisibility(View.GONE);
                fanModeFeedBackDp.setVisibility(View.GONE);
                temperatureDp.setVisibility(View.GONE);

            }else {
                // Otherwise the protocol decides the rows, as on the new-device cards. For
                // protocol 1 the type id picks the stop row (3), the thermostat-style rows (4) or
                // neither, and stored values go into the shown fields.
                if(device.getType() == 0)
                {
                    StaticValuesHelper.getInstance().device = 0;
                    binding.setVisibility(View.VISIBLE);
                    relay.setVisibility(View.GONE);
                    relaySwitch.setVisibility(View.GONE);
                    address.setVisibility(View.GONE);
                    channel.setVisibility(View.GONE);
                    caddress.setVisibility(View.GONE);
                    cchannel.setVisibility(View.GONE);
                    dp.setVisibility(View.GONE);
                    feedBackDp.setVisibility(View.GONE);
                    stopDp.setVisibility(View.GONE);
                    setDp.setVisibility(View.GONE);
                    setFeedBackDp.setVisibility(View.GONE);
                    hcModeDp.setVisibility(View.GONE);
                    hcModeFeedBackDp.setVisibility(View.GONE);
                    comfortModeDp.setVisibility(View.GONE);
                    comfortModeFeedBackDp.setVisibility(View.GONE);
                    nightModeDp.setVisibility(View.GONE);
                    nightModeFeedBackDp.setVisibility(View.GONE);
                    fanModeDp.setVisibility(View.GONE);
                    fanModeFeedBackDp.setVisibility(View.GONE);
                    temperatureDp.setVisibility(View.GONE);
                }
                if(device.getType() == 2)
                {
                    StaticValuesHelper.getInstance().device = 2;
                    binding.setVisibility(View.GONE);
                    relay.setVisibility(View.GONE);
                    relaySwitch.setVisibility(View.GONE);
                    address.setVisibility(View.VISIBLE);
                    channel.setVisibility(View.VISIBLE);
                    cchannel.setVisibility(View.GONE);
                    caddress.setVisibility(View.GONE);
                    dp.setVisibility(View.GONE);
                    feedBackDp.setVisibility(View.GONE);
                    stopDp.setVisibility(View.GONE);
                    setDp.setVisibility(View.GONE);
                    setFeedBackDp.setVisibility(View.GONE);
                    hcModeDp.setVisibility(View.GONE);
                    hcModeFeedBackDp.setVisibility(View.GONE);
                    comfortModeDp.setVisibility(View.GONE);
                    comfortModeFeedBackDp.setVisibility(View.GONE);
                    nightModeDp.setVisibility(View.GONE);
                    nightModeFeedBackDp.setVisibility(View.GONE);
                    fanModeDp.setVisibility(View.GONE);
                    fanModeFeedBackDp.setVisibility(View.GONE);
                    temperatureDp.setVisibility(View.GONE);
                    cchannel.setVisibility(View.GONE);
                    caddress.setVisibility(View.GONE);
                }
                if(device.getType() == 1)
                {
                    StaticValuesHelper.getInstance().device = 1;
                    binding.setVisibility(View.GONE);
                    relay.setVisibility(View.GONE);
                    relaySwitch.setVisibility(View.GONE);
                    address.setVisibility(View.GONE);
                    channel.setVisibility(View.GONE);
                    caddress.setVisibility(View.GONE);
                    cchannel.setVisibility(View.GONE);
                    dp.setVisibility(View.VISIBLE);
                    feedBackDp.setVisibility(View.VISIBLE);
                    if (StringValuesHelper.getInstance().deviceTypeId == 3) {
                        stopDpEditText.setText(device.getStopDp());
                        stopDp.setVisibility(View.VISIBLE);
                        setDp.setVisibility(View.GONE);
                        setFeedBackDp.setVisibility(View.GONE);
                        hcModeDp.setVisibility(View.GONE);
                        hcModeFeedBackDp.setVisibility(View.GONE);
                        comfortModeDp.setVisibility(View.GONE);
                        comfortModeFeedBackDp.setVisibility(View.GONE);
                        nightModeDp.setVisibility(View.GONE);
                        nightModeFeedBackDp.setVisibility(View.GONE);
                        fanModeDp.setVisibility(View.GONE);
                        fanModeFeedBackDp.setVisibility(View.GONE);
                        temperatureDp.setVisibility(View.GONE);

                    }else if (StringValuesHelper.getInstance().deviceTypeId == 4) {
                        setDpEditText.setText(device.getSetDp());
                        setFeedBackDpEditText.setText(device.getFeedBackSetDp());
                        hcModeDpEditText.setText(device.getHcDp());
                        hcModeFeedBackDpEditText.setText(device.getFeedBackHcDp());
                        comfortModeDpEditText.setText(device.getNcDp());
                        comfortModeFeedBackDpEditText.setText(device.getFeedBackNcDp());
                        nightModeDpEditText.setText(device.getNightDp());
                        nightModeFeedBackDpEditText.setText(device.getFeedBackNightDp());
                        fanModeDpEditText.setText(device.getFanDp());
                        fanModeFeedBackDpEditText.setText(device.getFeedBackFanDp());
                        temperatureDpEditText.setText(device.getTemperatureDp());

                        dp.setVisibility(View.GONE);
                        feedBackDp.setVisibility(View.GONE);
                        stopDp.setVisibility(View.GONE);
                        setDp.setVisibility(View.VISIBLE);
                        setFeedBackDp.setVisibility(View.VISIBLE);
                        hcModeDp.setVisibility(View.VISIBLE);
                        hcModeFeedBackDp.setVisibility(View.VISIBLE);
                        comfortModeDp.setVisibility(View.VISIBLE);
                        comfortModeFeedBackDp.setVisibility(View.VISIBLE);
                        nightModeDp.setVisibility(View.VISIBLE);
                        nightModeFeedBackDp.setVisibility(View.VISIBLE);
                        fanModeDp.setVisibility(View.VISIBLE);
                        fanModeFeedBackDp.setVisibility(View.VISIBLE);
                        temperatureDp.setVisibility(View.VISIBLE);
                    } else {
                        stopDp.setVisibility(View.GONE);
                        setDp.setVisibility(View.GONE);
                        setFeedBackDp.setVisibility(View.GONE);
                        hcModeDp.setVisibility(View.GONE);
                        hcModeFeedBackDp.setVisibility(View.GONE);
                        comfortModeDp.setVisibility(View.GONE);
                        comfortModeFeedBackDp.setVisibility(View.GONE);
                        nightModeDp.setVisibility(View.GONE);
                        nightModeFeedBackDp.setVisibility(View.GONE);
                        fanModeDp.setVisibility(View.GONE);
                        fanModeFeedBackDp.setVisibility(View.GONE);
                        temperatureDp.setVisibility(View.GONE);
                    }
                }
            }
            // Opens the device-type picker. The list comes from StaticValuesHelper.device, which
            // this dialog set from the device's type.
            deviceIconImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deviceTypeView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(newDeviceView.getContext(), newDeviceView, inflater, R.layout.device_type_dialog);
                    deviceTypeDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                    deviceTypeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    int windowHeight = StringHelper.getInstance().getWindowHeight(deviceTypeDialog.getWindow().getWindowManager());
                    deviceIconImageView.getLayoutParams().height = windowHeight;
                    deviceIconImageView.getLayoutParams().width = windowHeight;

                    List<DeviceType> deviceTypeList = null;
                    if(StaticValuesHelper.getInstance().device == 0)
                        deviceTypeList = StringHelper.getInstance().getAllDeviceTypeList(getContext());
                    if(StaticValuesHelper.getInstance().device == 1)
                        deviceTypeList = StringHelper.getInstance().getAllKnxDeviceTypeList(getContext());
                    if(StaticValuesHelper.getInstance().device == 2)
                        deviceTypeList = StringHelper.getInstance().getAllAbusDeviceTypeList(getContext());
                    deviceTypeLayout = new GridLayoutManager(deviceTypeView.getContext(), 5);
                    RecyclerView deviceTypeRecyclerView  = deviceTypeView.findViewById(R.id.device_type_recycler_view);
                    deviceTypeRecyclerView.setHasFixedSize(true);
                    deviceTypeRecyclerView.setLayoutManager(deviceTypeLayout);
                    deviceTypeRecyclerView.setAdapter(new DeviceTypeRecyclerViewAdapter(deviceTypeView.getContext(), deviceTypeList));
                }
            });

            // Same binding flow as the new-device form, except a failed send shows an alert when
            // the fragment still has a context.
            binding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bindingIcon.setVisibility(View.INVISIBLE);
                    avLoadingIndicatorView.show();
                    startTime();
                    try {
                        BroadcastService.getInstance().sendMessage(view.getContext(), bindingMessage);
                    } catch (Exception e) {
                        if (getContext() != null) {
                            StringHelper.getInstance().alertMessage(getResources().getString(R.string.broadcast_service_not_running), getContext());
                        }
                    }

                }
            });

            // Room picker, read fresh from the database; row clicks go to RoomListClickHandler.
            roomIdCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addDeviceRoomListView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(newDeviceView.getContext(), newDeviceView, inflater, R.layout.add_device_room_list_dialog);
                    addDeviceRoomListDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                    addDeviceRoomListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ListView roomListView = addDeviceRoomListView.findViewById(R.id.room_list_view);
                    List<Room> roomList = roomDataSource.getAllRooms();
                    RoomListAdapter roomListAdapter = new RoomListAdapter(addDeviceRoomListView.getContext(), roomList);
                    roomListView.setAdapter(roomListAdapter);
                    roomListView.setOnItemClickListener(new RoomListClickHandler());
                }
            });

            // Updates the device. Checks run in the order of the add path: type ids 6 to 10 first,
            // then protocol 0, 2 or 1 from StaticValuesHelper.device, each with its own required
            // fields.
            deviceDoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(StringValuesHelper.getInstance().deviceTypeId == 6 || StringValuesHelper.getInstance().deviceTypeId == 7 || StringValuesHelper.getInstance().deviceTypeId == 8 || StringValuesHelper.getInstance().deviceTypeId == 9 || StringValuesHelper.getInstance().deviceTypeId == 10) {
                        if (!deviceNameEditText.getText().toString().isEmpty() && !roomNameTextView.getText().toString().equals("")) {
                            // A device that was already a favorite keeps the switch copy; any
                            // other device gets it only while there are fewer than
                            // favoriteDeviceLimit favorites, else false. Example with
                            // favoriteDeviceLimit 4: three favorites gives the switch value, four
                            // gives false.
                            Boolean favorite = !Boolean.parseBoolean(device.getFavorite()) ? deviceDataSource.getAllFavoriteDevices().size() < favoriteDeviceLimit ? StringValuesHelper.getInstance().favorite : false : StringValuesHelper.getInstance().favorite;
                            // Stores the relay value in the fifth slot with protocol 0 and updates
                            // the row with the device's id.
                            deviceDataSource.updateDevice(new Device(WordUtils.capitalize(deviceNameEditText.getText().toString().trim()), StringValuesHelper.getInstance().deviceTypeIconName, String.valueOf(StringValuesHelper.getInstance().deviceRoomId), bindingId.getText().toString(), String.valueOf(StringValuesHelper.getInstance().relay), "", "", "", "", "", "", "", "", "", String.valueOf(favorite), StringValuesHelper.getInstance().deviceTypeId, 0, "", "", "", "", "", "", ""), device.getId());
                            // Favorites rebuilds its cards from the database, each at its device's place
                            StringHelper.getInstance().favoriteDeviceCardList.clear();
                            StringHelper.getInstance().favoriteDeviceCardIdList.clear();
                            // For an icon named "thermostat", each of the device's state rows
                            // whose hvac value is empty gets "1","0","0","1","0", a null current
                            // temperature and target "5"; rows already set stay as they are.
                            if("thermostat".equals(StringValuesHelper.getInstance().deviceTypeIconName)) {
                                for (int i = 0; i < deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).size(); i++) {
                                    if (deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).get(i).getHvac().equals(""))
                                    {
                                        DeviceState deviceState = deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).get(i);
                                        deviceState.setHvac("1");
                                        deviceState.setFan("0");
                                        deviceState.setTimer("0");
                                        deviceState.setTimerHour("1");
                                        deviceState.setSleep("0");
                                        deviceState.setCurrentTemperature(null);
                                        deviceState.setTargetTemperature("5");
                                        deviceStateDataSource.updateDeviceState(deviceState, deviceState.getId());
                                    }
                                }
                            }
                            StringHelper.getInstance().alertMessage(getResources().getString(R.string.updated), v.getContext());
                            dialog.dismiss();
                            List<Device> allDevices = deviceDataSource.getAllDevices();
                            DeviceListAdapter deviceListAdapter = new DeviceListAdapter(deviceView.getContext(), allDevices);
                            deviceListView.setAdapter(deviceListAdapter);
                        } else {
                            StringHelper.getInstance().alertMessage(getResources().getString(R.string.enter_all_fields), getContext());
                        }
                    }else {
                        if(StaticValuesHelper.getInstance().device == 0) {
                            if (!deviceNameEditText.getText().toString().isEmpty() && !bindingId.getText().toString().isEmpty() && !roomNameTextView.getText().toString().equals("")) {
                                try {
                                    // A taken id is refused only when it differs from the device's
                                    // own: a device bound to "5" may keep "5", while "6" held by
                                    // another device gets the exists alert.
                                    if(!deviceDataSource.isAvailableBindingId(Integer.parseInt(bindingId.getText().toString())) && !bindingId.getText().toString().equals(device.getBindingId())){
                                        StringHelper.getInstance().alertMessage(getResources().getString(R.string.exists_id), getContext());
                                    }else {
                                        Boolean favorite = !Boolean.parseBoolean(device.getFavorite()) ? deviceDataSource.getAllFavoriteDevices().size() < favoriteDeviceLimit ? StringValuesHelper.getInstance().favorite : false : StringValuesHelper.getInstance().favorite;
                                        deviceDataSource.updateDevice(new Device(WordUtils.capitalize(deviceNameEditText.getText().toString().trim()), StringValuesHelper.getInstance().deviceTypeIconName, String.valueOf(StringValuesHelper.getInstance().deviceRoomId), bindingId.getText().toString(), "", "", "", "", "", "", "", "", "", "", String.valueOf(favorite), StringValuesHelper.getInstance().deviceTypeId, 0, "", "", "", "", "", "", ""), device.getId());
                                        if (StringHelper.getInstance().getDefault(getContext(), "locationId").equals(String.valueOf(StringValuesHelper.getInstance().deviceLocationId))) {
                                            // indexOf gives -1 for a device without a card, which
                                            // then has no card to update or remove.
                                            int index = StringHelper.getInstance().favoriteDeviceCardIdList.indexOf(device.getId());
                                            DeviceCard deviceCard = index < 0 ? null : StringHelper.getInstance().favoriteDeviceCardList.get(index);
                                            // This tests the value that was stored, so a device
                                            // refused by the favorite limit gets no card.
                                            if (Boolean.parseBoolean(deviceDataSource.getDeviceId(device.getId()).get(0).getFavorite())) {
                                                // A device without a card has Favorites rebuild
                                                // them; a device with one has it updated.
                                                if (!StringHelper.getInstance().favoriteDeviceCardList.contains(deviceCard)) {
                                                    // a new favourite: Favorites rebuilds its cards from the database, each at its device's place
                                                    StringHelper.getInstance().favoriteDeviceCardList.clear();
                                                    StringHelper.getInstance().favoriteDeviceCardIdList.clear();

                                                } else {
                                                    deviceCard.setDeviceName(WordUtils.capitalize(deviceNameEditText.getText().toString().trim()));
                                                    deviceCard.setDevicePhoto(StringValuesHelper.getInstance().deviceTypeIconName);
                                                    deviceCard.setRoomName(roomDataSource.getRoomId(StringValuesHelper.getInstance().deviceRoomId).get(0).getName());
                                                    // set at the same index replaces the card in place,
                                                    // so the id list needs no change.
                                                    StringHelper.getInstance().favoriteDeviceCardList.set(index, deviceCard);
                                                }
                                            }else {
                                                if(StringHelper.getInstance().favoriteDeviceCardList.contains(deviceCard)) {
                                                    StringHelper.getInstance().favoriteDeviceCardList.remove(deviceCard);
                                                    // remove(Integer.valueOf(id)) removes by value, so
                                                    // the matching id leaves the id list; an int
                                                    // argument would remove a position instead.
                                                    StringHelper.getInstance().favoriteDeviceCardIdList.remove(Integer.valueOf(device.getId()));
                                                }
                                            }
                                        }
                                        // Same thermostat defaults as the types 6 to 10 branch.
                                        if("thermostat".equals(StringValuesHelper.getInstance().deviceTypeIconName)) {
                                            for (int i = 0; i < deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).size(); i++) {
                                                if (deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).get(i).getHvac().equals(""))
                                                {
                                                    DeviceState deviceState = deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).get(i);
                                                    deviceState.setHvac("1");
                                                    deviceState.setFan("0");
                                                    deviceState.setTimer("0");
                                                    deviceState.setTimerHour("1");
                                                    deviceState.setSleep("0");
                                                    deviceState.setCurrentTemperature(null);
                                                    deviceState.setTargetTemperature("5");
                                                    deviceStateDataSource.updateDeviceState(deviceState, deviceState.getId());
                                                }
                                            }
                                        }
                                        StringHelper.getInstance().alertMessage(getResources().getString(R.string.updated), v.getContext());
                                        dialog.dismiss();
                                        allDeviceList = deviceDataSource.getAllDevices();
                                        DeviceListAdapter deviceListAdapter = new DeviceListAdapter(deviceView.getContext(), allDeviceList);
                                        deviceListView.setAdapter(deviceListAdapter);
                                    }
                                }catch (Exception exception) {
                                    // A binding id that is not a number: nothing was saved
                                    StringHelper.getInstance().alertMessage(getResources().getString(R.string.enter_all_fields), v.getContext());
                                }

                            } else {
                                StringHelper.getInstance().alertMessage(getResources().getString(R.string.enter_all_fields), getContext());
                            }
                        }else if(StaticValuesHelper.getInstance().device == 2){
                            // Protocol 2 update: name, address, channel and room are required. The
                            // binding id text is stored too, and the control fields go back into
                            // the slots read by getHcDp and getNcDp.
                            if (!deviceNameEditText.getText().toString().isEmpty() && !addressEditText.getText().toString().isEmpty() && !channelEditText.getText().toString().isEmpty() && !roomNameTextView.getText().toString().equals("")) {
                                try {
                                    Boolean favorite = !Boolean.parseBoolean(device.getFavorite()) ? deviceDataSource.getAllFavoriteDevices().size() < favoriteDeviceLimit ? StringValuesHelper.getInstance().favorite : false : StringValuesHelper.getInstance().favorite;
                                    deviceDataSource.updateDevice(new Device(WordUtils.capitalize(deviceNameEditText.getText().toString().trim()), StringValuesHelper.getInstance().deviceTypeIconName, String.valueOf(StringValuesHelper.getInstance().deviceRoomId), bindingId.getText().toString(), "", "", "", "", caddressEditText.getText().toString(), "", cchannelEditText.getText().toString(), "", "", "", String.valueOf(favorite), StringValuesHelper.getInstance().deviceTypeId, 2, "", "", "", "", addressEditText.getText().toString().trim(), channelEditText.getText().toString().trim(), ""), device.getId());
                                    if (StringHelper.getInstance().getDefault(getContext(), "locationId").equals(String.valueOf(StringValuesHelper.getInstance().deviceLocationId))) {
                                        int index = StringHelper.getInstance().favoriteDeviceCardIdList.indexOf(device.getId());
                                        DeviceCard deviceCard = index < 0 ? null : StringHelper.getInstance().favoriteDeviceCardList.get(index);
                                        if (Boolean.parseBoolean(deviceDataSource.getDeviceId(device.getId()).get(0).getFavorite())) {
                                            if (!StringHelper.getInstance().favoriteDeviceCardList.contains(deviceCard)) {
                                                // a new favourite: Favorites rebuilds its cards from the database, each at its device's place
                                                StringHelper.getInstance().favoriteDeviceCardList.clear();
                                                StringHelper.getInstance().favoriteDeviceCardIdList.clear();

                                            } else {
                                                deviceCard.setDeviceName(WordUtils.capitalize(deviceNameEditText.getText().toString().trim()));
                                                deviceCard.setDevicePhoto(StringValuesHelper.getInstance().deviceTypeIconName);
                                                deviceCard.setRoomName(roomDataSource.getRoomId(StringValuesHelper.getInstance().deviceRoomId).get(0).getName());
                                                StringHelper.getInstance().favoriteDeviceCardList.set(index, deviceCard);
                                            }
                                        } else {
                                            if (StringHelper.getInstance().favoriteDeviceCardList.contains(deviceCard)) {
                                                StringHelper.getInstance().favoriteDeviceCardList.remove(deviceCard);
                                                StringHelper.getInstance().favoriteDeviceCardIdList.remove(Integer.valueOf(device.getId()));
                                            }
                                        }
                                    }
                                    // A protocol 2 thermostat row with an empty target temperature
                                    // gets a null current temperature and target "5", the pair new
                                    // protocol 2 rows start with.
                                    if("thermostat".equals(StringValuesHelper.getInstance().deviceTypeIconName)) {
                                        for (int i = 0; i < deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).size(); i++) {
                                            if (deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).get(i).getTargetTemperature().equals(""))
                                            {
                                                DeviceState deviceState = deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).get(i);
                                                deviceState.setCurrentTemperature(null);
                                                deviceState.setTargetTemperature("5");
                                                deviceStateDataSource.updateDeviceState(deviceState, deviceState.getId());
                                            }
                                        }
                                    }
                                    StringHelper.getInstance().alertMessage(getResources().getString(R.string.updated), v.getContext());
                                    dialog.dismiss();
                                    allDeviceList = deviceDataSource.getAllDevices();
                                    DeviceListAdapter deviceListAdapter = new DeviceListAdapter(deviceView.getContext(), allDeviceList);
                                    deviceListView.setAdapter(deviceListAdapter);
                                }catch (Exception exception) {

                                    // Any exception in the block also shows the updated alert,
                                    // closes the form and refreshes the list, the same ending as
                                    // success.
                                    StringHelper.getInstance().alertMessage(getResources().getString(R.string.updated), v.getContext());
                                    dialog.dismiss();
                                    allDeviceList = deviceDataSource.getAllDevices();
                                    DeviceListAdapter deviceListAdapter = new DeviceListAdapter(deviceView.getContext(), allDeviceList);
                                    deviceListView.setAdapter(deviceListAdapter);
                                }

                            } else {
                                StringHelper.getInstance().alertMessage(getResources().getString(R.string.enter_all_fields), getContext());
                            }
                        }else if(StaticValuesHelper.getInstance().device == 1){
                            if (!deviceNameEditText.getText().toString().isEmpty() && !roomNameTextView.getText().toString().equals("")) {
                                try {
                                    // Stored fields follow the protocol 1 add path for type id 3,
                                    // type id 4 and the rest, with the favorite rule of the other
                                    // update branches.
                                    if(StringValuesHelper.getInstance().deviceTypeId == 3) {
                                        Boolean favorite = !Boolean.parseBoolean(device.getFavorite()) ? deviceDataSource.getAllFavoriteDevices().size() < favoriteDeviceLimit ? StringValuesHelper.getInstance().favorite : false : StringValuesHelper.getInstance().favorite;
                                        deviceDataSource.updateDevice(new Device(WordUtils.capitalize(deviceNameEditText.getText().toString().trim()), StringValuesHelper.getInstance().deviceTypeIconName, String.valueOf(StringValuesHelper.getInstance().deviceRoomId), dpEditText.getText().toString(), "", feedBackDpEditText.getText().toString(), "", "", "", "", "", "", "", stopDpEditText.getText().toString(), String.valueOf(favorite), StringValuesHelper.getInstance().deviceTypeId, 1, "", "", "", "", "", "", ""), device.getId());
                                    }else if (StringValuesHelper.getInstance().deviceTypeId == 4){
                                        Boolean favorite = !Boolean.parseBoolean(device.getFavorite()) ? deviceDataSource.getAllFavoriteDevices().size() < favoriteDeviceLimit ? StringValuesHelper.getInstance().favorite : false : StringValuesHelper.getInstance().favorite;
                                        deviceDataSource.updateDevice(new Device(WordUtils.capitalize(deviceNameEditText.getText().toString().trim()), StringValuesHelper.getInstance().deviceTypeIconName, String.valueOf(StringValuesHelper.getInstance().deviceRoomId), "", "", "", setDpEditText.getText().toString(), setFeedBackDpEditText.getText().toString(), hcModeDpEditText.getText().toString(), hcModeFeedBackDpEditText.getText().toString(), comfortModeDpEditText.getText().toString(), comfortModeFeedBackDpEditText.getText().toString(), temperatureDpEditText.getText().toString(), "", String.valueOf(favorite), StringValuesHelper.getInstance().deviceTypeId, 1, nightModeDpEditText.getText().toString(), nightModeFeedBackDpEditText.getText().toString(), fanModeDpEditText.getText().toString(), fanModeFeedBackDpEditText.getText().toString(), "", "", ""), device.getId());
                                    } else{
                                        Boolean favorite = !Boolean.parseBoolean(device.getFavorite()) ? deviceDataSource.getAllFavoriteDevices().size() < favoriteDeviceLimit ? StringValuesHelper.getInstance().favorite : false : StringValuesHelper.getInstance().favorite;
                                        deviceDataSource.updateDevice(new Device(WordUtils.capitalize(deviceNameEditText.getText().toString().trim()), StringValuesHelper.getInstance().deviceTypeIconName, String.valueOf(StringValuesHelper.getInstance().deviceRoomId), dpEditText.getText().toString(), "", feedBackDpEditText.getText().toString(), "", "", "", "", "", "", "", "", String.valueOf(favorite), StringValuesHelper.getInstance().deviceTypeId, 1, "", "", "", "", "", "", ""), device.getId());
                                    }
                                    if (StringHelper.getInstance().getDefault(getContext(), "locationId").equals(String.valueOf(StringValuesHelper.getInstance().deviceLocationId))) {
                                        int index = StringHelper.getInstance().favoriteDeviceCardIdList.indexOf(device.getId());
                                        DeviceCard deviceCard = index < 0 ? null : StringHelper.getInstance().favoriteDeviceCardList.get(index);
                                        if (Boolean.parseBoolean(deviceDataSource.getDeviceId(device.getId()).get(0).getFavorite())) {
                                            if (!StringHelper.getInstance().favoriteDeviceCardList.contains(deviceCard)) {
                                                // a new favourite: Favorites rebuilds its cards from the database, each at its device's place
                                                StringHelper.getInstance().favoriteDeviceCardList.clear();
                                                StringHelper.getInstance().favoriteDeviceCardIdList.clear();

                                            } else {
                                                deviceCard.setDeviceName(WordUtils.capitalize(deviceNameEditText.getText().toString().trim()));
                                                deviceCard.setDevicePhoto(StringValuesHelper.getInstance().deviceTypeIconName);
                                                deviceCard.setRoomName(roomDataSource.getRoomId(StringValuesHelper.getInstance().deviceRoomId).get(0).getName());
                                                StringHelper.getInstance().favoriteDeviceCardList.set(index, deviceCard);
                                            }
                                        } else {
                                            if (StringHelper.getInstance().favoriteDeviceCardList.contains(deviceCard)) {
                                                StringHelper.getInstance().favoriteDeviceCardList.remove(deviceCard);
                                                StringHelper.getInstance().favoriteDeviceCardIdList.remove(Integer.valueOf(device.getId()));
                                            }
                                        }
                                    }
                                    // A protocol 1 thermostat row with an empty hvac value gets
                                    // "05","1","","1","85" through setSetValue, setHcMode,
                                    // setNcMode, setNightMode and setFan, the values new protocol
                                    // 1 rows start with.
                                    if("thermostat".equals(StringValuesHelper.getInstance().deviceTypeIconName)) {
                                        for (int i = 0; i < deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).size(); i++) {
                                            if (deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).get(i).getHvac().equals(""))
                                            {
                                                DeviceState deviceState = deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).get(i);
                                                deviceState.setSetValue("05");
                                                deviceState.setHcMode("1");
                                                deviceState.setNcMode("");
                                                deviceState.setNightMode("1");
                                                deviceState.setFan("85");
                                                deviceStateDataSource.updateDeviceState(deviceState, deviceState.getId());
                                            }
                                        }
                                    }
                                    StringHelper.getInstance().alertMessage(getResources().getString(R.string.updated), v.getContext());
                                    dialog.dismiss();
                                    allDeviceList = deviceDataSource.getAllDevices();
                                    DeviceListAdapter deviceListAdapter = new DeviceListAdapter(deviceView.getContext(), allDeviceList);
                                    deviceListView.setAdapter(deviceListAdapter);
                                }catch (Exception exception) {
                                    // As for protocol 2, an exception ends with the updated alert,
                                    // a closed form and a refreshed list.
                                    StringHelper.getInstance().alertMessage(getResources().getString(R.string.updated), v.getContext());
                                    dialog.dismiss();
                                    allDeviceList = deviceDataSource.getAllDevices();
                                    DeviceListAdapter deviceListAdapter = new DeviceListAdapter(deviceView.getContext(), allDeviceList);
                                    deviceListView.setAdapter(deviceListAdapter);
                                }

                            } else {
                                StringHelper.getInstance().alertMessage(getResources().getString(R.string.enter_all_fields), getContext());
                            }

                        }
                    }
                }
            });

            // Cancel releases a binding id typed during this edit. Only when it differs from the
            // stored one, passes isAvailableBindingId and protocol 0 is chosen is BroadcastService
            // asked to delete it; the form closes either way.
            deviceCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!bindingId.getText().toString().equals(device.getBindingId())) {
                            if(deviceDataSource.isAvailableBindingId(Integer.parseInt(bindingId.getText().toString())))
                            {
                                if (StaticValuesHelper.getInstance().device == 0)
                                    BroadcastService.getInstance().deleteDevice(getContext(), bindingId.getText().toString());
                            }
                        }
                    }catch (Exception ignore){}
                    dialog.dismiss();
                }
            });
            // Relay-style devices are deleted without calling the broadcast service; the favorite
            // cards are cleared, so Favorites rebuilds them from the database.
            deviceRemoveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // deleteDeviceStateDeviceId removes by device id, so the first pass deletes
                    // every row of the device and the loop then ends.
                    if (device.getDeviceType() == 6 || device.getDeviceType() == 7 || device.getDeviceType() == 8 || device.getDeviceType() == 9 || device.getDeviceType() == 10) {
                        if (!deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).isEmpty()) {
                            for (int i = 0; i < deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).size(); i++) {
                                deviceStateDataSource.deleteDeviceStateDeviceId(deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).get(i).getDeviceId());
                            }
                        }
                        deviceDataSource.deleteDeviceId(device.getId());
                        StringHelper.getInstance().favoriteDeviceCardList.clear();
                        StringHelper.getInstance().favoriteDeviceCardIdList.clear();
                        StringHelper.getInstance().alertMessage(getResources().getString(R.string.deleted), view.getContext());
                        dialog.dismiss();
                        allDeviceList = deviceDataSource.getAllDevices();
                        DeviceListAdapter deviceListAdapter = new DeviceListAdapter(deviceView.getContext(), allDeviceList);
                        deviceListView.setAdapter(deviceListAdapter);
                    }else {
                        if(device.getType() == 0){
                            try {
                                // The gateway delete comes first; if it throws, the catch skips
                                // the local deletes and the form stays open.
                                BroadcastService.getInstance().deleteDevice(getContext(), device.getBindingId());
                                if (!deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).isEmpty()) {
                                    for (int i = 0; i < deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).size(); i++) {
                                        deviceStateDataSource.deleteDeviceStateDeviceId(deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).get(i).getDeviceId());
                                    }
                                }
                                deviceDataSource.deleteDeviceId(device.getId());
                                if (StringHelper.getInstance().getDefault(getContext(), "locationId").equals(String.valueOf(StringValuesHelper.getInstance().deviceLocationId))) {
                                    // remove(index) takes an int and removes by position, keeping
                                    // the id list aligned with the cards.
                                    int index = StringHelper.getInstance().favoriteDeviceCardIdList.indexOf(device.getId());
                                    DeviceCard deviceCard = index < 0 ? null : StringHelper.getInstance().favoriteDeviceCardList.get(index);
                                    if (StringHelper.getInstance().favoriteDeviceCardList.contains(deviceCard)) {
                                        StringHelper.getInstance().favoriteDeviceCardList.remove(deviceCard);
                                        StringHelper.getInstance().favoriteDeviceCardIdList.remove(index);
                                    }
                                }
                                StringHelper.getInstance().alertMessage(getResources().getString(R.string.deleted), view.getContext());
                                dialog.dismiss();
                                allDeviceList = deviceDataSource.getAllDevices();
                                DeviceListAdapter deviceListAdapter = new DeviceListAdapter(deviceView.getContext(), allDeviceList);
                                deviceListView.setAdapter(deviceListAdapter);
                            }catch (Exception e) {
                                getContext();
                            }
                        }
                        if(device.getType() == 2){
                            try {
                            // Type 1 and type 2 deletions are local only. A device without a
                            // favorite card has no card to remove.
                            if (!deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).isEmpty()) {
                                for (int i = 0; i < deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).size(); i++) {
                                    deviceStateDataSource.deleteDeviceStateDeviceId(deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).get(i).getDeviceId());
                                }
                            }
                            deviceDataSource.deleteDeviceId(device.getId());
                            if (StringHelper.getInstance().getDefault(getContext(), "locationId").equals(String.valueOf(StringValuesHelper.getInstance().deviceLocationId))) {
                                int index = StringHelper.getInstance().favoriteDeviceCardIdList.indexOf(device.getId());
                                DeviceCard deviceCard = index < 0 ? null : StringHelper.getInstance().favoriteDeviceCardList.get(index);
                                if (StringHelper.getInstance().favoriteDeviceCardList.contains(deviceCard)) {
                                    StringHelper.getInstance().favoriteDeviceCardList.remove(deviceCard);
                                    StringHelper.getInstance().favoriteDeviceCardIdList.remove(index);
                                }
                            }
                            StringHelper.getInstance().alertMessage(getResources().getString(R.string.deleted), view.getContext());
                            dialog.dismiss();
                            allDeviceList = deviceDataSource.getAllDevices();
                            DeviceListAdapter deviceListAdapter = new DeviceListAdapter(deviceView.getContext(), allDeviceList);
                            deviceListView.setAdapter(deviceListAdapter);
                            }catch (Exception e) {
                                getContext();
                            }
                        }
                        if(device.getType() == 1){
                            try {
                                if (!deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).isEmpty()) {
                                    for (int i = 0; i < deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).size(); i++) {
                                        deviceStateDataSource.deleteDeviceStateDeviceId(deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).get(i).getDeviceId());
                                    }
                                }
                                deviceDataSource.deleteDeviceId(device.getId());
                                if (StringHelper.getInstance().getDefault(getContext(), "locationId").equals(String.valueOf(StringValuesHelper.getInstance().deviceLocationId))) {
                                    int index = StringHelper.getInstance().favoriteDeviceCardIdList.indexOf(device.getId());
                                    DeviceCard deviceCard = index < 0 ? null : StringHelper.getInstance().favoriteDeviceCardList.get(index);
                                    if (StringHelper.getInstance().favoriteDeviceCardList.contains(deviceCard)) {
                                        StringHelper.getInstance().favoriteDeviceCardList.remove(deviceCard);
                                        StringHelper.getInstance().favoriteDeviceCardIdList.remove(index);
                                    }
                                }
                                StringHelper.getInstance().alertMessage(getResources().getString(R.string.deleted), view.getContext());
                                dialog.dismiss();
                                allDeviceList = deviceDataSource.getAllDevices();
                                DeviceListAdapter deviceListAdapter = new DeviceListAdapter(deviceView.getContext(), allDeviceList);
                                deviceListView.setAdapter(deviceListAdapter);
                            }catch (Exception e) {
                                getContext();
                            }
                        }

                    }

                }
            });
        }
    }

    // Click handler for a location that is clicked in the list
    public class LocationDetailListClickHandler implements ListView.OnItemClickListener {

        /**
         * Edits the clicked location in a form built through AlertDialog.Builder, with name, id
         * and password filled from the stored row.
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

            // Get the full list of locations
            allLocationList = locationDataSource.getAllLocations();

            // Get the individual location clicked in the list view
            final Location location = allLocationList.get(position);

            // Create pop up dialog to update an existing location detail
            AlertDialog.Builder updateLocationPopUpDialogBuilder = new AlertDialog.Builder(locationView.getContext());
            // Inflated with the static inflater kept by onCreateView, with no parent.
            View locationDetailPopUpDialogView = inflater.inflate(R.layout.location_detail_dialog, null);
            updateLocationPopUpDialogBuilder.setView(locationDetailPopUpDialogView);
            final AlertDialog updateLocationPopUpDialog = updateLocationPopUpDialogBuilder.create();
            updateLocationPopUpDialog.show();
            updateLocationPopUpDialog.setCanceledOnTouchOutside(false);
            updateLocationPopUpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Get all other pop up dialog UI elements
            locationDoneButton = locationDetailPopUpDialogView.findViewById(R.id.done_button);
            locationCancelButton = locationDetailPopUpDialogView.findViewById(R.id.cancel_button);
            locationNameEditText = locationDetailPopUpDialogView.findViewById(R.id.location_name_edit_text);
            lanIpEditText = locationDetailPopUpDialogView.findViewById(R.id.lan_ip_edit_text);
            lanPortEditText = locationDetailPopUpDialogView.findViewById(R.id.lan_port_edit_text);
            wanIpEditText = locationDetailPopUpDialogView.findViewById(R.id.wan_ip_edit_text);
            wanPortEditText = locationDetailPopUpDialogView.findViewById(R.id.wan_port_edit_text);
            locationDetailTextView = locationDetailPopUpDialogView.findViewById(R.id.location_detail_text_view);
            locationRemoveButton = locationDetailPopUpDialogView.findViewById(R.id.location_remove_button);
            locationRemoveCardView = locationDetailPopUpDialogView.findViewById(R.id.location_remove_card_view);
            locationIdEditText = locationDetailPopUpDialogView.findViewById(R.id.location_id_edit_text);
            locationPasswordEditText = locationDetailPopUpDialogView.findViewById(R.id.location_password_edit_text);

            // Set the pop up dialog elements with location values
            locationNameEditText.setText(location.getName());
            // The id field shows getServerId, and the save writes that field back as the
            // Location's fifth argument.
            locationIdEditText.setText(location.getServerId());
            locationPasswordEditText.setText(location.getPassword());

            // Store the selected location id globally
            // Records the clicked location's id in the shared singleton. The value stays set even
            // if the dialog is cancelled.
            StringValuesHelper.getInstance().deviceLocationId = location.getId();

            // Set the dialog title
            locationDetailTextView.setText(getResources().getString(R.string.location_detail));

            // Done button on click listener to update Location detail
            locationDoneButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Check that the name and id fields have values before updating the location
                    if(locationNameEditText.getText().toString().isEmpty() || locationIdEditText.getText().toString().isEmpty()) {
                        StringHelper.getInstance().alertMessage(getResources().getString(R.string.enter_all_fields), getContext());
                    }
                    else {
                        // Update location details
                        Location updatedLocation = new Location(WordUtils.capitalize(locationNameEditText.getText().toString().trim()),
                                "", "", "",
                                locationIdEditText.getText().toString(), locationPasswordEditText.getText().toString());
                        locationDataSource.updateLocation(updatedLocation, location.getId());

                        // Pop up message to alert changes have been made
                        StringHelper.getInstance().alertMessage(getResources().getString(R.string.updated), getContext());
                        updateLocationPopUpDialog.dismiss();

                        // Update listview with changes
                        allLocationList = locationDataSource.getAllLocations();
                        LocationListAdapter locationAdapter = new LocationListAdapter(locationView.getContext(), allLocationList);
                        locationListView.setAdapter(locationAdapter);
                    }
                }
            });

            // Cancel button on click listener to dismiss pop up dialog
            locationCancelButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateLocationPopUpDialog.dismiss();
                }
            });

            // The signed-in location stays: Favorites and Scenes read its row when they open
            if (StringHelper.getInstance().getDefault(getContext(), "locationId").equals(String.valueOf(location.getId())))
                locationRemoveCardView.setVisibility(View.GONE);

            // Remove button on click listener to delete the location
            locationRemoveButton.setOnClickListener(new Button.OnClickListener () {
                @Override
                public void onClick(View v) {
                    // Deletes only the location row; rooms and devices are left as they are.
                    locationDataSource.deleteLocationId(location.getId());
                    StringHelper.getInstance().alertMessage(getResources().getString(R.string.deleted), getContext());
                    updateLocationPopUpDialog.dismiss();
                    allLocationList = locationDataSource.getAllLocations();
                    LocationListAdapter locationAdapter = new LocationListAdapter(locationView.getContext(), allLocationList);
                    locationListView.setAdapter(locationAdapter);
                }
            });
        }
    }
}
