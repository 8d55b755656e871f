/*
 * Signs in to a gateway: the typed or picked server ID and password are handed to the server
 * class, and a broadcast asks it to check them. The OkPass receiver takes the answer. On success
 * it saves a new location when needed, stores the location id and server ID in the preferences,
 * and opens HomeActivity. On the first run, onCreate also records the screen size class.
 */
package com.dorlelin.smartbridge;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dorlelin.smartbridge.BroadcastService.server;
import com.dorlelin.smartbridge.Helper.StaticValuesHelper;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Location.Location;
import com.dorlelin.smartbridge.Location.LocationDataSource;
import com.dorlelin.smartbridge.Location.LocationListAdapter;
import com.dorlelin.smartbridge.Location.LoginIDLocationListClickHandler;

/**
 * The start screen: the gateway's server ID and password, typed or picked from the saved locations,
 * are checked by the gateway before the home screen opens.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Static, so these outlive the activity; onCreate assigns them again on each creation.
     */
    public static LocationDataSource locationDataSource;
    public static EditText mIdView;
    public static EditText mPasswordView;
    public static Dialog idDialog;
    /**
     * Reset to 0 on each create; OkPass looks up a location id only while it is still 0.
     */
    public static int locationId;
    private OkPass okPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        locationDataSource = new LocationDataSource(this);
        mIdView = (EditText) findViewById(R.id.server_id_edit_text);
        mPasswordView = (EditText) findViewById(R.id.password_edit_text);
        locationId = 0;
        SystemInfoDataSource systemInfoDataSource = new SystemInfoDataSource(this);
        // Only when nothing is saved yet: a screen diagonal of 9 inches or more picks "10",
        // anything smaller "7". For 1280 by 800 pixels at 160 dpi the diagonal is hypot(8, 5) ≈
        // 9.43, so "10".
        if (systemInfoDataSource.getSystemInfo().isEmpty()) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            double inches = Math.hypot(metrics.widthPixels / metrics.xdpi, metrics.heightPixels / metrics.ydpi);
            systemInfoDataSource.setSystemInfo(inches >= 9 ? "10" : "7");
        }

        findViewById(R.id.saved_locations_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View locationView = StaticValuesHelper.getInstance().dialogTextServiceFactory.getViewMethod(LoginActivity.this, v, getLayoutInflater(), R.layout.locations_list_dialog);
                // Read after the view call, which shows the dialog this returns.
                idDialog = StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialog();
                ListView locationListView = (ListView) locationView.findViewById(R.id.location_list_view);
                // The list is read from the database each time the dialog opens.
                locationListView.setAdapter(new LocationListAdapter(idDialog.getContext(), locationDataSource.getAllLocations()));
                locationListView.setOnItemClickListener(new LoginIDLocationListClickHandler());
            }
        });
        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
    }

    /**
     * Asks the gateway to check the server ID and password; the answer comes back as OKPASS.
     */
    private void attemptLogin() {
        String serverId = mIdView.getText().toString().trim();
        String password = mPasswordView.getText().toString();
        // The ID is trimmed and must be all digits, since it goes through Integer.parseInt; the
        // password is taken as typed.
        if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(password) || !TextUtils.isDigitsOnly(serverId)) {
            Toast.makeText(this, getString(R.string.enter_all_fields), Toast.LENGTH_LONG).show();
            return;
        }
        // Registered once, on the first attempt, and kept until onDestroy, so repeated taps share
        // one receiver.
        if (okPass == null) {
            okPass = new OkPass();
            registerReceiver(okPass, new IntentFilter("com.dorlelin.server.OKPASS"));
        }
        // Both values are set before the broadcast goes out, for the server to check.
        server.setnewPassword(password);
        server.setMyId(Integer.parseInt(serverId));
        sendBroadcast(new Intent("com.dorlelin.server"));
    }

    @Override
    protected void onDestroy() {
        if (okPass != null) {
            unregisterReceiver(okPass);
            okPass = null;
        }
        super.onDestroy();
    }

    private class OkPass extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing CONFIRM extra counts as a wrong password; the screen stays open.
            if (!intent.getBooleanExtra("CONFIRM", false)) {
                Toast.makeText(context, getString(R.string.wrong_password), Toast.LENGTH_LONG).show();
                return;
            }
            String serverId = mIdView.getText().toString().trim();
            String password = mPasswordView.getText().toString();
            // When no saved location has this ID and password, one is added, named after the
            // server ID, and its row id is read back as the last location added. Otherwise a
            // location id that is already set is kept, and only a 0 is filled in from the first
            // location with this server ID.
            if (!locationDataSource.getLocationId(serverId, password)) {
                Location location = new Location();
                location.setName(serverId);
                location.setServerId(serverId);
                location.setPassword(password);
                locationDataSource.addLocation(location);
                locationId = locationDataSource.getLastLocationId().getId();
            } else if (locationId == 0) {
                locationId = locationDataSource.getLocationId(serverId).get(0).getId();
            }
            StringHelper.getInstance().setDefault(context, "locationId", String.valueOf(locationId));
            StringHelper.getInstance().setDefault(context, "ID", serverId);
            // Only "None" is turned into "false"; a "true" written by FTPHelper after a download
            // is kept.
            if (StringHelper.getInstance().getDefault(context, "db_version").equals("None")) {
                StringHelper.getInstance().setDefault(context, "db_version", "false");
            }
            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
            // finish removes the login screen, so Back from the home screen does not return to it.
            finish();
        }
    }
}
