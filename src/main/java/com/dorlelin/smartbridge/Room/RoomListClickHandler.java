/*
 * On a tap in the room dialog, takes the room at that position from getAllRooms, shows its name in
 * the settings fragment, stores its id as deviceRoomId in StringValuesHelper and closes the
 * dialog.
 */
package com.dorlelin.smartbridge.Room;

import android.view.View;
import android.widget.AdapterView;

import com.dorlelin.smartbridge.Fragment.SettingsFragment;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;

public class RoomListClickHandler implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        SettingsFragment SettingsFragment = new SettingsFragment();
        Room room = SettingsFragment.roomDataSource.getAllRooms().get(position);
        SettingsFragment.roomNameTextView.setText(room.getName());
        StringValuesHelper.getInstance().deviceRoomId = room.getId();
        SettingsFragment.addDeviceRoomListDialog.dismiss();

    }

}
