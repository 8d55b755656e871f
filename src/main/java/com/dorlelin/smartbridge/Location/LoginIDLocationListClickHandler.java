/*
 * Fills the login form from a tapped saved location: the password and server id go into the input
 * fields, the picker closes, and the location's local row id is kept in LoginActivity.locationId.
 */
package com.dorlelin.smartbridge.Location;

import android.view.View;
import android.widget.AdapterView;

import com.dorlelin.smartbridge.LoginActivity;

public class LoginIDLocationListClickHandler implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Location location = LoginActivity.locationDataSource.getAllLocations().get(position);
        LoginActivity.mPasswordView.setText(location.getPassword());
        LoginActivity.mIdView.setText(location.getServerId());
        LoginActivity.idDialog.dismiss();
        LoginActivity.locationId=location.getId();
    }
}
