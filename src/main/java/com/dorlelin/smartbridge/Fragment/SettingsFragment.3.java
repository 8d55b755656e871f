package com.dorlelin.smartbridge.Fragment;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlelin.smartbridge.BroadcastService.DorlelinBroadcastService.BroadcastService;
import com.dorlelin.smartbridge.Device.Device;
import com.dorlelin.smartbridge.Device.DeviceCard;
import com.dorlelin.smartbridge.Device.DeviceDataSource;
import com.dorlelin.smartbridge.DeviceState.DeviceState;
import com.dorlelin.smartbridge.DeviceState.DeviceStateDataSource;
import com.dorlelin.smartbridge.Helper.ImageHelper;
import com.dorlelin.smartbridge.Helper.ImagePicker;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;
import com.dorlelin.smartbridge.R;
import com.dorlelin.smartbridge.Room.Room;
import com.dorlelin.smartbridge.Room.RoomDataSource;
import com.dorlelin.smartbridge.Room.RoomListAdapter;
import com.kyleduo.switchbutton.SwitchButton;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

/**
 * This fragment holds the settings screen: wallpaper picking, switch-to-flag bindings, and editing
 * or removing rooms together with their devices.
 */
public class SettingsFragment extends Fragment {
    /**
     * Static fields are shared by every instance and by the inner handlers, and they outlive the
     * view they reference.
     */
    public static DeviceDataSource deviceDataSource;
    public static DeviceStateDataSource deviceStateDataSource;
    public static LayoutInflater inflater;
    public static RoomDataSource roomDataSource;
    public static TextView roomDetailTextView;
    public static ListView roomListView;
    public static EditText roomNameEditText;
    public static Button roomRemoveButton;
    public static CardView roomRemoveCardView;
    public static View roomView;
    public static ImageView wallpaper;
    public List<Room> allRoomList; //Room List
    IntentFilter filter;
    public BroadcastReceiver broadcastReceiver; //Device broadcast receiver
    private Handler mHandler;
    private Runnable mUpdateTimeTask; //Runnable Update Task handler

    @Override
    public void onStart() {
        super.onStart();
        Log.e("Scenes", "onStart of Fragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("Settings", "Fragment.onDestroyView() has been called.");
    }

    //Start Time
    public void startTime() {
        // This registers the broadcast receiver and schedules the update task to run 30 seconds
        // (30000 ms) later.
        getActivity().registerReceiver(broadcastReceiver, filter);
        // Pending runs are removed first so that repeated calls keep a single scheduled task
        // instead of stacking them.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 30000L);
    }

    public void relaySwitchButtonAction(SwitchButton relay) {
        // A one-element array lets the anonymous listener write the flag, since captured locals
        // must be final.
        final Boolean[] check = {false};
        relay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (relay.isChecked()) {
                    check[0] = true;
                    // The switch state is mirrored into the shared singleton, where other code
                    // reads the relay choice.
                    StringValuesHelper.getInstance().relay = true;
                } else {
                    check[0] = false;
                    StringValuesHelper.getInstance().relay = false;
                }
            }
        });
    }

    public void favoriteSwitchButtonAction(SwitchButton favorite) {
        // This flag starts as true, while the relay flag starts as false; both follow the switch
        // once it is toggled.
        final Boolean[] check = {true};
        favorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (favorite.isChecked()) {
                    check[0] = true;
                    Log.e("fcv", String.valueOf(check[0]));
                    // Only the device favorite flag is set here; scene favorites use a separate
                    // field.
                    StringValuesHelper.getInstance().favorite = true;
                } else {
                    check[0] = false;
                    Log.e("fcv", String.valueOf(check[0]));
                    StringValuesHelper.getInstance().favorite = false;
                }
            }
        });
    }

    public void sceneFavoriteSwitchButtonAction(SwitchButton favorite) {
        final Boolean[] check = {true};
        favorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (favorite.isChecked()) {
                    check[0] = true;
                    Log.e("fcv", String.valueOf(check[0]));
                    // Scene favorites are stored apart from device favorites, so the two switches
                    // never overwrite each other.
                    StringValuesHelper.getInstance().sceneFavorite = true;
                } else {
                    check[0] = false;
                    Log.e("fcv", String.valueOf(check[0]));
                    StringValuesHelper.getInstance().sceneFavorite = false;
                }
            }
        });
    }

        public class SortDevice implements Comparator<Device> {
            @Override
            public int compare(Device o1, Device o2) {
                // Ids are compared as strings, so the order is lexicographic: 10 sorts before 9
                // because "1" < "9", and 2 sorts after 10.
                return String.valueOf(o1.getId()).compareTo(String.valueOf(o2.getId()));
            }
        }

        @Override
        public void onActivityResult ( int requestCode, int resultCode, Intent data){
            super.onActivityResult(requestCode, resultCode, data);

            // Request code 1 is the wallpaper picker; any other code is ignored here.
            switch (requestCode) {
                // Wallpaper image pick request
                case 1: {
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            // A failed decode or save is only logged, and the previously saved
                            // image stays in use.
                            Bitmap bitmap = ImagePicker.getImageFromResult(getContext(), resultCode, data);
                            ImageHelper.getInstance().saveImage(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // This runs whatever the result code is, so a cancelled or failed pick reloads
                    // the last saved wallpaper into the view and the shared holder.
                    Bitmap bitmap = ImageHelper.getInstance().readImage(getContext());
                    StringValuesHelper.getInstance().wallpaper = bitmap;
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
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The room list is reloaded before indexing, so the position is only valid if the
                // adapter shows rooms in the same order getAllRooms returns them.
                allRoomList = roomDataSource.getAllRooms();
                final Room room = allRoomList.get(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(roomView.getContext());
                View roomDetailView = inflater.inflate(R.layout.room_detail_dialog, null);
                builder.setView(roomDetailView);
                final AlertDialog updateRoomDialog = builder.create();
                updateRoomDialog.show();
                // Outside taps cannot close the dialog, so only done, cancel or remove dismiss it.
                updateRoomDialog.setCanceledOnTouchOutside(false);
                // A transparent window background lets the dialog layout's own card shape show
                // instead of the default dialog frame.
                updateRoomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Button doneButton = roomDetailView.findViewById(R.id.done_button);
                Button cancelButton = roomDetailView.findViewById(R.id.cancel_button);
                // These views are kept in static fields, so each opened dialog replaces the
                // references left by the previous one.
                roomRemoveButton = roomDetailView.findViewById(R.id.room_remove_button);
                roomRemoveCardView = roomDetailView.findViewById(R.id.room_remove_card_view);
                // The remove card is made visible here because this dialog edits an existing room
                // that can be deleted.
                roomRemoveCardView.setVisibility(View.VISIBLE);
                roomDetailTextView = roomDetailView.findViewById(R.id.room_detail_text_view);
                final EditText roomNameEditText = roomDetailView.findViewById(R.id.room_name_edit_text);
                roomNameEditText.setText(room.getName());
                roomDetailTextView.setText(getResources().getString(R.string.room_detail));

                doneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (roomNameEditText.getText().toString().isEmpty()) {
                            StringHelper.getInstance().alertMessage(getResources().getString(R.string.enter_all_fields), getContext());
                        } else {
                            // The name is trimmed and each word capitalized before storing, so "
                            // living room " becomes "Living Room".
                            String roomName = WordUtils.capitalize(roomNameEditText.getText().toString().trim());
                            Room room1 = new Room(roomName);
                            // The new Room carries only the name, and the existing room's id
                            // selects which stored row is overwritten.
                            roomDataSource.updateRoom(room1, room.getId());
                            StringHelper.getInstance().alertMessage(getResources().getString(R.string.updated), getContext());
                            updateRoomDialog.dismiss();
                            allRoomList = roomDataSource.getAllRooms();
                            // The adapter is rebuilt from a fresh query so the list shows the
                            // renamed room.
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

                roomRemoveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Remove the stored states of every device in the room
                            if (!deviceDataSource.getRoomDevices(room.getId()).isEmpty()) {
                                for (int i = 0; i < deviceDataSource.getRoomDevices(room.getId()).size(); i++) {
                                    if (!deviceStateDataSource.getAllDeviceStateDeviceId(deviceDataSource.getRoomDevices(room.getId()).get(i).getId()).isEmpty()) {
                                        for (int k = 0; k < deviceStateDataSource.getAllDeviceStateDeviceId(deviceDataSource.getRoomDevices(room.getId()).get(i).getId()).size(); k++) {
                                            // The delete is keyed on device id, so one call clears
                                            // every stored state of that device.
                                            deviceStateDataSource.deleteDeviceStateDeviceId(((DeviceState) (deviceStateDataSource.getAllDeviceStateDeviceId(deviceDataSource.getRoomDevices(room.getId()).get(i).getId()).get(k))).getDeviceId());
                                        }
                                    }
                                }
                            }
                            // Remove the room's devices and their favorite cards
                            if (!deviceDataSource.getRoomDevices(room.getId()).isEmpty()) {
                                for (int j = 0; j < deviceDataSource.getRoomDevices(room.getId()).size(); j++) {
                                    deviceDataSource.deleteDeviceRoomId(Integer.parseInt(deviceDataSource.getRoomDevices(room.getId()).get(j).getRoomId()));
                                    List<Device> tempDeviceList = deviceDataSource.getRoomDevices(room.getId());
                                    // A failure for one device skips its broadcast and favorite
                                    // cleanup but lets the loop go on to the next device.
                                    try {
                                        BroadcastService.getInstance().deleteDevice(getContext(), tempDeviceList.get(j).getBindingId());
                                        // Favorite cards are touched only when the saved location
                                        // matches the current device location, because the
                                        // favorite lists hold cards for that location only.
                                        if (StringHelper.getInstance().getDefault(getContext(), "locationId").equals(String.valueOf(StringValuesHelper.getInstance().deviceLocationId))) {
                                            // The id list and card list run in parallel, with the
                                            // card at the same index as its device id, so both
                                            // entries are removed together to keep them aligned.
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
                        // The room row is deleted even when device cleanup throws, because the
                        // outer catch falls through to this point.
                        roomDataSource.deleteRoomId(room.getId());
                        StringHelper.getInstance().alertMessage(getResources().getString(R.string.deleted), getContext());
                        updateRoomDialog.dismiss();
                        allRoomList = roomDataSource.getAllRooms();
                        // The list is rebuilt after deletion so the removed room disappears from
                        // view.
                        RoomListAdapter roomListAdapter = new RoomListAdapter(roomView.getContext(), allRoomList);
                        roomListView.setAdapter(roomListAdapter);
                    }
                });
            }
        }
}
