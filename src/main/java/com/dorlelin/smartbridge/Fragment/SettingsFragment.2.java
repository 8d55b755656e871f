package com.dorlelin.smartbridge.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlelin.smartbridge.BroadcastService.DorlelinBroadcastService.BroadcastService;
import com.dorlelin.smartbridge.Device.Device;
import com.dorlelin.smartbridge.Device.DeviceCard;
import com.dorlelin.smartbridge.Device.DeviceDataSource;
import com.dorlelin.smartbridge.Device.DeviceListAdapter;
import com.dorlelin.smartbridge.Device.DeviceRecyclerViewAdapter;
import com.dorlelin.smartbridge.Device.DeviceRecyclerViewHolders;
import com.dorlelin.smartbridge.DeviceState.DeviceState;
import com.dorlelin.smartbridge.DeviceState.DeviceStateDataSource;
import com.dorlelin.smartbridge.DeviceType.DeviceType;
import com.dorlelin.smartbridge.DeviceType.DeviceTypeRecyclerViewAdapter;
import com.dorlelin.smartbridge.Helper.FTPHelper;
import com.dorlelin.smartbridge.Helper.SpacesItemDecorationHelper;
import com.dorlelin.smartbridge.Helper.StaticValuesHelper;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;
import com.dorlelin.smartbridge.Location.Location;
import com.dorlelin.smartbridge.Location.LocationDataSource;
import com.dorlelin.smartbridge.Location.LocationListAdapter;
import com.dorlelin.smartbridge.R;
import com.dorlelin.smartbridge.Room.Room;
import com.dorlelin.smartbridge.Room.RoomDataSource;
import com.dorlelin.smartbridge.Room.RoomListAdapter;
import com.dorlelin.smartbridge.Room.RoomListClickHandler;
import com.dorlelin.smartbridge.Scene.Scene;
import com.dorlelin.smartbridge.Scene.SceneDataSource;
import com.dorlelin.smartbridge.Scene.SceneListAdapter;
import com.dorlelin.smartbridge.SceneType.SceneType;
import com.dorlelin.smartbridge.SceneType.SceneTypeRecyclerViewAdapter;
import com.dorlelin.smartbridge.SystemInfoDataSource;
import com.kyleduo.switchbutton.SwitchButton;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

public class SettingsFragment extends Fragment {

    public static TextView locationDetailTextView;
    public static TextView roomDetailTextView;
    public static TextView deviceDetailTextView;
    public static RecyclerView sceneDeviceRecyclerView;
    public static TextView sceneDetailTextView, roomNameTextView, sceneNameTextView;
    public static EditText deviceNameEditText;
    public static DeviceDataSource deviceDataSource;
    public static ImageView sceneIconImageView, deviceIconImageView,
            bindingIcon;

    public static CardView knxDeviceCardView, abusDeviceCardView,
            dorlelinDeviceCardView, dp, binding,
            feedBackDp, setDp, setFeedBackDp, hcModeDp, fanModeDp,
            nightModeDp, hcModeFeedBackDp, fanModeFeedBackDp, nightModeFeedBackDp,
            address, channel, relay;

    public static EditText dpEditText, feedBackDpEditText,
            setDpEditText, setFeedBackDpEditText,
            hcModeDpEditText, fanModeDpEditText, nightModeDpEditText,
            hcModeFeedBackDpEditText, fanModeFeedBackDpEditText, nightModeFeedBackDpEditText,
            addressEditText, channelEditText, bindingId;

    public static CardView caddress, cchannel, comfortModeDp, comfortModeFeedBackDp,
            deviceRemoveCardView, favoritesCardView, roomIdCardView;

    public static EditText caddressEditText, cchannelEditText, comfortModeDpEditText,
            comfortModeFeedBackDpEditText;

    public static SwitchButton deviceFavorite, sceneFavorite, relaySwitch;

    public static Button deviceRemoveButton, locationRemoveButton, roomRemoveButton, addRemoveDeviceDoneButton,
            addRemoveDeviceCancelButton, addAllDeviceButton;

    public static CardView sceneRemoveCardView, addRemoveDeviceCardView, roomRemoveCardView, locationRemoveCardView;
    public static Scene scene;
    public static RelativeLayout sceneDeviceLayout;
    public static LocationDataSource locationDataSource;
    public static RoomDataSource roomDataSource;
    public static SceneDataSource sceneDataSource;
    public static DeviceStateDataSource deviceStateDataSource;
    public static LayoutInflater inflater;
    public static ListView roomListView, deviceListView, locationListView;
    public static View deviceView, addDeviceRoomListView, deviceTypeView, sceneView, newLocationView,
            locationView, sceneDetailView, newDeviceView, newRoomView, sceneTypeView,
            roomView, addRemoveDeviceView;
    public static Dialog locationDialog, roomDialog, deviceDialog, addDeviceRoomListDialog, deviceTypeDialog,
            sceneDetailDialog, sceneDialog, newDeviceDialog, newRoomDialog, newLocationDialog, addRemoveDeviceDialog,
            sceneTypeDialog;
    public static Button locationListCancelButton, newLocationButton, locationDoneButton, locationCancelButton, newRoomButton,
            roomListCancelButton, roomDoneButton, roomCancelButton;
    public static EditText lanIpEditText, lanPortEditText,
            locationNameEditText, roomNameEditText;
    public static EditText locationIdEditText, locationPasswordEditText;
    public static Button newDeviceButton;
    public static Button deviceListCancelButton, deviceDoneButton, deviceCancelButton;
    public static Button newSceneButton, cancelButton, sceneDoneButton, sceneCancelButton;
    public static GridLayoutManager deviceTypeLayout, sceneTypeLayout;
    public static LinearLayout sceneIconLayout;
    public static AVLoadingIndicatorView avLoadingIndicatorView;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        SettingsFragment.inflater = inflater;
        final View rootView = inflater.inflate(R.layout.fragment_settings,
                container, false);
        SystemInfoDataSource systemInfoDataSource;
        systemInfoDataSource = new SystemInfoDataSource(rootView.getContext());
        systemInfo = systemInfoDataSource.getSystemInfo();
        // The favorite limit depends on the stored screen size; any value other than "10" or "7"
        // leaves screenDimension unassigned here.
        if (systemInfo.equals("10")) {
            Log.e("screen", "10inch");
            screenDimension = (int) getResources().getInteger(R.integer.favorite_device_count_10);
        } else if (systemInfo.equals("7")) {
            Log.e("screen", "7inch");
            screenDimension = (int) getResources().getInteger(R.integer.favorite_device_count_7);
        }

        BitmapFactory.decodeResource(this.getResources(),
                R.color.white);

        wallpaper = (ImageView) rootView
                .findViewById(R.id.wallpaper);

        wallpaper.setImageBitmap(StringValuesHelper.getInstance().wallpaper);

        locationDataSource = new LocationDataSource(rootView.getContext());
        roomDataSource = new RoomDataSource(rootView.getContext());
        deviceDataSource = new DeviceDataSource(rootView.getContext());
        sceneDataSource = new SceneDataSource(rootView.getContext());
        deviceStateDataSource = new DeviceStateDataSource(rootView.getContext());


        // These loops only write the stored ids to the log.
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


        CardView locationsCardView = (CardView) rootView
                .findViewById(R.id.locations_card_view);
        CardView roomsCardView = (CardView) rootView
                .findViewById(R.id.rooms_card_view);
        CardView devicesCardView = (CardView) rootView
                .findViewById(R.id.devices_card_view);
        CardView scenesCardView = (CardView) rootView
                .findViewById(R.id.scenes_card_view);

        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Each of the four tiles is a square one fifth of the window height; a 1080 px tall window
        // gives 216 x 216 px tiles.
        int cardViewSize = StringHelper.getInstance().getWindowHeight(manager) / 5;
        locationsCardView.getLayoutParams().height = cardViewSize;
        locationsCardView.getLayoutParams().width = cardViewSize;
        roomsCardView.getLayoutParams().height = cardViewSize;
        roomsCardView.getLayoutParams().width = cardViewSize;
        devicesCardView.getLayoutParams().height = cardViewSize;
        devicesCardView.getLayoutParams().width = cardViewSize;
        scenesCardView.getLayoutParams().height = cardViewSize;
        scenesCardView.getLayoutParams().width = cardViewSize;


        locationsCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                locationView = StaticValuesHelper.getInstance().dialogTextServiceFactory
                        .getViewMethod(rootView.getContext(), rootView, inflater, R.layout.location_list_dialog);

                locationDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                locationDialog.setCanceledOnTouchOutside(false);

                locationDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

                newLocationButton = (Button) locationView
                        .findViewById(R.id.new_location_button);
                locationListCancelButton = (Button) locationView
                        .findViewById(R.id.location_list_cancel_button);
                locationListView = (ListView) locationView
                        .findViewById(R.id.location_list_view);

                allLocationList = locationDataSource.getAllLocations();

                // Item clicks are enabled only when there are locations; after the first save the
                // handler is attached at the refresh below.
                if (!allLocationList.isEmpty()) {
                    locationListView.setOnItemClickListener(new LocationDetailListClickHandler());
                }
                LocationListAdapter locationListAdapter = new LocationListAdapter(
                        locationView.getContext(), allLocationList);
                locationListView.setAdapter(locationListAdapter);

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
                                // A location needs both a name and an id; the password may be
                                // empty.
                                if (!locationNameEditText.getText().toString().isEmpty()
                                        && !locationIdEditText.getText().toString().isEmpty()) {
                                    locationDataSource.addLocation(new Location(
                                            WordUtils.capitalize(locationNameEditText.getText().toString()),
                                            "",
                                            "",
                                            "",
                                            locationIdEditText.getText().toString(),
                                            locationPasswordEditText.getText().toString()));

                                    StringHelper.getInstance().alertMessage(getResources().getString(R.string.saved), getContext());

                                    newLocationDialog.dismiss();

                                    allLocationList = locationDataSource.getAllLocations();

                                    LocationListAdapter locationListAdapter =
                                            new LocationListAdapter(locationView.getContext(), allLocationList);
                                    locationListView.setAdapter(locationListAdapter);
                                    locationListView.setOnItemClickListener(new LocationDetailListClickHandler());

                                } else {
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
                // Item clicks are enabled only when rooms exist; saving a room attaches the
                // handler.
                if (!allRoomList.isEmpty()) {
                    roomListView.setOnItemClickListener(new RoomDetailListClickHandler());
                }
                RoomListAdapter roomListAdapter = new RoomListAdapter(
                        roomView.getContext(), allRoomList);
                roomListView.setAdapter(roomListAdapter);


                newRoomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

                        roomRemoveCardView.setVisibility(View.GONE);

                        roomDetailTextView.setText(getResources()
                                .getString(R.string.new_room));

                        // Room creation resets the shared location id to 1.
                        StringValuesHelper.getInstance().deviceLocationId = 1;

                        roomDoneButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (roomNameEditText.getText().toString().isEmpty()) {
                                    StringHelper.getInstance().alertMessage(getResources().getString(R.string.enter_all_fields), getContext());
                                } else {
                                    // Names are trimmed and capitalized word by word before
                                    // saving.
                                    roomDataSource.addRoom(new Room(
                                            WordUtils.capitalize(roomNameEditText.getText().toString().trim())));
                                    StringHelper.getInstance().alertMessage(getResources().getString(R.string.saved), getContext());
                                    newRoomDialog.dismiss();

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

                allDeviceList = deviceDataSource.getAllDevices();

                DeviceListAdapter deviceListAdapter = new DeviceListAdapter(
                        deviceView.getContext(), allDeviceList);
                deviceListView.setAdapter(deviceListAdapter);
                deviceListView.setOnItemClickListener(new DeviceDetailListClickHandler());


                deviceDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

                newDeviceButton = (Button) deviceView
                        .findViewById(R.id.new_device_button);

                newDeviceButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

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

                        final TextView dorlelinTextView = (TextView) newDeviceView
                                .findViewById(R.id.dorlelin_text_view);
                        final TextView knxTextView = (TextView) newDeviceView
                                .findViewById(R.id.knx_text_view);
                        final TextView abusTextView = (TextView) newDeviceView
                                .findViewById(R.id.abus_text_view);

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

                        // A new device starts as protocol 0 with type 1 and the "light" icon,
                        // matching the views shown above.
                        StringValuesHelper.getInstance().deviceTypeIconName = "light";
                        StringValuesHelper.getInstance().deviceTypeId = 1;
                        StringValuesHelper.getInstance().deviceLocationId = 1;
                        StaticValuesHelper.getInstance().device = 0;

                        avLoadingIndicatorView.hide();
                        bindingIcon.setVisibility(View.VISIBLE);
                        relay.setVisibility(View.GONE);
                        relaySwitch.setVisibility(View.GONE);

                        roomNameTextView.setText("");
                        deviceRemoveCardView.setVisibility(View.GONE);
                        deviceDetailTextView.setText(getResources()
                                .getString(R.string.new_device));

                        // The favorite flag starts true and the relay flag false; the switches are
                        // set to match before their listeners are attached.
                        StringValuesHelper.getInstance().favorite = true;
                        StringValuesHelper.getInstance().relay = false;
                        relaySwitch.setChecked(false);

                        deviceFavorite.setChecked(true);
                        favoriteSwitchButtonAction(deviceFavorite);
                        relaySwitchButtonAction(relaySwitch);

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

                                // Protocol 0 shows only the binding field.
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

                                // Protocol 2 shows the address and channel fields.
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

                                // Protocol 1 shows the main and feedback fields; each protocol
                                // button also resets the type to 1 and the icon to "light".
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


                        deviceIconImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                deviceTypeView = StaticValuesHelper.getInstance().dialogTextServiceFactory
                                        .getViewMethod(newDeviceView.getContext(), newDeviceView, inflater, R.layout.device_type_dialog);
                                deviceTypeDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                                deviceTypeDialog.getWindow().setBackgroundDrawable(
                                        new ColorDrawable(Color.TRANSPARENT));

                                // The icon is resized to the window height read from the type
                                // dialog's window manager.
                                int deviceDimension = (int) StringHelper.getInstance().getWindowHeight
                                        (deviceTypeDialog.getWindow().getWindowManager());

                                deviceIconImageView.getLayoutParams().height = deviceDimension;
                                deviceIconImageView.getLayoutParams().width = deviceDimension;

                                List<DeviceType> deviceTypeList = null;
                                RecyclerView.Adapter deviceTypeAdapter;


                                // The type list follows the selected protocol 0, 1 or 2; any other
                                // value leaves it null.
                                if (StaticValuesHelper.getInstance().device == 0) {
                                    deviceTypeList = StringHelper.getInstance().getAllDeviceTypeList(getContext());
                                }
                                if (StaticValuesHelper.getInstance().device == 1) {
                                    deviceTypeList = StringHelper.getInstance().getAllKnxDeviceTypeList(getContext());
                                }
                                if (StaticValuesHelper.getInstance().device == 2) {
                                    deviceTypeList = StringHelper.getInstance().getAllAbusDeviceTypeList(getContext());
                                }


                                // The type picker is a grid of five columns.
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

                        binding.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The binding icon is replaced by the loading indicator while the
                                // binding request goes out; send errors are ignored.
                                bindingIcon.setVisibility(View.INVISIBLE);
                                avLoadingIndicatorView.show();
                                startTime();

                                try {
                                    BroadcastService.getInstance().sendMessage(getContext(), "FF300401000035FE");
                                } catch (Exception e) {
                                }

                            }
                        });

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
                                // This picker reads the rooms afresh each time it opens.
                                List<Room> allRoomList = roomDataSource.getAllRooms();
                                RoomListAdapter roomListAdapter = new RoomListAdapter(addDeviceRoomListView.getContext(),
                                        allRoomList);
                                roomListView.setAdapter(roomListAdapter);
                                roomListView.setOnItemClickListener(new RoomListClickHandler());
                            }
                        });

                        deviceDoneButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // device types 6 to 10 are saved without protocol specific fields
                                if (StringValuesHelper.getInstance().deviceTypeId != 6
                                        && StringValuesHelper.getInstance().deviceTypeId != 7
                                        && StringValuesHelper.getInstance().deviceTypeId != 8
                                        && StringValuesHelper.getInstance().deviceTypeId != 9
                                        && StringValuesHelper.getInstance().deviceTypeId != 10) {

                                    if (StaticValuesHelper.getInstance().device == 0) {

                                        // Protocol 0 needs a name, a binding id and a chosen room.
                                        if (!deviceNameEditText.getText().toString().isEmpty()
                                                && !bindingId.getText().toString().isEmpty()
                                                && !roomNameTextView.getText().toString().equals("")) {

                                            try {
                                                // parseInt throws on a non-numeric binding id; the
                                                // catch below turns that into the enter_all_fields
                                                // alert, so nothing is saved.
                                                if (!deviceDataSource.isAvailableBindingId(Integer.parseInt(bindingId.getText().toString()))) {
                                                    StringHelper.getInstance().alertMessage(getResources().getString(R.string.exists_id), getContext());
                                                } else {

                                                    Boolean favoriteDevice;

                                                    // A device is stored as a favorite only while there
                                                    // are fewer favorites than screenDimension allows;
                                                    // once the limit is reached it is saved as
                                                    // non-favorite whatever the switch says.
                                                    if (deviceDataSource.getAllFavoriteDevices().size()
                                                            < screenDimension) {
                                                        favoriteDevice = StringValuesHelper.getInstance().favorite;
                                                    } else {
                                                        favoriteDevice = false;
                                                    }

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

                                                    // The row just inserted is read back to learn its
                                                    // generated id; get(0) expects at least one device
                                                    // row, which the insert above provides.
                                                    List<Device> deviceList = deviceDataSource.getLastDeviceId();

                                                    // The in-memory favorite card list is only extended
                                                    // when the new device belongs to the location
                                                    // currently stored under "locationId";
                                                    // deviceLocationId is reset to 1 when the dialog
                                                    // opens.
                                                    if (StringHelper.getInstance().getDefault(getContext(), "locationId")
                                                            .equals(String.valueOf(StringValuesHelper.getInstance().deviceLocationId))) {
                                                        // Device types 1, 11 and 12 get cards with the
                                                        // boolean flag false; every other type gets true.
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

                                                    // One DeviceState row is added for every existing
                                                    // scene, so the new device appears in all scenes;
                                                    // with no scenes the loop adds nothing.
                                                    List<Device> deviceLastList = deviceDataSource.getLastDeviceId();

                                                    List<Scene> sceneList = sceneDataSource.getAllScenes();

                                                    for (int i = 0; i < sceneList.size(); i++) {
                                                        if (StringValuesHelper.getInstance().deviceTypeId == 2) {
                                                            deviceStateDataSource.addDeviceState(new DeviceState(
                                                                    deviceLastList.get(0).getId(), sceneList.get(i).getId(),
                                                                    "false", "on",
                                                                    "", "", "", "", "", "", "", "",
                                                                    "", "", "", "", "", "", "", "",
                                                                    0));

                                                        } else if (StringValuesHelper.getInstance().deviceTypeId == 4) {
                                                            // Type 4 devices get preset state values in each
                                                            // scene; all other types get empty fields.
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
                                                    allDeviceList = deviceDataSource.getAllDevices();
                                                    DeviceListAdapter deviceListAdapter = new DeviceListAdapter(
                                                            deviceView.getContext(), allDeviceList);
                                                    deviceListView.setAdapter(deviceListAdapter);
                                                }
                                            } catch (Exception e) {
                                                StringHelper.getInstance().alertMessage(
                                                        getResources().getString(R.string.enter_all_fields), getContext());
                                            }

                                        } else {
                                            StringHelper.getInstance().alertMessage(getResources().getString(R.string.enter_all_fields), getContext());
                                        }

                                    } else if (StaticValuesHelper.getInstance().device == 2) {

                                        // Protocol 2 needs a name, an address, a channel and a
                                        // chosen room.
                                        if (!deviceNameEditText.getText().toString().isEmpty()
                                                && !addressEditText.getText().toString().isEmpty()
                                                && !channelEditText.getText().toString().isEmpty()
                                                && !roomNameTextView.getText().toString().equals("")) {

                                            try {

                                                Boolean favoriteDevice;

                                                if (deviceDataSource.getAllFavoriteDevices().size()
                                                        < screenDimension) {
                                                    favoriteDevice = StringValuesHelper.getInstance().favorite;
                                                } else {
                                                    favoriteDevice = false;
                                                }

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

                                                // Same location check as the binding-id branch:
                                                // cards are added only for the active location.
                                                if (StringHelper.getInstance().getDefault(getContext(), "locationId")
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
                                                                2));

                                                    } else if (StringValuesHelper.getInstance().deviceTypeId == 4) {
                                                        // Type 4 state presets here differ from the
                                                        // binding-id branch; only two of the fields are
                                                        // filled.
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

                                        // Protocol 1 needs only a name and a room; its address
                                        // fields may be left empty.
                                        if (!deviceNameEditText.getText().toString().isEmpty()
                                                && !roomNameTextView.getText().toString().equals("")) {

                                            try {

                                                Boolean favoriteDevice;

                                                if (deviceDataSource.getAllFavoriteDevices().size()
                                                        < screenDimension) {
                                                    favoriteDevice = StringValuesHelper.getInstance().favorite;
                                                } else {
                                                    favoriteDevice = false;
                                                }

                                                // The fields taken from the form depend on the
                                                // device type: type 3 adds the stop field, type 4
                                                // the set, mode and temperature fields, other types
                                                // only the main and feedback fields.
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

                                                if (StringHelper.getInstance().getDefault(getContext(), "locationId")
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
                                                        // Type 4 scene states in this branch carry their own
                                                        // preset values in the later fields.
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

                                    Boolean favoriteDevice;

                                    if (deviceDataSource.getAllFavoriteDevices().size()
                                            < screenDimension) {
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

                                    List<Scene> sceneList = sceneDataSource.getAllScenes();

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
                        deviceCancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    // Cancelling removes the pending binding through
                                    // BroadcastService only if the id is not yet stored in the
                                    // database and the selected protocol is 0; parse errors are
                                    // ignored and the dialog still closes.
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

                newSceneButton = (Button) sceneView
                        .findViewById(R.id.new_room_button);
                cancelButton = (Button) sceneView
                        .findViewById(R.id.cancel_button);

                newSceneButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Starting a new scene clears the shared device and state lists so entries
                        // from an earlier scene are not carried over; sceneId -1 marks the scene
                        // as not yet stored.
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
                        StringValuesHelper.getInstance().deviceLocationId = 1;
                        deviceList = deviceDataSource.getAllDevices();

                        sceneDeviceGridLayout = new GridLayoutManager(sceneDetailView.getContext(),
                                2,
                                GridLayoutManager.HORIZONTAL,
                                false);

                        sceneDeviceRecyclerView = (RecyclerView) sceneDetailView
                                .findViewById(R.id.device_recycler_view);
                        sceneDeviceRecyclerView.setHasFixedSize(true);
                        sceneDeviceRecyclerView.setLayoutManager(sceneDeviceGridLayout);

                        // One card is built per device in deviceList order; the add-all handler
                        // indexes deviceCardList and deviceStateList by the same position, so both
                        // lists must hold one entry per device in this order.
                        for (int i = 0; i < deviceList.size(); i++) {
                            // The room id is stored as text and parsed here; get(0) expects the
                            // device's room to exist.
                            List<Room> roomNameList = roomDataSource.getRoomId(Integer.parseInt(deviceList.get(i).getRoomId()));
                            // Device types 1, 3 and 6 to 12 get cards with the flag false; the
                            // rest get true.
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

                        for (int i = 0; i < deviceList.size(); i++) {
                            // States are built per protocol value 0, 2 or 1; scene id 1 is a
                            // placeholder that is overwritten with the real id when the scene is
                            // saved.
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
                            if (deviceList.get(i).getType() == 1) {
                                if (deviceList.get(i).getDeviceType() == 2) {
                                    StringHelper.getInstance().deviceStateList.add(new DeviceState(
                                            deviceList.get(i).getId(), 1,
                                            "false", "on",
                                            "", "", "", "", "", "", "", "",
                                            "", "", "", "", "", "", "", "",
                                            1));
                                } else if (deviceList.get(i).getDeviceType() == 4) {
                                    // Type 4 devices with protocol 1 get preset values in the
                                    // later state fields.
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

                        // recyclerView records which screen the shared device adapter is serving;
                        // it is set back to "New Scene" whenever the add/remove dialog closes.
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

                        // A new scene defaults to the "home" icon and to favorite, and the switch
                        // is set before its listener is attached so the two agree.
                        StringValuesHelper.getInstance().sceneTypeIconName = "home";
                        StringValuesHelper.getInstance().sceneFavorite = true;
                        sceneFavorite.setChecked(true);
                        sceneFavoriteSwitchButtonAction(sceneFavorite);

                        sceneRemoveCardView.setVisibility(View.GONE);
                        sceneDeviceLayout.setVisibility(View.GONE);
                        sceneDetailTextView.setText(getResources()
                                .getString(R.string.new_scene));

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
                                        int deviceTypeSpacing = (int) getResources().getDimensionPixelSize(R.dimen.device_type_spacing);
                                        sceneTypeRecyclerView.addItemDecoration(new SpacesItemDecorationHelper(deviceTypeSpacing));
                                        RecyclerView.Adapter sceneTypeAdapter = new SceneTypeRecyclerViewAdapter(sceneTypeView.getContext(), sceneTypeList);
                                        sceneTypeRecyclerView.setAdapter(sceneTypeAdapter);
                                    }
                                });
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

                                        // The column count comes from the
                                        // favorite_device_type_column integer resource.
                                        GridLayoutManager deviceGridLayout = new GridLayoutManager(
                                                addRemoveDeviceView.getContext(), getResources().getInteger(
                                                R.integer.favorite_device_type_column));

                                        final RecyclerView rView = (RecyclerView) addRemoveDeviceView
                                                .findViewById(R.id.add_remove_device_recycler_view);
                                        rView.setHasFixedSize(true);
                                        rView.setLayoutManager(deviceGridLayout);
                                        deviceList = deviceDataSource.getAllDevices();
                                        StringValuesHelper.getInstance().recyclerView = "Add Devices";

                                        RecyclerView.Adapter rcAdapter = new DeviceRecyclerViewAdapter(addRemoveDeviceView.getContext(),
                                                deviceList);
                                        rView.setAdapter(rcAdapter);

                                        addAllDeviceButton.setOnClickListener(new View.OnClickListener() {

                                            Boolean flag = false;

                                            @Override
                                            public void onClick(View v) {

                                                // flag alternates between selecting and clearing all
                                                // devices. Off-screen rows have no view holder and
                                                // return null, so only their data is updated; their
                                                // icons update when they are bound.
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

                                        addRemoveDeviceDoneButton
                                                .setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        // The scene's device list is rebuilt from the ids in
                                                        // the card list, so it follows the current
                                                        // selection.
                                                        StringHelper.getInstance().deviceList =
                                                                deviceDataSource.getAllListDeviceId(
                                                                        StringHelper.getInstance().deviceIdList(
                                                                                StringHelper.getInstance().deviceCardList));

                                                        StringValuesHelper.getInstance().recyclerView = "New Scene";

                                                        // The device panel is shown only when at least one
                                                        // card is selected; it is not hidden again here.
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
                                        addRemoveDeviceCancelButton
                                                .setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        StringValuesHelper.getInstance().recyclerView = "New Scene";

                                                        addRemoveDeviceDialog.dismiss();

                                                    }
                                                });

                                        addRemoveDeviceDialog
                                                .setOnKeyListener(new Dialog.OnKeyListener() {

                                                    @Override
                                                    public boolean onKey(
                                                            DialogInterface dialog,
                                                            int keyCode,
                                                            KeyEvent event) {

                                                        // Back closes the dialog and restores the adapter
                                                        // mode; returning true consumes every key, so no
                                                        // other key reaches the dialog.
                                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                            StringValuesHelper.getInstance().recyclerView = "New Scene";
                                                            addRemoveDeviceDialog.dismiss();
                                                        }
                                                        return true;
                                                    }

                                                });
                                    }
                                });

                        sceneDoneButton
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        // A scene needs a name; its icon and favorite flag have
                                        // defaults.
                                        if (sceneNameTextView.getText().toString().isEmpty()) {
                                            StringHelper.getInstance().alertMessage(getResources().getString(R.string.enter_all_fields), getContext());
                                        } else {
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

                                            // The scene just inserted is read back to get its id,
                                            // which every pending state then takes over.
                                            List<Scene> sceneList = sceneDataSource.getLastSceneId();
                                            Log.e("lastSceneId", sceneList.get(0).getName());

                                            // Every state in the list is stored, selected or not;
                                            // unselected devices keep "false" in their selected
                                            // field.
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

        CardView kardView = (CardView) rootView.findViewById(R.id.wallpaper_card_view);
        kardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // Request code 1 identifies this image pick when the result comes back.
                startActivityForResult(intent, 1);
            }
        });

        kardView = rootView.findViewById(R.id.info_card_view);
        kardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(rootView.getContext(), rootView, inflater, R.layout.info_dialog);
                Dialog informationDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                informationDialog.setCanceledOnTouchOutside(false);
                informationDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

            }
        });

        final ImageView uploadImageView = rootView.findViewById(R.id.upload_image_view);
        uploadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringHelper.getInstance().alertMessage(getContext().getResources().getString(R.string.database_uploading), getContext());
                // The upload path and remote name are built from the stored "ID" value, so that
                // value must be set before uploading.
                FTPHelper.getInstance().ftpUpload("//mnt//sdcard//" + StringHelper.getInstance().getDefault(getContext(), "ID"), "SmartHomeUpload.db", StringHelper.getInstance().getDefault(getContext(), "ID"));
                BroadcastService.getInstance().setDb(getContext());
            }
        });
        final ImageView downloadImageView = rootView.findViewById(R.id.download_image_view);
        downloadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringHelper.getInstance().alertMessage(getContext().getResources().getString(R.string.database_downloading), getContext());
                // The download is only requested by broadcast; this screen does not wait for a
                // reply.
                Intent request = new Intent("com.dorlelin.server.GETDATABASE");
                getContext().sendBroadcast(request);
            }
        });

        return rootView;
    }

}
