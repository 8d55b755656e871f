/*
 * Handles a location tap in the settings screen's picker by showing the chosen name and blanking
 * the room label if that view exists. It then stores the location id, sets the room id back to -1
 * and dismisses the dialog.
 */
package com.dorlelin.smartbridge.Location;

import android.view.View;
import android.widget.AdapterView;

import com.dorlelin.smartbridge.Fragment.SettingsFragment;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;

public class NewLocationListClickHandler implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

          SettingsFragment settingsFragment = new SettingsFragment();
        Location location = settingsFragment.locationDataSource.getAllLocations().get(position);

        settingsFragment.locationNameTextView.setText(location.getName());

        if(settingsFragment.roomNameTextView!=null)settingsFragment.roomNameTextView.setText("");

        StringValuesHelper.getInstance().deviceLocationId = location.getId();
      StringValuesHelper.getInstance().deviceRoomId = -1;
        settingsFragment.addDeviceLocationListDialog.dismiss();
    }
}
