/*
 * Resets the scene editor in the settings screen to a tapped location. It records the location
 * with the room id reset, then rebuilds three shared lists from every stored device: one card and
 * one default state per device, then the device list looked up from the card ids. Finally it
 * clears the scene device views and closes the picker.
 */
package com.dorlelin.smartbridge.Location;

import android.view.View;
import android.widget.AdapterView;

import com.dorlelin.smartbridge.Device.Device;
import com.dorlelin.smartbridge.Device.DeviceCard;
import com.dorlelin.smartbridge.DeviceState.DeviceState;
import com.dorlelin.smartbridge.Fragment.SettingsFragment;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;
import com.dorlelin.smartbridge.Room.Room;

import java.util.List;

public class SceneDetailLocationListClickHandler implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

          SettingsFragment settingsFragment = new SettingsFragment();
        Location location = settingsFragment.locationDataSource.getAllLocations().get(position);

        settingsFragment.locationNameTextView.setText(location.getName());
        StringValuesHelper.getInstance().deviceLocationId = location.getId();
        StringValuesHelper.getInstance().deviceRoomId = -1;

        // Cleared first so the rebuild below starts empty instead of appending to the previous
        // contents.
        StringHelper.getInstance().deviceStateList.clear();
        StringHelper.getInstance().deviceCardList.clear();
        StringHelper.getInstance().deviceList.clear();

        List<Device>deviceResourceList = settingsFragment.deviceDataSource.getAllDevices();


        for(int i = 0;i< deviceResourceList.size();i++) {
            // The room id is stored as a string and parsed here, and the first room found supplies
            // the card's room name, so each device's room must exist or get(0) throws.
            List<Room> roomList = settingsFragment.roomDataSource.getRoomId(Integer.parseInt(deviceResourceList.get(i).getRoomId()));
            // Types 1, 3 and 6 to 12 build the card with false as the seventh argument, and every
            // other type uses true; for example, type 7 takes this branch and type 5 takes the
            // else.
            if (deviceResourceList.get(i).getDeviceType() == 1 || deviceResourceList.get(i).getDeviceType() == 3 ||
                    deviceResourceList.get(i).getDeviceType() == 6 || deviceResourceList.get(i).getDeviceType() == 7 ||
                    deviceResourceList.get(i).getDeviceType() == 8 || deviceResourceList.get(i).getDeviceType() == 9 ||
                    deviceResourceList.get(i).getDeviceType() == 10 || deviceResourceList.get(i).getDeviceType() == 11 || deviceResourceList.get(i).getDeviceType() == 12) {
                StringHelper.getInstance().deviceCardList.add(new DeviceCard(deviceResourceList.get(i).getId(), deviceResourceList.get(i).getIconName(), deviceResourceList.get(i).getName(), roomList.get(0).getName(), "Off",-1,false,""));
            } else {
                StringHelper.getInstance().deviceCardList.add(new DeviceCard(deviceResourceList.get(i).getId(), deviceResourceList.get(i).getIconName(), deviceResourceList.get(i).getName(), roomList.get(0).getName(), "Off",-1,true,""));
            }
        }

        // This second pass appends exactly one state per device in the same order, so index i in
        // deviceCardList and deviceStateList refers to the same device.
        for(int j = 0;j< deviceResourceList.size();j++) {

            // Type 4 gets a state with extra preset fields; every other type, type 2 included,
            // gets the blank default.
            if (deviceResourceList.get(j).getDeviceType() == 2) {
                StringHelper.getInstance().deviceStateList.add(new DeviceState(deviceResourceList.get(j).getId(), 1, "false", "on", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 0));
            } else if (deviceResourceList.get(j).getDeviceType() == 4) {
                StringHelper.getInstance().deviceStateList.add(new DeviceState(deviceResourceList.get(j).getId(), 1, "false", "on", "1", "0", "0", "1", "0", null, "5", "", "", "", "", "", "", "", "", "", 0));
            } else {
                StringHelper.getInstance().deviceStateList.add(new DeviceState(deviceResourceList.get(j).getId(), 1, "false", "on", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 0));
            }
        }
        // deviceList is replaced by a new list loaded from the ids of the cards just built, not
        // filled in place.
        StringHelper.getInstance().deviceList = settingsFragment.deviceDataSource.getAllListDeviceId(StringHelper.getInstance().deviceIdList(StringHelper.getInstance().deviceCardList));

        settingsFragment.sceneDeviceRecyclerView.removeAllViews();
        settingsFragment.sceneDeviceLayout.setVisibility(View.GONE);
        settingsFragment.addDeviceLocationListDialog.dismiss();
    }
}
