package com.dorlelin.smartbridge.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlelin.smartbridge.BroadcastService.DorlelinBroadcastService.BroadcastService;
import com.dorlelin.smartbridge.Device.Device;
import com.dorlelin.smartbridge.Device.DeviceCard;
import com.dorlelin.smartbridge.Device.DeviceDataSource;
import com.dorlelin.smartbridge.Device.DeviceListAdapter;
import com.dorlelin.smartbridge.DeviceState.DeviceState;
import com.dorlelin.smartbridge.DeviceState.DeviceStateDataSource;
import com.dorlelin.smartbridge.DeviceType.DeviceType;
import com.dorlelin.smartbridge.DeviceType.DeviceTypeRecyclerViewAdapter;
import com.dorlelin.smartbridge.Helper.StaticValuesHelper;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;
import com.dorlelin.smartbridge.R;
import com.dorlelin.smartbridge.Room.Room;
import com.dorlelin.smartbridge.Room.RoomDataSource;
import com.dorlelin.smartbridge.Room.RoomListAdapter;
import com.dorlelin.smartbridge.Room.RoomListClickHandler;
import com.kyleduo.switchbutton.SwitchButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

/**
 * Fragment that lists devices and opens an edit dialog for each one. The views and data sources
 * are static, so every dialog opened from here writes into the same fields, and only the most
 * recently opened dialog's views are reachable through them.
 */
public class SettingsFragment extends Fragment {
    public int screenDimension;
    public static EditText bindingId, addressEditText, channelEditText,
            caddressEditText, cchannelEditText, dpEditText, feedBackDpEditText,
            setDpEditText, setFeedBackDpEditText, hcModeDpEditText,
            hcModeFeedBackDpEditText, comfortModeDpEditText,
            comfortModeFeedBackDpEditText, nightModeDpEditText,
            nightModeFeedBackDpEditText, fanModeDpEditText,
            fanModeFeedBackDpEditText, temperatureDpEditText;
    public static DeviceDataSource deviceDataSource;
    public static RoomDataSource roomDataSource;
    public List<Device> allDeviceList;
    public static SwitchButton deviceFavorite, relaySwitch;
    public static EditText deviceNameEditText, stopDpEditText;
    public static View deviceView, addDeviceRoomListView, deviceTypeView;
    public static Button deviceDoneButton, deviceCancelButton, deviceRemoveButton;
    public static ListView deviceListView;
    public static ImageView deviceIconImageView, bindingIcon;
    public static Dialog deviceTypeDialog, addDeviceRoomListDialog;
    public static GridLayoutManager deviceTypeLayout;
    public static CardView knxDeviceCardView, dorlelinDeviceCardView,
            abusDeviceCardView, deviceRemoveCardView;
    public static CardView address, channel, caddress, cchannel, dp,
            feedBackDp, stopDp, setDp, setFeedBackDp, hcModeDp,
            hcModeFeedBackDp, comfortModeDp, comfortModeFeedBackDp,
            nightModeDp, nightModeFeedBackDp, fanModeDp, fanModeFeedBackDp,
            temperatureDp, binding, roomIdCardView, relay;
    public static AVLoadingIndicatorView avLoadingIndicatorView;
    public static TextView deviceDetailTextView, roomNameTextView;
    public static DeviceStateDataSource deviceStateDataSource;

    /**
     * Opens the detail dialog for the tapped row. The selected device, its icon name, room id,
     * favorite and relay flags and its device type id are kept in the StringValuesHelper and
     * StaticValuesHelper singletons, which the nested listeners, the room picker and the type
     * picker read back later.
     */
    public class DeviceDetailListClickHandler implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // The list is read again so that the position maps onto the same order the adapter was
            // built from. If the stored order changes between building the adapter and the tap, a
            // different device is opened.
            allDeviceList = deviceDataSource.getAllDevices();
            final Device device = allDeviceList.get(position);
            final LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View newDeviceView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(deviceView.getContext(), deviceView, inflater, R.layout.device_detail_dialog);
            final Dialog dialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
            // Only the buttons close the dialog, so the cancel handler's cleanup of a changed
            // binding id always gets to run.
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

            StringValuesHelper.getInstance().deviceTypeIconName = device.getIconName();
            // The stored room id is a string. A non-numeric value throws here, before any view is
            // filled in.
            StringValuesHelper.getInstance().deviceRoomId = Integer.parseInt(device.getRoomId());
            avLoadingIndicatorView.hide();
            bindingIcon.setVisibility(View.VISIBLE);
            List<DeviceType> deviceTypeList = new ArrayList<>();
            // The type is the protocol family: 0 uses a binding id, 1 uses data point fields and 2
            // uses address and channel. Each one loads its own device-type list, which is later
            // used to resolve the icon and the device type id.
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
            // An unknown type leaves the list empty, so the icon lookup runs against an empty
            // list.
            deviceIconImageView.setImageResource(StringHelper.getInstance().getIcon(device.getIconName(), getContext(), deviceTypeList));
            deviceNameEditText.setText(device.getName());
            // This runs for every type and overwrites the binding id field, so type 1 and 2
            // devices also show their stored binding id in the hidden binding field.
            bindingId.setText(device.getBindingId());
            // Throws if no room matches the stored id, because the first element is read without a
            // check.
            roomNameTextView.setText(roomDataSource.getRoomId(Integer.parseInt(device.getRoomId())).get(0).getName());
            deviceFavorite.setChecked(Boolean.parseBoolean(device.getFavorite()));
            relaySwitch.setChecked(Boolean.parseBoolean(device.getRelay()));
            // The singleton copies are seeded from the stored values before the switch listeners
            // are attached. Saving reads these copies, not the switches, so a device saved without
            // touching a switch keeps its stored state.
            StringValuesHelper.getInstance().relay = Boolean.parseBoolean(device.getRelay());
            relaySwitchButtonAction(relaySwitch);
            StringValuesHelper.getInstance().favorite = Boolean.parseBoolean(device.getFavorite());
            deviceRemoveCardView.setVisibility(View.VISIBLE);
            favoriteSwitchButtonAction(deviceFavorite);
            deviceDetailTextView.setText(getResources().getString(R.string.device_detail));
            // Highlights the card for the device's protocol and resets the other two cards. Any
            // other type value leaves the layout colors unchanged.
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
            // Device type id 6 to 10 means a relay-style device. That check comes first and hides
            // every protocol field whatever the protocol is.
            StringValuesHelper.getInstance().deviceTypeId = StringHelper.getInstance().getIconDeviceType(device,getContext(), deviceTypeList);
            // In this branch StaticValuesHelper.device is not assigned, so it keeps the value left
            // by the previously opened dialog. The icon picker reads that value.
            if(StringValuesHelper.getInstance().deviceTypeId == 6 || StringValuesHelper.getInstance().deviceTypeId == 7 || StringValuesHelper.getInstance().deviceTypeId == 8 || StringValuesHelper.getInstance().deviceTypeId == 9 || StringValuesHelper.getInstance().deviceTypeId == 10)
            {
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
                if(device.getType() == 0)
                {
                    // This value, not the device's own type, chooses the icon list in the type
                    // picker and the validation branch in the done handler.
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
                    // cchannel and caddress are hidden here and again at the end of this block, so
                    // both stay hidden even though their edit texts are filled above and saved.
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
                    // For type 1, device type id 3 adds a stop data point, and id 4 replaces the
                    // plain data point pair with the set, mode, fan and temperature pairs. Any
                    // other id shows only the data point and feedback fields.
                    if (StringValuesHelper.getInstance().deviceTypeId == 3) {
                        // Only this branch fills the stop field. For other ids it stays empty, and
                        // that matches the empty stop value they save.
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

                        // Id 4 hides the plain dp and feedback fields, so the save for id 4 writes
                        // empty strings in those slots.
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
            // Opens the device-type picker. The list comes from StaticValuesHelper.device, so for
            // relay-style devices it depends on the last dialog that set that value.
            deviceIconImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deviceTypeView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(newDeviceView.getContext(), newDeviceView, inflater, R.layout.device_type_dialog);
                    deviceTypeDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                    deviceTypeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    int windowHeight = StringHelper.getInstance().getWindowHeight(deviceTypeDialog.getWindow().getWindowManager());
                    // The icon view is resized to the window height in both directions, which
                    // gives a square.
                    deviceIconImageView.getLayoutParams().height = windowHeight;
                    deviceIconImageView.getLayoutParams().width = windowHeight;

                    // Stays null when StaticValuesHelper.device is not 0, 1 or 2, and the adapter
                    // is then given null.
                    List<DeviceType> deviceTypeList = null;
                    if(StaticValuesHelper.getInstance().device == 0)
                        deviceTypeList = StringHelper.getInstance().getAllDeviceTypeList(getContext());
                    if(StaticValuesHelper.getInstance().device == 1)
                        deviceTypeList = StringHelper.getInstance().getAllKnxDeviceTypeList(getContext());
                    if(StaticValuesHelper.getInstance().device == 2)
                        deviceTypeList = StringHelper.getInstance().getAllAbusDeviceTypeList(getContext());
                    // Five device types per row.
                    deviceTypeLayout = new GridLayoutManager(deviceTypeView.getContext(), 5);
                    RecyclerView deviceTypeRecyclerView  = deviceTypeView.findViewById(R.id.device_type_recycler_view);
                    deviceTypeRecyclerView.setHasFixedSize(true);
                    deviceTypeRecyclerView.setLayoutManager(deviceTypeLayout);
                    deviceTypeRecyclerView.setAdapter(new DeviceTypeRecyclerViewAdapter(deviceTypeView.getContext(), deviceTypeList));
                }
            });

            // Starts a binding search for a new binding id. The spinner replaces the icon and the
            // timer starts before the send, so the wait state is shown even when the send fails.
            binding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bindingIcon.setVisibility(View.INVISIBLE);
                    avLoadingIndicatorView.show();
                    startTime();
                    try {
                        // Fixed frame sent as-is to the broadcast service.
                        String ev = "FF300401000035FE";
                        BroadcastService.getInstance().sendMessage(view.getContext(), ev);
                    } catch (Exception e) {
                        // The fragment may already be detached when the send fails. In that case
                        // there is no context for the alert and the failure is not shown.
                        if (getContext() != null) {
                            StringHelper.getInstance().alertMessage(getResources().getString(R.string.broadcast_service_not_running), getContext());
                        }
                    }

                }
            });

            // Opens the room picker. The chosen room is applied through RoomListClickHandler,
            // which is expected to update deviceRoomId and the room name shown, since saving reads
            // both.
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

            deviceDoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Relay-style ids skip the protocol-specific checks: only a name and a room
                    // are required, no binding id check is done, and this path has no try block.
                    if(StringValuesHelper.getInstance().deviceTypeId == 6 || StringValuesHelper.getInstance().deviceTypeId == 7 || StringValuesHelper.getInstance().deviceTypeId == 8 || StringValuesHelper.getInstance().deviceTypeId == 9 || StringValuesHelper.getInstance().deviceTypeId == 10) {
                        // An empty room name means no room was resolved. It is compared as text,
                        // not by id.
                        if (!deviceNameEditText.getText().toString().isEmpty() && !roomNameTextView.getText().toString().equals("")) {
                            // The stored favorite is true only if the device was not already a
                            // favorite, there are fewer than screenDimension favorites and the
                            // switch copy is true; every other case stores false. Example with
                            // screenDimension 4: three favorites gives the switch value, four
                            // gives false.
                            Boolean favorite = !Boolean.parseBoolean(device.getFavorite()) ? deviceDataSource.getAllFavoriteDevices().size() < screenDimension ? StringValuesHelper.getInstance().favorite : false : false;
                            // Relay-style devices are saved with protocol 0 and the relay flag in
                            // the fifth slot. All data point, address and channel slots are
                            // written as empty strings.
                            deviceDataSource.updateDevice(new Device(WordUtils.capitalize(deviceNameEditText.getText().toString().trim()), StringValuesHelper.getInstance().deviceTypeIconName, String.valueOf(StringValuesHelper.getInstance().deviceRoomId), bindingId.getText().toString(), String.valueOf(StringValuesHelper.getInstance().relay), "", "", "", "", "", "", "", "", "", String.valueOf(favorite), StringValuesHelper.getInstance().deviceTypeId, 0, "", "", "", "", "", "", ""), device.getId());
                            // Fills in defaults only for thermostat states whose hvac value is
                            // still empty, so states that are already configured are left alone.
                            // The state list is queried again for every index and every access.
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
                                        // The current temperature is cleared to null rather than
                                        // to an empty string, so code reading this field must
                                        // handle null.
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
                        // The branch follows StaticValuesHelper.device, which was set from the
                        // device's type when the dialog opened.
                        if(StaticValuesHelper.getInstance().device == 0) {
                            if (!deviceNameEditText.getText().toString().isEmpty() && !bindingId.getText().toString().isEmpty() && !roomNameTextView.getText().toString().equals("")) {
                                try {
                                    // A binding id is refused only if it is taken and differs from
                                    // the device's own id, so saving with the unchanged id passes.
                                    // A non-numeric id throws, and the catch below handles it.
                                    if(!deviceDataSource.isAvailableBindingId(Integer.parseInt(bindingId.getText().toString())) && !bindingId.getText().toString().equals(device.getBindingId())){
                                        StringHelper.getInstance().alertMessage(getResources().getString(R.string.exists_id), getContext());
                                    }else {
                                        Boolean favorite = !Boolean.parseBoolean(device.getFavorite()) ? deviceDataSource.getAllFavoriteDevices().size() < screenDimension ? StringValuesHelper.getInstance().favorite : false : false;
                                        deviceDataSource.updateDevice(new Device(WordUtils.capitalize(deviceNameEditText.getText().toString().trim()), StringValuesHelper.getInstance().deviceTypeIconName, String.valueOf(StringValuesHelper.getInstance().deviceRoomId), bindingId.getText().toString(), "", "", "", "", "", "", "", "", "", "", String.valueOf(favorite), StringValuesHelper.getInstance().deviceTypeId, 0, "", "", "", "", "", "", ""), device.getId());
                                        // The in-memory favorite cards are changed only while the
                                        // selected location matches the device's location.
                                        // Otherwise only the database is updated.
                                        if (StringHelper.getInstance().getDefault(getContext(), "locationId").equals(String.valueOf(StringValuesHelper.getInstance().deviceLocationId))) {
                                            // indexOf gives -1 for a device without a card, and
                                            // get(-1) then throws into the catch below. In that
                                            // case the card lists are left as they were, although
                                            // the database row is already updated.
                                            int index = StringHelper.getInstance().favoriteDeviceCardIdList.indexOf(device.getId());
                                            DeviceCard deviceCard = StringHelper.getInstance().favoriteDeviceCardList.get(index);
                                            // This tests the switch copy, not the value that was
                                            // stored. A device refused by the favorite limit can
                                            // still get a card here.
                                            if (String.valueOf(StringValuesHelper.getInstance().favorite).equals("true")) {
                                                // The card came from the list itself, so contains is
                                                // always true here and the update branch is the one
                                                // that runs.
                                                if (!StringHelper.getInstance().favoriteDeviceCardList.contains(deviceCard)) {
                                                    // Device type ids 1, 11 and 12 get cards with the
                                                    // boolean flag set to false. All others get true.
                                                    if(StringValuesHelper.getInstance().deviceTypeId != 1 && StringValuesHelper.getInstance().deviceTypeId != 11 && StringValuesHelper.getInstance().deviceTypeId != 12) {
                                                        StringHelper.getInstance().favoriteDeviceCardList.add(new DeviceCard(device.getId(), StringValuesHelper.getInstance().deviceTypeIconName, WordUtils.capitalize(deviceNameEditText.getText().toString().trim()), roomDataSource.getRoomId(StringValuesHelper.getInstance().deviceRoomId).get(0).getName(),"On", -1, true, ""));
                                                        StringHelper.getInstance().favoriteDeviceCardIdList.add(device.getId());
                                                    }else{
                                                        StringHelper.getInstance().favoriteDeviceCardList.add(new DeviceCard(device.getId(), StringValuesHelper.getInstance().deviceTypeIconName, WordUtils.capitalize(deviceNameEditText.getText().toString().trim()), roomDataSource.getRoomId(StringValuesHelper.getInstance().deviceRoomId).get(0).getName(),"On", -1, false, ""));
                                                        StringHelper.getInstance().favoriteDeviceCardIdList.add(device.getId());
                                                    }

                                                } else {
                                                    deviceCard.setDeviceName(WordUtils.capitalize(deviceNameEditText.getText().toString().trim()));
                                                    deviceCard.setDevicePhoto(StringValuesHelper.getInstance().deviceTypeIconName);
                                                    deviceCard.setRoomName(roomDataSource.getRoomId(StringValuesHelper.getInstance().deviceRoomId).get(0).getName());
                                                    // The card object was edited in place. The set call
                                                    // writes the same object back at the same index.
                                                    StringHelper.getInstance().favoriteDeviceCardList.set(index, deviceCard);
                                                }
                                            }else {
                                                if(StringHelper.getInstance().favoriteDeviceCardList.contains(deviceCard)) {
                                                    StringHelper.getInstance().favoriteDeviceCardList.remove(deviceCard);
                                                    // Removes by value using a boxed Integer. A plain
                                                    // int here would call remove by index instead.
                                                    StringHelper.getInstance().favoriteDeviceCardIdList.remove(Integer.valueOf(device.getId()));
                                                }
                                            }
                                        }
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
                                    StringHelper.getInstance().alertMessage(getResources().getString(R.string.updated), v.getContext());
                                    dialog.dismiss();
                                    allDeviceList = deviceDataSource.getAllDevices();
                                    DeviceListAdapter deviceListAdapter = new DeviceListAdapter(deviceView.getContext(), allDeviceList);
                                    deviceListView.setAdapter(deviceListAdapter);
                                }

                            } else {
                                StringHelper.getInstance().alertMessage(getResources().getString(R.string.enter_all_fields), getContext());
                            }
                        }else if(StaticValuesHelper.getInstance().device == 2){
                            // Type 2 requires an address and a channel. The control address and
                            // control channel are saved as they are, even when empty.
                            if (!deviceNameEditText.getText().toString().isEmpty() && !addressEditText.getText().toString().isEmpty() && !channelEditText.getText().toString().isEmpty() && !roomNameTextView.getText().toString().equals("")) {
                                try {
                                    Boolean favorite = !Boolean.parseBoolean(device.getFavorite()) ? deviceDataSource.getAllFavoriteDevices().size() < screenDimension ? StringValuesHelper.getInstance().favorite : false : false;
                                    // The control address and channel fields go into the slots
                                    // read back as hc and nc data points when the dialog opens,
                                    // and the trimmed address and channel go into their own slots.
                                    deviceDataSource.updateDevice(new Device(WordUtils.capitalize(deviceNameEditText.getText().toString().trim()), StringValuesHelper.getInstance().deviceTypeIconName, String.valueOf(StringValuesHelper.getInstance().deviceRoomId), bindingId.getText().toString(), "", "", "", "", caddressEditText.getText().toString(), "", cchannelEditText.getText().toString(), "", "", "", String.valueOf(favorite), StringValuesHelper.getInstance().deviceTypeId, 2, "", "", "", "", addressEditText.getText().toString().trim(), channelEditText.getText().toString().trim(), ""), device.getId());
                                    if (StringHelper.getInstance().getDefault(getContext(), "locationId").equals(String.valueOf(StringValuesHelper.getInstance().deviceLocationId))) {
                                        int index = StringHelper.getInstance().favoriteDeviceCardIdList.indexOf(device.getId());
                                        DeviceCard deviceCard = StringHelper.getInstance().favoriteDeviceCardList.get(index);
                                        if (String.valueOf(StringValuesHelper.getInstance().favorite).equals("true")) {
                                            if (!StringHelper.getInstance().favoriteDeviceCardList.contains(deviceCard)) {
                                                if(StringValuesHelper.getInstance().deviceTypeId != 1 && StringValuesHelper.getInstance().deviceTypeId != 11 && StringValuesHelper.getInstance().deviceTypeId != 12) {
                                                    StringHelper.getInstance().favoriteDeviceCardList.add(new DeviceCard(device.getId(), StringValuesHelper.getInstance().deviceTypeIconName, WordUtils.capitalize(deviceNameEditText.getText().toString().trim()), roomDataSource.getRoomId(StringValuesHelper.getInstance().deviceRoomId).get(0).getName(),"On", -1, true, ""));
                                                    StringHelper.getInstance().favoriteDeviceCardIdList.add(device.getId());
                                                }else {
                                                    StringHelper.getInstance().favoriteDeviceCardList.add(new DeviceCard(device.getId(), StringValuesHelper.getInstance().deviceTypeIconName, WordUtils.capitalize(deviceNameEditText.getText().toString().trim()), roomDataSource.getRoomId(StringValuesHelper.getInstance().deviceRoomId).get(0).getName(),"On", -1, false, ""));
                                                    StringHelper.getInstance().favoriteDeviceCardIdList.add(device.getId());
                                                }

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
                                    if("thermostat".equals(StringValuesHelper.getInstance().deviceTypeIconName)) {
                                        for (int i = 0; i < deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).size(); i++) {
                                            // For type 2 the default is triggered by an empty
                                            // target temperature instead of an empty hvac value.
                                            // Only the temperatures are reset.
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
                            // Type 1 requires only a name and a room. The data point fields are
                            // not checked for being empty.
                            if (!deviceNameEditText.getText().toString().isEmpty() && !roomNameTextView.getText().toString().equals("")) {
                                try {
                                    // Each device type id writes a different set of fields. The
                                    // others are saved as empty strings, so changing the type id
                                    // on a device clears the fields the new type does not use.
                                    if(StringValuesHelper.getInstance().deviceTypeId == 3) {
                                        Boolean favorite = !Boolean.parseBoolean(device.getFavorite()) ? deviceDataSource.getAllFavoriteDevices().size() < screenDimension ? StringValuesHelper.getInstance().favorite : false : false;
                                        deviceDataSource.updateDevice(new Device(WordUtils.capitalize(deviceNameEditText.getText().toString().trim()), StringValuesHelper.getInstance().deviceTypeIconName, String.valueOf(StringValuesHelper.getInstance().deviceRoomId), dpEditText.getText().toString(), "", feedBackDpEditText.getText().toString(), "", "", "", "", "", "", "", stopDpEditText.getText().toString(), String.valueOf(favorite), StringValuesHelper.getInstance().deviceTypeId, 1, "", "", "", "", "", "", ""), device.getId());
                                    }else if (StringValuesHelper.getInstance().deviceTypeId == 4){
                                        Boolean favorite = !Boolean.parseBoolean(device.getFavorite()) ? deviceDataSource.getAllFavoriteDevices().size() < screenDimension ? StringValuesHelper.getInstance().favorite : false : false;
                                        // Argument order matters: the night and fan pairs come
                                        // after the protocol value 1, and the temperature data
                                        // point comes before the empty stop slot.
                                        deviceDataSource.updateDevice(new Device(WordUtils.capitalize(deviceNameEditText.getText().toString().trim()), StringValuesHelper.getInstance().deviceTypeIconName, String.valueOf(StringValuesHelper.getInstance().deviceRoomId), "", "", "", setDpEditText.getText().toString(), setFeedBackDpEditText.getText().toString(), hcModeDpEditText.getText().toString(), hcModeFeedBackDpEditText.getText().toString(), comfortModeDpEditText.getText().toString(), comfortModeFeedBackDpEditText.getText().toString(), temperatureDpEditText.getText().toString(), "", String.valueOf(favorite), StringValuesHelper.getInstance().deviceTypeId, 1, nightModeDpEditText.getText().toString(), nightModeFeedBackDpEditText.getText().toString(), fanModeDpEditText.getText().toString(), fanModeFeedBackDpEditText.getText().toString(), "", "", ""), device.getId());
                                    } else{
                                        Boolean favorite = !Boolean.parseBoolean(device.getFavorite()) ? deviceDataSource.getAllFavoriteDevices().size() < screenDimension ? StringValuesHelper.getInstance().favorite : false : false;
                                        deviceDataSource.updateDevice(new Device(WordUtils.capitalize(deviceNameEditText.getText().toString().trim()), StringValuesHelper.getInstance().deviceTypeIconName, String.valueOf(StringValuesHelper.getInstance().deviceRoomId), dpEditText.getText().toString(), "", feedBackDpEditText.getText().toString(), "", "", "", "", "", "", "", "", String.valueOf(favorite), StringValuesHelper.getInstance().deviceTypeId, 1, "", "", "", "", "", "", ""), device.getId());
                                    }
                                    if (StringHelper.getInstance().getDefault(getContext(), "locationId").equals(String.valueOf(StringValuesHelper.getInstance().deviceLocationId))) {
                                        int index = StringHelper.getInstance().favoriteDeviceCardIdList.indexOf(device.getId());
                                        DeviceCard deviceCard = StringHelper.getInstance().favoriteDeviceCardList.get(index);
                                        if (String.valueOf(StringValuesHelper.getInstance().favorite).equals("true")) {
                                            if (!StringHelper.getInstance().favoriteDeviceCardList.contains(deviceCard)) {
                                                if(StringValuesHelper.getInstance().deviceTypeId != 1 && StringValuesHelper.getInstance().deviceTypeId != 11 && StringValuesHelper.getInstance().deviceTypeId != 12) {
                                                    StringHelper.getInstance().favoriteDeviceCardList.add(new DeviceCard(device.getId(), StringValuesHelper.getInstance().deviceTypeIconName, WordUtils.capitalize(deviceNameEditText.getText().toString().trim()), roomDataSource.getRoomId(StringValuesHelper.getInstance().deviceRoomId).get(0).getName(),"On", -1, true, ""));
                                                    StringHelper.getInstance().favoriteDeviceCardIdList.add(device.getId());
                                                }else{
                                                    StringHelper.getInstance().favoriteDeviceCardList.add(new DeviceCard(device.getId(), StringValuesHelper.getInstance().deviceTypeIconName, WordUtils.capitalize(deviceNameEditText.getText().toString().trim()), roomDataSource.getRoomId(StringValuesHelper.getInstance().deviceRoomId).get(0).getName(),"On", -1, false, ""));
                                                    StringHelper.getInstance().favoriteDeviceCardIdList.add(device.getId());
                                                }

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
                                    if("thermostat".equals(StringValuesHelper.getInstance().deviceTypeIconName)) {
                                        for (int i = 0; i < deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).size(); i++) {
                                            // Type 1 thermostat defaults set the set value and
                                            // modes rather than the hvac and timer fields used for
                                            // types 0 and 2.
                                            if (deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).get(i).getHvac().equals(""))
                                            {
                                                DeviceState deviceState = deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).get(i);
                                                deviceState.setSetValue("05");
                                                deviceState.setHcMode("1");
                                                // The nc mode is set to an empty string on purpose,
                                                // not left out.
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

            // If a different binding id was entered and it is not used by any stored device, it is
            // released through the broadcast service before closing. This only happens for type 0,
            // and any error, including a non-numeric id, is ignored so the dialog always closes.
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
            // Relay-style devices are deleted without calling the broadcast service or touching
            // the favorite cards.
            deviceRemoveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (device.getDeviceType() == 6 || device.getDeviceType() == 7 || device.getDeviceType() == 8 || device.getDeviceType() == 9 || device.getDeviceType() == 10) {
                        if (!deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).isEmpty()) {
                            for (int i = 0; i < deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).size(); i++) {
                                // Each call deletes every state of the device, and the size is
                                // read again each time, so the loop normally stops after one pass.
                                deviceStateDataSource.deleteDeviceStateDeviceId(deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).get(i).getDeviceId());
                            }
                        }
                        deviceDataSource.deleteDeviceId(device.getId());
                        StringHelper.getInstance().alertMessage(getResources().getString(R.string.deleted), view.getContext());
                        dialog.dismiss();
                        allDeviceList = deviceDataSource.getAllDevices();
                        DeviceListAdapter deviceListAdapter = new DeviceListAdapter(deviceView.getContext(), allDeviceList);
                        deviceListView.setAdapter(deviceListAdapter);
                    }else {
                        if(device.getType() == 0){
                            try {
                                // For type 0 the device is released on the broadcast service
                                // first. If that throws, nothing local is deleted and the dialog
                                // stays open.
                                BroadcastService.getInstance().deleteDevice(getContext(), device.getBindingId());
                                if (!deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).isEmpty()) {
                                    for (int i = 0; i < deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).size(); i++) {
                                        deviceStateDataSource.deleteDeviceStateDeviceId(deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).get(i).getDeviceId());
                                    }
                                }
                                deviceDataSource.deleteDeviceId(device.getId());
                                if (StringHelper.getInstance().getDefault(getContext(), "locationId").equals(String.valueOf(StringValuesHelper.getInstance().deviceLocationId))) {
                                    int index = StringHelper.getInstance().favoriteDeviceCardIdList.indexOf(device.getId());
                                    DeviceCard deviceCard = StringHelper.getInstance().favoriteDeviceCardList.get(index);
                                    if (StringHelper.getInstance().favoriteDeviceCardList.contains(deviceCard)) {
                                        StringHelper.getInstance().favoriteDeviceCardList.remove(deviceCard);
                                        // Removes by position here, unlike the save path, which
                                        // removes by value. Both end the same way because the
                                        // index was taken from this list.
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
                            // favorite card throws at get(-1) after its row is deleted, so the
                            // dialog stays open and the list is not refreshed.
                            if (!deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).isEmpty()) {
                                for (int i = 0; i < deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).size(); i++) {
                                    deviceStateDataSource.deleteDeviceStateDeviceId(deviceStateDataSource.getAllDeviceStateDeviceId(device.getId()).get(i).getDeviceId());
                                }
                            }
                            deviceDataSource.deleteDeviceId(device.getId());
                            if (StringHelper.getInstance().getDefault(getContext(), "locationId").equals(String.valueOf(StringValuesHelper.getInstance().deviceLocationId))) {
                                int index = StringHelper.getInstance().favoriteDeviceCardIdList.indexOf(device.getId());
                                DeviceCard deviceCard = StringHelper.getInstance().favoriteDeviceCardList.get(index);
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
                                    DeviceCard deviceCard = StringHelper.getInstance().favoriteDeviceCardList.get(index);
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
}
